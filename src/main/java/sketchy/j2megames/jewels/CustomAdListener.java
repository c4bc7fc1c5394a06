package sketchy.j2megames.jewels;

import InneractiveSDK.InneractiveAdEventsListener;

import javax.microedition.midlet.MIDlet;

/**
 * A class to represent an Ad listener.
 * 
 */
public class CustomAdListener implements InneractiveAdEventsListener {

    /**
     * Stored, but no callback here reads it.
     */
    private MIDlet midlet;

    /**
     * Creates a new instance of the CustomAdListener class.
     *
     * @param midlet Parent MIDlet.
     */
    public CustomAdListener(MIDlet midlet) {
        this.midlet = midlet;
    }

    /**
     * Called when the user clicks on the Ad itself
     */
    public void inneractiveOnClickAd() {
        // Every callback here only logs. Unlike Board, skip and failure do not start a new level
        // or change the screen.
        System.out.println("inneractive sample application - inneractiveOnClickAd event occurs");
    }

    /**
     * Called when the user clicks on the "skip" button
     */
    public void inneractiveOnSkipAd() {
        System.out.println("inneractive sample application - inneractiveOnSkipAd event occurs");
    }

    /**
     * Called when a request failed to bring a fill
     */
    public void inneractiveOnFailedToReceiveAd() {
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
