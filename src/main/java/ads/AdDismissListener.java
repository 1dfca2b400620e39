package ads;

/**
 * Called when an app-open ad is done: dismissed, failed or skipped.
 */
public interface AdDismissListener {
    /**
     * Called whether or not the ad showed, so code waiting on it can carry on either way.
     */
    void onDismissed();
}
