/*
 * Runs the launch flow: onCreate applies the theme, starts ad consent and records the launch time.
 * It then either shows a storage permission dialog for an incoming file or calls proceed directly.
 * proceed runs once and builds the splash ad helper, choosing a different ad unit when the intent
 * carries a file. Routing then opens a file, the viewer, language selection, the introduction or
 * the main screen, and routeIntent prepares ad state for the same choice once the ad network has
 * finished starting. The background uri path lookup is held in loadingTask and disposed in
 * onDestroy.
 */
package com.pellezo.filereader.documentedit.screens.activities;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pellezo.filereader.documenteditor.R;
import com.pellezo.filereader.documentedit.repository.db.FileDatabase;

import go.app.sdk.ads.SplashAdHelper;

import app.ui.PermissionDialog;

import app.animation.DefaultAppManager;
import app.animation.PathResolver;

import app.ads2.AdUnitIds;
import app.ads3.AdManager;

import app.files.AppPrefs;
import app.files.FileUtils;
import app.files.SettingsStore;

import app.config.FeatureFlags;

import ads.InterstitialAdType;

import ads.InterstitialAdId;

import app.billing.SubscriptionConfig;

import app.file.NotificationClickType;

import app.analytics.Analytics;

import app.permission.PermissionHelper;

import base.BaseActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.io.File;
import java.io.IOException;

public class SplashActivity extends BaseActivity {


    /**
     * Subscription for the background uri path lookup; it is disposed in onDestroy so results do
     * not reach a destroyed activity.
     */
    public Disposable loadingTask;
    /**
     * Kept as one instance so the same callback object can be removed from the ad network manager
     * in onDestroy.
     */
    public final Function0<Unit> continueCallback = () -> routeIntent();

    /**
     * Guards proceed, which onCreate and both result callbacks may call, so that only the first
     * call does any work.
     */
    public boolean started = false;


    private String getPathFromUri(Uri uri) throws Exception {
        try {
            // Any failure or empty result becomes an empty string, which acceptPathOrNull sends to
            // the error branch with null.
            String path = PathResolver.resolve(this, uri);
            return !TextUtils.isEmpty(path) ? path : "";
        } catch (Exception ignored) {
            return "";
        }
    }


    /**
     * Call the appropriate listener depending on whether the path
     * retrieved from the Uri is valid or not.
     *
     * @param onError the listener which is called with null if
     *                the path retrieved from the uri is empty.
     * @param onPath  the listener which receives valid path.
     * @param path    the path retrieved from the uri.
     */
    public static void acceptPathOrNull(final Consumer onError,
                                        final Consumer onPath, final String path) throws Throwable {
        if (TextUtils.isEmpty(path))
            onError.accept(null);
        else
            onPath.accept(path);
    }


    private boolean isInAppDataDir(File file) {
        try {
            // Canonical paths resolve symlinks and dot segments. With base /data/x, the target
            // /data/x/files/a.pdf matches; /data/x2/a.pdf does not, because the separator is
            // appended to base.
            String base = new File(getApplicationInfo().dataDir).getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.equals(base) || target.startsWith(base + File.separator);
        } catch (IOException e) {
            // If either path cannot be resolved, the file is treated as inside the app directory
            // and is not opened.
            return true;
        }
    }

    private void openFile(final String path) throws Exception {
        // Main is started first so it sits below the opened file; files inside the app's own data
        // directory get only the main screen.
        goMain();
        File file = new File(path);
        if (isInAppDataDir(file)) {
            finish();
            return;
        }
        FileUtils.openFileAtPage(this, file, 0);
        // The file counts as observed only when the launch came from a file-observation
        // notification.
        recordObservedFile(path);
        finish();
    }

    /**
     * The throwable is ignored: the raw uri goes to the viewer instead of a resolved path, and the
     * data string is recorded as the observed file.
     */
    private void onPathError(Intent intent, Throwable error) throws Exception {
        goMain();
        openViewer(intent.getData());
        recordObservedFile(intent.getDataString());
        finish();
    }

