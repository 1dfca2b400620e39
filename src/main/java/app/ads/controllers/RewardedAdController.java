/*
 * Loads and shows one rewarded ad at a time for a single ad unit id, directly through RewardedAd
 * rather than a mediation engine. loadAd skips while a fresh ad is held or a load is running. Its
 * callbacks update the stored ad, the loading flag, the load time and the last error code kept in
 * rewardAmount, then notify the AdLoadListener and log the result with its duration. show()
 * attaches paid-event and full-screen callbacks, raises AdState's pendingBanners and shows the ad;
 * the ending callbacks lower the counter, reload and notify the AdEventListener once before
 * clearing it.
 */
package app.ads.controllers;

import ads.AdEventListener;
import ads.AdLoadListener;
import ads.AdState;

import tracking.AdStateHelper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;

import tracking.AdStateHelper.AdFormat;

public final class RewardedAdController {

    public final String adId;

    /**
     * Notified on every load result; cleared by clearReferences().
     */
    public AdLoadListener listener;

    /**
     * Set by show() and cleared after the ad ends; the reward and end events go to it.
     */
    public AdEventListener callback;

    /**
     * The ad is held until onAdShowedFullScreenContent or a failed show sets it to null; a
     * successful load replaces it.
     */
    public RewardedAd rewardedAd;

    /**
     * True between RewardedAd.load and either load callback, which blocks overlapping loads.
     */
    public boolean isLoading;

    /**
     * The time of the last successful load, used by isFresh(); it starts at 0.
     */
    public long lastLoadTime;

    public long loadStartTime;

    /**
     * Holds the last load error code, or null after a successful load; show() passes it to
     * logNotReady as the error.
     */
    public Integer rewardAmount;

    public RewardedAdController(String adId) {
        Intrinsics.checkNotNullParameter(adId, "adId");

        this.adId = adId;
    }

    public final void loadAd(final Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

        // A stale ad does not count as ready, so it gets replaced by a new load.
        if (isReady() || isLoading) {
            return;
        }
        // The flag and start time are set before the request, so its callbacks see them.
        this.isLoading = true;
        this.loadStartTime = System.currentTimeMillis();
        Context appContext = context.getApplicationContext();
        String adId = this.adId;
        AdRequest adRequest = createAdRequest();

        RewardedAd.load(appContext, adId, adRequest, new RewardedAdLoadCallback() {

            @Override
            public void onAdFailedToLoad(LoadAdError p0) {
                Intrinsics.checkNotNullParameter(p0, "p0");
                // Loading is cleared first, so a listener that calls loadAd again is not skipped.
                RewardedAdController.access$setLoading$p(RewardedAdController.this, false);
                RewardedAdController.access$setRewardAmount$p(RewardedAdController.this, p0.getCode());
                AdLoadListener listener = RewardedAdController.this.getListener();
                if (listener != null) {
                    int errorCode = p0.getCode();
                    String message = p0.getMessage();
                    Intrinsics.checkNotNullExpressionValue(message, "p0.message");
                    listener.onAdLoadFailed(errorCode, message);
                }
                AdStateHelper activityCallbacks = AdStateHelper.INSTANCE;
                // The duration is now minus loadStartTime; for example, a load started at 10,000
                // that fails at 11,250 logs 1,250 ms.
                activityCallbacks.logLoadResult(context, AdFormat.Rewarded, p0.getCode(),
                        System.currentTimeMillis() - RewardedAdController.this.getLoadStartTime());
            }

            @Override
            public void onAdLoaded(RewardedAd p0) {
                Intrinsics.checkNotNullParameter(p0, "p0");
                // The ad is stored and lastLoadTime stamped before notifying, so isReady() is
                // already true inside onAdLoaded.
                RewardedAdController.access$setRewardedAd$p(RewardedAdController.this, p0);
                RewardedAdController.access$setLoading$p(RewardedAdController.this, false);
                RewardedAdController.access$setRewardAmount$p(RewardedAdController.this, null);
                RewardedAdController.access$setLastLoadTime$p(RewardedAdController.this, System.currentTimeMillis());
                AdLoadListener listener = RewardedAdController.this.getListener();
                if (listener != null) {
                    listener.onAdLoaded();
                }
                AdStateHelper activityCallbacks = AdStateHelper.INSTANCE;
                activityCallbacks.logLoadResult(context, AdFormat.Rewarded, null,
                        System.currentTimeMillis() - RewardedAdController.this.getLoadStartTime());
            }
        });

        AdStateHelper activityCallbacks = AdStateHelper.INSTANCE;
        activityCallbacks.logLoadStart(context, AdFormat.Rewarded);
    }

    public static final void access$setLastLoadTime$p(RewardedAdController $this, long j) {
        $this.lastLoadTime = j;
    }

    public static final void access$setLoading$p(RewardedAdController $this, boolean z) {
        $this.isLoading = z;
    }

    public static final void access$setRewardAmount$p(RewardedAdController $this, Integer num) {
        $this.rewardAmount = num;
    }

    public static final void access$setRewardedAd$p(RewardedAdController $this, RewardedAd rewardedAd) {
        $this.rewardedAd = rewardedAd;
    }

    public final AdEventListener getCallback() {
        return this.callback;
    }

    public final AdLoadListener getListener() {
        return this.listener;
    }

