/*
 * Abstract base for interstitial-style ad controllers. Subclasses supply the readiness queries,
 * loading and show2. This class holds the AdLoadListener that subclass load actions report to, and
 * a spam check driven by InterstitialConfig and SpamTracker.
 */
package app.ads.controllers;

import ads.AdLoadListener;
import ads.AdCloseListener;
import ads.render.SpamTracker;

import adconfig.InterstitialConfig;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.Lifecycle;

import config.AdConfig;

public abstract class AdController {
    public AdLoadListener listener;

    public abstract Integer getAdIndex();

    public abstract boolean isReady();

    public abstract boolean isLoading();

    public abstract boolean hasCachedAd();

    /**
     * Any subclass that can be asked this must override it, because the base version throws
     * UnsupportedOperationException on every call.
     */
    public boolean isAdFailed() {
        throw new UnsupportedOperationException();
    }

    public abstract void loadAd(Context context);

    public abstract void clearListener();

    public final boolean isSpamBlocked(InterstitialConfig config, AdConfig spamConfig) {
        Intrinsics.checkNotNullParameter(config, "config");
        Intrinsics.checkNotNullParameter(spamConfig, "spamConfig");

        long now = System.currentTimeMillis();
        boolean adRateLimit = config.isSpamCheckEnabled();
        // The check short-circuits, so SpamTracker is not consulted at all when the config
        // disables spam checks; the timestamp is read once and passed in.
        boolean spamBlock = adRateLimit
                && SpamTracker.INSTANCE.isInterstitialSpam(now, spamConfig);

        return spamBlock;
    }

    public abstract void show2(Activity activity, Lifecycle lifecycle,
            AdCloseListener dismissCallback, InterstitialConfig showConfig,
            AdConfig adConfig);

    public final AdLoadListener getListener() {
        return this.listener;
    }

    public final void setListener(AdLoadListener adListener) {
        this.listener = adListener;
    }
}
