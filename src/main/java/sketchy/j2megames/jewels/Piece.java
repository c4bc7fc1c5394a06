package sketchy.j2megames.jewels;

import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * This represents the jewel pieces which may be in their "home" cells, or in 
 * some other cell in the Board.
 */
class Piece {
    String label; // text label on the piece

    boolean inv; // true if this piece cannot be swapped

    boolean chosen = false; // true if this piece was previously chosen

    private boolean destroyed = false; // true if this piece was destroyed

    int serial; // each piece has a sequentially increasing value

    int ix, iy; // home position of this piece

    int x, y; // current position of this piece

    int value; // actual value of this piece

    int addTime = 0; // time added when this piece is destroyed
    
    private static final Font mFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

    /**
     * The probability of a normally stationary jewel being one that adds time.
     */
	public static int ADD_TIME_CHANCE = 5;

	/**
	 * The minimal chance for a jewel to be an add time jewel
	 */
	public static int MINIMAL_CHANCE = 3;

	// the cell width on the current display
    private static int cellw = 34;

	// the cell height on the current display
    private static int cellh = 34;

    private static final int cellxoff = 2;

    private static final int cellyoff = 2;

    /**
     * The constructor for the jewel pieces. 
     * 
     * @param value the value of the piece to be created
     * @param serialNo the sequential number of this piece
     * @param x the x location in the board grid
     * @param y the y location in the board grid
     * @param inverted true if this piece cannot be swapped
     * @param randomAddTime <I>true</I> if jewels should have the opportunity of 
     * 		providing an "add time"
     * @param rand the random number generator to provide a random chance of 
     * 		all this
     */
    Piece(int value, int serialNo, int x, int y, boolean inverted,
			boolean randomAddTime, Random rand) {
		this.value = value;
		label = String.valueOf(value);
		serial = serialNo;
		ix = x;
		this.x = x;
		iy = y;
		this.y = y;
		inv = inverted;

		// nextInt(101) gives 0..100, so a chance of 5 hits on 0..4, which is 5 in 101.
		if (randomAddTime && rand.nextInt(101) < ADD_TIME_CHANCE) {
			addTime = 5;
		}
	}

    /**
     * Change the chance of adding time depending on the current level.
     *
     * @param rand the random number generator
     */
	public void setTimeAtRandom(Random rand) {
		// Level 0 gives 10 and level 6 gives 7. From level 14 the result is clamped up to
		// MINIMAL_CHANCE, 3.
		int production_chance = ADD_TIME_CHANCE * 2 - Board.level / 2;

		if (production_chance < MINIMAL_CHANCE) {
			production_chance = MINIMAL_CHANCE;
		}

		if (rand.nextInt(101) < production_chance) {
			addTime = 5;
		} else {
			addTime = 0;
		}
	}

    /**
     * Answers whether this piece is destroyed yet.
     *
     * @return <I>true</I> if this piece was destroyed, <I>false</I> if not
     */
    public boolean isDestroyed() {
        return destroyed;
    }

	public void setDestroyed(boolean destroyed, boolean completely) {
		this.destroyed = destroyed;
	}

    /**
     * Set the location of a piece.
     *
     * @param x current x location in grid
     * @param y current y location in grid
     */
    void setLocation(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Answers whether a Piece is in its home position
     * or if it is somewhere else.
     *
     * @return <I>true</I> if home, <I>false</I> if not.
     */
    boolean isHome() {
        return (x == ix && y == iy);
    }

    /**
     * Computes the grid column of a pixel x position
     *
     * @param x the pixel x position
     * @return the column in the grid
     */
    public static int getPieceColumn(int x) {
		// The column is (x + 2) / 34, so pixels 0..31 give column 0 and 32..65 give column 1.
		x = x + cellxoff;

		return (x / (cellw));
    }

    /**
     * Computes the grid row of a pixel y position
     *
     * @param y the pixel y position
     * @return the row in the grid
     */
    public static int getPieceRow(int y) {
		y = y + cellyoff;

		return (y / (cellh));
    }

    void paintSelector(Graphics g) {

		// The selector is drawn one pixel up and left of the cell, and never for pieces that
		// cannot be swapped.
		int px = x * cellw - 1;
		int py = y * cellh - 1;

		if (!inv) {
			g.drawImage(Board.imageJewels[8], px + cellxoff, py + cellyoff,
					Graphics.TOP | Graphics.LEFT);
		}
	}

    /**
     * Draws a Piece at its given row, column position.
     *
     * @param g graphics object to draw the piece
     */
    void paint(Graphics g) {

		int px = x * cellw;
		int py = y * cellh;

		g.setColor(0);
		g.setFont(mFont);

		if (destroyed)
		{
			// Destroyed pieces show the current animation frame instead of the jewel; frame 3
			// draws nothing.
			if (JewelGenerator.destroyAnimationFrame != 3) {
				g.drawImage(Board.destroyAnimation[JewelGenerator.destroyAnimationFrame],
								  px + cellxoff, py + cellyoff,
								  Graphics.TOP | Graphics.LEFT);
			}
		} else {
			// value is 1-based. Slots 7, 8 and 9 hold the chosen, selector and add-time overlays.
			// Chosen and add-time are drawn over the jewel in that order.
			g.drawImage(Board.imageJewels[value - 1], px + cellxoff,
					py + cellyoff, Graphics.TOP | Graphics.LEFT);
		}
		if (chosen) {
			g.drawImage(Board.imageJewels[7], px + cellxoff, py + cellyoff,
					Graphics.TOP | Graphics.LEFT);
		}
		if (addTime > 0) {
			g.drawImage(Board.imageJewels[9], px + cellxoff, py + cellyoff,
					Graphics.TOP | Graphics.LEFT);
		}
	}

}
