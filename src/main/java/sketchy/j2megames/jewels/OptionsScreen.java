/*
 * Shows two toggles, sound and analytics, on a canvas repainted every 150 ms by a thread that the
 * main menu starts. Drawing runs only while the screen is shown: showNotify reloads the analytics
 * flag from the "Analytic" record store and turns painting on, and hideNotify clears the selection
 * and turns it off. Toggling analytics logs an event and writes the new state back to the store.
 * Sound lives only in MainMenuScreen's static flag. Key 0 or code 109 returns to the main menu.
 */
package sketchy.j2megames.jewels;

import com.catchme.CatchMe;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * The options screen, toggling sound and analytics.
 */
public class OptionsScreen extends GameCanvas implements Runnable {
	private LayerManager layerManager;

	RMSGameScores highscores;

	private MIDlet parent;
	private Sprite bgSprite;
	private Image menuSelector;
	private Image menuItem;
	private Image title;
	private Image infoBar;

	/**
	 * Static, and set both by firePressed and by showNotify from the stored state.
	 */
	public static boolean analytics = false;

	private int itemSelected = 0;

	private final static int ITEM_NUMBER = 3;

	private static final int ITEM_NONE = 0;
	private static final int ITEM_SOUND = 1;
	private static final int ITEM_ANALYTICS = 2;

	/**
	 * Starts false, so the thread started by the main menu idles until showNotify.
	 */
	private boolean isPlay = false;
	private long delay = 150;

	private static final int OFFSET_SOUND = 130;
	private static final int OFFSET_ANALYTICS = 160;

	private MainMenuScreen mmScreen;

