/*
 * Reacts to the Google Mobile Ads full-screen events of a single interstitial show created by
 * InterstitialController.show2. Both ending events lower pendingMrecs, close through the caller's
 * AdCloseListener and, when the config asks, reload through the owning controller. SpamTracker
 * receives click counts and, gated by config flags, show and dismiss times.
 */
package app.ads.controllers;

import ads.AdCloseListener;
import ads.AdState;
import ads.render.SpamTracker;

import tracking.AdStateHelper;

import adconfig.InterstitialConfig;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;

/**
 * Full-screen callbacks for one interstitial show. They keep AdState balanced and call the
 * dismiss callback once the ad ends.
 */
public final class InterstitialListener extends FullScreenContentCallback {

    public final InterstitialConfig config;
    public final AdCloseListener callback;
    public final InterstitialController controller;
    public final Activity activity;

    /**
     * The callback may be null; config, controller and activity are used without null checks, so
     * callers must pass non-null values.
     */
    public InterstitialListener(InterstitialConfig showConfig, AdCloseListener dismissCallback, InterstitialController interController, Activity activity) {

        this.config = showConfig;
        this.callback = dismissCallback;
        this.controller = interController;
        this.activity = activity;
    }

    @Override
    public void onAdClicked() {
        SpamTracker.INSTANCE.setInterstitialClickCount(SpamTracker.INSTANCE.getInterstitialClickCount() + 1);
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        if (config.isTrackDismissTime()) {
            SpamTracker.INSTANCE.setLastInterstitialDismissTime(System.currentTimeMillis());
        }

        AdState showingCounter = AdState.INSTANCE;
        // The counter is lowered before onAdClosed(), so code run from the callback already sees
        // the balanced count.
        showingCounter.setPendingMrecs(showingCounter.getPendingMrecs() - 1);


        AdCloseListener dismissCallback = callback;

        if (dismissCallback != null) {
            dismissCallback.onAdClosed();
        }

        if (config.isReloadAfterShow()) {
            // controller.loadAd hands the engine the activity's application context.
            controller.loadAd(activity);
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // No dismiss time is stored for a failed show; the rest mirrors a normal dismissal.
        Intrinsics.checkNotNullParameter(adError, "p0");
        AdState showingCounter = AdState.INSTANCE;
        showingCounter.setPendingMrecs(showingCounter.getPendingMrecs() - 1);


        AdCloseListener dismissCallback = callback;

        if (dismissCallback != null) {
            dismissCallback.onAdClosed();
        }

        if (config.isReloadAfterShow()) {
            controller.loadAd(activity);
        }
    }

    @Override
    public void onAdImpression() {
        AdStateHelper.INSTANCE.onInterstitialImpression(activity);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        if (config.isTrackShowTime()) {
            SpamTracker.INSTANCE.setLastInterstitialShowTime(System.currentTimeMillis());
        }

        // The counter is reset on every show, whether or not the show time is tracked.
        SpamTracker.INSTANCE.setCounter(0);
    }
}
