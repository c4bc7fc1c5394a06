package sketchy.j2megames.jewels;

import java.util.Random;

/**
 * This class will keep track of jewel positions
 * It also accepts commands to clean those staying together
 * in any way, and returns new locations
 * of jewels.
 *
 */
public class JewelGenerator {

    //types
    /** Number of columns */
    public static final int JEWEL_COLUMNS = 7;
    /** Number of rows */
    public static final int JEWEL_ROWS = 7;
    /** Number of different jewels available */
    public static final int JEWEL_VARIETY = 7;
    // Jewel images
    public static final int JEWEL_BLUE = 1;
    /**
     * Jewel values run 1..JEWEL_VARIETY, the range getRandomNumber produces.
     */
    public static final int JEWEL_PURPLE = 2;
    public static final int JEWEL_GREEN = 3;
    public static final int JEWEL_RED = 4;
    public static final int JEWEL_WHITE = 5;
    public static final int JEWEL_YELLOW = 6;
    public static final int JEWEL_ORANGE = 7;
    // Directions
    public static final int UP = 0;
    /**
     * In swap(x, y, direction), UP and DOWN change the first grid index, while LEFT and RIGHT
     * change the second.
     */
    public static final int DOWN = 1;
    public static final int LEFT = 2;
    public static final int RIGHT = 3;
    /** Wait when swapping marks */
    public static final int SWAP_WAIT = 200;
    /** Wait when pulling new column down */
    public static final int COLUMN_PULL_WAIT = 50;
    /** Wait on single animation frame while destroying the marks */
    public static final int DESTROY_ANIMATION_WAIT = 33;
    /** Grid of jewel marks */
    public BoardController jewels;
    /** Random number generator for choosing what kind of gem to put in spot */
    private Random rand = new Random();
    /**
     * Receives score and time increments while columns are pulled down, and is repainted during
     * animations.
     */
    private Board parent;
    /** Current animation frame when destroying the marks */
    public static int destroyAnimationFrame = 0;

    /**
     * Constructor for the JewelGenerator class
     */
    public JewelGenerator(Board parent) {
        // Must be set before newBoard, because clearing the initial matches calls
        // parent.incrementPoints and incrementTime.
        this.parent = parent;
        newBoard();
    }

    /**
     * Generate a new board with random placements of jewels
     */
    public void newBoard() {
        // Repeatedly marks runs of three and refills them until none remain, so a new board never
        // starts with a match. The refills also award points through parent.
        jewels = new BoardController(JEWEL_COLUMNS, JEWEL_ROWS, generateBoard());

        // If the board has any matches, remove them.
        while (findMatches()) {
            // Remove the old ones and pull in the new ones that fall into their places
            while (!pullAllColumnsDown());
        }
    }

    /**
     * Pass request to move player to controller
     */
    public void movePlayer(int where) {
        System.out.println("Will move player");
        jewels.movePlayer(where);
    }

    /**
     * Returns a random number from 1 to JEWEL_VARIETY.
     */
    private int getRandomNumber() {
        // nextInt() % 7 lies in -6..6. Negating makes 0..6, and the increment gives 1..7. Example:
        // -15 % 7 = -1, which becomes 1, then 2.
        int ret = rand.nextInt() % JEWEL_VARIETY;
        if (ret < 0) {
            ret *= -1;
        }
        ret++;
        return ret;
    }

    /**
     * Generate a new board with random placements of jewels
     */
    private int[][] generateBoard() {

        // Indexed as [column][row], matching JEWEL_COLUMNS by JEWEL_ROWS.
        int tab[][] = new int[JEWEL_COLUMNS][JEWEL_ROWS];
        for (int i = 0; i < JEWEL_COLUMNS; i++) {
            for (int j = 0; j < JEWEL_ROWS; j++) {
                tab[i][j] = getRandomNumber();
            }
        }
        return tab;
    }

    /**
     * Checks to see if there are any jewels in the arrangement matching the conditions for removal.
     */
    public boolean findMatches() {
        // Every cell is checked for runs ending at it, looking left and up. A result above 1 means
        // the cell plus two or more equal neighbours, i.e. three in a line. The checks also mark
        // those cells destroyed.
        boolean matchesFound = false;

        // Check all rows and columns for jewels that need removal
        for (int i = JEWEL_ROWS - 1; i >= 0; i--) {
            for (int j = JEWEL_COLUMNS - 1; j >= 0; j--) {
                // Check horizontal rows for 3 or more matches
                int length = checkHorizontalMatches(i, j);
                if (length > 1) {
                    matchesFound = true;
                }

                // Check vertical columns for 3 or more matches
                length = checkVerticalMatches(i, j);
                if (length > 1) {
                    matchesFound = true;
                }
            }
        }

        return matchesFound;
    }

