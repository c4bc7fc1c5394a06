package sketchy.j2megames.jewels;

import com.catchme.CatchMe;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * MIDlet Class for the Jewels program.
 */
public class MainApp extends MIDlet implements CommandListener {

    Board b;
    /**
     * Created during field initialisation, before the constructor body runs.
     */
    MainMenuScreen menu = new MainMenuScreen(this);

    /**
     * These names must match those passed to SoundEffects.playSound, such as "destroy.mp3" and
     * "swap.mp3".
     */
    private String[] prepareSounds() {
        // Create list of sounds to initialize
        String[] sounds = new String[4];
        sounds[0] = "mark.mp3";
        sounds[1] = "move.mp3";
        sounds[2] = "destroy.mp3";
        sounds[3] = "swap.mp3";
        return sounds;
    }

    /**
     * Constructor for MainApp midlet class
     */
    public MainApp() {
        SoundEffects.initialize(this, prepareSounds());
    }

    void mainMenu(Display display) {
        display.setCurrent(menu);
        menu.start();
    }

    /**
     * Starts up the midlet
     */
    public void startApp() {
        // startApp also runs when the MIDlet resumes; the screen shown then stays.
        if (Display.getDisplay(this).getCurrent() != null) return;
        String catchMeKey = "YOUR_CATCHME_KEY";
        Prompt prom = new Prompt(this, catchMeKey);
        // null means the user has not yet chosen, so the prompt is shown and the splash screen is
        // skipped.
        Boolean state = OptionsScreen.getAnalyticsState();
        if (state == null) { // No state, show prompt
            Display.getDisplay(this).setCurrent(prom.getDisplayable());
        }
        else { // Value is already set
            // Enable analitics if state is true and start the app
            if (state) CatchMe.OnApplicationStart(catchMeKey, this);
            // Analytics starts before the splash only when the stored choice is true.
            Display.getDisplay(this).setCurrent(new SplashScreen(this));
        }
        System.out.println("Start app");
    }

    public void startGame() {
        Display.getDisplay(this).setCurrent(b);
    }

    /**
     * Pauses the application
     */
    public void pauseApp() {
        System.out.println("pauseApp app");
    }

    /**
     * Destroys the app
     */
    public void destroyApp(boolean unc) {
        System.out.println("destroyApp app");
    }

    /**
     * Commands handling method.
     */
    public void commandAction(Command c, Displayable d) {
    }
}
