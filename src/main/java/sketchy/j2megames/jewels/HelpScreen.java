package sketchy.j2megames.jewels;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

/**
 * Screen with help. Contains several pages screen with changing help text.
 *
 */
public class HelpScreen extends GameCanvas {

    /** Layer manager which controls the layers */
    private LayerManager layerManager = new LayerManager();
    /** Small font */
    private Font smallFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
    /** Medium font */
    private Font mediumFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    /** Menu background */
    private Image bgImage;
    private Image helpBG;
    /**  MIDlet which contains this screen */
    private MIDlet midlet;
    /** Background layer */
    private Sprite bgSprite;
    /** Help page text */
    private String helpText;
    /**
     * Must equal the number of rows in paragraphsOnPage (six). It is the page count shown as "n/6"
     * and the bound userAction keeps currentPage under.
     */
    private static final int PAGES_NUMBER = 6;
    private String[] paragraphs;
    /**
     * Index into paragraphsOnPage; userAction keeps it within 0..PAGES_NUMBER-1.
     */
    private int currentPage = 0;
    // Paragraph numbers which should be drawn with the medium font
    private int[] boldParagraphs = {0, 9};
    // Paragraph numbers shown on each page
    private int[][] paragraphsOnPage = {{0, 1, 2}, {4, 5, 6}, {9, 10, 11, 12, 13}, {15, 16, 17, 18, 19, 20}, {22, 23, 24}, {25, 26}};
    /**
     * Hit-test points for the arrows; pointerPressed accepts a 61x61 box around each. paint draws
     * the arrow images with their top-left corner at these same points.
     */
    public static final int LEFT_X_INITIAL = 145;
    public static final int LEFT_Y_INITIAL = 22;
    public static final int RIGHT_X_INITIAL = 205;
    public static final int RIGHT_Y_INITIAL = 22;
    private Image leftArrow;
    private Image rightArrow;
    private Image infoBar;
    private MainMenuScreen mmScreen;

