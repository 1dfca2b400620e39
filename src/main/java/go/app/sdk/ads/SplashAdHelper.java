/*
 * Drives a splash screen that loads either an interstitial or an app-open ad, then shows the best
 * ready ad or finishes. The observed Lifecycle starts the work: onCreate runs
 * loadAndStartCountdown at once, or after the ConsentManager finished callback, which loads an ad
 * and starts a 250 ms tick loop on a main-thread Handler. Ticks end in deferShowUntilResumed,
 * which calls showAdIfReady or, while stopped, sets pendingShow for onResume to replay.
 * showAdIfReady ends in onDone, directly or through an ad's close listener, and onDestroy tears
 * down controllers, callbacks and pending ticks.
 */
package go.app.sdk.ads;

import ads.AdDismissListener;

import adconfig.AppOpenConfig;
import adconfig.InterstitialConfig;

import ads.AppOpenAdId;
import ads.InterstitialAdId;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;
import kotlin.ranges.RangesKt;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.consent.ConsentManager;
import app.ads3.AdManager;

import ads.AdCloseListener;
import ads.InterstitialAdType;
import ads.render.AdStateStore;
import ads.render.SpamTracker;

public final class SplashAdHelper implements DefaultLifecycleObserver {

    public final Activity activity;

    public final AppOpenAdId appOpenAdId;

    public final InterstitialAdId interAdId;

    public final InterstitialAdType interAdType;

    /**
     * Passed to both ad controllers and also read by loadAndStartCountdown: when it returns false
     * the countdown shrinks to 500 ms instead of totalDuration.
     */
    public final Function0<Boolean> canShowAd;

    public final Lifecycle lifecycle;

    /**
     * Capped at totalDuration in startCountdown; it sets how long the countdown must run before an
     * early show is allowed.
     */
    public final long startDelay;

    public final long totalDuration;

    /**
     * Only read in onDestroy, where true turns app-open ads back off in AdManager.
     */
    public final boolean resetOnStop;

    public final boolean showTimeout;

    public final boolean preload;

    public final boolean useInterstitial;

    /**
     * Must return true on a tick before a ready ad can end the countdown early; once remaining
     * time reaches zero it is no longer consulted.
     */
    public final Function0<Boolean> allResourcesLoaded;

    public final Function0<Unit> onDone;

    public final Handler uiHandler;

    public final Lazy<AdStateStore> appOpenController;

    public final Lazy<AdStateStore> interController;

    /**
     * True from onCreate or onStart until onStop; a show requested while false is parked in
     * pendingShow and replayed by onResume.
     */
    public boolean resumed;

    public boolean pendingShow;

    /**
     * Kept as one instance so the same reference can be registered with ConsentManager and later
     * removed from it.
     */
    public final Function0<Unit> onTimeoutCallback;

    public SplashAdHelper(Activity activity, AppOpenAdId appOpenAdId, InterstitialAdId interAdId, InterstitialAdType interAdType, Function0<Boolean> canShowAd, Lifecycle lifecycle, long startDelay, long totalDuration, boolean resetOnStop, boolean showTimeout, boolean preload, boolean useInterstitial, Function0<Boolean> hasAllResourceLoad, Function0<Unit> onDone) {
        this.activity = activity;
        this.appOpenAdId = appOpenAdId;
        this.interAdId = interAdId;
        this.interAdType = interAdType;
        this.canShowAd = canShowAd;
        this.lifecycle = lifecycle;
        this.startDelay = startDelay;
        this.totalDuration = totalDuration;
        this.resetOnStop = resetOnStop;
        this.showTimeout = showTimeout;
        this.preload = preload;
        this.useInterstitial = useInterstitial;
        this.allResourcesLoaded = hasAllResourceLoad;
        this.onDone = onDone;
        this.uiHandler = new Handler(Looper.getMainLooper());
        this.appOpenController = LazyKt.lazy(() -> createAppOpenController(this));
        this.interController = LazyKt.lazy(() -> createInterController(this));
        this.onTimeoutCallback = () -> loadAndStartCountdown(this);
        // Registered last so every field is set before any lifecycle event arrives; androidx
        // brings a new observer up to the current state, so onCreate can run during this call.
        lifecycle.addObserver(this);
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
        AdManager adManager = AdManager.instance;
        adManager.setAppOpenEnabled(true);
        this.resumed = true;
        // With ads already initialized or no ConsentManager to wait for, loading and the countdown
        // start at once; otherwise they wait for the consent finished callback.
        if (adManager.getInitialized() || adManager.getAdNetworkManager() == null) {
            this.onTimeoutCallback.invoke();
            return;
        }
        ConsentManager adNetworkManager = adManager.getAdNetworkManager();
        if (adNetworkManager != null) {
            adNetworkManager.addFinishedCallback(this.onTimeoutCallback);
        }
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
        if (this.pendingShow) {
            this.pendingShow = false;
            showAdIfReady();
        }
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
        this.resumed = false;
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
        this.resumed = true;
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
        AdManager adManager = AdManager.instance;
        ConsentManager adNetworkManager = adManager.getAdNetworkManager();
        if (adNetworkManager != null) {
            adNetworkManager.removeFinishedCallback(this.onTimeoutCallback);
        }
        this.lifecycle.removeObserver(this);
        getAppOpenController().destroy();
        getInterController().destroy();
        // Drops every pending countdown tick so none runs after destruction.
        this.uiHandler.removeCallbacksAndMessages(null);
        if (this.resetOnStop) {
            adManager.setAppOpenEnabled(false);
        }
    }