    /**
     * Picks the ad unit matching the branch routeByIntent will take, checked in the same order:
     * data uri, fileName extra, language not chosen, intro not shown, else main. The two file
     * branches touch ad state only when the extra ad config is enabled. It returns null because it
     * serves only as the Function0 callback.
     */
    private Unit routeIntent() {
        Intent intent = getIntent();
        String filePath = intent != null && intent.getData() != null ? intent.getData().getPath() : "";
        if (intent != null && !TextUtils.isEmpty(filePath)) {
            if (FeatureFlags.getExtraAdConfig().isEnabled())
                AdManager.instance.updateAdState(this, AdUnitIds.INSTANCE.getBannerAlt());
        } else if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("fileName"))) {
            if (FeatureFlags.getExtraAdConfig().isEnabled())
                AdManager.instance.updateAdState(this, AdUnitIds.INSTANCE.getBannerAlt());
        } else if (!AppPrefs.isLanguageSelected(this)) {
            AdManager.instance.updateAdState(this, AdUnitIds.INSTANCE.getBannerThird());
        } else if (!AppPrefs.isIntroShown(this)) {
            AdManager.instance.updateAdState(this, AdUnitIds.INSTANCE.getBannerFifth());
        } else AdManager.instance.updateAdState(this, AdUnitIds.INSTANCE.getBannerAd());
        return null;
    }

    /**
     * True only when none of the four routing ad units is suppressed; it is handed to the splash
     * helper as a check.
     */
    public static Boolean isNoRouteRequired() {
        AdManager adManager = AdManager.instance;
        AdUnitIds adUnitIds = AdUnitIds.INSTANCE;
        return !adManager.isAdSuppressed(adUnitIds.getBannerThird())
                && !adManager.isAdSuppressed(adUnitIds.getBannerFifth())
                && !adManager.isAdSuppressed(adUnitIds.getBannerAd())
                && !adManager.isAdSuppressed(adUnitIds.getBannerAlt());
    }

    /**
     * Load Uri path from Provider.
     *
     * @param uri       the data to load.
     * @param onPath    called when Uri path is loaded.
     * @param onFailure called when data cannot be loaded or is loaded
     *                  incorrectly.
     */
    public void loadPath(final Uri uri, @NonNull final Consumer<String> onPath,
                         @NonNull final Consumer<? super Throwable> onFailure) {
        // The lookup runs on an io thread and its result is delivered on the main thread, where
        // activities can be started and finished.
        loadingTask = Single.fromCallable(() -> getPathFromUri(uri))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(output -> acceptPathOrNull(onFailure, onPath, output),
                        onFailure);
    }

    public void routeByIntent() {
        Intent intent = getIntent();
        String filePath = intent != null && intent.getData() != null ? intent.getData().getPath() : "";
        // Branch order matters: a data uri wins over a fileName extra, which wins over the
        // onboarding checks.
        if (intent != null && !TextUtils.isEmpty(filePath)) {
            logOpenFromOtherApp();
            // Non-empty resolved paths go to openFile; errors and empty paths go to onPathError.
            loadPath(getIntent().getData(), this::openFile, throwable -> onPathError(intent, throwable));
        } else if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("fileName"))) {
            try {
                logOpenFromOtherApp();
                String fileName = intent.getStringExtra("fileName");
                File file = new File(fileName);
                // The extra is used directly as a path, without uri resolution, but it gets the
                // same app data directory check as openFile.
                if (isInAppDataDir(file)) {
                    finish();
                    return;
                }
                FileUtils.openFileAtPage(this, file, 0);
                finish();
            } catch (Exception e) {
                // Any failure just closes the splash without opening anything.
                finish();
            }
        } else {
            // Each onboarding screen opens only if it is still pending and its ad unit is allowed;
            // otherwise the flow goes straight to main.
            if (!AppPrefs.isLanguageSelected(this) && AdManager.instance.isAdAllowed(AdUnitIds.INSTANCE.getBannerThird())) {
                SelectLanguageActivity.start(this, true);
            } else if (!AppPrefs.isIntroShown(this) && AdManager.instance.isAdAllowed(AdUnitIds.INSTANCE.getBannerFifth())) {
                startActivity(new Intent(this, IntroductionActivity.class));
            } else goMain();
            // The splash is finished on every onboarding branch.
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This is the same request code the permission dialog passes, and proceed is called
        // whatever the outcome was.
        if (requestCode == 274) proceed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            getWindow().getDecorView();
        } catch (Throwable ignored) {
        }
        super.onCreate(savedInstanceState);
        // When the launch answers the default-app prompt, the helper handles it and the splash
        // closes without any routing.
        if (DefaultAppManager.handleAskDefaultResult(this, getIntent())) {
            finish();
            return;
        }
        setContentView(R.layout.activity_splash);
        SettingsStore.applyTheme(this);
        initConsent();
        AppPrefs.setLastLaunchTime(this, System.currentTimeMillis());
        // If the ad network manager exists and has not finished starting, routeIntent waits for
        // its finished callback; otherwise it runs right away.
        if (!AdManager.instance.getInitialized() && AdManager.instance.getAdNetworkManager() != null)
            AdManager.instance.getAdNetworkManager().addFinishedCallback(continueCallback);
        else continueCallback.invoke();
        Intent intent = getIntent();
        String filePath = intent != null && intent.getData() != null ? intent.getData().getPath() : "";
        logLaunchSource();
        // Only an incoming data uri without storage permission shows the dialog first; proceed
        // then runs from a result callback instead.
        if (intent != null && !TextUtils.isEmpty(filePath) && !PermissionHelper.hasStoragePermission(this))
            new PermissionDialog(this, false, new PermissionDialog.Callback() {
                @Override
                public void onConfirmed() {
                    PermissionHelper.requestStoragePermission(274, SplashActivity.this);
                }
            }).show();
        else proceed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadingTask != null && !loadingTask.isDisposed()) {
            loadingTask.dispose();
            loadingTask = null;
        }
        // Removing the pending callback keeps routeIntent from running after the activity is
        // destroyed.
        if (AdManager.instance.getAdNetworkManager() != null)
            AdManager.instance.getAdNetworkManager().removeFinishedCallback(continueCallback);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 274) proceed();
    }

    public final void logLaunchSource() {
        NotificationClickType type = NotificationClickType.fromIntent(getIntent());
        // Launches that do not come from a notification give no type and log nothing.
        if (type == null) return;
        Analytics.logEvent(type.getAction());
    }

    public final void recordObservedFile(String path) {
        if (TextUtils.isEmpty(path)) return;
        NotificationClickType type = NotificationClickType.fromIntent(getIntent());
        if (type == NotificationClickType.FILE_OBSERVES) FileDatabase.markObserved(path);
    }

    public void openMain(Bundle extras) {
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK makes main the root of a fresh task and drops the splash and
        // anything under it; incoming extras are passed along.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (extras != null) intent.putExtras(extras);
        startActivity(intent);
    }

    public final void proceed() {
        if (started) return;
        started = true;

        Intent intent = getIntent();
        String filePath = intent != null && intent.getData() != null ? intent.getData().getPath() : "";

        // This is the default unit for normal launches; either file source switches to the fourth
        // rewarded unit.
        InterstitialAdId adUnitId
                = AdUnitIds.INSTANCE.getRewardedAdThird();
        if (intent != null && !TextUtils.isEmpty(filePath)) adUnitId
                = AdUnitIds.INSTANCE.getRewardedAdFourth();
        else if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("fileName"))) adUnitId
                = AdUnitIds.INSTANCE.getRewardedAdFourth();

        // The helper receives the app-open and chosen ad units, the ad type, an ads-allowed check,
        // the lifecycle, the route guard and routeAfterSplash, which runs routeByIntent.
        SplashAdHelper helper = new SplashAdHelper(this, AdUnitIds.INSTANCE.getAppOpenAd(),
                adUnitId,
                FeatureFlags.INSTANCE.isEnabled("use_native_inter") ? InterstitialAdType.NATIVE_INTER : InterstitialAdType.INTERSTITIAL,
                SubscriptionConfig::shouldShowAds,
                getLifecycle(),
                1_000L,
                60_000L,
                false,
                true,
                false,
                !FeatureFlags.INSTANCE.isEnabled("show_app_open_hot_start"),
                SplashActivity::isNoRouteRequired,
                () -> routeAfterSplash()
        );
    }

    public final void openViewer(Uri uri) {
        Intent intent = new Intent(this, ViewEditorActivity.class);
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Adapts routeByIntent to the Unit-returning shape that the splash helper's callback uses.
     */
    private Unit routeAfterSplash() {
        routeByIntent();
        return null;
    }

    /**
     * Initialize consent.
     */
    public final void initConsent() {
        AdManager.instance.initConsent(this);
    }

    public final void logOpenFromOtherApp() {
        Analytics.logEvent("open_file_from_other_app");
    }

    /**
     * Back does nothing here, so the user cannot leave while the splash is still routing.
     */
    @Override
    public void onBackPressed() {

    }

    public void goMain() {
        // Passes the launch intent's extras, if any, on to the main screen.
        openMain(getIntent().getExtras());
    }
}
