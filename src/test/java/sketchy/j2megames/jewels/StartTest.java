package sketchy.j2megames.jewels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Alert;

import org.junit.Test;

public class StartTest {

    @Test
    public void yesStoresEnableAndReachesMenuThroughSplash() throws Exception {
        Phone phone = new Phone();
        phone.waitForScreen(Alert.class);
        assertEquals(null, OptionsScreen.getAnalyticsState());
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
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
    public void startWithStoredChoiceSkipsPrompt() throws Exception {
        Phone phone = new Phone();
        phone.toMenu();
        phone.midlet.startApp();
        phone.waitForScreen(SplashScreen.class);
        phone.waitForScreen(MainMenuScreen.class);
    }

    @Test
    public void noStoresDisableAndReachesSplashThroughPromptOK() throws Exception {
        Phone phone = new Phone();
        phone.waitForScreen(Alert.class);
        phone.command("No");
        Phone.waitFor("the analytics-off alert", () -> phone.current() instanceof Alert
                && "Analytics have been switched off".equals(((Alert) phone.current()).getString()));
        assertEquals(Boolean.FALSE, OptionsScreen.getAnalyticsState());
        phone.command("OK");
        phone.waitForScreen(SplashScreen.class);
        phone.waitForScreen(MainMenuScreen.class);
    }
}
