package app.ads.controllers;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;

import callback.DismissCallback;
import callback.ShowingCounter;

import config.ShowConfig;

import helper.AdStateHelper;



import stats.RenderStats;

/**
 * Full-screen callbacks for one interstitial show. They keep ShowingCounter balanced and call the
 * dismiss callback once the ad ends.
 */
public final class InterstitialListener extends FullScreenContentCallback {

    public final ShowConfig config;
    public final DismissCallback callback;
    public final InterstitialController controller;
    public final Activity activity;

    public InterstitialListener(ShowConfig showConfig, DismissCallback dismissCallback, InterstitialController interController, Activity activity) {

        this.config = showConfig;
        this.callback = dismissCallback;
        this.controller = interController;
        this.activity = activity;
    }

    @Override
    public void a() {
        RenderStats.INSTANCE.setInterstitialClickCount(RenderStats.INSTANCE.getInterstitialClickCount() + 1);
    }

    @Override
    public void b() {
        // The dismiss time is recorded only when the config tracks it. A show failure never
        // records it.
        if (config.isTrackDismissTime()) {
            RenderStats.INSTANCE.setLastInterstitialDismissTime(System.currentTimeMillis());
        }

        ShowingCounter showingCounter = ShowingCounter.INSTANCE;
        // Balances the increment made in show2.
        showingCounter.setInterstitialCount(showingCounter.getInterstitialCount() - 1);


        DismissCallback dismissCallback = callback;

        if (dismissCallback != null) {
            dismissCallback.onFinished();
        }

        // Reloads through the controller, so the controller's listener is told the result.
        if (config.isReloadAfterShow()) {
            controller.loadAd(activity);
        }
    }

    @Override
    public void c(AdError adError) {
        // A failed show undoes the counter exactly as a dismiss does. This keeps the count from
        // staying high.
        Intrinsics.checkNotNullParameter(adError, "p0");
        ShowingCounter showingCounter = ShowingCounter.INSTANCE;
        showingCounter.setInterstitialCount(showingCounter.getInterstitialCount() - 1);


        DismissCallback dismissCallback = callback;

        if (dismissCallback != null) {
            dismissCallback.onFinished();
        }

        if (config.isReloadAfterShow()) {
            controller.loadAd(activity);
        }
    }

    @Override
    public void d() {
        AdStateHelper.INSTANCE.onInterstitialImpression(activity);
    }

    @Override
    public void e() {
        if (config.isTrackShowTime()) {
            RenderStats.INSTANCE.setLastInterstitialShowTime(System.currentTimeMillis());
        }

        // The shared counter resets on every show, even when show time tracking is off.
        RenderStats.INSTANCE.setCounter(0);
    }
}
