/*
 * Plays whole games to GAME OVER and checks that a score earning a place asks for a name, takes
 * its rank and is still there when a new RMSGameScores loads the record store, which Phone keeps
 * in memory.
 */
package sketchy.j2megames.jewels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

public class HighScoresTest {

    private Phone phone;
    private MainMenuScreen menu;

    @Before
    public void start() throws Exception {
        phone = new Phone();
        menu = phone.toMenu();
    }

    /**
     * Plays a game from the menu that ends by the clock with this score and no bonus, then presses
     * a key on GAME OVER.
     */
    private void gameOver(int score) throws Exception {
        final Board board = phone.startGame();
        Phone.set(board, "score", Integer.valueOf(score));
        // Time 1 ends the game within about a second, and with no bonus seconds earned the state
        // goes to STATE_LOSE.
        Phone.set(board, "time", Integer.valueOf(1));
        Phone.waitFor("GAME OVER", () -> Phone.getInt(board, "state") == Board.STATE_LOSE);
        phone.key(board.getKeyCode(Canvas.FIRE));
    }

    /** Answers the name box that a score with a place puts up, and waits for the table. */
    private void enterName(String name) throws Exception {
        phone.waitForScreen(MyTextBox.class).setString(name);
        phone.command("Done");
        phone.waitForScreen(RMSGameScores.class);
    }

    @Test
    public void scoreTakesItsRankWithTypedNameAndOutlivesTheScreen() throws Exception {
        gameOver(10);
        enterName("Ann");
        phone.key('m');
        phone.waitForScreen(MainMenuScreen.class);
        gameOver(30);
        enterName("Bob");

        // A new instance reads only the record store, so this checks what save wrote: 30 went
        // above the earlier 10 and pushed Ann to second place.
        RMSGameScores reloaded = new RMSGameScores(phone.midlet, menu);
        assertEquals(2, reloaded.entries);
        assertEquals("Bob", reloaded.names[0]);
        assertEquals(30, reloaded.scores[0]);
        assertEquals("Ann", reloaded.names[1]);
        assertEquals(10, reloaded.scores[1]);
    }

    @Test
    public void scoreUnderFullTableIsNotStoredAndAsksNoName() throws Exception {
        for (int i = 1; i <= RMSGameScores.PLACES; i++) {
            gameOver(10 * i);
            enterName("P" + i);
            phone.key('0');
            phone.waitForScreen(MainMenuScreen.class);
        }
        // With the five places holding 10 to 50, a 5 is not above the last place's 10, so addScore
        // leaves no pending score and the table stays shown without a name box.
        gameOver(5);
        RMSGameScores scores = phone.waitForScreen(RMSGameScores.class);
        Thread.sleep(300);
        assertTrue(phone.current() == scores);
        RMSGameScores reloaded = new RMSGameScores(phone.midlet, menu);
        assertEquals(RMSGameScores.PLACES, reloaded.entries);
        assertEquals(10, reloaded.scores[RMSGameScores.PLACES - 1]);
    }
}
