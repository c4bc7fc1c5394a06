/*
 * Drives a real board through Phone's taps and keys on the headless emulator and checks matching,
 * the undoing of a swap, falling columns, the clock and its bonus, level change, the no-moves
 * state, the menu key and the mark sound. Most tests first fix the board with Phone.layOut, so
 * that no swap matches and refills come in a known order. They then read Board's private fields by
 * reflection, polled through Phone.waitFor, since play runs on other threads.
 */
package sketchy.j2megames.jewels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.Test;

public class BoardTest {

    private Phone phone;
    private Board board;
    private Piece[][] grid;

    @Before
    public void startGame() throws Exception {
        phone = new Phone();
        phone.toMenu();
        board = phone.startGame();
        grid = board.jewelGame.jewels.grid;
    }

    private int intField(String name) {
        return Phone.getInt(board, name);
    }

    /**
     * Lays out the board as Phone.layOut does, plants 1 at (1, 0) and (2, 1), then swaps (2, 0)
     * with (2, 1) by two taps: the top row starts 1 1 1. The refill brings firstNew + 1, + 2, + 3
     * to the top of columns 0 to 2.
     */
    private void swapIntoTopRowMatch(int firstNew, int addTime) throws Exception {
        Phone.layOut(board, firstNew);
        grid[0][0].addTime = addTime;
        // After layOut, row 0 reads 1 2 3 and (2,1) holds 6; planting 1 here and at (2,1) and then
        // swapping (2,0)=3 with (2,1)=1 gives 1 1 1 in columns 0 to 2 and leaves 3 at (2,1).
        grid[1][0].value = 1;
        grid[2][1].value = 1;
        phone.tapCell(2, 0);
        phone.tapCell(2, 1);
    }

    @Test
    public void matchVanishesColumnsFallAndScoreRisesByLevel() throws Exception {
        swapIntoTopRowMatch(0, 0);
        // The sleep lets the fall and refill finish; an unchanged score then shows that the
        // refilled top row made no new match.
        Phone.waitFor("the match to be removed", () -> intField("score") == 3);
        Thread.sleep(300);
        assertEquals(3 * Board.level, intField("score"));
        assertEquals(1, grid[0][0].value);
        assertEquals(2, grid[1][0].value);
        assertEquals(3, grid[2][0].value);
        assertEquals(3, grid[2][1].value);
        assertFalse(grid[0][0].isDestroyed() || grid[1][0].isDestroyed() || grid[2][0].isDestroyed());
    }

    @Test
    public void swapWithoutMatchIsUndoneAndFarTapChangesNothing() throws Exception {
        Phone.layOut(board, 0);
        phone.tapCell(0, 0);
        phone.tapCell(1, 0);
        // Swapping 1 and 2 matches nothing on this layout, so the swap shows and is then reversed.
        Phone.waitFor("the swap to show", () -> grid[0][0].value == 2);
        Phone.waitFor("the swap to be undone", () -> grid[0][0].value == 1 && grid[1][0].value == 2);
        assertFalse(grid[0][0].chosen);

        // (2,0) is not next to (0,0), so nothing swaps and the mark is dropped.
        phone.tapCell(0, 0);
        phone.tapCell(2, 0);
        Thread.sleep(400);
        assertEquals(1, grid[0][0].value);
        assertEquals(3, grid[2][0].value);
        assertFalse(grid[0][0].chosen);
        assertEquals(0, intField("score"));
    }

    @Test
    public void swapMadeWhileColumnsFallWaitsForThem() throws Exception {
        // Row 4 starts 6 7 1; with (1,4) and (2,5) set to 6, swapping (2,4) with (2,5) gives 6 6 6
        // in columns 0 to 2.
        Phone.layOut(board, 4);
        grid[1][4].value = 6;
        grid[2][5].value = 6;
        phone.tapCell(2, 4);
        phone.tapCell(2, 5);
        // These taps mark 1 at (0,0) and 4 at (0,1) while the columns fall a row; the end state 5
        // 1 4 in column 0 shows that those two were swapped only after the fall and then swapped
        // back, with 5 as the first refill.
        phone.tapCell(0, 0);
        phone.tapCell(0, 1);
        Phone.waitFor("row 4 removed, then 1 and 4 swapped and back", () -> intField("score") == 3
                && grid[0][0].value == 5 && grid[0][1].value == 1 && grid[0][2].value == 4);
        Thread.sleep(500);
        assertEquals(5, grid[0][0].value);
        assertEquals(1, grid[0][1].value);
        assertEquals(4, grid[0][2].value);
    }

