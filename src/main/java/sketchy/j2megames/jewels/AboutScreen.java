/*
 * Shows an about page on a full-screen canvas. The constructor loads the background, logo, info
 * bar, panel and privacy-button images, and paint draws them together with the vendor, name and
 * version read from the MIDlet's application properties. A tap in a horizontal band, or the 'g' or
 * 5 key, asks the platform to open the privacy policy page. The 'm' or 0 key puts the main menu
 * screen back on the display.
 */
package sketchy.j2megames.jewels;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

/**
 * This class contains the about section of the game. This allows
 * the user to see who the developers are, and the version of the game
 * 
 */
public class AboutScreen extends GameCanvas {

	private LayerManager layerManager;
	private Font font;
	private Image bgImage;
	private Image logo;
	private Image infoBar;
	private Image aboutBG;
	private Image policy;
	/**
	 * Screen put back on the display when the user leaves with 'm' or 0; it is supplied by the
	 * caller.
	 */
	private MainMenuScreen mmScreen;
	// URL of the privacy policy.
	private static final String privacyURL="http://www.game-studio.example/privacypolicy.html";

    //The MIDlet, used to read the app properties and switch screens
    private MIDlet midlet;
    //The Sprite images.
    private Sprite bgSprite;

    public AboutScreen(MIDlet midlet,MainMenuScreen mmScreen) {
        // Passing false keeps ordinary key events, so keyPressed below still receives every key.
        super(false);
        layerManager = new LayerManager();
        font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,Font.SIZE_SMALL);
        setFullScreenMode(true);
        this.midlet = midlet;
        this.mmScreen = mmScreen;
        //Get the Images ready.
        try{
                // A failed load is caught below and only printed, so the image fields after the
                // failing one stay null.
                bgImage = Image.createImage( "/MENU_HIGHSCORES_BG.png" );
                infoBar = Image.createImage("/MENU_INFO_BAR.png");
                aboutBG = Image.createImage("/ABOUT_BG.png");
                logo = Image.createImage("/LOGO.png");
                policy = Image.createImage("/privacy_btn.png");

                bgSprite = new Sprite(bgImage);
                layerManager = new LayerManager();
				layerManager.append(bgSprite);

        }catch(Exception rse){

                //An exception has occurred.
                System.out.println("Record Store Exception in the ctor." + rse);
        }

    }

    protected void pointerPressed(int x, int y){
	super.pointerPressed(x,y);
	// Only the vertical position is tested: any tap whose y lies from 220 to 270 inclusive, at any
	// x, opens the policy. The privacy button is drawn starting at y 250.
	if(y >= 220 && y <= 270)
	    openPolicy();

    }

    protected void keyPressed(int keyCode){

	System.out.println("Main menu screen Pressed key " + keyCode);
	if(keyCode == 109 || keyCode == KEY_NUM0) // 'm' or 0
	    Display.getDisplay(midlet).setCurrent(mmScreen);
	else if(keyCode == 103 || keyCode == KEY_NUM5){ // 'g' or 5
	    openPolicy();
	}

    }

    public void paint(Graphics g){

	g.setColor(0x2C1406);
        g.fillRect(0, 0, getWidth(), getHeight());

        //Set the background image
        g.drawImage(bgImage,0,0,Graphics.TOP|Graphics.LEFT);

        // The panel is drawn before the text, so the property strings below appear on top of it.
        g.drawImage(aboutBG,5,120,Graphics.TOP|Graphics.LEFT);

        
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,Font.SIZE_LARGE));

	// The logo is anchored by its horizontal centre at x 120, not at the middle of the actual
	// screen width.
	g.drawImage(logo,120,20,Graphics.HCENTER|Graphics.TOP);

	g.drawImage(infoBar,0,304,Graphics.TOP|Graphics.LEFT);
	g.drawImage(policy,30,250,Graphics.TOP|Graphics.LEFT);

	g.setColor(0x000000);

	g.setFont(font);
	g.drawString("Developer name:",40,130,Graphics.TOP|Graphics.LEFT);
	// getAppProperty reads the attribute from the application descriptor or manifest, and returns
	// null when it is absent.
	g.drawString(midlet.getAppProperty("MIDlet-Vendor"),40,145,Graphics.TOP|Graphics.LEFT);

	g.drawString("Application name:",40,165,Graphics.TOP|Graphics.LEFT);
	g.drawString(midlet.getAppProperty("MIDlet-Name"),40,180,Graphics.TOP|Graphics.LEFT);

	g.drawString("Application version:",40,200,Graphics.TOP|Graphics.LEFT);
	g.drawString(midlet.getAppProperty("MIDlet-Version"),40,215,Graphics.TOP|Graphics.LEFT);

    }

    private void openPolicy(){
	try{
	    // The URL is handed to the device to handle. Any exception, such as a refused request, is
	    // printed and the screen stays as it is.
	    midlet.platformRequest(privacyURL);
	}catch(Exception ex){ex.printStackTrace();}
    }

}
