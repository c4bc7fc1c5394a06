package InneractiveSDK;

/**
 * Callbacks of the Inneractive ad service (part of the stand-in in stubs/).
 */
public interface InneractiveAdEventsListener {

    void inneractiveOnClickAd();

    void inneractiveOnSkipAd();

    void inneractiveOnFailedToReceiveAd();

    void inneractiveOnReceiveAd();

    void inneractiveOnReceiveDefaultAd();
}
