/*
 * Checks the first start's analytics prompt: Yes and No each store a choice and lead on through
 * the splash screen to the menu, and a stored choice makes a later start skip the prompt.
 */
package sketchy.j2megames.jewels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;

public class StartTest {

    @Test
    public void yesStoresEnableAndReachesMenuThroughSplash() throws Exception {
        Phone phone = new Phone();
        phone.waitForScreen(Alert.class);
        // Nothing is stored until the prompt is answered.
        assertEquals(null, OptionsScreen.getAnalyticsState());
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Console output is captured while Yes is handled, because the analytics start call
        // reports itself by printing; the finally restores the console even if a wait fails.
        System.setOut(new PrintStream(printed, true));
        try {
            phone.command("Yes");
            phone.waitForScreen(SplashScreen.class);
        } finally {
            System.setOut(console);
        }
        assertTrue(printed.toString().contains("CatchMe stand-in: application start"));
        assertEquals(Boolean.TRUE, OptionsScreen.getAnalyticsState());
        assertTrue(phone.waitForScreen(MainMenuScreen.class) == phone.midlet.menu);
    }

    @Test
    public void startWithStoredChoiceSkipsPromptAndResumeKeepsTheScreen() throws Exception {
        Phone phone = new Phone();
        phone.toMenu();
        Board board = phone.startGame();
        MIDletAccess access = MIDletBridge.getMIDletAccess(phone.midlet);
        // Pausing and resuming must leave the running game on screen.
        access.pauseApp();
        access.startApp();
        Thread.sleep(300);
        assertTrue(phone.current() == board);

        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        MIDlet later = MIDletBridge.getCurrentMIDlet();
        assertTrue(later != phone.midlet);
        Phone.waitFor("the menu, with no prompt", () -> Display.getDisplay(later).getCurrent() instanceof MainMenuScreen);
    }

    @Test
    public void noStoresDisableAndReachesSplashThroughPromptOK() throws Exception {
        Phone phone = new Phone();
        phone.waitForScreen(Alert.class);
        phone.command("No");
        Phone.waitFor("the analytics-off alert", () -> phone.current() instanceof Alert
                && "Analytics have been switched off".equals(((Alert) phone.current()).getString()));
        // The refusal is stored before OK is pressed; OK then leads through the splash to the
        // menu.
        assertEquals(Boolean.FALSE, OptionsScreen.getAnalyticsState());
        phone.command("OK");
        phone.waitForScreen(SplashScreen.class);
        phone.waitForScreen(MainMenuScreen.class);
    }
}
