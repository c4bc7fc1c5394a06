package sketchy.j2megames.jewels;

import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Random;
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

    /** Starts a game from the main menu, as a tap on Start Game does. */
    Board startGame() throws Exception {
        tap(120, 130);
        return waitForScreen(Board.class);
    }

    /**
     * Lays out a board on which no swap matches: value (x + 3y) mod 7 + 1, no time jewels. New
     * jewels then come in turn, from firstNew + 1 upwards, and none is a time jewel.
     */
    static void layOut(Board board, final int firstNew) throws Exception {
        Piece[][] grid = board.jewelGame.jewels.grid;
        for (int x = 0; x < 7; x++) {
            for (int y = 0; y < 7; y++) {
                grid[x][y].value = (x + 3 * y) % 7 + 1;
                grid[x][y].addTime = 0;
            }
        }
        set(board.jewelGame, "rand", new Random() {
            int next = firstNew;

            public int nextInt() {
                return next++;
            }

            public int nextInt(int bound) {
                return bound - 1;
            }
        });
    }

    /** Taps the centre of a board cell. */
    void tapCell(int column, int row) {
        tap(column * 34 + 17, row * 34 + 17);
    }

    static Object get(Object owner, String name) throws Exception {
        return field(owner, name).get(owner);
    }

    static int getInt(Object owner, String name) {
        try {
            return ((Integer) get(owner, name)).intValue();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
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
