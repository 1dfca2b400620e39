package app.ads.controllers;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.Lifecycle;

import callback.AdListener;
import callback.DismissCallback;

import config.AdConfig;
import config.ShowConfig;


import stats.RenderStats;

/**
 * Base for full-screen controllers that share the interstitial spam limit and an optional load
 * listener.
 */
public abstract class AdController {
    public AdListener listener;

    public abstract Integer getAdIndex();

    public abstract boolean isReady();

    public abstract boolean isLoading();

    public abstract boolean hasCachedAd();

    /**
     * Subclasses that do not override this throw UnsupportedOperationException.
     */
    public boolean isAdFailed() {
        throw new UnsupportedOperationException();
    }

    public abstract void loadAd(Context context);

    public abstract void clearListener();

    /**
     * Uses the interstitial spam stats, so every subclass counts against the same limit.
     */
    public final boolean isSpamBlocked(ShowConfig config, AdConfig spamConfig) {
        Intrinsics.checkNotNullParameter(config, "config");
        Intrinsics.checkNotNullParameter(spamConfig, "spamConfig");

        long now = System.currentTimeMillis();
        boolean adRateLimit = config.isSpamCheckEnabled();
        boolean spamBlock = adRateLimit
                && RenderStats.INSTANCE.isInterstitialSpam(now, spamConfig);

        return spamBlock;
    }

    public abstract void show2(Activity activity, Lifecycle lifecycle,
            DismissCallback dismissCallback, ShowConfig showConfig,
            AdConfig adConfig);

    public final AdListener getListener() {
        return this.listener;
    }

    public final void setListener(AdListener adListener) {
        this.listener = adListener;
    }
}
