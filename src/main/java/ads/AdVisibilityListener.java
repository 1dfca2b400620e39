package ads;

/**
 * Listener for ad visibility events.
 */
public interface AdVisibilityListener {

    /**
     * Called when the ad visibility changes.
     *
     * @param isVisible whether the ad is now visible
     */
    void onVisibilityChanged(boolean isVisible);

}