	/**
	 * Create the OptionsScreen
	 *
	 * @param parent
	 *                the owning MIDlet
	 * @param mmScreen
	 *                the main menu to return to
	 */
	public OptionsScreen(MIDlet parent, MainMenuScreen mmScreen) {
		super(false);
		layerManager = new LayerManager();
		setFullScreenMode(true);
		this.mmScreen = mmScreen;
		this.parent = parent;

		// Any failure while loading is only printed, and the images stay null.
		try {
			Image bgImage = Image.createImage("/MENU_HIGHSCORES_BG.png");
			menuSelector = Image.createImage("/MENU_SELECTOR.png");
			menuItem = Image.createImage("/MENU_BUTTON_BG.png");
			infoBar = Image.createImage("/MENU_INFO_BAR.png");
			title = Image.createImage("/LOGO.png");
			bgSprite = new Sprite(bgImage);
			layerManager = new LayerManager();
			layerManager.append(bgSprite);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Start painting as a thread
	 */
	public void start() {
		isPlay = true;
		Thread t = new Thread(this);
		t.start();
	}

	/**
	 * The main thread loop
	 */
	public void run() {
		Graphics g = getGraphics();
		while (true) {
			if (isPlay) {
				drawScreen(g);
			}
			try {
				Thread.sleep(delay);
			} catch (InterruptedException ie) {}
		}
	}
	
	/**
	 * Keeps one record whose text is "enable" or "disable". The first write adds it, becoming
	 * record 1 in the new store, and later writes overwrite record 1. The store is created if
	 * missing, and errors are only printed.
	 */
	static public void setAnalyticsState(boolean bOnOff) {
		RecordStore rs = null;
		byte[] data = null;

		try {
			rs = RecordStore.openRecordStore("Analytic", true);

			if (bOnOff) {
				data = "enable".getBytes();
			} else {
				data = "disable".getBytes();
			}

			if (rs.getNumRecords() > 0) {
				rs.setRecord(1, data, 0, data.length);
			} else {
				rs.addRecord(data, 0, data.length);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				rs.closeRecordStore();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	/**
	 * Returns TRUE or FALSE for the two stored strings. It returns null for a null record, other
	 * text, or any exception, such as no record 1 existing yet in a freshly created store.
	 */
	static public Boolean getAnalyticsState() {
		RecordStore rs = null;
		byte[] data = null;

		try {
			rs = RecordStore.openRecordStore("Analytic", true);

			data = rs.getRecord(1);

			if (data != null) {

				String temp = new String(data);

				if (temp.equals("enable")) {
					return new Boolean(true);
				}
				if (temp.equals("disable")) {
					return new Boolean(false);
				}
			}
			else
			{
				return null;
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				rs.closeRecordStore();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Key pressed.
	 *
	 * @param keyCode
	 *                description of the key pressed
	 */
	protected void keyPressed(int keyCode) {

		// Leaves at once, so the selection handling below never sees these keys.
		if ((keyCode == 109) || (keyCode == KEY_NUM0)) {
			Display.getDisplay(parent).setCurrent(mmScreen);
			return;
		}

		// A key with no game action is matched by its own code, as the KEY_NUM cases expect.
		int action = getGameAction(keyCode);
		// With two entries, UP and DOWN both wrap: UP from 1 goes to 2, and DOWN from 2 goes to 1.
		switch (action == 0 ? keyCode : action) {
		case UP:
		case KEY_NUM2:
			itemSelected--;

			if (itemSelected < ITEM_SOUND) {
				itemSelected = ITEM_ANALYTICS;
			}
			break;
		case DOWN:
		case KEY_NUM8:
			itemSelected++;

			if (itemSelected > ITEM_ANALYTICS) {
				itemSelected = ITEM_SOUND;
			}
			break;
		case FIRE:
		case KEY_NUM5:
			firePressed();
			break;
		default:
			break;
		}
	}

	/**
	 * Sound changes only in memory; analytics is toggled, logged as an event and persisted.
	 */
	private void firePressed() {

		switch (itemSelected) {
		case ITEM_SOUND:
			MainMenuScreen.sound = !MainMenuScreen.sound;
			break;
		case ITEM_ANALYTICS:
			analytics = !analytics;
			
			if (analytics) {
				CatchMe.RegisterEvent("AnalyticsOn");
			} else {
				CatchMe.RegisterEvent("AnalyticsOff");
			}

			OptionsScreen.setAnalyticsState(analytics);
			
			break;
		default:
			break;
		}
	}

	protected void pointerPressed(int x, int y) {
		super.pointerPressed(x, y);
		// Reset first, so a tap outside both bands toggles nothing.
		itemSelected = ITEM_NONE;

		if ((y > OFFSET_SOUND - 10) && (y < OFFSET_SOUND + 10)) {
			itemSelected = ITEM_SOUND;
		}
		if ((y > OFFSET_ANALYTICS - 10) && (y < OFFSET_ANALYTICS + 10)) {
			itemSelected = ITEM_ANALYTICS;
		}

		firePressed();

		System.out.println("Click detected at:" + x + "," + y);
	}

	/**
	 * Unlike the main menu, this skips the white clear and starts straight with the background
	 * layer. It then draws two buttons, the info bar across the bottom at y 304, and labels that
	 * reflect the current flags.
	 */
	public void drawScreen(Graphics g) {

		g.setColor(0);

		layerManager.setViewWindow(0, 0, 240, 320);
		layerManager.paint(g, 0, 0);

		g.drawImage(title, 120, 20, Graphics.HCENTER | Graphics.TOP);

		g.drawImage(menuItem, 120, 128, Graphics.HCENTER | Graphics.TOP);
		g.drawImage(menuItem, 120, 158, Graphics.HCENTER | Graphics.TOP);
		g.drawImage(infoBar, 0, 304, Graphics.LEFT | Graphics.TOP);

		switch (itemSelected) {
		case ITEM_SOUND:
			g.drawImage(menuSelector, 120, 128, Graphics.HCENTER
					| Graphics.TOP);
			break;
		case ITEM_ANALYTICS:
			g.drawImage(menuSelector, 120, 158, Graphics.HCENTER
					| Graphics.TOP);
			break;
		default:
			break;

		}

		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
				Font.SIZE_SMALL));
		if (MainMenuScreen.sound) {
			g.drawString("Sound On", 120, OFFSET_SOUND, Graphics.HCENTER
					| Graphics.TOP);
		} else {
			g.drawString("Sound Off", 120, OFFSET_SOUND, Graphics.HCENTER
					| Graphics.TOP);
		}
		if (analytics) {
			g.drawString("Analytics On", 120, OFFSET_ANALYTICS, Graphics.HCENTER
					| Graphics.TOP);
		} else {
			g.drawString("Analytics Off", 120, OFFSET_ANALYTICS, Graphics.HCENTER
					| Graphics.TOP);
		}

		flushGraphics();
	}

	protected void hideNotify() {
		// Clearing the selection means no selector is drawn when the screen is next shown.
		itemSelected = ITEM_NONE;
		isPlay = false;
	}

	protected void showNotify() {
		// Re-read on every show, so a value written elsewhere, e.g. by the start prompt, is
		// displayed.
		Boolean state = getAnalyticsState();
		// no stored or readable state counts as off
		analytics = state != null && state.booleanValue();
		itemSelected = ITEM_NONE;
		isPlay = true;
	}
}