    /**
     * Constructor for the Help screen. Initializes the various screen elements
     */
    public HelpScreen(MIDlet midlet, MainMenuScreen mmScreen) {
        super(false);
        setFullScreenMode(true);
        this.midlet = midlet;
        this.mmScreen = mmScreen;

        // Load the images and other resources
        try {
            // A missing resource gives getFile a null stream, so its read throws and the catch
            // below receives the exception.
            helpText = getFile("/HELP.txt");
            // Menu background
            bgImage = Image.createImage("/MENU_HIGHSCORES_BG.png");
            // Help background image
            helpBG = Image.createImage("/HELP_BG.png");
            // Page switch images
            leftArrow = Image.createImage("/LEFT_ARROW.png");
            rightArrow = Image.createImage("/RIGHT_ARROW.png");
            // Help page indicator background
            infoBar = Image.createImage("/MENU_INFO_BAR.png");

            // Each line of HELP.txt becomes one paragraph, so the indexes in boldParagraphs and
            // paragraphsOnPage, and the GAME_NAME substitution in paragraph 11, are line numbers
            // in that file. The file needs at least 27 lines.
            paragraphs = split(helpText);
            // Set app name to help text
            paragraphs[11] = replace(paragraphs[11], "GAME_NAME", midlet.getAppProperty("MIDlet-Name"));

            bgSprite = new Sprite(bgImage);

            // Create the layer manager and add the sprites
            layerManager = new LayerManager();

            layerManager.append(bgSprite);
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    /** Relace searchStr with replacementStr in text */
    public static String replace(String text, String searchStr, String replacementStr) {
        // Replaces every non-overlapping occurrence, scanning left to right. Example: ("Play
        // GAME_NAME now", "GAME_NAME", "X") gives "Play X now".
        StringBuffer sb = new StringBuffer();
        int searchStringPos = text.indexOf(searchStr);
        int startPos = 0;
        int searchStringLength = searchStr.length();
        while (searchStringPos != -1) {
            sb.append(text.substring(startPos, searchStringPos)).append(replacementStr);
            // Resume after the match, so text inserted from replacementStr is never searched
            // again.
            startPos = searchStringPos + searchStringLength;
            searchStringPos = text.indexOf(searchStr, startPos);
        }
        // Add whatever is left over from the original
        sb.append(text.substring(startPos, text.length()));
        return sb.toString();
    }

    /**
     * Returns TRUE if given paragraph should be bold
     */
    private boolean ifBoldParagraph(int paragraphNumber) {
        for (int i = 0; i < boldParagraphs.length; i++) {
            if (paragraphNumber == boldParagraphs[i]) {
                return true;
            }
        }
        return false;
    }

    /** Paint help page */
    public void paint(Graphics g) {
        // Text starts at y=50, below the arrows and page counter. Each drawMultilineString returns
        // the y under its last line, so paragraphs stack without overlapping.
        int y = 50;
        int[] pageParagraphs = paragraphsOnPage[currentPage];

        //Fill background
        g.setColor(0x2C1406);
        g.fillRect(0, 0, getWidth(), getHeight());

        // Drawing order matters: each later image covers the earlier ones, so the text loop must
        // stay last.
        g.drawImage(bgImage, 0, 0, Graphics.LEFT | Graphics.TOP);
        // Draw help background image
        g.drawImage(helpBG, 5, 10, Graphics.LEFT | Graphics.TOP);
        // Draw page indicator image
        g.drawImage(infoBar, 0, 304, Graphics.LEFT | Graphics.TOP);
        // Draw left arrow
        g.drawImage(leftArrow, LEFT_X_INITIAL, LEFT_Y_INITIAL, Graphics.LEFT | Graphics.TOP);
        // Draw right arrow
        g.drawImage(rightArrow, RIGHT_X_INITIAL, RIGHT_Y_INITIAL, Graphics.LEFT | Graphics.TOP);
        // Draw current page number
        g.drawString((currentPage + 1) + "/" + (PAGES_NUMBER), 170, 20, Graphics.TOP | Graphics.LEFT);
        // Paragraphs start at x=15 and wrap at 200 pixels; the bold ones use the taller medium
        // font.
        for (int i = 0; i < pageParagraphs.length; i++) {
            String text = paragraphs[pageParagraphs[i]];
            // Draw medium font text if this paragraph should be bold
            if (ifBoldParagraph(pageParagraphs[i])) {
                y = drawMultilineString(g, mediumFont, text, 15, y, Graphics.TOP | Graphics.LEFT, 200);
            } else {
                y = drawMultilineString(g, smallFont, text, 15, y, Graphics.TOP | Graphics.LEFT, 200);
            }
        }

        g.setColor(0);
        g.setFont(smallFont);

    }

    /**
     * The two boxes meet at x=175. The right arrow is checked first and wins there. Touches
     * outside both boxes return without a repaint.
     */
    protected void pointerPressed(int x, int y) {
        super.pointerPressed(x, y);
        // Check if right arrow is touched
        if (x >= RIGHT_X_INITIAL - 30 && x <= RIGHT_X_INITIAL + 30 && y >= RIGHT_Y_INITIAL - 30 && y <= RIGHT_Y_INITIAL + 30) {
            userAction(true);
        }
        // Check if left arrow is touched
        else if (x >= LEFT_X_INITIAL - 30 && x <= LEFT_X_INITIAL + 30 && y >= LEFT_Y_INITIAL - 30 && y <= LEFT_Y_INITIAL + 30) {
            userAction(false);
        } else {
            return;
        }
        repaint();
    }

    /** Open file from resources
     * @param file Resource path
     *@return File content string */
    public String getFile(String file) throws Exception {
        InputStream is = getClass().getResourceAsStream(file);
        int len = 0;
        byte[] data = new byte[64];
        StringBuffer sb = new StringBuffer();
        while ((len = is.read(data)) != -1) {
            sb.append(new String(data, 0, len));
        }
        is.close();
        return sb.toString();
    }

    /** Returns splited string */
    private String[] split(String original) {
        // Splits on "\n" only, so any "\r" stays at the end of its line. Empty lines and a
        // trailing newline yield empty strings, e.g. "a\nb\n" gives {"a", "b", ""}. The result
        // always has at least one element.
        Vector nodes = new Vector();
        String separator = "\n";
        // Parse nodes into vector
        int index = original.indexOf(separator);
        while (index >= 0) {
            nodes.addElement(original.substring(0, index));
            original = original.substring(index + separator.length());
            index = original.indexOf(separator);
        }
        // Get the last node
        nodes.addElement(original);

        //copy vector into array
        String[] result = new String[nodes.size()];
        if (nodes.size() > 0) {
            for (int loop = 0; loop < nodes.size(); loop++) {
                result[loop] = (String) nodes.elementAt(loop);
                System.out.println(result[loop]);
            }
        }
        return result;
    }

    /**
     * Returns a wrapping string, as a Vector of strings, for the given string
     * wrapped at a certain size.
     */
    static Vector wrap(String text, Font font, int width) {
        // A null text yields no lines, while an empty string yields one empty line.
        Vector result = new Vector();
        if (text == null) {
            return result;
        }

        // Candidate breaks are spaces. The inner loop advances to the next space until the text
        // from current to it no longer fits, then cuts after the last space that fit.
        boolean hasMore = true;
        int current = 0;
        int lineBreak = -1;
        int nextSpace = -1;
        while (hasMore) {
            int linewidth;
            do {
                lineBreak = nextSpace;
                // The previous break was the last character, so all text is consumed and the line
                // added below is the final one.
                if (lineBreak == text.length() - 1) {
                    hasMore = false;
                    break;
                }
                nextSpace = text.indexOf(' ', lineBreak + 1);
                // With no space left, the end of the text serves as the final candidate break.
                if (nextSpace == -1) {
                    nextSpace = text.length() - 1;
                }
                linewidth = font.substringWidth(text, current, nextSpace - current);
            } while (linewidth <= width);

            // The line keeps its trailing space, and the next line starts just after it.
            String line = text.substring(current, lineBreak + 1);
            result.addElement(line);
            current = lineBreak + 1;
        }
        return result;
    }

    /** Draw string with word wrap. In result insures there won't be broken words */
    public static int drawMultilineString(Graphics g, Font font, String str, int x, int y, int anchor, int width) {
        g.setFont(font);
        Vector lines = wrap(str, font, width);
        for (int i = 0; i < lines.size(); i++) {
            int liney = y + i * font.getHeight();
            g.drawString((String) lines.elementAt(i), x, liney, anchor);
        }
        // The returned y sits directly under the last line; an empty Vector returns y unchanged.
        return y + lines.size() * font.getHeight();
    }

    /** Start from the first page whenever the screen is shown */
    protected void showNotify() {
        currentPage = 0;
    }

    /**
     * Called when a key is pressed. Based on the commands the user is interested
     * in we perform specific actions
     * @param keyCode The key code
     */
    protected void keyPressed(int keyCode) {
        boolean right = false;
        System.out.println("KeyCode name" + keyCode);
        // If 0 or m pressed, exit to the menu
        if (keyCode == KEY_NUM0 || keyCode == 109) {
            // The page is not reset here; showNotify resets it the next time this screen appears.
            Display.getDisplay(midlet).setCurrent(mmScreen);
        } else {
            int action = getGameAction(keyCode);
            // Only RIGHT or 6 counts as forward. Every other key moves one page back. A key with no
            // game action is matched by its own code, as the KEY_NUM6 case expects.
            switch (action == 0 ? keyCode : action) {
                case RIGHT:
                case KEY_NUM6:
                    right = true;
                    break;
                default:
                    break;
            }
            // Any other key goes to the previous page
            userAction(right);
            repaint();
        }
    }

    /**
     * Moves one page and clamps at both ends, so going past the first or last page does nothing.
     */
    private void userAction(boolean right) {
        if (right) {
            if (currentPage < PAGES_NUMBER - 1) {
                currentPage++;
            }
        }
        if (!right) {
            if (currentPage > 0) {
                currentPage--;
            }
        }
    }
}