    /**
     * Pull columns downwards for whenever a block is removed
     */
    public boolean pullAllColumnsDown() {
        // Clears at most one destroyed cell per column per call, the lowest one, so callers loop
        // until this returns true. True means no column had any destroyed cell.
        boolean allMarksCleared = true;
        for (int i = 0; i < JEWEL_COLUMNS; i++) {
            for (int j = JEWEL_ROWS - 1; j >= 0; j--) {
                if (jewels.grid[i][j].isDestroyed()) {
                    if (jewels.grid[i][j].addTime > 0) {
                        parent.incrementTime(jewels.grid[i][j].addTime);
                    }
                    parent.incrementPoints();
                    // Shifts the column above row j down one place; the top cell receives a new
                    // random jewel.
                    pullColumnDown(i, j, 1);
                    allMarksCleared = false; //A mark is cleared, need to go on
                    System.out.println("Setting false");
                    break;
                }
            }
        }
        return allMarksCleared;
    }

    /**
     * Pull a single column down
     */
    public void pullColumnDown(int column, int startRow, int downNumber) {
        // Row 0 is the top. Example: startRow 4 with downNumber 1 gives rows 4..1 the values of
        // rows 3..0, and row 0 a new jewel. Destroyed flags move with the values, so another
        // destroyed cell above is handled on a later pass.
        for (int i = startRow; i >= 0; i--) {
            if (i - downNumber >= 0) { //There's still some old value, move it down
                jewels.grid[column][i].value = jewels.grid[column][i - downNumber].value;
                jewels.grid[column][i].addTime = jewels.grid[column][i - downNumber].addTime;
                jewels.grid[column][i].setDestroyed(jewels.grid[column][i - downNumber].isDestroyed(), true);
            } else { // Initialize with a random value
                jewels.grid[column][i].value = getRandomNumber();
                jewels.grid[column][i].setTimeAtRandom(rand);
                jewels.grid[column][i].setDestroyed(false,false);
            }
        }
    }

    public int getPlayerX() {
        return jewels.getPlayerX();
    }

    public int getPlayerY() {
        return jewels.getPlayerY();
    }

    /**
     * Runs the swap and any follow-up on a new thread and returns at once.
     */
    public void makeSwapMove(JewelMark a, JewelMark b) {
        SwapAnimation anim = new SwapAnimation(a, b);
        Thread animThread = new Thread(anim);
        animThread.start();
    }

    /**
     * Only exchanges orthogonally adjacent cells; anything else returns with no change. Only value
     * and addTime are exchanged, and destroyed flags stay with the cell.
     */
    public void swap(JewelMark a, JewelMark b) {
        int x_diff = a.x - b.x;
        int y_diff = a.y - b.y;

        if (x_diff == 0 && y_diff == 0) { // same place
            return;
        }
        if ((x_diff > 1) || (x_diff < -1)) {
            return;
        }

        if ((y_diff > 1) || (y_diff < -1)) {
            return;
        }

        // A nonzero product means both coordinates differ by one.
        if (x_diff * y_diff != 0) { // diagonals
            return;
        }
        int tmp_val = jewels.grid[a.x][a.y].value;
        int tmp_time = jewels.grid[a.x][a.y].addTime;
        jewels.grid[a.x][a.y].value = jewels.grid[b.x][b.y].value;
        jewels.grid[a.x][a.y].addTime = jewels.grid[b.x][b.y].addTime;
        jewels.grid[b.x][b.y].value = tmp_val;
        jewels.grid[b.x][b.y].addTime = tmp_time;

        // findCloseMatches marks matched cells destroyed as a side effect. The swap sound plays
        // only when nothing matched.
        if (findCloseMatches(a, b)) {
            System.out.println("A match is found");
        } else {
            SoundEffects.playSound("swap.mp3");
            System.out.println("No match");
        }
    }

