/*
 * Central process-wide holder of ad, consent and lifecycle setup. Every field is static, so all
 * callers share one copy whether or not they go through instance. initAds drives startup: it
 * creates one ConsentManager, queues AdNetworkInitTask and later InitCallback as finished
 * callbacks on it, and adds a ConsentUpdateCallback listener. It then starts a NetworkMonitor with
 * a ConsentListener, registers DelayedConsentUpdate with ProcessLifecycleHelper and builds the
 * AppLifecycleAdManager. initAppOpenHelper, initAppLifecycle, initAdNetworkManager, initConsent,
 * startForegroundTracking and startProcessObserver each check a field first, so they act only on
 * their first call. The rest are accessors over the shared fields and pass-throughs to
 * AdStateStore.
 */
package app.ads3;

import ads.InterstitialAdType;
import ads.AdNetwork;
import ads.AppOpenAdId;
import ads.InterstitialAdId;
import ads.AdId;

import com.google.android.gms.ads.RequestConfiguration;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import android.app.Application;
import android.content.Context;

import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.MobileAds;

import go.app.sdk.helper.AppOpenWarmStartHelper;
import go.app.sdk.ultils.ProcessLifecycleHelper;

import java.util.List;

import app.ads.mediation.LoadMode;
import app.consent.AppLifecycleAdManager;
import app.consent.ConsentManager;
import app.consent.NetworkMonitor;

import ads.render.AdStateStore;

import config.AdConfig;
import config.AppSettings;
import config.RemoteConfig;

public final class AdManager {
    public static boolean adLoadingEnabled = true;
    public static boolean adShowing;
    public static AppLifecycleAdManager appLifecycleManager;
    public  static AppOpenWarmStartHelper appOpenHelper;
    public static boolean foregroundTrackingStarted;
    /**
     * Holds the ConsentManager built by initAdNetworkManager. It is null until then, and initAds
     * only adds its callbacks once it exists.
     */
    public static ConsentManager adNetworkManager;
    public static boolean adsEnabled;
    public static boolean initialized;
    /**
     * Holds the NetworkMonitor from initConsent. The callbacks read its isConnected and treat null
     * as offline.
     */
    public static NetworkMonitor consentHelper;
    public static boolean lifecycleObserverRegistered;
    public static AdConfig adConfig = AdConfig.Companion.getDefault();
    /**
     * Mask 511 sets all nine low bits (1+2+4+...+256), so every argument given here is replaced by
     * its default, matching the no-argument constructor.
     */
    public static AppNoticeConfig appNoticeConfig = new AppNoticeConfig(false, null, null, false, false, null, null, null, 0L, 511, null);
    public static AppSettings appSettings = new AppSettings();
    public static LoadMode loadOrder = LoadMode.Sequential;
    public static RemoteConfig remoteConfig;
    public static boolean testMode;
    public static int initAttempts = 0;
    /**
     * Because all state is static, this instance only serves as a receiver for the instance
     * methods and for the static bridges below.
     */
    public static final AdManager instance = new AdManager();
    /**
     * Written by setWarmStartEnabled and by the first successful initAppOpenHelper call.
     */
    public static boolean warmStartEnabled;
    public static boolean appOpenEnabled;

    /**
     * Runs at most once per process. The flag is set before registering, so a second call returns
     * without adding another observer. Only the application context is kept in the callback, so a
     * passed Activity is not held.
     */
    public final void startForegroundTracking(Context context) {
        if (foregroundTrackingStarted) {
            return;
        }
        foregroundTrackingStarted = true;
        Context contextApplicationContext = context.getApplicationContext();

        // Registers DelayedConsentUpdate with a true first argument and no second callback;
        // startProcessObserver uses the false form with both callbacks.
        ProcessLifecycleHelper.INSTANCE.observe(true, new DelayedConsentUpdate(contextApplicationContext), null);
    }

    /**
     * Starts the Google Mobile Ads SDK and then applies the given ids as test devices for later
     * requests. It has no guard, so each call repeats both steps.
     */
    public final void initAdMob(Context context, List<String> testDevices) {
        MobileAds.initialize(context);
        RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().setTestDeviceIds(testDevices).build();
        MobileAds.setRequestConfiguration(requestConfiguration);

    }

