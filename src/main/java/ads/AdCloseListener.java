package ads;

/**
 * Listener for ad closure events.
 */
public interface AdCloseListener {

    /**
     * Called when the ad is closed.
     */
    void onAdClosed();

}
