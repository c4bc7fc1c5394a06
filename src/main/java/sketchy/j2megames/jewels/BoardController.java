package sketchy.j2megames.jewels;

import java.util.Random;

import javax.microedition.lcdui.Canvas;

/**
 * The class that holds the jewel board, and controls the movements about it.
 * 
 */
public class BoardController {

	// The 2-dimensional array of pieces
	Piece[][] grid;

	/**
	 * Both arrays hold [column, row]. firstChoice[0] == -1 means nothing is chosen.
	 */
	private int playerPosition[] = new int[2];
	private int firstChoice[] = new int[2];


	/**
	 * Length of (each side of) the board
	 */
	public int columns;
	public int rows;

	/**
	 * Direction constants
	 */
	private static final int UP = Canvas.UP;
	private static final int DOWN = Canvas.DOWN;
	private static final int LEFT = Canvas.LEFT;
	private static final int RIGHT = Canvas.RIGHT;

	/**
	 * Creates a new instance of an BoardController.
	 * 
	 * @param columns Number of columns
	 * @param rows Number of rows
	 * @param jewels The values of the jewels
	 * 
	 */
	public BoardController(int columns, int rows, int[][] jewels){

		this.columns = columns;
		this.rows = rows;

		// Init the grid
		grid = new Piece[columns][rows];

		Random rand = new Random();
		for(int i=0;i<columns;i++)
			for(int j=0;j<rows;j++)
				grid[i][j] = new Piece(jewels[i][j],i*rows+j,i,j,true,true,rand);

		// place the player at (0,0)
		setPlayerPosition(0,0,true);

		// Make it known that the first choice hasn't been made
		firstChoice[0] = -1;

	}
	
	private boolean checkPossibleMove(int x,int y){
		
		
		
		// Each call takes three x values, then three y values. This one pairs (x,y) with the cells
		// two and three below it, which line up if (x,y) moves down one.
		if(checkCombination(x,x,x,y,y+2,y+3)) // down 3
			return true;
		if(checkCombination(x,x,x,y,y-2,y-3)) // up 3
			return true;
		if(checkCombination(x,x+2,x+3,y,y,y)) // right 3
			return true;
		if(checkCombination(x,x-2,x-3,y,y,y)) // left 3
			return true;
		if(checkCombination(x+1,x,x+1,y-1,y,y+1)) // right-down 2
			return true;
		if(checkCombination(x-1,x,x-1,y-1,y,y+1)) // left-down 2
			return true;
		
		if(checkCombination(x+1,x,x-1,y+1,y,y+1)) // left,right-down 3
			return true;
		if(checkCombination(x+1,x,x-1,y-1,y,y-1)) // left,right-up 3
			return true;
		if(checkCombination(x,x-1,x-1,y,y-1,y-2)) // left-up 2
			return true;
		if(checkCombination(x,x-1,x-1,y,y+1,y+2)) // left-down 2
			return true;
		if(checkCombination(x,x+1,x+1,y,y-1,y-2)) // right-up 2
			return true;
		if(checkCombination(x,x+1,x+1,y,y+1,y+2)) // right-down 2
			return true;
		if(checkCombination(x,x+1,x+2,y,y-1,y-1)) // right-up 2
			return true;
		if(checkCombination(x,x-1,x-2,y,y-1,y-1)) // left-up 2
			return true;
		if(checkCombination(x,x+1,x+2,y,y+1,y+1)) // right-down 2
			return true;
		if(checkCombination(x,x-1,x-2,y,y+1,y+1)) // left-down 2
			return true;
		
		return false;
		
	}
	
	private boolean checkCombination(int x1,int x2,int x3,int y1,int y2,int y3){

		int[] testValues = {x1,x2,x3,y1,y2,y3};
		
		// Any index off the board makes the triple fail instead of throwing.
		if(outOfBounds(testValues))
			return false;
		
		if(grid[x1][y1].value == grid[x2][y2].value && grid[x1][y1].value == grid[x3][y3].value)
			return true;
		
		return false;
		
	}
	
	private boolean outOfBounds(int[] x){
		
		// if any of the values are out of bounds then return true; x holds three columns, then three rows
		for(int i=0;i<x.length;i++)
			if(x[i] < 0 || x[i] > (i < 3 ? columns : rows)-1)
				return true;
		
		return false;
		
	}

