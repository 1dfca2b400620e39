/*
 * Passed to NativeInterDialog as a no-argument function. Each invocation records the dismiss time
 * if the config asks, lowers the AdState pendingMrecs counter raised in
 * NativeInterstitialController.show2, and then calls the optional close callback.
 */
package app.ads.controllers;

import ads.AdCloseListener;
import ads.AdState;
import ads.render.SpamTracker;

import adconfig.InterstitialConfig;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NativeInterstitialListener extends Lambda implements Function0 {
    public final InterstitialConfig config;
    public final AdCloseListener callback;

    public NativeInterstitialListener(InterstitialConfig showConfig, AdCloseListener dismissCallback) {
        super(0);
        this.config = showConfig;
        this.callback = dismissCallback;
    }

    @Override
    public Object invoke() {
        onDismissed();
        return Unit.INSTANCE;
    }

    public final void onDismissed() {
        if (config.isTrackDismissTime()) {
            SpamTracker.INSTANCE.setLastInterstitialDismissTime(System.currentTimeMillis());
        }
        AdState showingCounter = AdState.INSTANCE;
        // The decrement runs on every invocation, so invoking this more than once per show lowers
        // the counter past its matching increment.
        showingCounter.setPendingMrecs(showingCounter.getPendingMrecs() - 1);
        if (callback != null) {
            callback.onAdClosed();
        }
    }
}