    /**
     * Only the first call builds the helper. Later calls return before touching warmStartEnabled,
     * so their flag and ids are ignored. The null checks throw before any state changes.
     */
    public final void initAppOpenHelper(Application app, AppOpenAdId appOpenId, InterstitialAdId interId, InterstitialAdType interAdType,boolean warmStartEnabled, Function0<Boolean> canShowAd)
    {
        Intrinsics.checkNotNullParameter(app, "app");
        Intrinsics.checkNotNullParameter(appOpenId, "appOpenId");
        Intrinsics.checkNotNullParameter(interId, "interId");
        Intrinsics.checkNotNullParameter(interAdType, "interAdType");
        Intrinsics.checkNotNullParameter(canShowAd, "canShowAd");

        if(appOpenHelper!= null)
        return;
        AdManager.warmStartEnabled = warmStartEnabled;

        appOpenHelper = new AppOpenWarmStartHelper(app, appOpenId, interId, interAdType,canShowAd);
    }

    /**
     * Starts the AppLovin SDK. In test mode it also turns on verbose logging in that SDK's
     * settings.
     */
    public final void initAppLovin(Context context, boolean testMode) {
        AppLovinSdk.initializeSdk(context);
        if (testMode) {
            AppLovinSdk.getInstance(context)
                    .getSettings()
                    .setVerboseLogging(true);
        }
    }

    /**
     * Registers ForegroundCallback and BackgroundCallback once. Unlike startForegroundTracking, it
     * keeps the Context as given rather than its application context.
     */
    public final void startProcessObserver(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (lifecycleObserverRegistered) {
            return;
        }
        lifecycleObserverRegistered = true;
        ProcessLifecycleHelper.INSTANCE.observe(false, new ForegroundCallback(context), new BackgroundCallback(context));
    }


    /**
     * Order matters: initAdNetworkManager must run before the callback additions, because they
     * read adNetworkManager. AdNetworkInitTask is queued first and InitCallback last, with the
     * consent listener, network monitor, foreground tracking and lifecycle manager set up in
     * between.
     */
    public final void initAds(
            Application app,
            boolean testMode,
            List<String> testDevices,
            List<? extends AdNetwork> adNetworks,
            Function0<Unit> onInitSDKCalled
    ) {
        Intrinsics.checkNotNullParameter(app, "app");
        Intrinsics.checkNotNullParameter(testDevices, "testDevices");
        Intrinsics.checkNotNullParameter(adNetworks, "adNetworks");
        Intrinsics.checkNotNullParameter(onInitSDKCalled, "onInitSDKCalled");

        Context contextApplicationContext = app.getApplicationContext();
        // Stored before anything else, so getTestMode reflects this call even when an existing
        // ConsentManager keeps the test settings it was built with.
        AdManager.testMode = testMode;
        initAdNetworkManager(app, testMode, testDevices);
        ConsentManager consentManager = adNetworkManager;
        if (consentManager != null) {
            consentManager.addFinishedCallback(
                    new AdNetworkInitTask(adNetworks,contextApplicationContext,testDevices,testMode)
            );
        }
        ConsentManager consentManager1 = adNetworkManager;
        if (consentManager1 != null) {
            consentManager1.addConsentListener(new ConsentUpdateCallback(
                    contextApplicationContext));
        }
        Intrinsics.checkNotNullExpressionValue(contextApplicationContext, "context");
        initConsent(contextApplicationContext);
        // Passes the application context; because of the once-only guard, the DelayedConsentUpdate
        // made here is the one kept for the process.
        startForegroundTracking(contextApplicationContext);
        initAppLifecycle(app);
        ConsentManager consentManager2 = adNetworkManager;
        if (consentManager2 != null) {
            consentManager2.addFinishedCallback(
                    new InitCallback(onInitSDKCalled)
            );
        }
    }


    /**
     * Builds the AppLifecycleAdManager only on the first call; any Application passed later is
     * ignored.
     */
    public final void initAppLifecycle(Application app) {
        if (appLifecycleManager != null) {
            return;
        }
        appLifecycleManager = new AppLifecycleAdManager(app);
    }

    /**
     * Returns early when a manager exists, so a second initAds cannot change the test mode or test
     * devices the ConsentManager was created with.
     */
    public final void initAdNetworkManager(Application app, boolean testMode, List<String> testDevices)
    {
        if (adNetworkManager != null) {
            return;
        }
        adNetworkManager = new ConsentManager(app, testMode, testDevices);
    }

