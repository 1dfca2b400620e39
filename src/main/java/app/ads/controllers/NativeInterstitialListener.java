package app.ads.controllers;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import callback.DismissCallback;
import callback.ShowingCounter;

import config.ShowConfig;



import stats.RenderStats;


/**
 * The dismiss action for a native interstitial dialog. It returns Unit so it can be used as a
 * Function0.
 */
public final class NativeInterstitialListener extends Lambda implements Function0 {
    public final ShowConfig config;
    public final DismissCallback callback;

    public NativeInterstitialListener(ShowConfig showConfig, DismissCallback dismissCallback) {
        super(0);
        this.config = showConfig;
        this.callback = dismissCallback;
    }

    @Override
    public Object a() {
        onDismissed();
        return Unit.INSTANCE;
    }

    /**
     * Mirrors the interstitial dismiss path: an optional dismiss time, a counter decrement, then
     * onFinished.
     */
    public final void onDismissed() {
        if (config.isTrackDismissTime()) {
            RenderStats.INSTANCE.setLastInterstitialDismissTime(System.currentTimeMillis());
        }
        ShowingCounter showingCounter = ShowingCounter.INSTANCE;
        showingCounter.setInterstitialCount(showingCounter.getInterstitialCount() - 1);
        if (callback != null) {
            callback.onFinished();
        }
    }
}