    /**
     * Checks to see if there are any jewels in the arrangement matching the conditions for removal after
     * swapping 2 elements
     */
    public boolean findCloseMatches(JewelMark a, JewelMark b) {
        // Check all rows and columns for jewels that need removal
        int length = 0;
        boolean ret = false;
        // Match checks only look left and up, so each swapped cell is checked from itself and the
        // two cells after it. Any run of three containing that cell ends at one of these. Offsets
        // past the board return 0.
        for (int i = 2; i >= 0; i--) {

            // Check horizontal rows for 3 or more matches
            length = checkHorizontalMatches(a.x + i, a.y);
            System.out.println("Mlength " + length);
            if (length > 1) {
                ret = true;
            }
            length = checkHorizontalMatches(b.x + i, b.y);
            System.out.println("Mlength " + length);
            if (length > 1) {
                ret = true;
            }
            // Check vertical columns for 3 or more matches
            length = checkVerticalMatches(a.x, a.y + i);
            System.out.println("Mlength " + length);
            if (length > 1) {
                ret = true;
            }
            length = checkVerticalMatches(b.x, b.y + i);
            System.out.println("Mlength " + length);
            if (length > 1) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Swaps the value at x,y with its neighbour in the given direction, if that neighbour is on the board
     */
    public void swap(int x, int y, int direction) {
        System.out.println("Trying to swap " + x + "," + y);

        int tmp_val = jewels.grid[x][y].value;


        int x1 = x;
        int y1 = y;
        // Figure out what direction to move grid cell to
        switch (direction) {
            case UP:
                x1 = x - 1;
                break;
            case DOWN:
                x1 = x + 1;
                break;
            case LEFT:
                y1 = y - 1;
                break;
            case RIGHT:
                y1 = y + 1;
                break;
            default:
                break;
        }
        System.out.println("And " + x1 + "," + y1);
        // Swap the grid values
        if (x1 >= 0 && x1 < JEWEL_COLUMNS && y1 >= 0 && y1 < JEWEL_ROWS) { // we need to swap within bounds
            jewels.grid[x][y].value = jewels.grid[x1][y1].value;
            jewels.grid[x1][y1].value = tmp_val;
        }
    }

    /**
     * Check horizontal matches for the given starting point. Return the length
     * of the run. Also mark the matches.
     */
    public int checkHorizontalMatches(int x, int y) {
        // Returns the number of equal cells directly left of (x, y), at most 4, so 2 means a run
        // of three. Only upper bounds are checked, so x and y must not be negative.
        int matchLength = 0;

        if (x >= JEWEL_COLUMNS || y >= JEWEL_ROWS) {
            return 0;
        }

        // Check horizontal matches to the left of the x,y point
        for (int i = 1; (i < 5) && (x - i >= 0) && (jewels.grid[x - i][y].value == jewels.grid[x][y].value); i++) {
            matchLength++;
        }


        // If we have a match of 2 or more then set all the block to be destroyed.
        if (matchLength >= 2) {
            // Marks the run including (x, y) itself, i.e. matchLength + 1 cells.
            for (int i = 0; i <= matchLength; i++) {
                jewels.grid[x - i][y].setDestroyed(true, false);
            }
        }

        return matchLength;
    }

    private void checkTimeJewels(int x, int y, int matchLength, boolean horizontal) {
        if (horizontal) {
            for (int i = 1; i <= 2; i++) {
                System.out.println("Checking " + (x - (matchLength + i)));
                if ((x - (matchLength + i)) < 0 || jewels.grid[x - (matchLength + i)][y].value != 10) {
                    break;
                }
                jewels.grid[x - (matchLength + 1)][y].setDestroyed(true, false);
            }
            for (int i = -1; i <= 0; i++) {
                System.out.println("Checking " + (x + (matchLength + i)));
                if ((x + (matchLength + i)) >= JEWEL_COLUMNS || jewels.grid[x + (matchLength + i)][y].value != 10) {
                    break;
                }
                jewels.grid[x + (matchLength + i)][y].setDestroyed(true, false);
            }
        }

        else {
            for (int i = 1; i <= 2; i++) {
                System.out.println("Checking " + (y - (matchLength + i)));
                if ((y - (matchLength + i)) < 0 || jewels.grid[x][y - (matchLength + i)].value != 10) {
                    System.out.println("Nope");
                    break;
                }
                System.out.println("Yep");
                jewels.grid[x][y - (matchLength + i)].setDestroyed(true, false);
            }
            for (int i = -1; i <= 0; i++) {
                System.out.println("Checking " + (y + (matchLength + i)));
                if ((y + (matchLength + i)) >= JEWEL_ROWS || jewels.grid[x][y + (matchLength + i)].value != 10) {
                    System.out.println("Nope");
                    break;
                }
                System.out.println("Yep");
                jewels.grid[x][y + (matchLength + i)].setDestroyed(true, false);
            }
        }
    }

    /**
     * Check vertical matches for the given starting point. Return the length
     * of the run. Also mark the matches.
     */
    public int checkVerticalMatches(int x, int y) {

        // Same rule as checkHorizontalMatches, looking toward smaller y. It returns at most 4, and
        // 2 means three in a column.
        int matchLength = 0;

        if (x >= JEWEL_COLUMNS || y >= JEWEL_ROWS) {
            return 0;
        }

        // Check vertical matches above the x,y point
        for (int i = 1; (i < 5)&& (y - i >= 0) && (jewels.grid[x][y - i].value == jewels.grid[x][y].value); i++) {
            matchLength++;
        }

        // If we have a match of 2 or more then set all the block to be destroyed.
        if (matchLength >= 2) {
            for (int i = 0; i <= matchLength; i++) {
                jewels.grid[x][y - i].setDestroyed(true, false);
            }
        }
        return matchLength;
    }

    public void toggleChosen(JewelMark a) {
        jewels.toggleChosen(a);
    }

    public boolean checkMatchesExist() {
        return false;
    }

    public class SwapAnimation implements Runnable {

        JewelMark a;
        JewelMark b;

        public SwapAnimation(JewelMark a, JewelMark b) {
            this.a = a;
            this.b = b;
        }

        /**
         * swap may leave the board unchanged for non-adjacent cells; findCloseMatches then checks
         * the unchanged board.
         */
        public void run() {
            // One animation at a time: this swap waits for any columns still falling.
            synchronized (JewelGenerator.this) {
                // Swap the grid values
                swap(a, b);
                if (findCloseMatches(a, b)) {
                    runCleanMarksAnimation();
                } else {
                    // No match, show the swap briefly and swap back
                    parent.repaint();
                    try {
                        Thread.sleep(SWAP_WAIT);
                    } catch (InterruptedException e) {
                        System.out.println(e.toString());
                    }
                    // Swapping the same pair again restores the original values, since this swap is
                    // its own inverse.
                    swap(a, b);
                    parent.repaint();
                }
            }
        }
    }

    /**
     * Each call starts a new thread, so cascades chain one thread after another.
     */
    public void runCleanMarksAnimation() {
        System.out.println("Starting animation");
        RemoveMarksAnimation anim = new RemoveMarksAnimation();
        Thread animThread = new Thread(anim);
        animThread.start();
    }

    public class RemoveMarksAnimation implements Runnable {

        public void run() {
            // Holds the grid until the columns have fallen, so a swap made meanwhile waits.
            synchronized (JewelGenerator.this) {
                SoundEffects.playSound("destroy.mp3");
                // Four frames, 0..3, of DESTROY_ANIMATION_WAIT ms each (about 132 ms in all),
                // published through destroyAnimationFrame.
                for (int i = 0; i < 4; i++) {
                    JewelGenerator.destroyAnimationFrame = i;
                    parent.repaint();
                    try {
                        Thread.sleep(DESTROY_ANIMATION_WAIT);
                    } catch (InterruptedException e) {
                        System.out.println(e.toString());
                    }
                }

                // One pull per COLUMN_PULL_WAIT, so each column visibly drops one cell per step until
                // no destroyed cells remain.
                while (true) {
                    parent.repaint();
                    try {
                        Thread.sleep(COLUMN_PULL_WAIT);
                    } catch (InterruptedException e) {
                        System.out.println(e.toString());

                    }
                    if (pullAllColumnsDown()) {
                        break;
                    }
                }
                parent.repaint();
                // New matches formed by the fall start another removal round on a new thread. The
                // no-moves check runs only once the board settles.
                if (findMatches()) {
                    runCleanMarksAnimation();
                } else {
                    if (!jewels.checkPossibleMoves()) {
                        parent.noMoves();
                    }
                }
            }
        }
    }
}