    public final AdStateStore getAppOpenController() {
        return (AdStateStore) this.appOpenController.getValue();
    }

    public final AdStateStore getInterController() {
        return (AdStateStore) this.interController.getValue();
    }

    /**
     * Loads one kind of ad per call, picked by useInterstitial; neither config asks to reload on
     * close.
     */
    public final void loadAd() {
        if (this.useInterstitial) {
            AdStateStore interController = getInterController();
            Activity activity2 = this.activity;
            InterstitialConfig config = new InterstitialConfig();
            config.setAdId(this.interAdId);
            config.setAdType(this.interAdType);
            config.setReloadOnClose(false);
            config.setShowLoadingDialog(false);
            config.setMuted(false);
            config.setPreload(this.preload);
            interController.initMrecs(activity2, config);
            return;
        }
        AdStateStore appOpenController = getAppOpenController();
        Activity activity3 = this.activity;
        AppOpenConfig config = new AppOpenConfig();
        config.setAdId(this.appOpenAdId);
        config.setReloadOnClose(false);
        config.setPreload(this.preload);
        appOpenController.initBanners(activity3, config);
    }

    /**
     * Ends the splash in each branch: an ad is shown and its close later calls onDone, or onDone
     * runs at once when nothing is allowed. The app-open controller is checked even when
     * useInterstitial is false.
     */
    public final void showAdIfReady() {
        if (this.useInterstitial && getInterController().isMrecAllowed(false) && getAppOpenController().isBannerAllowed(false)) {
            // Both ads are ready: the lower first value wins; second values decide when neither has a first value.
            Pair<Integer, Integer> interPair = getInterController().getBannerSize();
            Integer interPriority = interPair.component1();
            Integer interSecondary = interPair.component2();
            Pair<Integer, Integer> appOpenPair = getAppOpenController().getMrecSize();
            Integer appOpenPriority = appOpenPair.component1();
            Integer appOpenSecondary = appOpenPair.component2();
            if (interPriority != null && appOpenPriority != null) {
                if (interPriority.intValue() <= appOpenPriority.intValue()) {
                    showInterstitialAd(this);
                } else {
                    showAppOpenAd(this);
                }
            } else if (interPriority != null) {
                showInterstitialAd(this);
            } else if (appOpenPriority != null) {
                showAppOpenAd(this);
            } else if ((interSecondary != null ? interSecondary.intValue() : Integer.MAX_VALUE)
                    <= (appOpenSecondary != null ? appOpenSecondary.intValue() : Integer.MAX_VALUE)) {
                showInterstitialAd(this);
            } else {
                showAppOpenAd(this);
            }
        } else if (this.useInterstitial && getInterController().isMrecAllowed(false)) {
            showInterstitialAd(this);
        } else if (getAppOpenController().isBannerAllowed(false)) {
            showAppOpenAd(this);
        } else {
            this.onDone.invoke();
        }
    }

    /**
     * recordAdLoaded stamps both show times right after the show call returns, while the dismiss
     * listener first finishes the splash through onDone and then stamps both dismiss times.
     */
    public static final void showAppOpenAd(SplashAdHelper helper) {
        helper.getAppOpenController().showBanner(helper.activity, helper.showTimeout, new AdDismissListener() {
            @Override
            public void onDismissed() {
                helper.onDone.invoke();
                helper.recordAdShown();
            }
        });
        helper.recordAdLoaded();
    }

    /**
     * Same flow as showAppOpenAd but through the interstitial controller and its close listener,
     * without the showTimeout flag.
     */
    public static final void showInterstitialAd(SplashAdHelper helper) {
        helper.getInterController().showInterstitial(helper.activity, new AdCloseListener() {
            @Override
            public void onAdClosed() {
                helper.onDone.invoke();
                helper.recordAdShown();
            }
        });
        helper.recordAdLoaded();
    }

