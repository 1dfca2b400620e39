/*
 * Keeps a reusable pool of inline adaptive banner views, so a view and its loaded ad can be handed
 * out again. init must run first: it stores the application, the enabled flag, the canShowAds gate
 * and the max-height supplier, which later calls read. acquireWrapper takes a wrapper from the
 * lazily built queue, or makes and loads a new one. releaseWrapper detaches a wrapper, refreshes
 * it and queues it again, and preloadWrappers refreshes every queued wrapper. The queue starts
 * with two wrappers and grows whenever a wrapper made outside it is released.
 */
package app.ads2;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import android.app.Application;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.WindowMetrics;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

public final class InlineAds {
    public static final InlineAds INSTANCE = new InlineAds();
    public static Application application;
    /**
     * The default max height of 100 applies until init replaces it.
     */
    public static Function0<Integer> inlineHeightProvider = DefaultInlineHeightProvider.INSTANCE;

    /**
     * Set by init. acquireWrapper and preloadWrappers both invoke it first, so init must have run
     * before either is called.
     */
    public static Function0<Boolean> canShowAds;
    /**
     * Built on the first getWrapperQueue call. Making its two wrappers creates AdViews, which
     * reads application, so init must come first.
     */
    public static final Lazy wrapperQueue = LazyKt.lazy(DefaultWrapperQueueProvider.INSTANCE);
    public static boolean adsEnabled;


    public static final void init(
            Application app,
            boolean isAdsEnabled,
            Function0<Boolean> canShowAdsLambda,
            Function0<Integer> inlineAdViewHeightGetter
    ) {
        Intrinsics.checkNotNullParameter(app, "app");
        Intrinsics.checkNotNullParameter(canShowAdsLambda, "canShowAds");
        Intrinsics.checkNotNullParameter(inlineAdViewHeightGetter, "inlineAdViewHeightGetter");

        application = app;
        adsEnabled = isAdsEnabled;
        canShowAds = canShowAdsLambda;
        inlineHeightProvider = inlineAdViewHeightGetter;
    }

    /**
     * Returns null when ads are not allowed. A queued wrapper is returned as it is, possibly still
     * loading, while a newly made one starts loading before it is returned. The caller holds it
     * until releaseWrapper.
     */
    public static final InlineAdWrapper acquireWrapper() {
        if (!canShowAds.invoke()) return null;

        InlineAdWrapper wrapper = INSTANCE.getWrapperQueue().poll();
        if (wrapper == null) {
            wrapper = new InlineAdWrapper();
            wrapper.loadAd();
        }
        return wrapper;
    }


    /**
     * loadAd itself skips wrappers that are loading or that hold an ad not yet seen, so this only
     * refreshes the ones that need it.
     */
    public static final void preloadWrappers() {
        if (!canShowAds.invoke()) return;

        Iterator<InlineAdWrapper> it = INSTANCE.getWrapperQueue().iterator();
        while (it.hasNext()) {
            it.next().loadAd();
        }
    }

    /**
     * Detaching first lets the view be added to a new parent later. loadAd then requests a new ad
     * only if the current one was seen or never loaded. Releasing the same wrapper twice puts it
     * in the queue twice.
     */
    public static final void releaseWrapper(InlineAdWrapper inlineAdViewWrapper) {
        Intrinsics.checkNotNullParameter(inlineAdViewWrapper, "inlineAdViewWrapper");
        inlineAdViewWrapper.removeFromParent();
        inlineAdViewWrapper.loadAd();
        INSTANCE.getWrapperQueue().add(inlineAdViewWrapper);
    }

    public final Queue<InlineAdWrapper> createWrapperQueue() {
        Queue<InlineAdWrapper> queue = new LinkedList<>();
        // Fills the queue to two wrappers. None of them loads until an acquire, preload or release
        // calls loadAd.
        while (queue.size() < 2) {
            queue.add(new InlineAdWrapper());
        }
        return queue;
    }



