package sketchy.j2megames.jewels;

import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the game in MicroEmulator's headless mode, with a record store in memory, and hands it
 * keys, taps and soft-key commands the way the phone does.
 */
class Phone {

    final MainApp midlet;

    Phone() {
        Headless.main(new String[] {"--rms", "memory", "--resizableDevice", "240", "320",
                "--propertiesjad", "Jewels.jad", "--appclassloader", "system",
                "sketchy.j2megames.jewels.MainApp"});
        midlet = (MainApp) MIDletBridge.getCurrentMIDlet();
    }

    Displayable current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    private DisplayAccess access() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    void key(int keyCode) {
        access().keyPressed(keyCode);
    }

    void tap(int x, int y) {
        access().pointerPressed(x, y);
    }

    /** Chooses the soft-key command with this label on the screen shown. */
    void command(String label) throws Exception {
        Displayable screen = current();
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        Vector all = (Vector) commands.invoke(screen);
        for (int i = 0; i < all.size(); i++) {
            Command c = (Command) all.elementAt(i);
            if (c.getLabel().equals(label)) {
                access().commandAction(c, screen);
                return;
            }
        }
        fail("no command " + label + " on " + screen);
    }

    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 8000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            if (condition.getAsBoolean()) {
                return;
            }
        }
        fail("timed out waiting for " + what);
    }

    <T> T waitForScreen(Class<T> type) throws InterruptedException {
        waitFor(type.getSimpleName(), () -> type.isInstance(current()));
        return type.cast(current());
    }

    /** Answers the first start's prompt with Yes and waits for the main menu. */
    MainMenuScreen toMenu() throws Exception {
        waitFor("the prompt", () -> current() != null);
        command("Yes");
        return waitForScreen(MainMenuScreen.class);
    }

    static Object get(Object owner, String name) throws Exception {
        return field(owner, name).get(owner);
    }

    static void set(Object owner, String name, Object value) throws Exception {
        field(owner, name).set(owner, value);
    }

    private static Field field(Object owner, String name) throws NoSuchFieldException {
        Class type = owner instanceof Class ? (Class) owner : owner.getClass();
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
