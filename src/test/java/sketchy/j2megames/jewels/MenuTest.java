/*
 * Checks the main menu's taps and number keys and the Options, Help and About screens behind it,
 * starting each test from the menu reached by answering Yes to the prompt.
 */
package sketchy.j2megames.jewels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

public class MenuTest {

    private Phone phone;
    private MainMenuScreen menu;

    @Before
    public void start() throws Exception {
        phone = new Phone();
        menu = phone.toMenu();
    }

    @Test
    public void tapOnLabelOpensItsScreenAndMenuKeyComesBack() throws Exception {
        Class[] screens = {Board.class, OptionsScreen.class, RMSGameScores.class, AboutScreen.class, HelpScreen.class};
        for (int i = 0; i < screens.length; i++) {
            // Labels sit 30 pixels apart from y 130: Board, Options, high scores, About and Help
            // at 130, 160, 190, 220 and 250.
            phone.tap(120, 130 + 30 * i);
            phone.waitForScreen(screens[i]);
            phone.key('m');
            phone.waitForScreen(MainMenuScreen.class);
        }
        // y 145 falls midway between two labels and must open nothing.
        phone.tap(120, 145);
        Thread.sleep(300);
        assertTrue(phone.current() == menu);
    }

    @Test
    public void numberKeysChooseAndOpen() throws Exception {
        // Three downs and one up move the choice, and 5 opens the one reached, here Options.
        phone.key(Canvas.KEY_NUM8);
        phone.key(Canvas.KEY_NUM8);
        phone.key(Canvas.KEY_NUM2);
        phone.key(Canvas.KEY_NUM8);
        phone.key(Canvas.KEY_NUM5);
        phone.waitForScreen(OptionsScreen.class);
    }

    @Test
    public void optionsToggleSoundAndStoreAnalyticsBothWays() throws Exception {
        phone.tap(120, 160);
        phone.waitForScreen(OptionsScreen.class);
        // On Options, y 130 toggles sound and y 160 toggles analytics; analytics start on because
        // the prompt was answered Yes.
        phone.tap(120, 130);
        Phone.waitFor("sound on", () -> MainMenuScreen.sound);
        phone.tap(120, 130);
        Phone.waitFor("sound off", () -> !MainMenuScreen.sound);

        phone.tap(120, 160);
        Phone.waitFor("analytics off", () -> Boolean.FALSE.equals(OptionsScreen.getAnalyticsState()));
        phone.tap(120, 160);
        Phone.waitFor("analytics on", () -> Boolean.TRUE.equals(OptionsScreen.getAnalyticsState()));
    }

    @Test
    public void helpPagesClampAtBothEndsAndNameTheGame() throws Exception {
        HelpScreen help = (HelpScreen) tapAndWait(250);
        String[] paragraphs = (String[]) Phone.get(help, "paragraphs");
        // Paragraph 11 must contain Jewels and not the text GAME_NAME.
        assertTrue(paragraphs[11].indexOf("Jewels") >= 0);
        assertFalse(paragraphs[11].indexOf("GAME_NAME") >= 0);

        // Pages count from 0: left on the first page stays there, 6 steps to page 1, seven rights
        // stop on the last page, 5, and a tap at (145, 22) steps back one.
        phone.key(help.getKeyCode(Canvas.LEFT));
        phone.key(Canvas.KEY_NUM6);
        Phone.waitFor("page 2", () -> page(help) == 1);
        for (int i = 0; i < 7; i++) {
            phone.key(help.getKeyCode(Canvas.RIGHT));
        }
        Phone.waitFor("the last page", () -> page(help) == 5);
        Thread.sleep(200);
        assertEquals(5, page(help));
        phone.tap(145, 22);
        Phone.waitFor("page 5", () -> page(help) == 4);
    }

    @Test
    public void aboutShowsTheDescriptorsValues() throws Exception {
        tapAndWait(220);
        // These come from Jewels.jad, which Phone hands to the emulator as the descriptor.
        assertEquals("Sketchy J2ME Games", phone.midlet.getAppProperty("MIDlet-Vendor"));
        assertEquals("Jewels", phone.midlet.getAppProperty("MIDlet-Name"));
        assertEquals("1.0.0", phone.midlet.getAppProperty("MIDlet-Version"));
    }

    private Object tapAndWait(int y) throws Exception {
        phone.tap(120, y);
        // Any screen other than the menu counts, so callers cast the result.
        Phone.waitFor("a screen", () -> phone.current() != menu);
        return phone.current();
    }

    private static int page(HelpScreen help) {
        return Phone.getInt(help, "currentPage");
    }
}
