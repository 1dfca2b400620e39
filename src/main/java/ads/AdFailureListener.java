package ads;

/**
 * Listener for ad load success and failure.
 */
public interface AdFailureListener {

    /**
     * Called when the ad load fails.
     *
     * @param errorCode the error code
     * @param message   the error message
     */
    void onAdLoadFailed(int errorCode, String message);

    /**
     * Called when the ad loads successfully.
     */
    void onAdLoaded();

}
