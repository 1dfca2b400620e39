/*
 * Sets up the application process. Before the base class starts it applies document options, then
 * it initializes tools, night mode, the database, animations, billing, language, files, crash
 * reporting and startup work. Outside the error-activity process it also sets up ads, feature
 * flags, inline banners and the RxJava error handler. The static context is filled during onCreate
 * and served by two getters. Two process lifecycle observers are registered: the first tracks the
 * foreground flag and reschedules alarms on stop, and the second clears the feature flag callback
 * on start. Crashes from xCrash, RxJava and native code are each passed to
 * CrashReporter.recordException.
 */
package com.artifex.sonui;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.artifex.solib.ConfigOptions;
import com.pellezo.filereader.documentedit.repository.db.AppDataBase;

import app.ads2.AdUnitIds;
import app.ads2.InlineAds;

import ads.AdNetwork;
import ads.InterstitialAdType;

import app.ads3.AdManager;

import ads.AppOpenAdId;
import ads.InterstitialAdId;

import animation.AnimationHelper;

import base.BaseApplication;

import app.billing.SubscriptionConfig;

import kotlin.Unit;

import app.config.FeatureFlags;

import crash.CrashReporter;

import app.files.NightModeManager;
import files.FileManager;

import java.util.ArrayList;
import java.util.Locale;

import language.LanguageManager;

import app.file.Language;

import purchase.PurchaseConfig;
import purchase.PurchaseManager;

import app.reminder.NotificationAlarmsKt;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import startup.AppInitializer;

import tools.ToolsManager;

import tracking.Tracker;

import kotlin.collections.CollectionsKt;

import xcrash.XCrash;

public class MainApp extends BaseApplication {

    /**
     * Assigned in onCreate only after super.onCreate and ToolsManager.init, so code that reads it
     * before that point gets null.
     */
    public static Context context;

    // True while the app process is in the foreground
    public static boolean foreground = false;

    /**
     * Registers xCrash handlers for Java, native and ANR crashes without rethrowing native crashes
     * or ANRs, and routes native crashes to reportNativeCrash. Any Throwable during setup is
     * swallowed, so startup continues even if the crash handler could not be installed.
     */
    public static void initCrashReporter(Context context) {
        try {
            XCrash.init(
                    context,
                    new XCrash.InitParameters()
                            .setAppVersion("2.0.16")
                            .enableJavaCrashHandler()
                            .enableNativeCrashHandler()
                            .setNativeRethrow(false)
                            .enableAnrCrashHandler()
                            .setAnrRethrow(false)
                            .setAnrCheckProcessState(false)
                            .setNativeCallback((logFile, emergency) -> {
                                reportNativeCrash(emergency, logFile);
                            })
            );
        } catch (Throwable ignored) {
        }
    }

   /**
    * Installed as the global RxJava error handler. String.valueOf turns a null message into the
    * text null so the log call still works, and the full throwable is passed on to CrashReporter.
    */
   public static void logRxError(Throwable t) throws Exception {
       Log.d("Error RX: ", String.valueOf(t.getMessage()));
       CrashReporter.getInstance().recordException(t);
   }

    /**
     * Applies a fixed set of boolean switches to the shared ConfigOptions object. onCreate calls
     * it before super.onCreate, so the values are already in place when the base application
     * starts.
     */
    public final void configureOptions(){
        ConfigOptions appOptions = ConfigOptions.a();
        appOptions.a(false);
        appOptions.n(true);
        appOptions.b(true);
        appOptions.c(true);
        appOptions.o(false);
        appOptions.d(true);
        appOptions.e(true);
        appOptions.f(true);
        appOptions.g(true);
        appOptions.h(true);
        appOptions.i(true);
        appOptions.j(true);
        appOptions.k(true);
        appOptions.l(false);
        appOptions.m(true);
        appOptions.r(true);
        appOptions.p(true);
        appOptions.q(true);
        appOptions.t(false);
        appOptions.x(true);
        appOptions.w(true);
    }

    /**
     * Finds this process's name by matching its pid in the running process list. If no entry
     * matches, or the lookup throws (including a null list breaking the loop), the empty fallback
     * is returned, and the error-process check in onCreate does not match it.
     */
    public final String getProcessName(Context context) {
        try {
            int pid = android.os.Process.myPid();
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
                if (processInfo.pid == pid) {
                    return processInfo.processName;
                }
            }
        } catch (Throwable ignored) {
        }

