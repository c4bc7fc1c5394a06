/*
 * Draws the game's six-entry main menu on a full-screen canvas and sends key or touch choices on
 * to other screens. The constructor loads the images and builds the highscores, about, help and
 * options screens once. start() then runs a thread that repaints every 150 ms while isPlay is
 * true. Choosing Start or Exit clears isPlay, and showNotify sets it again. itemSelected is shared
 * by the key handler, the touch handler and drawScreen. The static sound flag is toggled and shown
 * by the options screen.
 */
package sketchy.j2megames.jewels;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

/**
 * The main menu of the game, leading to the board, options, highscores,
 * about and help screens.
 */
public class MainMenuScreen extends GameCanvas implements Runnable {
	private LayerManager layerManager;

	/**
	 * Created once in the constructor, each with this menu as an argument, and reused on every
	 * visit; highscores is also handed to every new Board.
	 */
	RMSGameScores highscores;
	AboutScreen aboutScreen;
	HelpScreen helpScreen;
	OptionsScreen optionsScreen;

	private MIDlet parent;
	private Board board;
	private Sprite bgSprite;
	private Image menuSelector;
	private Image menuItem;
	private Image title;

	/**
	 * Only gates drawing: the paint thread keeps looping and sleeping while it is false.
	 */
	private boolean isPlay = true;
	private long delay = 150;

	public static boolean sound = false;

	/**
	 * 0 (ITEM_NONE) draws no selector; key navigation keeps it in 1..6.
	 */
	private int itemSelected = 0;

	private final static int ITEM_NUMBER = 6;

	private static final int ITEM_NONE = 0;
	private static final int ITEM_START = 1;
	private static final int ITEM_OPTIONS = 2;
	private static final int ITEM_HIGHSCORES = 3;
	private static final int ITEM_ABOUT = 4;
	private static final int ITEM_HELP = 5;
	private static final int ITEM_EXIT = 6;

	/**
	 * Top y of each label; a touch matches an entry within 10 px either side, e.g. OFFSET_START
	 * 130 accepts y 121 to 139.
	 */
	private static final int OFFSET_START = 130;
	private static final int OFFSET_OPTIONS = 160;
	private static final int OFFSET_HIGHSCORES = 190;
	private static final int OFFSET_ABOUT = 220;
	private static final int OFFSET_HELP = 250;
	private static final int OFFSET_EXIT = 280;

	/**
	 * Create the MainMenuScreen
	 *
	 * @param parent
	 *                the owning MIDlet
	 */
	public MainMenuScreen(MIDlet parent) {
		// false keeps key events delivered, so keyPressed is called.
		super(false);
		layerManager = new LayerManager();
		setFullScreenMode(true);
		this.parent = parent;

		// A failed image load is only printed; the sub-screens below are still built.
		try {
			Image bgImage = Image.createImage("/MENU_HIGHSCORES_BG.png");
			menuSelector = Image.createImage("/MENU_SELECTOR.png");
			menuItem = Image.createImage("/MENU_BUTTON_BG.png");
			title = Image.createImage("/LOGO.png");
			bgSprite = new Sprite(bgImage);
			layerManager = new LayerManager();
			layerManager.append(bgSprite);
		} catch (IOException ex) {
			ex.printStackTrace();
		}

		highscores = new RMSGameScores(parent, this);
		aboutScreen = new AboutScreen(parent, this);
		helpScreen = new HelpScreen(parent, this);
		optionsScreen = new OptionsScreen(parent, this);
		// Starts the options screen's paint thread now; it draws nothing until that screen's
		// showNotify sets its isPlay.
		optionsScreen.start();
	}

	/**
	 * Start painting as a thread
	 */
	public void start() {
		// Set before the thread starts so the first pass of the loop draws.
		isPlay = true;
		Thread t = new Thread(this);
		t.start();
	}