    @Test
    public void boardOfOtherSizeFindsNoMoveAndPieceNotOfferedTimeGetsNone() {
        // 3x + y + 1 gives all 15 cells different values, so no swap can line up three.
        int[][] values = new int[5][3];
        for (int x = 0; x < 5; x++) {
            for (int y = 0; y < 3; y++) {
                values[x][y] = 3 * x + y + 1;
            }
        }
        assertFalse(new BoardController(5, 3, values).checkPossibleMoves());

        // With every bounded draw 0, the Piece gets 5 seconds when its sixth argument is true and
        // none when it is false.
        Random always = new Random() {
            public int nextInt(int bound) {
                return 0;
            }
        };
        assertEquals(0, new Piece(1, 0, 0, 0, true, false, always).addTime);
        assertEquals(5, new Piece(1, 0, 0, 0, true, true, always).addTime);
    }

    @Test
    public void tapUnderTheBoardDropsTheMarkAndPlayGoesOn() throws Exception {
        // y 250 is below the seven 34-pixel rows, which end at 238.
        phone.tap(50, 250);
        phone.tapCell(1, 1);
        Phone.waitFor("the next tap to mark a jewel", () -> grid[1][1].chosen);
    }

    @Test
    public void timeJewelAddsFiveSecondsOfBonusUpToLevelTime() throws Exception {
        swapIntoTopRowMatch(0, 5);
        Phone.waitFor("5 s of bonus", () -> intField("nextLevelTime") == 5);

        // layOut clears every addTime and the helper plants 5 again; starting from LEVEL_TIME - 2,
        // the bonus would pass LEVEL_TIME, and the wait shows it stops there.
        Phone.set(board, "nextLevelTime", Integer.valueOf(Board.LEVEL_TIME - 2));
        swapIntoTopRowMatch(0, 5);
        Phone.waitFor("the bonus capped at LEVEL_TIME", () -> intField("nextLevelTime") == Board.LEVEL_TIME);
    }

    @Test
    public void clockAtZeroWithBonusCompletesLevelAndAdvertLeadsToNext() throws Exception {
        Phone.set(board, "score", Integer.valueOf(12));
        // at LEVEL_TIME, since time jewels that the next deal clears add to the bonus, up to it
        Phone.set(board, "nextLevelTime", Integer.valueOf(Board.LEVEL_TIME));
        Phone.set(board, "time", Integer.valueOf(1));
        Phone.waitFor("Level 1 completed", () -> intField("state") == Board.STATE_WIN);
        assertEquals(1, Board.level);

        phone.key(board.getKeyCode(Canvas.FIRE));
        Phone.waitFor("level 2", () -> Board.level == 2 && intField("state") == Board.STATE_PLAYING);
        // The clock restarts at LEVEL_TIME, allowing for one tick, and the bonus starts again from
        // 0.
        assertTrue(Board.LEVEL_TIME - intField("time") <= 1);
        assertEquals(0, intField("nextLevelTime"));
        assertEquals(12, intField("score"));
    }

    @Test
    public void noMovesFreezesClockUntilKeyDealsNewBoard() throws Exception {
        // firstNew 1 refills columns 0 to 2 with 2, 3 and 4, a board the test expects to have no
        // move.
        swapIntoTopRowMatch(1, 0);
        Phone.waitFor("no more moves", () -> intField("state") == Board.STATE_NO_MOVES);
        int frozen = intField("time");
        Thread.sleep(1500);
        assertEquals(frozen, intField("time"));

        // A plain Random replaces layOut's counting one before the new deal.
        Phone.set(board.jewelGame, "rand", new Random());
        phone.key(board.getKeyCode(Canvas.FIRE));
        Phone.waitFor("play to go on", () -> intField("state") == Board.STATE_PLAYING);
        assertNotSame(grid, board.jewelGame.jewels.grid);
        Phone.waitFor("the clock to go on", () -> intField("time") < frozen);
    }

    @Test
    public void menuKeyReturnsToMainMenu() throws Exception {
        phone.key('m');
        assertTrue(phone.waitForScreen(MainMenuScreen.class) == phone.midlet.menu);
    }

    @Test
    public void markSoundPlaysOnlyWhileSoundIsOn() throws Exception {
        Phone.layOut(board, 0);
        final Vector started = new Vector();
        // Records each start; long results get 0 because a proxy that returns null for a primitive
        // result throws, and playSound calls setMediaTime, which returns long.
        Player recorder = (Player) Proxy.newProxyInstance(Player.class.getClassLoader(),
                new Class[] {Player.class}, (proxy, method, args) -> {
                    if (method.getName().equals("start")) {
                        started.addElement(method);
                    }
                    return method.getReturnType() == long.class ? Long.valueOf(0) : null;
                });
        ((Hashtable) Phone.get(SoundEffects.class, "players")).put("mark.mp3", recorder);
        try {
            phone.tapCell(0, 0);
            Phone.waitFor("a mark", () -> grid[0][0].chosen);
            phone.tapCell(0, 0);
            Phone.waitFor("the mark to go", () -> !grid[0][0].chosen);
            assertTrue(started.isEmpty());

            MainMenuScreen.sound = true;
            phone.tapCell(3, 3);
            Phone.waitFor("the mark sound", () -> started.size() == 1);
        } finally {
            // sound is static and shared by all tests in this JVM, so it is switched back off.
            MainMenuScreen.sound = false;
        }
    }
}