        return "";
    }

    @Override
    public void onCreate() {
        configureOptions();

        super.onCreate();
        // Init tool config
        ToolsManager.init(this, MainApp::getToolsConfig);
        MainApp.context = this;
        // The stored night mode is set once, before any screen, so no screen is recreated for it.
        NightModeManager.getInstance().applyNightMode(this);
        AppDataBase.Companion.getInstance(this);
        AnimationHelper.INSTANCE.init(this);
        SubscriptionConfig sc =SubscriptionConfig.INSTANCE;
        PurchaseManager.init(this,
                new PurchaseConfig(
                        sc.getPremiumIds(),
                        sc.getExtraIds(),
                        sc.getSubscriptionIds(),
                        "YOUR_PLAY_LICENSE_KEY", false
                ));

        // Registered before the error-process check, so the foreground flag and alarm rescheduling
        // work in every process, unlike the observer added further down.
        registerLifecycleObserver();

        // Set language
        Locale locale = Language.toLocale(Locale.ENGLISH.getLanguage());

        // The locale passed here is the one Language.toLocale returns for the English language
        // code.
        LanguageManager.setLocale(this, locale);
        FileManager.getInstance().init(this);

        initCrashReporter(this);

        Tracker.Options.builder()
                .setEnabled(false)
                .apply();

        AppInitializer.init(this);

        String processName = getProcessName(this);
        // When the process name contains error_activity, everything below is skipped: ads, the
        // feature flag fetch, the second lifecycle observer, the RxJava error handler and inline
        // ads.
        if (processName.contains("error_activity")) {
            // Skip ad setup in the error activity process
            return;
        }

        AdManager adManager = AdManager.instance;
        adManager.startProcessObserver(this);
        // Ads are initialized with AdMob as the only network in the list, and getNullAdProvider
        // fills the last argument.
        adManager.initAds(
                this, false, new ArrayList<>(), CollectionsKt.listOf(AdNetwork.ADMOB), MainApp::getNullAdProvider);

        AdUnitIds adUnit = AdUnitIds.INSTANCE;
        AppOpenAdId appOpenId = adUnit.getAppOpenAdAlt();
        InterstitialAdId afterInterstitial = adUnit.getRewardedAdFifth();

        FeatureFlags featureFlags = FeatureFlags.INSTANCE;
        // The flag is read before featureFlags.fetch() below, so the choice between native and
        // regular interstitials uses the flag values available at this point, not freshly fetched
        // ones.
        InterstitialAdType nativeMode =
                featureFlags.isEnabled("use_native_inter")
                        ? InterstitialAdType.NATIVE_INTER
                        : InterstitialAdType.INTERSTITIAL;

        // Whether ads are shown is decided by SubscriptionConfig.shouldShowAds, which is passed as
        // a method reference rather than as a value computed here.
        adManager.initAppOpenHelper(
                this, appOpenId, afterInterstitial, nativeMode, true, SubscriptionConfig::shouldShowAds);
        featureFlags.fetch();

        // Second process observer. Only onStart does any work; every other callback just calls the
        // default.
        ProcessLifecycleOwner.get()
                .getLifecycle()
                .addObserver(
                        new DefaultLifecycleObserver() {
                            @Override
                            public void onCreate(LifecycleOwner owner) {
                                DefaultLifecycleObserver.super.onCreate(owner);
                            }

                            @Override
                            public void onPause(LifecycleOwner owner) {
                                DefaultLifecycleObserver.super.onPause(owner);
                            }

                            @Override
                            public void onStop(LifecycleOwner owner) {
                                DefaultLifecycleObserver.super.onStop(owner);
                            }

                            @Override
                            public void onDestroy(LifecycleOwner owner) {
                                DefaultLifecycleObserver.super.onDestroy(owner);
                            }

                            @Override
                            public void onStart(@NonNull LifecycleOwner owner) {
                                // Clears the feature flag callback in onStart so that a callback set
                                // earlier is no longer called after this event.
                                FeatureFlags.INSTANCE.setCallback(null);
                            }
                            @Override
                            public void onResume(LifecycleOwner owner) {
                                DefaultLifecycleObserver.super.onResume(owner);
                            }

                        });
        // Set after the ad setup, so RxJava errors raised earlier in onCreate do not reach
        // logRxError. In the error-activity process this handler is never set.
        RxJavaPlugins.setErrorHandler(MainApp::logRxError);

        // Inline banners use the same shouldShowAds check and take their height from
        // getInlineBannerHeight.
        InlineAds.init(this, false,
                SubscriptionConfig::shouldShowAds,
                MainApp::getInlineBannerHeight);
    }

    /**
     * Both getters return the same static context, which stays null until onCreate assigns it.
     */
    public static Context getAppContext() {
        return  MainApp.context;
    }

    public static Context getContext() {
        return  MainApp.context;
    }

    /**
     * Wraps a native crash in a plain Exception whose message carries the logFile value, so it can
     * be recorded like any other exception. The exception is not thrown.
     */
    public static void reportNativeCrash(
            String emergency, String logFile) throws Exception {
        Exception exception = new Exception("Native crash - " + logFile);
        CrashReporter.getInstance().recordException(exception);
    }

    /**
     * Reads the tools_key_config flag, with an empty string as the default. It is handed to
     * ToolsManager.init as a method reference.
     */
    public static String getToolsConfig() {
        return FeatureFlags.getValue("tools_key_config", "",String.class);
    }

    /**
     * Always returns null. It only fills the provider parameter of initAds.
     */
    public static Unit getNullAdProvider() {
        return null;
    }

    /**
     * Reads the inline_banner_at_doc_list_height flag, falling back to 100 when the flag gives no
     * value.
     */
    public static Integer getInlineBannerHeight() {
        return FeatureFlags.getValue("inline_banner_at_doc_list_height",100,Integer.class);
    }

    /**
     * Observes the lifecycle of the whole process rather than a single screen, so foreground
     * follows the app as a whole being resumed or paused.
     */
    public final void registerLifecycleObserver() {
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onResume(@NonNull LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onResume(owner);
                // Set to true in onResume and set back to false in onPause, so it only changes while the
                // process lifecycle is observed.
                foreground = true;
            }

            @Override
            public void onCreate(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onCreate(owner);
            }

            @Override
            public void onPause(@NonNull LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onPause(owner);
                foreground = false;
            }

            @Override
            public void onStop(@NonNull LifecycleOwner owner) {
                // Every onStop event of the process lifecycle reschedules all alarms again.
                NotificationAlarmsKt.rescheduleAllAlarms(MainApp.this);
            }

            @Override
            public void onDestroy(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onDestroy(owner);
            }

            @Override
            public void onStart(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onStart(owner);
            }
        });

    }
}
