/*
 * Shows a cached native ad as an interstitial through NativeInterDialog, on top of a
 * NativeAdLoader that owns the ads and the loading. The readiness and index queries go straight to
 * the loader. loadAd gives the loader two actions that forward load success or failure to the
 * AdLoadListener set at the time they run. show2 applies the same spam gates as the other
 * controllers and raises AdState's pendingMrecs before opening the dialog; lowering it is left to
 * the NativeInterstitialListener handed to that dialog.
 */
package app.ads.controllers;

import ads.AdLoadListener;
import ads.AdCloseListener;
import ads.AdState;
import ads.render.SpamTracker;

import tracking.AdStateHelper;

import adconfig.InterstitialConfig;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.Lifecycle;

import config.AdConfig;

import go.app.sdk.ads.admob.dialog.NativeInterDialog;

import tracking.AdStateHelper.AdFormat;

public final class NativeInterstitialController extends AdController {

    public final NativeAdLoader nativeLoader;

    public NativeInterstitialController(NativeAdLoader nativeWrapper) {
        Intrinsics.checkNotNullParameter(nativeWrapper, "nativeWrapper");

        this.nativeLoader = nativeWrapper;
    }

    @Override
    public boolean isReady() {
        return nativeLoader.isReady();
    }

    @Override
    public boolean hasCachedAd() {
        return nativeLoader.hasCachedAd();
    }

    @Override
    public boolean isLoading() {
        return nativeLoader.isLoading();
    }

    @Override
    public boolean isAdFailed() {
        return nativeLoader.isAdFailed();
    }

    @Override
    public void loadAd(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

        NativeAdLoader nativeAdLoader = nativeLoader;
        // Both actions read getListener() when invoked, so calling clearListener() before a result
        // arrives silences them.
        OnLoaded onSuccess = new OnLoaded();
        OnFailed onFailed = new OnFailed();
        nativeAdLoader.loadAdWithCallbacks(context, onSuccess, onFailed);
    }

    @Override
    public void show2(final Activity activity, Lifecycle lifecycle,
            final AdCloseListener showCallback, final InterstitialConfig config, final AdConfig spamConfig) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(lifecycle, "lifecycle");
        Intrinsics.checkNotNullParameter(config, "config");
        Intrinsics.checkNotNullParameter(spamConfig, "spamConfig");
        // The spam checks come first; a block reports close through onAdClosed() without opening a
        // dialog.
        if (isSpamBlocked(config, spamConfig)) {
            if (showCallback != null) {
                showCallback.onAdClosed();
            }
        } else if (SpamTracker.INSTANCE.isSpamDetected()) {
            if (showCallback != null) {
                showCallback.onAdClosed();
            }
        } else if (hasCachedAd()) {
            // The counter is raised before the dialog opens, so NativeInterstitialListener's
            // decrement balances it.
            AdState showingCounter = AdState.INSTANCE;
            showingCounter.setPendingMrecs(showingCounter.getPendingMrecs() + 1);

            // No ad is taken from the loader here; the dialog receives the loader and the config's
            // reload flag.
            new NativeInterDialog(activity, lifecycle, nativeLoader, config.isReloadAfterShow(),
                    new NativeInterstitialListener(config, showCallback)).show();

            // The show time and counter reset are recorded right after dialog.show() returns, not
            // from an ad callback as in InterstitialListener.
            if (config.isTrackShowTime()) {
                SpamTracker.INSTANCE.setLastInterstitialShowTime(System.currentTimeMillis());
            }
            SpamTracker.INSTANCE.setCounter(0);
            AdStateHelper.INSTANCE.logShown(activity);
        } else {
            AdStateHelper activityCallbacks = AdStateHelper.INSTANCE;
            // getCachedIndex() supplies the engine's error code, and hasFailed() supplies its
            // hasLoadingSlot() value.
            activityCallbacks.logNotReady(activity, AdFormat.Native, nativeLoader.getCachedIndex(), nativeLoader.hasFailed());
            if (showCallback != null) {
                showCallback.onAdClosed();
            }
            // The load starts through the loader with this controller's listener-forwarding
            // actions.
            loadAd(activity);
        }
    }

    private final class OnLoaded extends Lambda implements Function0 {

        OnLoaded() {
            super(0);
        }

        @Override
        public Object invoke() {
            notifyListener();
            return Unit.INSTANCE;
        }

        public final void notifyListener() {
            AdLoadListener listener = getListener();
            if (listener != null) {
                listener.onAdLoaded();
            }
        }
    }

    private final class OnFailed extends Lambda implements Function2 {

        OnFailed() {
            super(2);
        }

        @Override
        public Object invoke(Object p1, Object p2) {
            // The engine's error code is unboxed from a Number; a null message makes notifyError
            // throw.
            notifyError(((Number) p1).intValue(), (String) p2);
            return Unit.INSTANCE;
        }

        public final void notifyError(int errorCode, String message) {
            Intrinsics.checkNotNullParameter(message, "message");
            AdLoadListener listener = getListener();
            if (listener != null) {
                listener.onAdLoadFailed(errorCode, message);
            }
        }
    }

    @Override
    public Integer getAdIndex() {
        // Returns the loader's index as is, null included.
        return nativeLoader.getAdIndex();
    }

    @Override
    public void clearListener() {
        setListener(null);
    }
}
