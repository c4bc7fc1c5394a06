package InneractiveSDK;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the Inneractive ad service. No ad network can be reached here, so every request
 * for an interstitial fails at once and the listener is told so.
 */
public class IADView {

    public static void displayInterstitialAd(MIDlet midlet, InneractiveAdEventsListener listener) {
        System.out.println("IADView stand-in: no ad network, no ad");
        listener.inneractiveOnFailedToReceiveAd();
    }
}
