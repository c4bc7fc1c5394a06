package sketchy.j2megames.jewels;

import java.util.Hashtable;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/**
 * Plays the game's sounds by name, while sound is switched on in the options.
 */
public class SoundEffects {

    /** One prepared Player per sound name */
    private static Hashtable players = new Hashtable();

    /**
     * Prepares a Player for each name, from the resource "/" + name. A sound that cannot be made is
     * only logged, and playing it does nothing.
     */
    public static void initialize(MIDlet midlet, String[] sounds) {
        for (int i = 0; i < sounds.length; i++) {
            try {
                Player player = Manager.createPlayer(
                        midlet.getClass().getResourceAsStream("/" + sounds[i]), "audio/mpeg");
                player.prefetch();
                players.put(sounds[i], player);
            } catch (Exception e) {
                System.out.println("Unable to prepare sound " + sounds[i] + " " + e.toString());
            }
        }
    }

    /**
     * Plays the named sound from its start, only while MainMenuScreen.sound is on.
     */
    public static void playSound(String name) {
        Player player = (Player) players.get(name);
        if (!MainMenuScreen.sound || player == null) {
            return;
        }
        try {
            player.stop();
            player.setMediaTime(0);
            player.start();
        } catch (Exception e) {
            System.out.println("Unable to play sound " + name + " " + e.toString());
        }
    }
}
