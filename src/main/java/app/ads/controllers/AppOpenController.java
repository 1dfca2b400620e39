/*
 * Shows app open ads taken from a mediation engine that is built lazily, as sequential or parallel
 * according to AdManager's load order on first use. show() runs a fixed gate: an ad already on
 * screen, a spam block or SpamTracker's spam flag ends the call early. Otherwise a cached ad is
 * consumed from its engine slot and shown; with nothing cached, the miss is logged and a reload is
 * requested. The show path and the ad's full-screen callbacks share isShowing, AdState's
 * pendingNative counter and SpamTracker timestamps, and each ending callback undoes what show()
 * set before reporting dismissal.
 */
package app.ads.controllers;

import ads.AdDismissListener;
import ads.AdState;
import ads.render.SpamTracker;

import tracking.AdStateHelper;

import adconfig.AppOpenConfig;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;

import config.AdConfig;

import app.ads.mediation.AdEngine;
import app.ads.mediation.LoadMode;
import app.ads.mediation.ParallelAdEngine;
import app.ads.mediation.SequentialAdEngine;

import tracking.AdStateHelper.AdFormat;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;

import app.ads3.AdManager;

public final class AppOpenController {

    public final List<String> adIds;
    /**
     * The engine is built once, on the first getAdManager() call, so the load order read here is
     * fixed for this controller's life; a later change to AdManager's load order reaches only
     * controllers whose engine has not been built yet.
     */
    public final Lazy<AdEngine<AppOpenAd>> adManager = LazyKt.lazy(new Function0<AdEngine<AppOpenAd>>() {
        @Override public final AdEngine<AppOpenAd> invoke() {
            LoadMode loadMode = AdManager.instance.getLoadOrder();
            List<String> adIds = AppOpenController.access$getAdIds$p(AppOpenController.this);
            AdEngine adEngineC;
            switch (loadMode) {
                case Sequential:
                    adEngineC= new SequentialAdEngine(adIds, AppOpenAd.class);
                    break;
                case Parallel:
                    adEngineC= new ParallelAdEngine(adIds, AppOpenAd.class);
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            return adEngineC;
        }
    });

    /**
     * True from just before appOpenAd.show() until the dismissed or failed-to-show callback runs;
     * while it is true, show() returns without calling showCallback.
     */
    public boolean isShowing;

    public AppOpenController(List<String> adIds) {
        Intrinsics.checkNotNullParameter(adIds, "adIds");

        this.adIds = adIds;
    }

    public final boolean isSpamBlocked(AppOpenConfig config, AdConfig spamConfig) {
        Intrinsics.checkNotNullParameter(config, "config");
        Intrinsics.checkNotNullParameter(spamConfig, "spamConfig");

        long now = System.currentTimeMillis();
        // The SpamTracker query runs only when config enables spam checks; with checks off the
        // result is always false.
        boolean spamBlock = config.isSpamCheckEnabled()
                && SpamTracker.INSTANCE.isAppOpenSpam(now, spamConfig);

        return spamBlock;
    }

    public final void show(final Activity activity, final AdDismissListener showCallback, final AppOpenConfig config, final AdConfig spamConfig) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(config, "config");
        Intrinsics.checkNotNullParameter(spamConfig, "spamConfig");

        // An app open ad is already on screen.
        if (this.isShowing) {
            return;
        } else if (isSpamBlocked(config, spamConfig)) {
            // A blocked show is reported through the same onDismissed() call as a real dismissal.
            if (showCallback != null) {
                showCallback.onDismissed();
            }
        } else if (SpamTracker.INSTANCE.isSpamDetected()) {
            if (showCallback != null) {
                showCallback.onDismissed();
            }
        } else if (hasCachedAd()) {
            // The index comes from firstUnloadedIndex. If it is null even though hasCachedAd
            // returned true, Intrinsics.checkNotNull throws here.
            Integer num = getAdIndex();
            Intrinsics.checkNotNull(num);
            int index = num.intValue();
            // The slot at that index hands over its ad through consumeAd(); a null result is
            // handled below by reporting dismissal at once.
            AppOpenAd appOpenAd = (AppOpenAd) ((AdEngine.Slot) getAdManager().getSlots().get(index)).consumeAd();
            // The paid-event listener captures the application context rather than the activity.
            final Context appContext = activity.getApplicationContext();
            if (appOpenAd != null) {
                appOpenAd.setOnPaidEventListener(it -> AppOpenController.loadAd(appContext, it));
            }
            if (appOpenAd != null) {
                appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                    @Override
                    public void onAdClicked() {
                        SpamTracker.INSTANCE.setAppOpenClickCount(SpamTracker.INSTANCE.getAppOpenClickCount() + 1);
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // The dismiss time is recorded before the flag and counter are restored
                        // and before the callback runs, so anything the callback triggers sees the
                        // new time.
                        SpamTracker.INSTANCE.setLastAppOpenDismissTime(System.currentTimeMillis());
                        isShowing = false;

                        AdState showingCounter = AdState.INSTANCE;
                        // This balances the increment made in show() just before appOpenAd.show().
                        showingCounter.setPendingNative(showingCounter.getPendingNative() - 1);

                        AdDismissListener callback = showCallback;
                        if (callback != null) {
                            callback.onDismissed();
                        }

                        // The reload uses the activity captured at show time; requestLoad converts
                        // it to the application context.
                        if (config.isReloadAfterShow()) {
                            requestLoad(activity);
                        }
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        Intrinsics.checkNotNullParameter(adError, "adError");
                        // No dismiss time is recorded on this path, unlike a normal dismissal;
                        // otherwise state is restored the same way.
                        isShowing = false;

                        AdState showingCounter = AdState.INSTANCE;
                        showingCounter.setPendingNative(showingCounter.getPendingNative() - 1);

                        AdDismissListener callback = showCallback;
                        if (callback != null) {
                            callback.onDismissed();
                        }

                        if (config.isReloadAfterShow()) {
                            requestLoad(activity);
                        }
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        AdStateHelper.INSTANCE.onAppOpenImpression(activity);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        SpamTracker player2 = SpamTracker.INSTANCE;
                        // The show time is recorded and SpamTracker's counter reset to 0 when the
                        // ad is actually on screen, not when show() is called.
                        player2.setLastAppOpenShowTime(System.currentTimeMillis());
                        player2.setCounter(0);
                    }
                });
            }

