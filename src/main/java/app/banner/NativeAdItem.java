/*
 * Shows one native ad inside a FrameLayout. It takes a ready ad from one of two loaders when they
 * report a cached ad, and otherwise requests one from the Google Mobile Ads SDK. loadAd picks the
 * source, draws a placeholder while a network request runs, and walks adIds in order through
 * loadAdAt. AdListenerAdapter moves to the next id on failure, and AdLoadedCallback hands a loaded
 * ad to showNativeAd. The loading and adLoaded flags, currentAd and adRequestStartTime are shared
 * across these callbacks, outcomes are reported to AdStateHelper, and the shown ad is destroyed
 * when it is replaced or the view leaves the window.
 */
package app.banner;

import ads.AdSize;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import ads.AdStyle;
import ads.render.NativeAdRenderer;
import ads.render.SpamTracker;

import app.ads.controllers.NativeAdHolder;
import app.ads.controllers.NativeAdLoader;

import binders.AdBinder;
import binders.PlaceholderBinder;

import ads.AdListener;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import tracking.AdStateHelper;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NativeAdItem extends FrameLayout {
    public final List<String> adIds;
    public final AdSize adType;
    public final AdStyle adStyle;

    /**
     * Optional loader checked first; when it is null, both its cached-ad path and its background
     * load are skipped.
     */
    public final NativeAdLoader primaryLoader;
    /**
     * Second loader, consulted only when the primary has no cached ad; with forceLoad it is also
     * asked to fetch in the background.
     */
    public final NativeAdLoader nativeWrapper;

    /**
     * Passed to the wrapper's getNativeAd and decides whether the wrapper starts its own load when
     * it has nothing cached; the primary loader is always asked with true instead.
     */
    public final boolean forceLoad;

    /**
     * The renderer is built on the first call to getNativeAdViewHelper, so a view that never draws
     * a placeholder, fallback or ad never creates one.
     */
    public final Lazy<NativeAdRenderer> nativeAdViewHelperLazy;

    /**
     * Set by loadAd and cleared once an ad is shown or a failure is handled, so overlapping
     * requests are refused.
     */
    public boolean loading;
    public boolean adLoaded;

    /**
     * Wall-clock start in milliseconds, subtracted from the current time when the load result is
     * logged; a load started at 1000 and finished at 1450 is logged as 450.
     */
    public long adRequestStartTime;
    /**
     * Holder of the ad now on screen; showNativeAd replaces it and destroy releases it.
     */
    public NativeAdHolder currentAd;

    public AdListener adClickedListener;
    public Map<Integer, View> viewsById = new LinkedHashMap();

    public NativeAdItem(Context context, List<String> adIds, AdSize adType, AdStyle adStyle, NativeAdLoader primaryLoader, NativeAdLoader nativeWrapper, boolean forceLoad) {
        super(context);

        this.adIds = adIds;
        this.adType = adType;
        this.adStyle = adStyle;

        this.primaryLoader = primaryLoader;
        this.nativeWrapper = nativeWrapper;

        this.forceLoad = forceLoad;

        this.nativeAdViewHelperLazy = LazyKt.lazy(() -> new NativeAdRenderer());
    }

    /**
     * Builds a default request with no targeting or extras; every SDK load made by loadAdAt gets a
     * fresh one.
     */
    private final AdRequest getAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest request = builder.build();
        Intrinsics.checkNotNullExpressionValue(request, "builder.build()");
        return request;
    }

    /**
     * Releases the current ad's SDK resources, then detaches its click callback so the old holder
     * no longer reaches this view's listener; does nothing when no ad is held.
     */
    public final void destroy() {
        NativeAdHolder nativeAdHolder = this.currentAd;
        if (nativeAdHolder != null) {
            NativeAd nativeAd = nativeAdHolder.getNativeAd();
            if (nativeAd != null) {
                nativeAd.destroy();
            }
        }

        nativeAdHolder = this.currentAd;
        if (nativeAdHolder != null) {
            nativeAdHolder.setCallback(null);
        }
        this.currentAd = null;
    }

    /**
     * loading is cleared by showNativeAd, by onAdFailed, or when a reported cached ad cannot be
     * taken, so a repeat call while a request is pending returns at once.
     */
    public final void loadAd() {
        if (this.loading) {
            return;
        }
        this.loading = true;
        adLoaded = false;
        // Taken before any source is tried, so both the success and the failure logs measure from
        // this point.
        adRequestStartTime = System.currentTimeMillis();
        AdSize size = this.adType;
        Context context = this.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        // The height is computed once here and reused for the placeholder size.
        int heightPixels = size.getHeightPixels(context);
        NativeAdLoader primary = this.primaryLoader;
        // A cached ad in the primary loader wins outright; it is taken with true rather than
        // forceLoad, and no SDK request is made.
        if ((primary != null ? primary.hasCachedAd() : false)) {
            try {
                NativeAdLoader nl = this.primaryLoader;

                Context context2 = this.getContext();
                Intrinsics.checkNotNullExpressionValue(context2, "context");
                NativeAdHolder nativeAdWrapper = nl.getNativeAd(context2, true);
                // The loader can report a cached ad yet hand back none; loading is cleared so a
                // later call can try again.
                if (nativeAdWrapper == null) {
                    this.loading = false;
                    return;
                }

                this.showNativeAd(nativeAdWrapper);
                AdStateHelper stateHelper = AdStateHelper.INSTANCE;
                Context context3 = this.getContext();
                Intrinsics.checkNotNullExpressionValue(context3, "context");
                stateHelper.logShown(context3);
            } catch (Throwable ignored) {
            }

            return;
        }

        NativeAdLoader  nl = this.primaryLoader;
        if (nl != null) {
            Context context2 = this.getContext();
            Intrinsics.checkNotNullExpressionValue(context2, "context");
            // With nothing cached in the primary, it is asked to load in the background with its
            // default callbacks, so a later loadAd may find a cached ad there.
            NativeAdLoader.loadAdWithCallbacks$default(nl, context2, null, null,6, null);
        }

        // Second source: the wrapper's cached ad, taken with forceLoad; finding one also ends
        // loadAd without an SDK request.
        if (this.nativeWrapper.hasCachedAd()) {
            try {
                NativeAdLoader wrapper = nativeWrapper;

                Context context2 = this.getContext();
                Intrinsics.checkNotNullExpressionValue(context2, "context");
                NativeAdHolder nativeAdWrapper = wrapper.getNativeAd(context2, this.forceLoad);
                if (nativeAdWrapper == null) {
                    this.loading = false;
                    return;
                }

                this.showNativeAd(nativeAdWrapper);
                AdStateHelper stateHelper = AdStateHelper.INSTANCE;
                Context context3 = this.getContext();
                Intrinsics.checkNotNullExpressionValue(context3, "context");
                stateHelper.logShown(context3);
            } catch (Throwable ignored) {
            }

            return;
        }

        // With forceLoad the wrapper also starts a background fetch alongside this view's own
        // request.
        if (this.forceLoad) {
            NativeAdLoader wrapper = nativeWrapper;

            Context context3 = this.getContext();
            Intrinsics.checkNotNullExpressionValue(context3, "context");
            NativeAdLoader.loadAdWithCallbacks$default(wrapper, context3, null, null, 6, null);
        }

        // A placeholder sized to the ad height and styled from adStyle fills the view until
        // showNativeAd or onAdFailed replaces it; errors while drawing it are swallowed so the
        // request below still starts.
        try {
            PlaceholderBinder.Target.Factory factory = PlaceholderBinder.Target.DEFAULT;
            Context context3 = this.getContext();
            Intrinsics.checkNotNullExpressionValue(context3, "context");
            PlaceholderBinder.Target target = factory.create(context3, heightPixels);
            String backgroundColor = this.adStyle.getBackgroundColor();
            int padding = this.adStyle.getPadding();
            String bodyColor = this.adStyle.getBodyColor();
            String shadowColor = this.adStyle.getShadowColor();
            boolean shadow = this.adStyle.isShadow();
            PlaceholderBinder.Params params = new PlaceholderBinder.Params(target, backgroundColor, padding, bodyColor, shadowColor, shadow);
           this.getNativeAdViewHelper().renderAd(this, heightPixels, params);
        } catch (Throwable ignored) {
        }

        Context load = getContext();
        if (load != null) {
            // The first request uses the first id in adIds.
            this.loadAdAt(0);
            AdStateHelper.INSTANCE.logLoadStart(load, AdStateHelper.AdSource.Native);
        }
    }

    /**
     * Marks the load finished, releases any previous ad, then wires the new one: the click
     * callback notifies adClickedListener and bumps SpamTracker's high count, the paid-event
     * listener logs the AdValue, and the renderer inflates the ad views into this layout. Called
     * from the cached-ad paths of loadAd and from AdLoadedCallback.
     */
    public final void showNativeAd(NativeAdHolder nativeAdWrapper) {
        Intrinsics.checkNotNullParameter(nativeAdWrapper, "nativeAdWrapper");
        loading = false;
        adLoaded = true;
        // Must run before currentAd is reassigned, since destroy acts on whatever currentAd holds.
        destroy();
        this.currentAd = nativeAdWrapper;
        final class ClickHandler extends Lambda implements Function0 {
            public ClickHandler() {
                super(0);
            }

            @Override
            public Object invoke() {
                onClick();
                return Unit.INSTANCE;
            }

            public final void onClick() {
                AdListener listener = getAdClickedListener();
                if (listener != null) {
                    listener.onAdClicked();
                }

                SpamTracker tracker = SpamTracker.INSTANCE;
                tracker.setHighCount(tracker.getHighCount() + 1);
            }
        }
        nativeAdWrapper.setCallback(new ClickHandler());
        // The paid-event lambda captures only the application context and calls a static method,
        // so it holds no reference to this view.
        final Context applicationContext = this.getContext().getApplicationContext();
        nativeAdWrapper.getNativeAd().setOnPaidEventListener(it -> onPaidEvent(applicationContext, it));
        getNativeAdViewHelper().inflateInto(this, adType, nativeAdWrapper.getNativeAd(), adStyle);
    }

    /**
     * Requests one ad for adIds[index] with video starting muted; success goes to AdLoadedCallback
     * and failure to AdListenerAdapter, which keeps index so it can try index + 1. An index
     * outside adIds makes List.get throw.
     */
    public final void loadAdAt(int index) {
        Context context = this.getContext();
        if (context != null) {
            AdLoader nl = new AdLoader.Builder(context, adIds.get(index))
                    .forNativeAd(new AdLoadedCallback(this))
                    .withAdListener(new AdListenerAdapter(this, index))
                    .withNativeAdOptions(new NativeAdOptions.Builder()
                            .setVideoOptions(new VideoOptions.Builder().setStartMuted(true).build()).build())
                    .build();
            Intrinsics.checkNotNullExpressionValue(nl, "Builder(it, adIds[index]\u2026                ).build()");
            nl.loadAd(this.getAdRequest());
        }
    }

    /**
     * Terminal failure path, reached when no further ad id is tried: clears loading, replaces the
     * placeholder with the AdBinder fallback layout styled from adStyle, and logs the SDK error
     * code with the elapsed milliseconds.
     */
    public final void onAdFailed(LoadAdError error) {
        Intrinsics.checkNotNullParameter(error, "p0");
        loading = false;
        AdSize size = this.adType;
        Context context = this.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        int heightPixels = size.getHeightPixels(context);
        AdBinder.Target.Factory factory = AdBinder.Target.DEFAULT;
        Context context2 = this.getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "context");
        AdBinder.Target target = factory.create(context2, heightPixels);
        String backgroundColor = this.adStyle.getBackgroundColor();
        int padding = this.adStyle.getPadding();
        String textColor = this.adStyle.getTextColor();
        String bodyColor = this.adStyle.getBodyColor();
        AdBinder.Params params = new AdBinder.Params(target, backgroundColor, padding, textColor, bodyColor);
        this.getNativeAdViewHelper().bindAd(this, heightPixels, params);
        AdStateHelper stateHelper = AdStateHelper.INSTANCE;
        Context context3 = this.getContext();
        Intrinsics.checkNotNullExpressionValue(context3, "context");
        stateHelper.logLoadResult(context3, AdStateHelper.AdSource.Native, error.getCode(), System.currentTimeMillis() - adRequestStartTime);
    }

    /**
     * Also drops the click listener, so an ad shown later reports no clicks until a new listener
     * is set.
     */
    public final void clear() {
        destroy();
        this.adClickedListener = null;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window releases the ad and forgets the click listener.
        clear();
    }

    /**
     * Static accessors that AdListenerAdapter uses to read the id list and to request the next id.
     */
    public static final List getAdIds(NativeAdItem item) {
        return item.adIds;
    }

    public static final void loadNextAd(NativeAdItem nativeAdItem, int index) {
        nativeAdItem.loadAdAt(index);
    }

    private final NativeAdRenderer getNativeAdViewHelper() {
        return (NativeAdRenderer) this.nativeAdViewHelperLazy.getValue();
    }

    public static final void onPaidEvent(Context appContext, AdValue adValue) {
        Intrinsics.checkNotNullParameter(adValue, "it");
        AdStateHelper stateHelper = AdStateHelper.INSTANCE;
        Intrinsics.checkNotNullExpressionValue(appContext, "appContext");
        stateHelper.logPaidEvent(appContext, adValue);
    }

    public final boolean isAdLoaded() {
        return adLoaded;
    }

    public final boolean isLoading() {
        return loading;
    }

    public final AdListener getAdClickedListener() {
        return adClickedListener;
    }

    public final long getAdRequestStartTime() {
        return adRequestStartTime;
    }

    public final void setAdClickedListener(AdListener adClickedListener) {
        this.adClickedListener = adClickedListener;
    }

    // Handles load failures and clicks for one ad id
    public static final class AdListenerAdapter extends com.google.android.gms.ads.AdListener {
        /**
         * Position in adIds of the request this listener belongs to.
         */
        public final int index;
        /**
         * Held weakly so a pending SDK request does not keep the view alive; once the view is gone
         * or has no context, callbacks do nothing.
         */
        public final WeakReference<NativeAdItem> viewRef;

        public AdListenerAdapter(NativeAdItem nativeAdsView, int index) {
            super();

            this.index = index;
            this.viewRef = new WeakReference(nativeAdsView);
        }

        @Override
        public void onAdFailedToLoad(LoadAdError error) {
            Intrinsics.checkNotNullParameter(error, "p0");
            NativeAdItem nativeAdView = (NativeAdItem)this.viewRef.get();
            Context context = null;
            if (nativeAdView != null) {
                context = nativeAdView.getContext();
            }
            if (nativeAdView != null && context != null) {
                // Falls back to the next ad id unless this is the last one or the error code is 2
                boolean hasNextId = this.index < NativeAdItem.getAdIds(nativeAdView).size() - 1 && error.getCode() != 2;
                if (hasNextId) {
                    NativeAdItem.loadNextAd(nativeAdView, this.index + 1);
                    return;
                }

                nativeAdView.onAdFailed(error);
            }
        }

        @Override
        public void onAdClicked() {
            // Clicks reach the listener only while the view is still reachable and has a context.
            NativeAdItem nativeAdView = (NativeAdItem)this.viewRef.get();
            Context context = null;
            if (nativeAdView != null) {
                context = nativeAdView.getContext();
            }
            if (nativeAdView != null && context != null) {
                AdListener listener = nativeAdView.getAdClickedListener();
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        }
    }

    // Receives loaded native ads
    public static final class AdLoadedCallback implements NativeAd.OnNativeAdLoadedListener {
        /**
         * Held weakly for the same reason as in AdListenerAdapter.
         */
        public final WeakReference<NativeAdItem> viewRef;

        public AdLoadedCallback(NativeAdItem nativeAdsView) {
            Intrinsics.checkNotNullParameter(nativeAdsView, "nativeAdsView");
            this.viewRef = new WeakReference(nativeAdsView);
        }

        @Override
        public void onNativeAdLoaded(NativeAd nativeAd) {
            Intrinsics.checkNotNullParameter(nativeAd, "nativeAd");
            NativeAdItem nativeAdView = (NativeAdItem)this.viewRef.get();
            Context context = null;
            if (nativeAdView != null) {
                context = nativeAdView.getContext();
            }
            if (nativeAdView != null && context != null) {
                NativeAdHolder nativeAdWrapper = new NativeAdHolder(nativeAd);
                nativeAdView.showNativeAd(nativeAdWrapper);
                AdStateHelper stateHelper = AdStateHelper.INSTANCE;
                // A null error code marks success in the load-result log; the elapsed time is
                // measured from the start recorded in loadAd.
                stateHelper.logLoadResult(context, AdStateHelper.AdSource.Native, null, System.currentTimeMillis() - nativeAdView.getAdRequestStartTime());
                // The reference is read again before logging the shown event, and logShown runs
                // only if the view is still reachable with a context.
                NativeAdItem adsView = (NativeAdItem)this.viewRef.get();
                context = null;
                if (adsView != null) {
                    context = adsView.getContext();
                }
                if (context != null) {
                    stateHelper.logShown(context);
                }
            }
        }
    }
}