    /**
     * Creates and registers the NetworkMonitor once, then adds a ConsentListener so that
     * connectivity changes reach AdStateStore and the consent retry.
     */
    public final void initConsent(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (consentHelper == null) {
            Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
            consentHelper = new NetworkMonitor(applicationContext);
            consentHelper.register();
            // Reads the just-assigned field into a local before adding the listener; it is
            // non-null here, so the listener is always added on this path.
            NetworkMonitor networkMonitor = consentHelper;
            if (networkMonitor != null) {
                networkMonitor.addListener(
                        new ConsentListener(applicationContext));
            }
        }
    }

    /**
     * Returns AdStateStore's native-ready state for this id and checks nothing else.
     */
    public final boolean isAdAllowed(AdId adId) {
        Intrinsics.checkNotNullParameter(adId, "adId");
        return AdStateStore.Companion.isNativeReady(adId);
    }

    /**
     * Returns AdStateStore's native-loaded state for this id.
     */
    public final boolean isAdSuppressed(AdId adId) {
        Intrinsics.checkNotNullParameter(adId, "adId");
        return AdStateStore.Companion.isNativeLoaded(adId);
    }

    /**
     * Delegates to AdStateStore's native preload for this id and returns nothing.
     */
    public final void updateAdState(Context context, AdId adId) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(adId, "adId");
        AdStateStore.Companion.preloadNative(context, adId);
    }

    /**
     * Static bridge that AdNetworkInitTask uses to reach initAdMob; the raw List is passed through
     * unchanged.
     */
    public static final void runAdMobInit(AdManager instance, Context context, List list) {
        instance.initAdMob(context, list);
    }

    public static final void runAppLovinInit(AdManager instance, Context context, boolean bool) {
        instance.initAppLovin(context, bool);
    }

    /**
     * AdNetworkInitTask sets this to true after its network loop.
     */
    public static final void setInitialized(boolean initialized) {
        AdManager.initialized = initialized;
    }

    public final AppNoticeConfig getAppNoticeConfig() {
        return appNoticeConfig;
    }

    /**
     * Rejects null before replacing the shared notice config.
     */
    public final void setAppNoticeConfig(AppNoticeConfig appNoticeConfig) {
        Intrinsics.checkNotNullParameter(appNoticeConfig, "appNoticeConfig");
        AdManager.appNoticeConfig = appNoticeConfig;
    }

    public final AppSettings getAppSettings() {
        return appSettings;
    }

    public final void setAppSettings(AppSettings config) {
        Intrinsics.checkNotNullParameter(config, "config");
        AdManager.appSettings = config;
    }

    public final ConsentManager getAdNetworkManager() {
        return adNetworkManager;
    }

    public final boolean getAdsEnabled() {
        return adsEnabled;
    }

    public final LoadMode getLoadOrder() {
        return loadOrder;
    }

    /**
     * Null until initConsent has run; the callbacks in this package treat null as no connectivity.
     */
    public final NetworkMonitor getConsentHelper() {
        return consentHelper;
    }

    /**
     * Null until setRemoteConfig is called, because the field has no default.
     */
    public final RemoteConfig getRemoteConfig() {
        return remoteConfig;
    }

    public final void setRemoteConfig(RemoteConfig config) {
        Intrinsics.checkNotNullParameter(config, "config");
        remoteConfig = config;
    }

    public final boolean getInitialized() {
        return initialized;
    }

    public final int getInitAttempts() {
        return initAttempts;
    }

    public final boolean getAdLoadingEnabled() {
        return adLoadingEnabled;
    }

    public final void setAdConfig(AdConfig config) {
        Intrinsics.checkNotNullParameter(config, "config");
        adConfig = config;
    }

    public final boolean getWarmStartEnabled() {
        return warmStartEnabled;
    }

    public final void setWarmStartEnabled(boolean warmStartEnabled){
        AdManager.warmStartEnabled = warmStartEnabled;
    }

    public final AdConfig getAdConfig() {
        return adConfig;
    }

    public final boolean getAdShowing() {
        return adShowing;
    }

    public final boolean getAppOpenEnabled() {
        return appOpenEnabled;
    }

    public final void setAppOpenEnabled(boolean appOpenEnabled){
        AdManager.appOpenEnabled = appOpenEnabled;
    }

    public final boolean getTestMode() {
        return testMode;
    }
}
