/*
 * Keeps preloaded native ads in a mediation engine built lazily, sequential or parallel according
 * to AdManager's load order at first use, and hands them out one at a time. getNativeAd takes the
 * ad from the slot at getAdIndex() when one is cached and can start a reload with no callbacks.
 * loadAdWithCallbacks lets callers such as NativeInterstitialController supply their own load and
 * failure callbacks.
 */
package app.ads.controllers;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import app.ads.mediation.AdEngine;
import app.ads.mediation.LoadMode;
import app.ads.mediation.ParallelAdEngine;
import app.ads.mediation.SequentialAdEngine;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;

import app.ads3.AdManager;

public final class NativeAdLoader {

    public final List<String> adIds;

    /**
     * The engine is built on the first getAdManager() call, so the load order is read once per
     * loader.
     */
    public final Lazy<AdEngine<NativeAdHolder>> adManager = LazyKt.lazy(new Function0<AdEngine<NativeAdHolder>>() {
        @Override public final AdEngine<NativeAdHolder> invoke() {
            LoadMode loadMode = AdManager.instance.getLoadOrder();
            List<String> adIds = NativeAdLoader.access$getAdIds$p(NativeAdLoader.this);
            AdEngine adEngineC;
            switch (loadMode) {
                case Sequential:
                    adEngineC= new SequentialAdEngine(adIds, NativeAdHolder.class);
                    break;
                case Parallel:
                    adEngineC= new ParallelAdEngine(adIds, NativeAdHolder.class);
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            return adEngineC;
        }
    });

    public NativeAdLoader(List<String> adIds) {
        Intrinsics.checkNotNullParameter(adIds, "adIds");
        this.adIds = adIds;
    }

    public final NativeAdHolder getNativeAd(Context context, boolean reload) {
        Intrinsics.checkNotNullParameter(context, "context");

        // With nothing cached, the method returns null and starts no load, even when reload is
        // true.
        if (hasCachedAd()) {
            Integer num = getAdIndex();
            // A null index after hasCachedAd() returned true makes checkNotNull throw.
            Intrinsics.checkNotNull(num);
            NativeAdHolder nativeAd = (NativeAdHolder) ((AdEngine.Slot) getAdManager().getSlots().get(num.intValue())).consumeAd();
            if (reload) {
                // The reload runs after the ad is taken from its slot and passes no callbacks;
                // mask 6 sets both bit 2 and bit 4.
                loadAdWithCallbacks$default(this, context, null, null, 6, null);
            }

            return nativeAd;
        }
        return null;
    }

    public final Integer getAdIndex() {
        return getAdManager().firstUnloadedIndex();
    }

    public final AdEngine<NativeAdHolder> getAdManager() {
        return adManager.getValue();
    }

    public final boolean isReady() {
        return getAdManager().hasLoadableSlot();
    }

    /**
     * hasFailed and isAdFailed both return the engine's hasLoadingSlot().
     */
    public final boolean hasFailed() {
        return getAdManager().hasLoadingSlot();
    }

    public final boolean isLoading() {
        return getAdManager().allLoaded();
    }

    public final boolean hasCachedAd() {
        return getAdManager().anyLoaded();
    }

    public final boolean isAdFailed() {
        return getAdManager().hasLoadingSlot();
    }

    public final Integer getCachedIndex() {
        // Returns the engine's error code, which NativeInterstitialController passes to
        // logNotReady as the error.
        return getAdManager().getErrorCode();
    }

    public static final List access$getAdIds$p(NativeAdLoader $this) {
        return $this.adIds;
    }

    public final void loadAdWithCallbacks(Context context, Function0<Unit> successCallback, Function2<? super Integer, ? super String, Unit> failedCallback) {
        Intrinsics.checkNotNullParameter(context, "context");
        AdEngine<NativeAdHolder> adManager = getAdManager();
        Context appContext = context.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(appContext, "context.applicationContext");
        // The engine gets the application context; either callback may be null.
        adManager.loadAd(appContext, successCallback, failedCallback);
    }

    // Bits 2 and 4 of the mask replace the matching callback with null.
    public static void loadAdWithCallbacks$default(NativeAdLoader loader, Context context, Function0 successCallback,
            Function2 failedCallback, int mask, Object marker) {
        // Worked example: for mask 6, 6 & 2 = 2 and 6 & 4 = 4, so both callbacks become null; mask
        // 0 keeps both, and marker is never read.
        if ((mask & 2) != 0) {
            successCallback = null;
        }

        if ((mask & 4) != 0) {
            failedCallback = null;
        }

        loader.loadAdWithCallbacks(context, successCallback, failedCallback);
    }
}