            // The counter and flag are set before show() runs, so callbacks fired during the show can
            // undo them. If appOpenAd is null, they are left unset and the caller is notified at once.
            if (appOpenAd != null) {
                AdState showingCounter = AdState.INSTANCE;
                showingCounter.setPendingNative(showingCounter.getPendingNative() + 1);
                isShowing = true;
                appOpenAd.show(activity);
            } else if (showCallback != null) {
                showCallback.onDismissed();
            }
        } else {
            // With no cached ad, the miss is logged with the engine's error code and its
            // hasLoadingSlot() value, dismissal is reported, and then a load is requested.
            AdStateHelper activityCallbacks = AdStateHelper.INSTANCE;
            Integer errorCode = getAdManager().getErrorCode();
            activityCallbacks.logNotReady(activity, AdFormat.AppOpen, errorCode, getAdManager().hasLoadingSlot());
            if (showCallback != null) {
                showCallback.onDismissed();
            }
            requestLoad(activity);
        }
    }

    public final Integer getAdIndex() {
        // This may return null; show() calls it only after hasCachedAd() and then requires a
        // non-null index.
        return getAdManager().firstUnloadedIndex();
    }

    public final AdEngine<AppOpenAd> getAdManager() {
        return adManager.getValue();
    }

    public final boolean isReady() {
        return getAdManager().hasLoadableSlot();
    }

    public final boolean isLoading() {
        return getAdManager().allLoaded();
    }

    public final boolean hasCachedAd() {
        // show() uses this to choose between consuming a cached ad and the not-ready branch.
        return getAdManager().anyLoaded();
    }

    public final boolean isAdFailed() {
        // This returns the engine's hasLoadingSlot(), the same value show() passes to logNotReady.
        return getAdManager().hasLoadingSlot();
    }

    public final void requestLoad(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

        AdEngine<AppOpenAd> adManager = getAdManager();
        Context appContext = context.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(appContext, "context.applicationContext");
        // Null is passed for both callbacks, with mask 6; unlike InterstitialController.loadAd, no
        // load or error action is supplied.
        AdEngine.loadAd$default(adManager, appContext, null, null, 6, null);
    }

    public final void reset() {
    }

    public static final List access$getAdIds$p(AppOpenController $this) {
        return $this.adIds;
    }

    public static final void access$setShowing$p(AppOpenController $this, boolean z) {
        $this.isShowing = z;
    }

    /**
     * Forwards a paid-event AdValue to AdStateHelper.logPaidEvent with the application context
     * captured in show(); it throws if that context is null.
     */
    public static final void loadAd(final Context appContext, final AdValue it) {
        Intrinsics.checkNotNullParameter(it, "it");

        AdStateHelper activityCallbacks = AdStateHelper.INSTANCE;
        Intrinsics.checkNotNullExpressionValue(appContext, "appContext");
        activityCallbacks.logPaidEvent(appContext, it);
    }
}
