/*
 * Interstitial implementation of AdController that keeps its ads in a lazily built mediation
 * engine, sequential or parallel according to AdManager's load order at first use. show2 applies
 * the spam checks, then consumes a cached ad from its engine slot and shows it with an
 * InterstitialListener attached. With nothing cached, it logs the miss, reports close and starts a
 * load. loadAd gives the engine two actions that forward load success or failure to whatever
 * AdLoadListener is set at the moment they run. AdState's pendingMrecs counter goes up here before
 * each show and back down in InterstitialListener.
 */
package app.ads.controllers;

import ads.AdLoadListener;
import ads.AdCloseListener;
import ads.AdState;
import ads.render.SpamTracker;

import tracking.AdStateHelper;

import adconfig.InterstitialConfig;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.Lifecycle;

import config.AdConfig;

import app.ads.mediation.AdEngine;
import app.ads.mediation.LoadMode;
import app.ads.mediation.ParallelAdEngine;
import app.ads.mediation.SequentialAdEngine;

import tracking.AdStateHelper.AdFormat;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;

import app.ads3.AdManager;

public final class InterstitialController extends AdController {

    public final List<String> adIds;
    /**
     * The engine is computed once, on the first getAdManager() call, so the load order read here
     * stays fixed for this controller.
     */
    public final Lazy<AdEngine<InterstitialAd>> adManager = LazyKt.lazy(new Function0<AdEngine<InterstitialAd>>() {
        @Override public final AdEngine<InterstitialAd> invoke() {
            LoadMode loadMode = AdManager.instance.getLoadOrder();
            List<String> adIds = InterstitialController.access$getAdIds$p(InterstitialController.this);
            AdEngine adEngineC;
            switch (loadMode) {
                case Sequential:
                    adEngineC= new SequentialAdEngine(adIds, InterstitialAd.class);
                    break;
                case Parallel:
                    adEngineC= new ParallelAdEngine(adIds, InterstitialAd.class);
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            return adEngineC;
        }
    });

    public InterstitialController(List<String> adIds) {
        Intrinsics.checkNotNullParameter(adIds, "adIds");

        this.adIds = adIds;
    }

    /**
     * Unlike AppOpenController.show there is no already-showing guard; every early exit and a null
     * ad report through onAdClosed().
     */
    @Override
    public void show2(final Activity activity, Lifecycle lifecycle,
            final AdCloseListener showCallback, final InterstitialConfig config, final AdConfig spamConfig) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(lifecycle, "lifecycle");
        Intrinsics.checkNotNullParameter(config, "config");
        Intrinsics.checkNotNullParameter(spamConfig, "spamConfig");

        // The config's spam check comes first, then SpamTracker's global spam flag; either one
        // closes without showing.
        if (isSpamBlocked(config, spamConfig)) {
            if (showCallback != null) {
                showCallback.onAdClosed();
            }
        } else if (SpamTracker.INSTANCE.isSpamDetected()) {
            if (showCallback != null) {
                showCallback.onAdClosed();
            }
        } else if (hasCachedAd()) {
            Integer num = getAdIndex();
            Intrinsics.checkNotNull(num);
            int index = num.intValue();
            // The index from getAdIndex() must be non-null once hasCachedAd() is true, or
            // checkNotNull throws; the slot then hands over its ad through consumeAd().
            InterstitialAd interstitialAd = (InterstitialAd) ((AdEngine.Slot) getAdManager().getSlots().get(index)).consumeAd();
            final Context appContext = activity.getApplicationContext();
            if (interstitialAd != null) {
                // Paid events are logged with the application context, not the activity.
                interstitialAd.setOnPaidEventListener(it -> preloadAd(appContext, it));
            }
            if (interstitialAd != null) {
                // A new listener for each show carries that show's config, callback and activity,
                // so a reload after close uses that activity.
                interstitialAd.setFullScreenContentCallback(new InterstitialListener(config, showCallback, this, activity));
            }
            // Incremented before show(), only when an ad is present, so the listener can decrement
            // it.
            if (interstitialAd != null) {
                AdState showingCounter = AdState.INSTANCE;
                showingCounter.setPendingMrecs(showingCounter.getPendingMrecs() + 1);
                interstitialAd.show(activity);
            } else if (showCallback != null) {
                showCallback.onAdClosed();
            }
        } else {
            AdStateHelper activityCallbacks = AdStateHelper.INSTANCE;
            Integer errorCode = getAdManager().getErrorCode();
            // The engine's error code and hasLoadingSlot() value are logged before closing, and a
            // load then starts so a later show2 may find an ad.
            activityCallbacks.logNotReady(activity, AdFormat.Interstitial, errorCode, getAdManager().hasLoadingSlot());
            if (showCallback != null) {
                showCallback.onAdClosed();
            }
            loadAd(activity);
        }
    }

