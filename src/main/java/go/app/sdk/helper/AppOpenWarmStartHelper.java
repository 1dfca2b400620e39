/*
 * Decides whether to show an app open ad or an interstitial when the app returns to the
 * foreground. The first activity start creates an AdStateStore as adHelper and, once AdManager is
 * initialized or its network manager finishes, preloads both ads 30 seconds later without showing
 * them. Each process onStart passes a chain of gates, shows a LoadingDialog, then shows a ready
 * ad, waits 500 ms, or polls every 250 ms for up to 5 seconds before showAppropriateAd picks the
 * ad. warmStartPending blocks re-entry while a wait runs, and SpamTracker receives show and
 * dismiss times.
 */
package go.app.sdk.helper;

import app.ui.LoadingDialog;

import ui.ShowGuard;

import adconfig.AppOpenConfig;
import adconfig.InterstitialConfig;

import ads.AppOpenAdId;
import ads.InterstitialAdId;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import ads.AdCloseListener;
import ads.AdDismissListener;
import ads.AdState;
import ads.AdViewController;
import ads.InterstitialAdType;

import app.consent.ConsentManager;
import app.consent.NetworkMonitor;
import app.ads3.AdManager;

import java.lang.ref.WeakReference;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import ads.render.AdStateStore;
import ads.render.SpamTracker;

