/*
 * Runs a timed jewel-matching level on a full-screen canvas and moves play from level to level.
 * The constructor loads the shared images, builds a JewelGenerator bound to this board and starts
 * level 1. Each level's clock is the bonus time banked during the previous level, and
 * GameTimerTask counts it down once a second on a Timer thread. At zero the level is won if any
 * bonus was banked, otherwise it is lost. Input is handled according to state: a win leads to an
 * interstitial ad whose skip or failure callback starts the next level, and a loss records the
 * score and shows the high score screen.
 */
package sketchy.j2megames.jewels;

import InneractiveSDK.IADView;
import InneractiveSDK.InneractiveAdEventsListener;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * A class to represent the game, and display it's current state.
 * 
 */
public class Board extends Canvas implements InneractiveAdEventsListener {

    MIDlet midlet;
    MainMenuScreen mms;
    Display dpy;

    public static final int OFFSET = 0;

    /**
     * Static, so the images are shared by class name. Slots 0 to 6 hold the jewels, 7 and 8 the
     * two selectors, and 9 the time image, as loaded in the constructor.
     */
    public static Image[] imageJewels;
    public static Image[] destroyAnimation;
    
    private Image bgImage;
    private Image noMovesImage;
    private Image levelSummaryBg;

    JewelGenerator jewelGame;

    /**
     * Holds one of the STATE_ constants; it stays 0 only until the constructor's startGame sets
     * STATE_PLAYING. It selects what paint draws and how input is handled, and GameTimerTask
     * changes it from the timer thread.
     */
    private int state = 0;

    private int matches = 0;
    private int score = 0;
    public static int level = 1;
    public int matchesNeeded = 0;
    /**
     * time is the countdown for the current level, while nextLevelTime collects the bonus earned
     * during it, which becomes the next level's time.
     */
    private int time = 0;
    private int nextLevelTime = 0;
    private Timer timer;
    private GameTimerTask gameTimerTask;


    public static final int STATE_WIN = 1;
    public static final int STATE_LOSE = 2;
    public static final int STATE_END_GAME = 3;
    public static final int STATE_PLAYING = 4;
    public static final int STATE_NO_MOVES = 5;

    public static final int STATE_ADVERTISMENT = 99;

    /**
     * Both the cap on banked bonus time and the clock given to level 1.
     */
    public static final int LEVEL_TIME = 90;
    
    /**
     * Easy mode flag.
     */
    public static final boolean EASY_MODE = true;

    private RMSGameScores highscores;
    
    /**
     * Creates a new instance of the Board class.
     * 
     * @param midlet_ A reference to the parent MIDlet
     * @param mmScreen A reference to the main menu screen.
     * @param highscores The high score screen
     * 
     */
    public Board(MIDlet midlet_,MainMenuScreen mmScreen,RMSGameScores highscores) {
	this.highscores = highscores;
    
	setFullScreenMode(true);
        midlet = midlet_;
        mms = mmScreen;
        dpy = Display.getDisplay(midlet);
        jewelGame = new JewelGenerator(this);
	imageJewels = new Image[10];
        destroyAnimation = new Image[4];
	// Loading stops at the first image that fails; the error is printed and every slot after it
	// stays null.
	try {
		System.out.print("Start");
	    imageJewels[0] = Image.createImage("/JEWEL_1.png");
            imageJewels[1] = Image.createImage("/JEWEL_2.png");
            imageJewels[2] = Image.createImage("/JEWEL_3.png");
            imageJewels[3] = Image.createImage("/JEWEL_4.png");
            imageJewels[4] = Image.createImage("/JEWEL_5.png");
            imageJewels[5] = Image.createImage("/JEWEL_6.png");
            imageJewels[6] = Image.createImage("/JEWEL_7.png");
            imageJewels[7] = Image.createImage("/JEWEL_SELECTOR.png");
            imageJewels[8] = Image.createImage("/JEWEL_SELECTOR_2.png");
            imageJewels[9] = Image.createImage("/JEWEL_TIME.png");

	    destroyAnimation[0] = Image.createImage("/JEWEL_DESTROYED_1.png");
	    destroyAnimation[1] = Image.createImage("/JEWEL_DESTROYED_2.png");
	    destroyAnimation[2] = Image.createImage("/JEWEL_DESTROYED_3.png");
	    destroyAnimation[3] = Image.createImage("/JEWEL_DESTROYED.png");

	    bgImage = Image.createImage("/BACKGROUND.png");
	    levelSummaryBg = Image.createImage("/LEVEL_SCORE_BG.png");
	    noMovesImage = Image.createImage("/NO_MORE_MOVES.png");
	    System.out.println("Success in getting images");
	} catch (IOException e) {
	    System.out.println("Unable to locate or read .png file " + e.toString());
		System.out.print("Failed images");
	}

	System.out.println("Images loaded. Probably");
	System.out.println("Widtch " + getWidth());
	System.out.println("Height " + getHeight());

	nextLevelTime = LEVEL_TIME; // First level gets this much

	// startGame(true) sets level 1 and score 0 and starts the one-second timer, so the countdown
	// begins as soon as the board is built.
	startGame(true);
    }
    