    @Override
    public Integer getAdIndex() {
        // This may return null; show2 calls it only after hasCachedAd() is true.
        return getAdManager().firstUnloadedIndex();
    }

    @Override
    public boolean isReady() {
        return getAdManager().hasLoadableSlot();
    }

    @Override
    public boolean isLoading() {
        return getAdManager().allLoaded();
    }

    @Override
    public boolean hasCachedAd() {
        // The result chooses between show2's cached-ad branch and its not-ready branch.
        return getAdManager().anyLoaded();
    }

    @Override
    public boolean isAdFailed() {
        return getAdManager().hasLoadingSlot();
    }

    @Override
    public void loadAd(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

        AdEngine<InterstitialAd> adManager = getAdManager();
        Context appContext = context.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(appContext, "context.applicationContext");
        // The actions read the listener when the engine calls them, not now, so calling
        // clearListener() before a result arrives means nobody is notified.
        adManager.loadAd(appContext, new OnLoadedAction(), new OnErrorAction());
    }

    @Override
    public void clearListener() {
        // Drops the listener so that pending load actions find null and skip notifying.
        setListener(null);
    }

    public final AdEngine<InterstitialAd> getAdManager() {
        return adManager.getValue();
    }

    private final class OnLoadedAction extends Lambda implements Function0 {

        OnLoadedAction() {
            super(0);
        }

        @Override
        public Object invoke() {
            notifyListener();
            return Unit.INSTANCE;
        }

        public final void notifyListener() {
            AdLoadListener listener = InterstitialController.this.getListener();
            if (listener != null) {
                listener.onAdLoaded();
            }
        }
    }

    private final class OnErrorAction extends Lambda implements Function2 {

        OnErrorAction() {
            super(2);
        }

        @Override
        public Object invoke(Object p1, Object p2) {
            // The engine passes the error code boxed as a Number and the message as a String; a
            // null message makes notifyError throw.
            notifyError(((Number) p1).intValue(), (String) p2);
            return Unit.INSTANCE;
        }

        public final void notifyError(int errorCode, String message) {
            Intrinsics.checkNotNullParameter(message, "message");

            AdLoadListener listener = InterstitialController.this.getListener();
            if (listener != null) {
                listener.onAdLoadFailed(errorCode, message);
            }
        }
    }

    /**
     * Static accessor that the lazy initializer uses to read adIds.
     */
    public static final List access$getAdIds$p(InterstitialController $this) {
        return $this.adIds;
    }

    /**
     * Forwards one paid-event AdValue to AdStateHelper.logPaidEvent using the application context
     * captured in show2; it throws if that context is null.
     */
    public static final void preloadAd(final Context appContext, final AdValue it) {
        Intrinsics.checkNotNullParameter(it, "it");

        AdStateHelper activityCallbacks = AdStateHelper.INSTANCE;
        Intrinsics.checkNotNullExpressionValue(appContext, "appContext");
        activityCallbacks.logPaidEvent(appContext, it);
    }
}