public final class AppOpenWarmStartHelper implements DefaultLifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * Created in onActivityStarted on the first activity start and never replaced; each path that
     * reads it throws an UninitializedPropertyAccessException if it is still null.
     */
    public AdViewController adHelper;
    public final Application application;
    public final AppOpenAdId appOpenId;
    /**
     * Taken from AdManager's consent helper; when null, onStart treats the device as offline and
     * never starts the long wait for an ad.
     */
    public final NetworkMonitor billingState;
    /**
     * Checked first in each onStart's gate chain and also handed to AdStateStore and to
     * ShowGuard.shouldBlock.
     */
    public final Function0<Boolean> canShowAd;
    public final Function0<Unit> delayedAdLoader;
    public final InterstitialAdId interId;
    public final InterstitialAdType interAdType;
    /**
     * Stays 0 until the first onStart, which is why the first foreground start never shows an ad
     * from this class.
     */
    public long lastForegroundTime;
    /**
     * True while a 500 ms delay or a poll loop is in flight; onStart returns early while it is
     * set, and each path that ends the wait clears it before showing.
     */
    public boolean warmStartPending;
    /**
     * Weak so the helper does not keep an activity alive; onStart returns when the reference has
     * been cleared.
     */
    public WeakReference<Activity> currentActivity;

    public AppOpenWarmStartHelper(Application app, AppOpenAdId appOpenId, InterstitialAdId interId, InterstitialAdType interAdType, Function0<Boolean> canShowAd) {
        Intrinsics.checkNotNullParameter(app, "app");
        Intrinsics.checkNotNullParameter(appOpenId, "appOpenId");
        Intrinsics.checkNotNullParameter(interId, "interId");
        Intrinsics.checkNotNullParameter(interAdType, "interAdType");
        Intrinsics.checkNotNullParameter(canShowAd, "canShowAd");
        this.application = app;
        this.appOpenId = appOpenId;
        this.interId = interId;
        this.interAdType = interAdType;
        this.canShowAd = canShowAd;
        AdManager adManager = AdManager.instance;
        NetworkMonitor consentHelper = adManager.getConsentHelper();
        this.billingState = consentHelper;
        this.currentActivity = new WeakReference<>(null);
        // Loads the app open and interstitial ads 30 seconds after being invoked
        final class DelayedAdLoader extends Lambda implements Function0 {
            /**
             * Configures both ads on the same adHelper: the app open id goes through initBanners,
             * and the interstitial id and type through initMrecs. For the interstitial the loading
             * dialog and reload on close are also turned off, leaving onStart to show its own
             * LoadingDialog.
             */
            public static final void loadAds(AppOpenWarmStartHelper helper) {
                Intrinsics.checkNotNullParameter(helper, "this$0");
                AdViewController appOpenHelper = AppOpenWarmStartHelper.getAdHelper(helper);
                AdViewController interHelper = null;
                if (appOpenHelper == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adHelper");
                    appOpenHelper = null;
                }
                Application appOpenApplication = AppOpenWarmStartHelper.getApplication(helper);
                AppOpenConfig appOpenConfig = new AppOpenConfig();
                appOpenConfig.setAdId(AppOpenWarmStartHelper.getAppOpenId(helper));
                // Ads are only loaded here; onStart decides when to show them.
                appOpenConfig.setAutoShow(false);
                Unit unit = Unit.INSTANCE;
                appOpenHelper.initBanners(appOpenApplication, appOpenConfig);
                AdViewController currentHelper = AppOpenWarmStartHelper.getAdHelper(helper);
                if (currentHelper == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adHelper");
                } else {
                    interHelper = currentHelper;
                }
                Application interApplication = AppOpenWarmStartHelper.getApplication(helper);
                InterstitialConfig interConfig = new InterstitialConfig();
                interConfig.setAdId(AppOpenWarmStartHelper.getInterId(helper));
                interConfig.setAdType(AppOpenWarmStartHelper.getInterAdType(helper));
                interConfig.setAutoShow(false);
                interConfig.setShowLoadingDialog(false);
                interConfig.setReloadOnClose(false);
                interHelper.initMrecs(interApplication, interConfig);
            }

            DelayedAdLoader() {
                super(0);
            }

            @Override
            public Object invoke() {
                scheduleLoad();
                return Unit.INSTANCE;
            }

            /**
             * Each call posts a separate load 30 seconds out on the main looper; nothing in this
             * class cancels it, so the load runs even if the app went to background meanwhile.
             */
            public final void scheduleLoad() {
                Handler handler = new Handler(Looper.getMainLooper());
                AppOpenWarmStartHelper helper = AppOpenWarmStartHelper.this;
                handler.postDelayed(() -> loadAds(helper), 30000L);
            }
        }
        DelayedAdLoader delayedAdLoader = new DelayedAdLoader();
        this.delayedAdLoader = delayedAdLoader;
        // Construction alone starts the helper: process lifecycle events drive onStart and
        // activity callbacks drive onActivityStarted.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        app.registerActivityLifecycleCallbacks(this);
    }






    @Override
    public void onStart(LifecycleOwner owner) {
        Activity activity;
        Intrinsics.checkNotNullParameter(owner, "owner");
        long previousForegroundTime = this.lastForegroundTime;
        // Updated before any early return. The gap used below is therefore the time between
        // successive calls of onStart, whether or not an ad was shown.
        this.lastForegroundTime = System.currentTimeMillis();
        AdManager adManager = AdManager.instance;
        // A previous time of 0 means this is the first onStart, which never shows an ad here.
        if (!adManager.getInitialized() || previousForegroundTime == 0) {
            return;
        }
        // Gates in order: canShowAd must return true, AdManager.getAppOpenEnabled must be false,
        // no wait may be pending, AdState must be neither enabled nor pending, and the current
        // activity must exist and be neither finishing nor destroyed. Any failure returns without
        // showing.
        if (!this.canShowAd.invoke().booleanValue() || adManager.getAppOpenEnabled() || this.warmStartPending || AdState.INSTANCE.isEnabled() || AdState.INSTANCE.hasPending() || (activity = this.currentActivity.get()) == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        SpamTracker spamTracker = SpamTracker.INSTANCE;
        // Beyond the two SpamTracker checks, ShowGuard.shouldBlock receives canShowAd and the
        // shared NoOpCallback as its callback.
        if (!spamTracker.isAppOpenSpam(System.currentTimeMillis(), adManager.getAdConfig()) && !spamTracker.isSpamDetected() && !ShowGuard.INSTANCE.shouldBlock(activity, false, this.canShowAd, NoOpCallback.instance)) {
            AdViewController adViewController = this.adHelper;
            AdViewController adViewController2 = null;
            if (adViewController == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adHelper");
                adViewController = null;
            }
            // Here isBannerAllowed pairs with the app open path and isMrecAllowed with the
            // interstitial path, as in showAppropriateAd; both false means neither ad is ready.
            if (!adViewController.isBannerAllowed(false)) {
                AdViewController adViewController3 = this.adHelper;
                if (adViewController3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adHelper");
                    adViewController3 = null;
                }
                if (!adViewController3.isMrecAllowed(false)) {
                    // No ad is ready: after an hour in background, wait up to 5 seconds for one while online
                    NetworkMonitor networkMonitor = this.billingState;
                    boolean connected = false;
                    if (networkMonitor != null && networkMonitor.isConnected()) {
                        connected = true;
                    }
                    // Example: previous onStart at t and now t + 3,599,999 ms is below 3,600,000,
                    // so no ad; at t + 3,600,000 or later, and online, the loading dialog and poll
                    // start.
                    if (!connected || System.currentTimeMillis() - previousForegroundTime < 3600000) {
                        return;
                    }
                    LoadingDialog adLoadingDialog = new LoadingDialog(activity);
                    adLoadingDialog.show();
                    Handler handler = new Handler(Looper.getMainLooper());
                    Ref.LongRef longRef = new Ref.LongRef();
                    // A 5000 ms budget spent in 250 ms steps by pollAdReady, so there are at most
                    // 20 polls.
                    longRef.element = 5000;
                    // Set before the first poll is posted so an onStart arriving during the wait
                    // returns early.
                    this.warmStartPending = true;
                    schedulePoll(handler, longRef, this, adLoadingDialog, activity);
                    return;
                }
            }
            // Reached when at least one ad is ready; the dialog stays up until the shown ad's
            // close callback dismisses it.
            LoadingDialog adLoadingDialog2 = new LoadingDialog(activity);
            adLoadingDialog2.show();
            if (adManager.getWarmStartEnabled()) {
                AdViewController adViewController4 = this.adHelper;
                if (adViewController4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adHelper");
                } else {
                    adViewController2 = adViewController4;
                }
                // With warm start on and an interstitial ready, showing waits 500 ms behind the
                // loading dialog; otherwise the choice is made at once.
                if (adViewController2.isMrecAllowed(false)) {
                    this.warmStartPending = true;
                    new Handler(Looper.getMainLooper()).postDelayed(() -> onWarmStartDelayElapsed(this, adLoadingDialog2, activity), 500);
                    return;
                }
            }
            showAppropriateAd(this, activity, adLoadingDialog2);
        }
    }

    /**
     * Clears the pending flag before showing so the next onStart is no longer blocked.
     */
    public static final void onWarmStartDelayElapsed(AppOpenWarmStartHelper appOpenWarmStartHelper, LoadingDialog adLoadingDialog, Activity activity) {
        Intrinsics.checkNotNullParameter(appOpenWarmStartHelper, "this$0");
        Intrinsics.checkNotNullParameter(adLoadingDialog, "$dialog");
        Intrinsics.checkNotNullParameter(activity, "$currentActivity");
        appOpenWarmStartHelper.warmStartPending = false;
        showAppropriateAd(appOpenWarmStartHelper, activity, adLoadingDialog);
    }

    /**
     * Each poll posts the next one; the chain ends only inside pollAdReady, when the awaited ad is
     * ready or the budget is spent.
     */
    public static final void schedulePoll(Handler handler, Ref.LongRef longRef, AppOpenWarmStartHelper appOpenWarmStartHelper, LoadingDialog adLoadingDialog, Activity activity) {
        handler.postDelayed(() -> pollAdReady(longRef, appOpenWarmStartHelper, adLoadingDialog, activity, handler), 250);
    }

    /**
     * Subtracts 250 ms before checking, so the first poll at 250 ms sees 4750 and the twentieth,
     * at 5000 ms, sees 0 and hands over to showAppropriateAd even if nothing became ready. With
     * warm start on only interstitial readiness ends the wait early; with it off only app open
     * readiness does.
     */
    public static final void pollAdReady(Ref.LongRef longRef, AppOpenWarmStartHelper appOpenWarmStartHelper, LoadingDialog adLoadingDialog, Activity activity, Handler handler) {
        Intrinsics.checkNotNullParameter(longRef, "$remainingTime");
        Intrinsics.checkNotNullParameter(appOpenWarmStartHelper, "this$0");
        Intrinsics.checkNotNullParameter(adLoadingDialog, "$dialog");
        Intrinsics.checkNotNullParameter(activity, "$currentActivity");
        Intrinsics.checkNotNullParameter(handler, "$handler");
        long remaining = longRef.element - 250;
        longRef.element = remaining;
        boolean ready = false;
        if (remaining <= 0) {
            appOpenWarmStartHelper.warmStartPending = false;
            showAppropriateAd(appOpenWarmStartHelper, activity, adLoadingDialog);
            return;
        }
        if (AdManager.instance.getWarmStartEnabled()) {
            AdViewController adViewController = appOpenWarmStartHelper.adHelper;
            if (adViewController == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adHelper");
                adViewController = null;
            }
            if (adViewController.isMrecAllowed(false)) {
                appOpenWarmStartHelper.warmStartPending = false;
                showAppropriateAd(appOpenWarmStartHelper, activity, adLoadingDialog);
                return;
            }
        }
        // Warm start on and interstitial not ready: keep polling without looking at the app open
        // ad.
        if (AdManager.instance.getWarmStartEnabled()) {
            schedulePoll(handler, longRef, appOpenWarmStartHelper, adLoadingDialog, activity);
            return;
        }
        AdViewController adViewController2 = appOpenWarmStartHelper.adHelper;
        if (adViewController2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adHelper");
            adViewController2 = null;
        }
        if (adViewController2.isBannerAllowed(false)) {
            ready = true;
        }
        if (!ready) {
            schedulePoll(handler, longRef, appOpenWarmStartHelper, adLoadingDialog, activity);
            return;
        }
        appOpenWarmStartHelper.warmStartPending = false;
        showAppropriateAd(appOpenWarmStartHelper, activity, adLoadingDialog);
    }

    /**
     * With warm start off the app open ad is shown. With it on, a ready pair is settled by
     * comparing getBannerSize with getMrecSize; otherwise the interstitial is shown if ready, else
     * the app open ad.
     */
    public static final void showAppropriateAd(AppOpenWarmStartHelper appOpenWarmStartHelper, Activity activity, LoadingDialog adLoadingDialog) {
        if (!AdManager.instance.getWarmStartEnabled()) {
            if (AdManager.instance.getWarmStartEnabled()) {
                AdViewController adViewController = appOpenWarmStartHelper.adHelper;
                if (adViewController == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adHelper");
                    adViewController = null;
                }
                if (adViewController.isMrecAllowed(false)) {
                    showInterstitialAd(appOpenWarmStartHelper, activity, adLoadingDialog);
                    return;
                }
            }
            showAppOpenAd(appOpenWarmStartHelper, activity, adLoadingDialog);
        } else {
            AdViewController adViewController2 = appOpenWarmStartHelper.adHelper;
            if (adViewController2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adHelper");
                adViewController2 = null;
            }
            if (adViewController2.isMrecAllowed(false)) {
                AdViewController adViewController3 = appOpenWarmStartHelper.adHelper;
                if (adViewController3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adHelper");
                    adViewController3 = null;
                }
                if (adViewController3.isBannerAllowed(false)) {
                    // Both ads are ready: compare the first values, falling back to the second ones
                    AdViewController adViewController4 = appOpenWarmStartHelper.adHelper;
                    if (adViewController4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adHelper");
                        adViewController4 = null;
                    }
                    Pair<Integer, Integer> bannerSize = adViewController4.getBannerSize();
                    Integer component1 = bannerSize.component1();
                    Integer component2 = bannerSize.component2();
                    AdViewController adViewController5 = appOpenWarmStartHelper.adHelper;
                    if (adViewController5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adHelper");
                        adViewController5 = null;
                    }
                    Pair<Integer, Integer> mrecSize = adViewController5.getMrecSize();
                    Integer component12 = mrecSize.component1();
                    Integer component22 = mrecSize.component2();
                    // Example: banner pair (2, 9) and mrec pair (3, 1) give 2 <= 3, so the
                    // interstitial is shown, and a tie also goes to it. When only the banner's
                    // first value is set the interstitial is shown; when only the mrec's is set
                    // the app open ad is.
                    if (component1 != null && component12 != null) {
                        if (component1.intValue() <= component12.intValue()) {
                            showInterstitialAd(appOpenWarmStartHelper, activity, adLoadingDialog);
                        } else {
                            showAppOpenAd(appOpenWarmStartHelper, activity, adLoadingDialog);
                        }
                    } else if (component1 != null) {
                        showInterstitialAd(appOpenWarmStartHelper, activity, adLoadingDialog);
                    } else if (component12 != null) {
                        showAppOpenAd(appOpenWarmStartHelper, activity, adLoadingDialog);
                    } else if ((component2 != null ? component2.intValue() : Integer.MAX_VALUE) <= (component22 != null ? component22.intValue() : Integer.MAX_VALUE)) {
                        showInterstitialAd(appOpenWarmStartHelper, activity, adLoadingDialog);
                    } else {
                        showAppOpenAd(appOpenWarmStartHelper, activity, adLoadingDialog);
                    }
                    return;
                }
            }
            AdViewController adViewController6 = appOpenWarmStartHelper.adHelper;
            if (adViewController6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adHelper");
                adViewController6 = null;
            }
            // Fewer than two ads ready: the interstitial if it is ready, otherwise the app open
            // ad, which is also the outcome after a poll timed out with nothing ready.
            if (adViewController6.isMrecAllowed(false)) {
                showInterstitialAd(appOpenWarmStartHelper, activity, adLoadingDialog);
            } else {
                showAppOpenAd(appOpenWarmStartHelper, activity, adLoadingDialog);
            }
        }
    }

    public static final void showAppOpenAd(AppOpenWarmStartHelper appOpenWarmStartHelper, Activity activity, LoadingDialog adLoadingDialog) {
        AdViewController adViewController = appOpenWarmStartHelper.adHelper;
        if (adViewController == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adHelper");
            adViewController = null;
        }
        adViewController.showBanner(activity, true, new AdDismissListener() {
            @Override
            public void onDismissed() {
                // The loading dialog is closed only while its activity is still alive; the close
                // is recorded below either way.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    adLoadingDialog.dismiss();
                }
                // AdState's listener is invoked at most once and then cleared, so it cannot fire
                // again for a later ad.
                AdState adState = AdState.INSTANCE;
                AdCloseListener dismissCallback = adState.getListener();
                if (dismissCallback != null) {
                    dismissCallback.onAdClosed();
                }
                adState.setListener(null);
                AppOpenWarmStartHelper.onAdClosed(appOpenWarmStartHelper);
            }
        });
        // Recorded right after asking to show, before any dismissal.
        appOpenWarmStartHelper.saveShowTimestamps();
    }

    public static final void showInterstitialAd(AppOpenWarmStartHelper appOpenWarmStartHelper, Activity activity, LoadingDialog adLoadingDialog) {
        AdViewController adViewController = appOpenWarmStartHelper.adHelper;
        if (adViewController == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adHelper");
            adViewController = null;
        }
        // Unlike the app open path, AdState's listener is neither invoked nor cleared here.
        adViewController.showInterstitial(activity, new AdCloseListener() {
            @Override
            public void onAdClosed() {
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    adLoadingDialog.dismiss();
                }
                AppOpenWarmStartHelper.onAdClosed(appOpenWarmStartHelper);
            }
        });
        appOpenWarmStartHelper.saveShowTimestamps();
    }

    public static final AdViewController getAdHelper(AppOpenWarmStartHelper appOpenWarmStartHelper) {
        return appOpenWarmStartHelper.adHelper;
    }

    public static final Application getApplication(AppOpenWarmStartHelper appOpenWarmStartHelper) {
        return appOpenWarmStartHelper.application;
    }

    public static final AppOpenAdId getAppOpenId(AppOpenWarmStartHelper appOpenWarmStartHelper) {
        return appOpenWarmStartHelper.appOpenId;
    }

    public static final InterstitialAdType getInterAdType(AppOpenWarmStartHelper appOpenWarmStartHelper) {
        return appOpenWarmStartHelper.interAdType;
    }

    public static final InterstitialAdId getInterId(AppOpenWarmStartHelper appOpenWarmStartHelper) {
        return appOpenWarmStartHelper.interId;
    }

    /**
     * Reached from the close callback of either kind of ad.
     */
    public static final void onAdClosed(AppOpenWarmStartHelper appOpenWarmStartHelper) {
        appOpenWarmStartHelper.saveDismissTimestamps();
    }

    /**
     * Writes both the app open and the interstitial show time whichever ad was shown, so
     * SpamTracker gets identical records for either kind.
     */
    public final void saveShowTimestamps() {
        SpamTracker spamTracker = SpamTracker.INSTANCE;
        spamTracker.setLastAppOpenShowTime(System.currentTimeMillis());
        spamTracker.setLastInterstitialShowTime(System.currentTimeMillis());
    }

    /**
     * Like saveShowTimestamps, sets both kinds of dismiss time at once.
     */
    public final void saveDismissTimestamps() {
        SpamTracker spamTracker = SpamTracker.INSTANCE;
        spamTracker.setLastAppOpenDismissTime(System.currentTimeMillis());
        spamTracker.setLastInterstitialDismissTime(System.currentTimeMillis());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(bundle, "outState");
    }

    /**
     * On the first activity start only, creates adHelper and arranges the delayed preload; every
     * start may also update the current activity.
     */
    @Override
    public void onActivityStarted(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        if (this.adHelper == null) {
            AdStateStore.Companion companion = AdStateStore.Companion;
            Function0<Boolean> canShowAd = this.canShowAd;
            Lifecycle lifecycle = ProcessLifecycleOwner.get().getLifecycle();
            Intrinsics.checkNotNullExpressionValue(lifecycle, "get().lifecycle");
            this.adHelper = new AdStateStore(canShowAd, lifecycle);
            AdManager adManager = AdManager.instance;
            // Loads are scheduled now when AdManager is already initialized or has no network
            // manager to wait for; otherwise the loader runs once the network manager reports it
            // has finished.
            if (adManager.getInitialized() || adManager.getAdNetworkManager() == null) {
                this.delayedAdLoader.invoke();
            } else {
                ConsentManager adNetworkManager = adManager.getAdNetworkManager();
                if (adNetworkManager != null) {
                    adNetworkManager.addFinishedCallback(this.delayedAdLoader);
                }
            }
        }
        // While AdState has a pending ad the previous activity is kept, so an activity started
        // during that time does not become the target of the next warm start ad.
        if (!AdState.INSTANCE.hasPending()) {
            this.currentActivity = new WeakReference<>(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }
}
