package sketchy.j2megames.jewels;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shows the logo for a short while, then leads on to the main menu, once.
 */
public class SplashScreen extends Canvas implements Runnable {

    /** How long the logo stays, in ms */
    public static final int SPLASH_TIME = 1500;

    private MainApp midlet;
    private Image logo;
    /**
     * mainMenu starts a painting thread on each call, so it is called from the first showing only.
     */
    private boolean started = false;

    public SplashScreen(MainApp midlet) {
        setFullScreenMode(true);
        this.midlet = midlet;
        try {
            logo = Image.createImage("/LOGO.png");
        } catch (IOException e) {
            System.out.println("Unable to locate or read .png file " + e.toString());
        }
    }

    protected void showNotify() {
        if (!started) {
            started = true;
            new Thread(this).start();
        }
    }

    public void run() {
        try {
            Thread.sleep(SPLASH_TIME);
        } catch (InterruptedException e) {
            System.out.println(e.toString());
        }
        midlet.mainMenu(Display.getDisplay(midlet));
    }

    protected void paint(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, getWidth(), getHeight());
        if (logo != null) {
            g.drawImage(logo, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
        }
    }
}