	public boolean checkPossibleMoves(){

		System.out.println("We will be checking for " + columns);

		// Stops at the first cell that has any matching pattern.
		for(int i=0;i<columns;i++)
			for(int j=0;j<rows;j++)
				if(checkPossibleMove(i,j))
					return true;
		
		return false;

	}

	/**
	 * Returns the X position of the player, in grid cells.
	 */
	public int getPlayerX(){
		return playerPosition[0];
	}

	/**
	 * Returns the Y position of the player, in grid cells.
	 */
	public int getPlayerY(){
		return playerPosition[1];
	}

	public void toggleChosen(JewelMark m){
		grid[m.x][m.y].chosen = !grid[m.x][m.y].chosen;
	}
	
	/**
	 * Called when the Fire key is pressed - i.e. the user has made a selection.
	 * 
	 * @return User's final selection, as a complete string.
	 */
	public String fireButton(){

		// User is pressing FIRE on an already selected item...
		if(firstChoice[0] != -1 && firstChoice[0] == playerPosition[0] && firstChoice[1] == playerPosition[1]){
			// Reverse the first choice
			firstChoice[0] = -1;
			// FIRE on the cell already chosen cancels the choice.
			toggleChosen(playerPosition[0],playerPosition[1]);
		}else
			// First element selected
			if(firstChoice[0] == -1){
				firstChoice[0] = playerPosition[0];
				firstChoice[1] = playerPosition[1];
				toggleChosen(playerPosition[0],playerPosition[1]);
		}else{
			// Second element selected - swap the two selected elements and reset the first choice
			String tmp = grid[playerPosition[0]][playerPosition[1]].label;
			// Only the labels are swapped. Values, ids and positions stay where they are.
			grid[playerPosition[0]][playerPosition[1]].label = grid[firstChoice[0]][firstChoice[1]].label;
			grid[firstChoice[0]][firstChoice[1]].label = tmp;
			toggleChosen(firstChoice[0],firstChoice[1]);
			
			firstChoice[0] = -1;
		}

		return getWord();
	}

	/**
	 * Reads the grid back from left-to-right and top-to-bottom, concatenating all
	 * items it finds - creating a string from top-left to bottom-right.
	 * 
	 * @return A string from top-left to bottom-right
	 */
	private String getWord(){

		StringBuffer sb = new StringBuffer();

		// The outer loop runs over columns, so the string is read column by column.
		for(int i=0;i<columns;i++)
			for(int j=0;j<rows;j++)
				sb.append(grid[i][j].label);

		return sb.toString();

	}

	private void toggleChosen(int x,int y){

		grid[x][y].chosen = !grid[x][y].chosen;

	}

	/**
	 * Changes the player's position within the grid.
	 * 
	 * @param x New X position
	 * @param y New Y Position
	 * @param fromConstructor true if this is the first time the player is added to the board
	 */
	public void setPlayerPosition(int x,int y,boolean fromConstructor){

		// Clears the highlight on the old cell before moving, so exactly one cell stays inverted.
		if(!fromConstructor)
			reverseGridPiece();

		playerPosition[0] = x;
		playerPosition[1] = y;

		reverseGridPiece();

	}

	private void reverseGridPiece(){

		grid[playerPosition[0]][playerPosition[1]].inv = !grid[playerPosition[0]][playerPosition[1]].inv;

	}
	
	/**
	 * Moves the player about the playing field.
	 * 
	 * @param where Direction to move. Must be UP, DOWN, LEFT or RIGHT.
	 */
	public void movePlayer(int where) {

		// An unknown direction toggles the same cell twice, which leaves no net change. Moving off
		// an edge wraps around: LEFT from column 0 lands on columns-1.
		reverseGridPiece();

		switch(where){
			case DOWN:
				playerPosition[1]++;
				break;
			case UP:
				playerPosition[1]--;
				break;
			case LEFT:
				playerPosition[0]--;
				break;
			case RIGHT:
				playerPosition[0]++;
				break;
		}

		if(playerPosition[0] < 0)
			playerPosition[0] = columns-1;

		if(playerPosition[0] >= columns)
			playerPosition[0] = 0;

		if(playerPosition[1] < 0)
			playerPosition[1] = rows-1;

		if(playerPosition[1] >= rows)
			playerPosition[1] = 0;

		reverseGridPiece();

	}

}
