package ads;

/**
 * Listener for ad display and hide events.
 */
public interface AdEventListener {

    /**
     * Called when the ad is displayed.
     */
    void onAdDisplayed();

    /**
     * Called when the ad is hidden.
     */
    void onAdHidden();

}