    public final AdRequest createAdRequest() {
        AdRequest build = new AdRequest.Builder().build();
        Intrinsics.checkNotNullExpressionValue(build, "Builder().build()");
        return build;
    }

    public final long getLoadStartTime() {
        return this.loadStartTime;
    }

    public final boolean isReady() {
        // Both a held ad and a load under an hour old are needed; if either is missing, show()
        // takes the not-ready branch.
        return this.rewardedAd != null && isFresh();
    }

    public final void setCallback(AdEventListener rewardCallback) {
        this.callback = rewardCallback;
    }

    /**
     * The loaded ad stays stored; only the two listeners are dropped.
     */
    public final void clearReferences() {
        this.listener = null;
        this.callback = null;
    }

    public final void show(final Activity activity, AdEventListener callback2) {
        Intrinsics.checkNotNullParameter(activity, "activity");

        if (isReady()) {
            // This replaces any callback from an earlier show before this ad's events arrive.
            this.callback = callback2;
            final Context appContext = activity.getApplicationContext();
            RewardedAd rewardedAd2 = this.rewardedAd;
            if (rewardedAd2 != null) {
                rewardedAd2.setOnPaidEventListener(it -> preloadAd(appContext, it));
            }
            rewardedAd2 = this.rewardedAd;
            if (rewardedAd2 != null) {
                rewardedAd2.setFullScreenContentCallback(new FullScreenContentCallback() {

                    @Override
                    public void onAdClicked() {
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError p0) {
                        Intrinsics.checkNotNullParameter(p0, "p0");
                        AdState showingCounter = AdState.INSTANCE;
                        // Each ending callback lowers pendingBanners once, to balance the
                        // increment made just before show.
                        showingCounter.setPendingBanners(showingCounter.getPendingBanners() - 1);

                        // Reloads before onClosed runs. The failed ad is dropped first, so loadAd
                        // is not skipped.
                        RewardedAdController.access$setRewardedAd$p(RewardedAdController.this, null);
                        RewardedAdController.this.loadAd(activity);

                        AdEventListener callback = RewardedAdController.this.getCallback();
                        if (callback != null) {
                            callback.onAdDisplayed();
                        }
                        RewardedAdController.this.setCallback(null);
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        AdState showingCounter = AdState.INSTANCE;
                        showingCounter.setPendingBanners(showingCounter.getPendingBanners() - 1);

                        // rewardedAd was already set to null in onAdShowedFullScreenContent, so
                        // this load is not skipped as ready.
                        RewardedAdController.this.loadAd(activity);

                        // The callback is notified and then cleared, so a later end event of this
                        // show finds null.
                        AdEventListener callback = RewardedAdController.this.getCallback();
                        if (callback != null) {
                            callback.onAdDisplayed();
                        }
                        RewardedAdController.this.setCallback(null);
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        AdStateHelper.INSTANCE.onRewardedImpression(activity);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Dropping the ad once it is on screen keeps isReady() false, so show()
                        // cannot display it a second time.
                        RewardedAdController.access$setRewardedAd$p(RewardedAdController.this, null);
                    }
                });
            }
            AdState showingCounter = AdState.INSTANCE;
            // The counter is raised before show, so either ending callback can lower it.
            showingCounter.setPendingBanners(showingCounter.getPendingBanners() + 1);
            rewardedAd2 = this.rewardedAd;
            if (rewardedAd2 != null) {
                RewardedAdController controller = this;
                // The reward listener passes this controller and the earned RewardItem to
                // notifyRewarded.
                rewardedAd2.show(activity, it -> notifyRewarded(controller, it));
            }
        } else {
            AdStateHelper activityCallbacks = AdStateHelper.INSTANCE;
            // When no ad is ready, the call logs with rewardAmount as the error and the loading
            // flag, then loads; callback2 is neither stored nor invoked on this path.
            activityCallbacks.logNotReady(activity, AdFormat.Rewarded, rewardAmount, isLoading);

            loadAd(activity);
        }
    }

    public static final void preloadAd(final Context appContext, final AdValue it) {
        Intrinsics.checkNotNullParameter(it, "it");

        AdStateHelper activityCallbacks = AdStateHelper.INSTANCE;
        Intrinsics.checkNotNullExpressionValue(appContext, "appContext");
        activityCallbacks.logPaidEvent(appContext, it);
    }

    /**
     * Forwards an earned reward to the current callback's onAdHidden(); the RewardItem is only
     * null-checked.
     */
    public static final void notifyRewarded(RewardedAdController controller, RewardItem it) {
        Intrinsics.checkNotNullParameter(controller, "this$0");
        Intrinsics.checkNotNullParameter(it, "it");
        AdEventListener rewardCallback = controller.callback;
        if (rewardCallback != null) {
            rewardCallback.onAdHidden();
        }
    }

    public final void setCallbackOnly(AdEventListener rewardCallback) {
        this.callback = rewardCallback;
    }

    // A loaded ad is treated as usable for one hour.
    public final boolean isFresh() {
        // Example: an ad loaded at 1,000,000 is still fresh at 4,599,999, since the gap is
        // 3,599,999, and is stale at 4,600,000.
        return System.currentTimeMillis() - this.lastLoadTime < 3600000L;
    }
}
