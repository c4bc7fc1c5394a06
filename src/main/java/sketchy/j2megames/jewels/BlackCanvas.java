package sketchy.j2megames.jewels;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

/**
 * A black screen shown after analytics were refused; it puts up the PromptOK alert, whose OK
 * leads on to the splash screen.
 */
public class BlackCanvas extends Canvas {

    private MainApp midlet;

    public BlackCanvas(MainApp midlet) {
        setFullScreenMode(true);
        this.midlet = midlet;
    }

    protected void showNotify() {
        Display.getDisplay(midlet).setCurrent(new PromptOK(midlet).getDisplayable());
    }

    protected void paint(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, getWidth(), getHeight());
    }
}
