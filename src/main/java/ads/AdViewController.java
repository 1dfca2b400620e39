package ads;

import kotlin.Pair;

import android.app.Activity;
import android.content.Context;

import adconfig.AppOpenConfig;
import adconfig.InterstitialConfig;

/**
 * Contract for banner/MREC view controllers.
 */
public interface AdViewController {

    void initBanners(Context context, AppOpenConfig provider);

    void initMrecs(Context context, InterstitialConfig provider);

    /**
     * Shows an interstitial ad with the specified listener.
     *
     * @param activity the activity context
     * @param listener the ad close listener
     */
    void showInterstitial(
            Activity activity,
            AdCloseListener listener
    );

    /**
     * Shows a banner ad.
     *
     * @param activity    the activity context
     * @param waitForTime whether to wait before showing
     * @param deferred    the banner listener
     */
    void showBanner(
            Activity activity,
            boolean waitForTime,
            AdDismissListener deferred
    );

    boolean isBannerAllowed(boolean checkTime);

    /**
     * Shows a MREC ad.
     *
     * @param activity    the activity context
     * @param waitForTime whether to wait before showing
     * @param listener    the ad close listener
     */
    void showMrec(
            Activity activity,
            boolean waitForTime,
            AdCloseListener listener
    );

    boolean isMrecAllowed(boolean checkTime);

    /**
     * Returns the size of the banner ad.
     *
     * @return the size of the banner ad
     */
    Pair<Integer, Integer> getBannerSize();

    /**
     * Returns the size of the MREC ad.
     *
     * @return the size of the MREC ad
     */
    Pair<Integer, Integer> getMrecSize();

    /** Default implementation of showInterstitial: shows without waiting. */
    final class Defaults {
        /**
         * Shows an MREC with waitForTime false and passes the listener through unchanged.
         */
        public static void showMrec(AdViewController controller, Activity act, AdCloseListener listener) {
            controller.showMrec(act, false, listener);
        }
    }
}
