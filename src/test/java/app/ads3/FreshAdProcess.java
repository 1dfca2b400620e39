package app.ads3;

import ads.AdState;
import ads.render.SpamTracker;

/** Clears the ad stack's process-wide state that an earlier test in this JVM left behind. */
public final class FreshAdProcess {
    /**
     * Static fields outlive a single test. Afterwards there are no managers, AdManager is
     * uninitialized, the four tracker times are 0 and no banners, MRECs or natives are pending.
     */
    public static void reset() {
        AdManager.adNetworkManager = null;
        AdManager.consentHelper = null;
        AdManager.appOpenHelper = null;
        AdManager.initialized = false;
        AdManager.appOpenEnabled = false;
        SpamTracker tracker = SpamTracker.INSTANCE;
        tracker.setLastAppOpenShowTime(0L);
        tracker.setLastAppOpenDismissTime(0L);
        tracker.setLastInterstitialShowTime(0L);
        tracker.setLastInterstitialDismissTime(0L);
        AdState.INSTANCE.setPendingBanners(0);
        AdState.INSTANCE.setPendingMrecs(0);
        AdState.INSTANCE.setPendingNative(0);
    }
}