	/**
	 * The main thread loop
	 */
	public void run() {
		// One Graphics serves the whole thread; the loop never ends, and an interrupt only cuts a
		// sleep short.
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

	protected void showNotify() {
		// Resumes drawing when the menu is shown again, e.g. after leaving the board.
		isPlay = true;
	}

	/**
	 * Key pressed.
	 *
	 * @param keyCode
	 *                description of the key pressed
	 */
	protected void keyPressed(int keyCode) {
		System.out.println("Main menu screen Pressed key " + keyCode);

		// A key with no game action is matched by its own code, as the KEY_NUM cases expect.
		int action = getGameAction(keyCode);
		// Both ends wrap: UP from 1 goes to 6, and DOWN from 6 goes to 1; from ITEM_NONE, UP gives
		// -1 and so 6, while DOWN gives 1.
		switch (action == 0 ? keyCode : action) {
		case UP:
		case KEY_NUM2:
			itemSelected--;

			if (itemSelected < ITEM_START) {
				itemSelected = ITEM_EXIT;
			}
			break;
		case DOWN:
		case KEY_NUM8:
			itemSelected++;

			if (itemSelected > ITEM_EXIT) {
				itemSelected = ITEM_START;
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

	private void firePressed() {

		switch (itemSelected) {
		case ITEM_START:
			isPlay = false;
			// A fresh Board is built for each game.
			board = new Board(parent, this, highscores);
			Display.getDisplay(parent).setCurrent(board);
			break;
		case ITEM_OPTIONS:
			Display.getDisplay(parent).setCurrent(optionsScreen);
			break;
		case ITEM_HIGHSCORES:
			Display.getDisplay(parent).setCurrent(highscores);
			break;
		case ITEM_ABOUT:
			Display.getDisplay(parent).setCurrent(aboutScreen);
			break;
		case ITEM_HELP:
			Display.getDisplay(parent).setCurrent(helpScreen);
			break;
		case ITEM_EXIT:
			isPlay = false;
			parent.notifyDestroyed();
			break;
		default:
			break;
		}
	}

	protected void pointerPressed(int x, int y) {
		super.pointerPressed(x, y);
		// Reset first, so a tap outside every band leaves ITEM_NONE and firePressed does nothing.
		itemSelected = ITEM_NONE;

		if ((y > OFFSET_START - 10) && (y < OFFSET_START + 10)) {
			itemSelected = ITEM_START;
		}
		if ((y > OFFSET_OPTIONS - 10) && (y < OFFSET_OPTIONS + 10)) {
			itemSelected = ITEM_OPTIONS;

		}
		if ((y > OFFSET_HIGHSCORES - 10) && (y < OFFSET_HIGHSCORES + 10)) {
			itemSelected = ITEM_HIGHSCORES;
		}
		if ((y > OFFSET_ABOUT - 10) && (y < OFFSET_ABOUT + 10)) {
			itemSelected = ITEM_ABOUT;

		}
		if ((y > OFFSET_HELP - 10) && (y < OFFSET_HELP + 10)) {
			itemSelected = ITEM_HELP;

		}
		if ((y > OFFSET_EXIT - 10) && (y < OFFSET_EXIT + 10)) {
			itemSelected = ITEM_EXIT;

		}

		// A tap selects and activates in one step, with no separate highlight.
		firePressed();

		System.out.println("Click detected at:" + x + "," + y);
	}

	/**
	 * Paints one frame into the canvas buffer: white clear, the background layer, the title, six
	 * buttons 30 px apart, the selector over the chosen button, then the labels. All positions
	 * assume a 240x320 screen.
	 */
	private void drawScreen(Graphics g) {
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(0);

		layerManager.setViewWindow(0, 0, 240, 320);
		layerManager.paint(g, 0, 0);

		g.drawImage(title, 120, 20, Graphics.HCENTER | Graphics.TOP);

		// Buttons sit 2 px above their labels (128 against 130) so each label lands inside its
		// button.
		g.drawImage(menuItem, 120, 128, Graphics.HCENTER | Graphics.TOP);
		g.drawImage(menuItem, 120, 158, Graphics.HCENTER | Graphics.TOP);
		g.drawImage(menuItem, 120, 188, Graphics.HCENTER | Graphics.TOP);
		g.drawImage(menuItem, 120, 218, Graphics.HCENTER | Graphics.TOP);
		g.drawImage(menuItem, 120, 248, Graphics.HCENTER | Graphics.TOP);
		g.drawImage(menuItem, 120, 278, Graphics.HCENTER | Graphics.TOP);

		switch (itemSelected) {
		case ITEM_START:
			g.drawImage(menuSelector, 120, 128, Graphics.HCENTER
					| Graphics.TOP);
			break;
		case ITEM_OPTIONS:
			g.drawImage(menuSelector, 120, 158, Graphics.HCENTER
					| Graphics.TOP);
			break;
		case ITEM_HIGHSCORES:
			g.drawImage(menuSelector, 120, 188, Graphics.HCENTER
					| Graphics.TOP);
			break;
		case ITEM_ABOUT:
			g.drawImage(menuSelector, 120, 218, Graphics.HCENTER
					| Graphics.TOP);
			break;
		case ITEM_HELP:
			g.drawImage(menuSelector, 120, 248, Graphics.HCENTER
					| Graphics.TOP);
			break;
		case ITEM_EXIT:
			g.drawImage(menuSelector, 120, 278, Graphics.HCENTER
					| Graphics.TOP);
			break;
		default:
			break;

		}

		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
				Font.SIZE_SMALL));
		g.drawString("Start Game", 120, OFFSET_START, Graphics.HCENTER | Graphics.TOP);
		g.drawString("Options", 120, OFFSET_OPTIONS, Graphics.HCENTER | Graphics.TOP);
		g.drawString("Highscores", 120, OFFSET_HIGHSCORES, Graphics.HCENTER | Graphics.TOP);
		g.drawString("About", 120, OFFSET_ABOUT, Graphics.HCENTER | Graphics.TOP);
		g.drawString("Help", 120, OFFSET_HELP, Graphics.HCENTER | Graphics.TOP);
		g.drawString("Exit", 120, OFFSET_EXIT, Graphics.HCENTER | Graphics.TOP);

		// Copies the buffer to the screen; without it none of the drawing above appears.
		flushGraphics();
	}
}