    /**
     * Returns the window width in dp, which createAdView passes as the banner width.
     */
    public final int computeInlineHeight() {

        DisplayMetrics displayMetrics = application.getResources().getDisplayMetrics();
        int widthPixels = displayMetrics.widthPixels;
        float density = displayMetrics.density;

        // From API 30, the current window bounds replace the display width, so a window smaller
        // than the screen uses its own width. For example, bounds 1080 px wide at density 3.0 give
        // 360 dp.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Object wm = application.getSystemService(Context.WINDOW_SERVICE);
            if (wm instanceof WindowManager) {
                WindowManager windowManager = (WindowManager) wm;
                WindowMetrics metrics = windowManager.getCurrentWindowMetrics();
                if (metrics != null) {
                    Rect bounds = metrics.getBounds();
                    if (bounds != null) {
                        widthPixels = bounds.width();
                    }
                }
            }
        }

        return (int) (widthPixels / density);
    }



    /**
     * Makes an AdView sized by getInlineAdaptiveBannerAdSize with the width from
     * computeInlineHeight and the max height from the provider. It uses the application context
     * rather than an activity.
     */
    public static final class InlineAdViewFactory {
        public AdView createAdView() {
            Context context = InlineAds.getApplication().getApplicationContext();
            AdView adView = new AdView(context);
            adView.setAdSize(
                    AdSize.getInlineAdaptiveBannerAdSize(
                            computeInlineHeightOf(InlineAds.INSTANCE),
                            ((Number) getInlineHeightProvider().invoke()).intValue()
                    )
            );
            // When adsEnabled is true, the first literal id is used; otherwise the second one is
            // used.
            adView.setAdUnitId(isAdsEnabled() ? "ca-app-pub-3940256099942544/9214589741" :"YOUR_AD_UNIT_ID_26");
            return adView;
        }
    }

    public static final class InlineAdWrapper {
        public static final InlineAdViewFactory adViewFactory = new InlineAdViewFactory();
        public final AdView adView;
        /**
         * Set by the impression callback and cleared on each load and each new request. A seen ad
         * is due for replacement on the next loadAd.
         */
        public boolean impressed;
        public boolean hasLoaded;

        public InlineAdWrapper() {
            this.adView = adViewFactory.createAdView();
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    InlineAdWrapper.this.impressed = true;
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    InlineAdWrapper.this.hasLoaded = true;
                    InlineAdWrapper.this.impressed = false;
                }
            });
        }

        public final AdView getAdView() {
            return adView;
        }

        public final void loadAd() {
            // Does nothing while the ad view is loading.
            if (adView.isLoading()) return;
            // Requests a new ad while none has loaded yet, or once the loaded one has been seen; a
            // loaded ad that has not been seen is kept.
            if (impressed || !hasLoaded) {
                // Cleared before the request so the flag describes the ad being loaded, not the
                // one it replaces.
                impressed = false;
                adView.loadAd(new AdRequest.Builder().build());
            }
        }

        /**
         * A view can have only one parent, so it must leave its old parent before it is added
         * elsewhere.
         */
        public final void removeFromParent() {
            if (adView.getParent() == null) return;
            ViewParent parent = adView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(adView);
            }
        }
    }

    public static final int computeInlineHeightOf(InlineAds ads) {
        return ads.computeInlineHeight();
    }

    public static final Queue<InlineAdWrapper> getWrapperQueueOf(InlineAds ads) {
        return ads.createWrapperQueue();
    }

    public static final Application getApplication() {
        return application;
    }

    public static final Function0<Integer> getInlineHeightProvider() {
        return inlineHeightProvider;
    }

    public static final boolean isAdsEnabled() {
        return adsEnabled;
    }

    /**
     * Forces the lazy queue into existence on the first call.
     */
    public final Queue<InlineAdWrapper> getWrapperQueue() {
        return (Queue<InlineAdWrapper>) wrapperQueue.getValue();
    }
}