    public void incrementTime(int timeToIncrement){
		// The bank is capped: with 80 banked and 15 added, the sum of 95 is cut back to 90.
		nextLevelTime += timeToIncrement;
		if(nextLevelTime > LEVEL_TIME)
				nextLevelTime = LEVEL_TIME;
    }

    public void incrementPoints(){
	// Only matches made while playing count, and each adds the current level to the score, so at
	// level 3 a match is worth 3 points.
	if(state == STATE_PLAYING){
	    matches++;
	    score += level;
	}
    }



    private void paintGame(Graphics g){
            g.drawImage(bgImage,0,0,Graphics.TOP|Graphics.LEFT);
			// Every jewel is painted before any selector, so a selector is never covered by a
			// neighbouring jewel drawn after it.
			for (int j = 0; j < jewelGame.jewels.columns; j++)
				for (int k = 0; k < jewelGame.jewels.rows; k++)
					jewelGame.jewels.grid[j][k].paint(g);
			for (int j = 0; j < jewelGame.jewels.columns; j++)
				for (int k = 0; k < jewelGame.jewels.rows; k++)
					jewelGame.jewels.grid[j][k].paintSelector(g);

			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,Font.SIZE_MEDIUM));
			g.drawString("" + time,20,280,Graphics.BOTTOM|Graphics.LEFT);
			g.drawString("" + score,20,300,Graphics.BOTTOM|Graphics.LEFT);

			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,Font.SIZE_MEDIUM));
			g.drawString("Bonus Time :" + nextLevelTime,82,280,Graphics.BOTTOM|Graphics.LEFT);
			g.drawString("Level :" + level + " ",82,300,Graphics.BOTTOM|Graphics.LEFT);
    }

	protected void paint(Graphics g){


		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, getWidth(), getHeight());

	g.setColor(0x000000);

	// The win, lose and no-moves states draw the board first, then their overlay centred on the
	// screen.
	switch(state){
	    case STATE_WIN:
		paintGame(g);
		g.drawImage(levelSummaryBg,getWidth()/2,getHeight()/2,Graphics.HCENTER|Graphics.VCENTER);
		g.setColor(0xFFFFFF);
		g.drawString("Level " + level + " completed",getWidth()/2,getHeight()/2-20,Graphics.TOP|Graphics.HCENTER);
		g.drawString("Score " + score,getWidth()/2,getHeight()/2,Graphics.TOP|Graphics.HCENTER);
	    break;
	    case STATE_LOSE:
	    case STATE_END_GAME:
		paintGame(g);
		g.drawImage(levelSummaryBg,getWidth()/2,getHeight()/2,Graphics.HCENTER|Graphics.VCENTER);
		g.setColor(0xFFFFFF);
		g.drawString("GAME OVER",getWidth()/2,getHeight()/2,Graphics.BASELINE|Graphics.HCENTER);
	    break;
	    case STATE_PLAYING:
		paintGame(g);
		break;
	    case STATE_NO_MOVES:
		paintGame(g);
		g.drawImage(noMovesImage,getWidth()/2,getHeight()/2,Graphics.HCENTER|Graphics.VCENTER);
		break;
	    // This state is entered on the first input after a win. The ad is launched from paint, and
	    // its skip or failure callback later calls startGame(false).
	    case STATE_ADVERTISMENT:
		//Display the advertizment here
		IADView.displayInterstitialAd(midlet, this);
		break;

	}

    }

    private void startGame(boolean newGame){

	System.out.println("startGame");
	if(newGame){
	    // A new game resets level and score; otherwise the level goes up by one and the score
	    // carries over.
	    this.level = 1;
	    this.score = 0;
	}else{
	    // not new game,go to the next level
	    this.level++;
	}

	jewelGame.newBoard();
	state = STATE_PLAYING;
	// The bonus banked in the previous level becomes this level's clock, and the bank restarts at
	// 0. Level 1 gets the 90 set in the constructor.
	time = nextLevelTime;
	nextLevelTime = 0;
	matches = 0;
	matchesNeeded = Integer.MAX_VALUE;

	// Drops any half-made selection left from the previous board.
	clickedPoint = null;
	gameTimerTask = new GameTimerTask(this);
	timer = new Timer();
	// The first tick comes one second from now, then one every second. A fresh Timer is made each
	// time because a cancelled java.util.Timer can't schedule again.
	timer.schedule(gameTimerTask, 1000, 1000);
	repaint();

    }

    private void inGameAction(int keyCode){

	System.out.println("In game action");

	int gameAction = getGameAction(keyCode);

    // FIRE works as a two-step selection. The first press marks the cursor cell; the second
    // unmarks it and asks the generator to swap it with the cell now under the cursor. Any other
    // key moves the cursor.
    if (gameAction == Canvas.FIRE) {

	if(clickedPoint == null){
		SoundEffects.playSound("mark.mp3");
		clickedPoint = new JewelMark(jewelGame.getPlayerX(),jewelGame.getPlayerY());
		jewelGame.toggleChosen(clickedPoint);
		
	}
	else{
	    jewelGame.toggleChosen(clickedPoint);
	    jewelGame.makeSwapMove(clickedPoint,new JewelMark(jewelGame.getPlayerX(),jewelGame.getPlayerY()));
	    clickedPoint = null;
	    this.repaint();
	}
		
    } else {
		SoundEffects.playSound("move.mp3");
		jewelGame.movePlayer(gameAction);
    }
}


	/**
	 * Cell marked by the first tap or FIRE press; it is null while no cell is waiting for a
	 * partner.
	 */
	private JewelMark clickedPoint = null;

    protected void pointerPressed(int x,int y){

	super.pointerPressed(x,y);

	switch(state){
	    case STATE_WIN:
		state = STATE_ADVERTISMENT;
		break;
	    case STATE_LOSE:
		highscores.addScore(score);
		Display.getDisplay(midlet).setCurrent(highscores);
		break;
	    case STATE_PLAYING:
	    // This is the same two-step selection as inGameAction, but the cells come from the tap's
	    // pixel position.
	    if(clickedPoint == null){
		SoundEffects.playSound("mark.mp3");
		clickedPoint = new JewelMark(Piece.getPieceColumn(x),Piece.getPieceRow(y));
		// Taps outside the board's cells drop the mark.
		if(clickedPoint.x >= 0 && clickedPoint.x < JewelGenerator.JEWEL_COLUMNS && clickedPoint.y >= 0 && clickedPoint.y < JewelGenerator.JEWEL_ROWS)
			jewelGame.toggleChosen(clickedPoint);
		else
			clickedPoint = null;
	    }
	    else{
			jewelGame.toggleChosen(clickedPoint);
			jewelGame.makeSwapMove(clickedPoint,new JewelMark(Piece.getPieceColumn(x),Piece.getPieceRow(y)));
			clickedPoint = null;
			this.repaint();
	    }
	    break;
	    // A new board resumes the level with the time that was left. noMoves cancelled the old
	    // timer, so a new one is started.
	    case STATE_NO_MOVES:
		jewelGame.newBoard();
		gameTimerTask = new GameTimerTask(this);
		timer = new Timer();
		timer.schedule(gameTimerTask, 1000, 1000);
		state = STATE_PLAYING;
		break;
	}

	repaint();


    }

    /**
     * Called when a key is pressed.
     */
    protected void keyPressed(int keyCode) {
	System.out.println("Pressed key " + keyCode);

	// 'm' or 0 returns to the main menu in any state, and leaves the state and the timer as they
	// are.
	if(keyCode == 109 || keyCode == KEY_NUM0) // 'm' or 0
	    Display.getDisplay(midlet).setCurrent(mms); 
	else{
	    switch(state){
	    case STATE_WIN:
		System.out.println("Won, going to advert");
		state = STATE_ADVERTISMENT;
		break;
	    case STATE_LOSE:
		// The score is handed to the high score list before its screen is shown.
		highscores.addScore(score);
		Display.getDisplay(midlet).setCurrent(highscores);
		break;
	    case STATE_PLAYING:
		System.out.println("Playing");
		inGameAction(keyCode);
		break;
	    case STATE_NO_MOVES:
		jewelGame.newBoard();
		gameTimerTask = new GameTimerTask(this);
		timer = new Timer();
		timer.schedule(gameTimerTask, 1000, 1000);
		state = STATE_PLAYING;
		break;
	    case STATE_ADVERTISMENT:
		System.out.println("Advert, going to game");
		// Advert still showing so do nothing
		break;
	    }

	    repaint();
	}
    }


    public void noMoves(){
	state = STATE_NO_MOVES;
	// Stopping the timer freezes the clock until input in STATE_NO_MOVES deals a new board.
	if(timer != null)
		timer.cancel();
	repaint();
    }

	/**
	 * Runs on the Timer's own thread, not the UI thread, and writes the board's fields directly.
	 */
	private static class GameTimerTask extends TimerTask {
		private final Board board;
		private GameTimerTask(final Board board) {
			this.board = board;
		}

		public final void run() {
			board.time--;
			board.repaint();
			// At zero the level ends. For example, reaching 0 with nextLevelTime 12 gives
			// STATE_WIN, and the next level then starts with 12 seconds.
			if (board.time <= 0) {
				if(board.nextLevelTime > 0){
					board.state = STATE_WIN;
					board.timer.cancel();
				}
				else{
					board.state = STATE_LOSE;
					board.timer.cancel();
				}
				board.repaint();
				return;
			}
		}
	}


    /**
     * Called when the user clicks on the Ad itself
     */
    public void inneractiveOnClickAd() {
	System.out.println("inneractive sample application - inneractiveOnClickAd event occurs");
    }

    /**
     * Called when the user clicks on the "skip" button
     */
    public void inneractiveOnSkipAd() {
	// Skipping the ad moves on to the next level without resetting the score.
	System.out.println("Should start new game");
	startGame(false);
	System.out.println("inneractive sample application - inneractiveOnSkipAd event occurs");
    }

    /**
     * Called when a request failed to bring a fill
     */
    public void inneractiveOnFailedToReceiveAd() {
	System.out.println("Should start new game");
	// When no ad arrives, the next level starts at once, as it does after a skip.
	startGame(false);

	System.out.println("inneractive sample application - inneractiveOnFailedToReceiveAd event occurs");
    }

    /**
     * Called when an ad reached the device
     */
    public void inneractiveOnReceiveAd() {
	System.out.println("inneractive sample application - inneractiveOnReceiveAd event occurs");
    }

    /**
     * Called when a default ad is received
     */
    public void inneractiveOnReceiveDefaultAd() {
	System.out.println("inneractive sample application - inneractiveOnReceiveDefaultAd event occurs");
    }


}
