package sketchy.j2megames.jewels;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * The high score screen. The best scores, best first, each with its player's name, are kept in
 * the record store "HighScores", one record per place in rank order.
 */
public class RMSGameScores extends Canvas {

    /** Number of places in the table */
    public static final int PLACES = 5;

    private static final String STORE_NAME = "HighScores";

    private MIDlet midlet;
    private MainMenuScreen mmScreen;
    private Image bgImage;
    private Image logo;
    private Image infoBar;

    /** Names and scores of the places taken, best first */
    String[] names = new String[PLACES];
    int[] scores = new int[PLACES];
    int entries = 0;

    /** A score waiting for its player's name; -1 when none */
    private int pendingScore = -1;
    /** The box asking for that name, while it is open */
    private MyTextBox nameBox;

    public RMSGameScores(MIDlet midlet, MainMenuScreen mmScreen) {
        setFullScreenMode(true);
        this.midlet = midlet;
        this.mmScreen = mmScreen;
        try {
            bgImage = Image.createImage("/MENU_HIGHSCORES_BG.png");
            logo = Image.createImage("/LOGO.png");
            infoBar = Image.createImage("/MENU_INFO_BAR.png");
        } catch (Exception e) {
            System.out.println("Unable to locate or read .png file " + e.toString());
        }
        load();
    }

    /**
     * Called at the end of a game. A score that earns a place waits for its player's name, which
     * is asked for when this screen is shown.
     */
    public void addScore(int score) {
        if (entries < PLACES || score > scores[PLACES - 1]) {
            pendingScore = score;
        }
    }

    protected void showNotify() {
        if (nameBox != null) {
            // Back from the name box: the name and the score take their place
            insert(nameBox.getString(), pendingScore);
            nameBox = null;
            pendingScore = -1;
            save();
        } else if (pendingScore >= 0) {
            nameBox = new MyTextBox("Enter your name", "", this, midlet);
            Display.getDisplay(midlet).setCurrent(nameBox);
        }
    }

    private void insert(String name, int score) {
        int place = entries < PLACES ? entries : PLACES - 1;
        while (place > 0 && scores[place - 1] < score) {
            names[place] = names[place - 1];
            scores[place] = scores[place - 1];
            place--;
        }
        names[place] = name;
        scores[place] = score;
        if (entries < PLACES) {
            entries++;
        }
    }

    private void load() {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(STORE_NAME, true);
            entries = Math.min(rs.getNumRecords(), PLACES);
            for (int i = 0; i < entries; i++) {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(i + 1)));
                names[i] = in.readUTF();
                scores[i] = in.readInt();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                rs.closeRecordStore();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void save() {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(STORE_NAME, true);
            for (int i = 0; i < entries; i++) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(bytes);
                out.writeUTF(names[i]);
                out.writeInt(scores[i]);
                byte[] data = bytes.toByteArray();
                // Record ids start at 1 and places are never removed, so record i + 1 is place i.
                if (i < rs.getNumRecords()) {
                    rs.setRecord(i + 1, data, 0, data.length);
                } else {
                    rs.addRecord(data, 0, data.length);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                rs.closeRecordStore();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void keyPressed(int keyCode) {
        if (keyCode == 109 || keyCode == KEY_NUM0) { // 'm' or 0
            Display.getDisplay(midlet).setCurrent(mmScreen);
        }
    }

    protected void paint(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.drawImage(bgImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.drawImage(logo, 120, 20, Graphics.HCENTER | Graphics.TOP);
        g.drawImage(infoBar, 0, 304, Graphics.TOP | Graphics.LEFT);

        g.setColor(0);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
        g.drawString("Highscores", 120, 110, Graphics.HCENTER | Graphics.TOP);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        for (int i = 0; i < entries; i++) {
            g.drawString((i + 1) + ". " + names[i], 30, 140 + i * 25, Graphics.TOP | Graphics.LEFT);
            g.drawString("" + scores[i], 210, 140 + i * 25, Graphics.TOP | Graphics.RIGHT);
        }
    }
}
