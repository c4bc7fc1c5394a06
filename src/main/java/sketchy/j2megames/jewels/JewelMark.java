package sketchy.j2megames.jewels;

/**
 * A cell of the jewel grid: x is the column and y the row.
 */
public class JewelMark {

    int x;
    int y;

    public JewelMark(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