    /**
     * Starts a 250 ms tick loop on the main thread. minWait is startDelay capped at totalDuration,
     * e.g. startDelay 3000 with totalDuration 2000 gives 2000.
     */
    public final void startCountdown(long duration) {
        long minWait = RangesKt.coerceAtMost(this.startDelay, this.totalDuration);
        Ref.LongRef remainingTime = new Ref.LongRef();
        remainingTime.element = duration;
        // Clearing the handler first means a repeated call restarts the countdown instead of
        // running two tick loops side by side.
        this.uiHandler.removeCallbacksAndMessages(null);
        // A zero or negative duration skips ticking and goes straight to showing.
        if (duration <= 0) {
            deferShowUntilResumed(this);
            return;
        }
        uiHandler.postDelayed(() -> {
            tickCountdown(remainingTime, this, minWait);
        }, 250L);
    }

    /**
     * Each tick subtracts 250 ms. The splash can end only once hasTimeLeft holds; it then ends
     * when time runs out, or when resources are loaded and an allowed ad, or no ready ad at all,
     * is reported. Example: totalDuration 10000 and minWait 3000 first pass hasTimeLeft at 6750
     * remaining, about 3.25 s in.
     */
    public static final void tickCountdown(Ref.LongRef remainingTime, SplashAdHelper helper, long interval) {
        remainingTime.element -= 250L;
        if (hasTimeLeft(remainingTime, helper, interval) && (remainingTime.element <= 0 || helper.allResourcesLoaded.invoke().booleanValue() && (canShowInterstitial(helper) || canShowAppOpen(helper) || noAdsAvailable(helper)))) {
            deferShowUntilResumed(helper);
        } else {
            scheduleTick(helper, remainingTime, interval);
        }
    }

    /**
     * Holds the show while the activity is stopped; onResume picks up pendingShow.
     */
    public static final void deferShowUntilResumed(SplashAdHelper helper) {
        if (!helper.resumed) {
            helper.pendingShow = true;
        } else {
            helper.showAdIfReady();
        }
    }

    public static final void scheduleTick(SplashAdHelper helper, Ref.LongRef timeLeft, long interval) {
        helper.uiHandler.postDelayed(() -> {
            tickCountdown(timeLeft, helper, interval);
        }, 250L);
    }

    /**
     * Stamps one current time as the dismiss time for both app-open and interstitial in
     * SpamTracker, whichever ad was closed.
     */
    public final void recordAdShown() {
        SpamTracker.INSTANCE.setLastAppOpenDismissTime(System.currentTimeMillis());
        SpamTracker.INSTANCE.setLastInterstitialDismissTime(System.currentTimeMillis());
    }

    /**
     * Stamps the current time as the show time for both ad kinds, whichever ad was shown.
     */
    public final void recordAdLoaded() {
        SpamTracker.INSTANCE.setLastAppOpenShowTime(System.currentTimeMillis());
        SpamTracker.INSTANCE.setLastInterstitialShowTime(System.currentTimeMillis());
    }

    /**
     * Both controllers are built from the same canShowAd check and lifecycle; each is made on
     * first access through its Lazy.
     */
    private static final AdStateStore createAppOpenController(SplashAdHelper splashAdHelper) {
        return new AdStateStore(splashAdHelper.canShowAd, splashAdHelper.lifecycle);
    }

    private static final AdStateStore createInterController(SplashAdHelper splashAdHelper) {
        return new AdStateStore(splashAdHelper.canShowAd, splashAdHelper.lifecycle);
    }

    private static final Unit loadAndStartCountdown(SplashAdHelper splashAdHelper) {
        splashAdHelper.loadAd();
        // A false canShowAd gives a 500 ms countdown, otherwise totalDuration; returning Unit lets
        // this serve as onTimeoutCallback.
        splashAdHelper.startCountdown(!((Boolean) splashAdHelper.canShowAd.invoke()).booleanValue() ? 500L : splashAdHelper.totalDuration);
        return Unit.INSTANCE;
    }

    public static final boolean canShowInterstitial(SplashAdHelper helper) {
        return helper.useInterstitial && helper.getInterController().isMrecAllowed(false);
    }

    public static final boolean canShowAppOpen(SplashAdHelper helper) {
        // Counts app-open readiness only when interstitials are off, unlike showAdIfReady.
        return !helper.useInterstitial && helper.getAppOpenController().isBannerAllowed(false);
    }

    /**
     * True when isFloorAdReady and isAppOpenReady both return false, which lets the countdown stop
     * waiting for an ad.
     */
    public static final boolean noAdsAvailable(SplashAdHelper helper) {
        return !helper.getInterController().isFloorAdReady() && !helper.getAppOpenController().isAppOpenReady();
    }

    /**
     * True once remaining time falls below totalDuration minus minWait; for a full-length
     * countdown that means more than minWait ms have elapsed.
     */
    public static final boolean hasTimeLeft(Ref.LongRef remainingTime, SplashAdHelper helper, long minWait) {
        return remainingTime.element < helper.totalDuration - minWait;
    }
}
