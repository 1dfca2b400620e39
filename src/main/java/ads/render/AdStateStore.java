/*
 * Coordinates banner, native, interstitial, app-open and rewarded ads for one lifecycle owner.
 * Nearly every call is gated on the canShowAds supplier, and show calls also require the lifecycle
 * to be at least STARTED. Ad controllers are looked up or created in four static
 * ConcurrentHashMaps keyed by the hyphen-joined ad unit ids, so stores built for different screens
 * share one controller per id list, while each store keeps its own banner and native view lists.
 * Id lists can be overridden at runtime from JSON in Firebase Remote Config and are swapped for
 * fixed ids in test mode. Callers init a format (initBanners, initMrecs, initRewarded) before
 * asking whether it is allowed or showing it, and call destroy when the owner goes away.
 */
package ads.render;

import app.ui.LoadingDialog;

import config.AdConfig;

import ads.NativeAdId;
import ads.AdId;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import adconfig.AppOpenConfig;
import adconfig.BannerConfig;
import adconfig.BannerRequest;
import adconfig.InterstitialConfig;

import ads.AdClickListener;
import ads.AdCloseListener;
import ads.AdDismissListener;
import ads.AdEventListener;
import ads.AdListener;
import ads.AdLoadListener;
import ads.AdSize;
import ads.BannerStyle;
import ads.AdState;
import ads.AdViewController;
import ads.BannerType;
import ads.InterstitialAdType;

import app.ads.BannerAdController;
import app.ads.NativeAdController;
import app.consent.ConsentManager;
import app.consent.NetworkMonitor;
import app.ads.controllers.AdController;
import app.ads.controllers.AppOpenController;
import app.ads.controllers.InterstitialController;
import app.ads.controllers.NativeAdLoader;
import app.ads.controllers.NativeInterstitialController;
import app.ads.controllers.RewardedAdController;
import app.ads3.AdManager;

import parsing.JsonHelper;

import remote.AppOpenRemoteConfig;
import remote.BannerRemoteConfig;
import remote.InterstitialRemoteConfig;
import remote.NativeRemoteConfig;

import tracking.AdStateHelper;

import ui.ShowGuard;

import app.banner.BannerAdView;
import app.banner.NativeAdItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.Triple;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The AdViewController methods named for banners drive the app-open controllers, and those named
 * for mrecs drive the interstitial controllers. Plain banner and native views are handled
 * separately by addBanner and addNative.
 */
public final class AdStateStore implements AdViewController {

    /**
     * Holds the static helpers for floor controllers, id resolution and floor preloading over the
     * shared caches.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Checked at the start of most methods. When it yields false, checks return false or null,
     * shows report closure to their callback, and the add methods return -1.
     */
    @NotNull
    public final Function0<Boolean> canShowAds;

    /**
     * Shows are skipped unless this lifecycle is at least STARTED; it is checked again when the
     * delayed interstitial show finally runs.
     */
    @NotNull
    public final Lifecycle lifeCycle;

    /**
     * In the periodic interstitial path a null monitor counts as connected.
     */
    @Nullable
    public final NetworkMonitor consent;

    /**
     * Passed to the controllers' spam checks and to every show call.
     */
    @Nullable
    public final AdConfig settings;

    /**
     * The ConsentManager from AdManager.getAdNetworkManager(); the static getSettings accessor
     * returns this field to the lazy banner and native controllers.
     */
    @Nullable
    public final ConsentManager remoteConfig;

    /**
     * Owned by this store; indices returned by addBanner point into this list until destroy clears
     * it.
     */
    @NotNull
    public final Lazy<List<BannerAdView>> bannerViews;

    /**
     * Built on first access with the store's gate, monitor, consent manager and lifecycle, then
     * rebound to the whole view list after each addBanner.
     */
    @NotNull
    public final Lazy<BannerAdController> bannerLoader;

    @NotNull
    public final Lazy<List<NativeAdItem>> nativeViews;

    /**
     * Same construction as bannerLoader, but rebound after each addNative.
     */
    @NotNull
    public final Lazy<NativeAdController> nativeLoader;

    /**
     * Set by initMrecs from interstitialCache. While it is null, isMrecAllowed returns false and
     * showMrec closes at once.
     */
    public AdController interstitialAd;

    /**
     * Kept from the last initMrecs call and passed to the non-floor show.
     */
    public InterstitialConfig interstitialConfig;

    /**
     * Set by initRewarded and shown by showAppOpen.
     */
    public RewardedAdController rewardedAd;

    /**
     * Set by initBanners from appOpenCache; while it is null, isBannerAllowed returns false.
     */
    public AppOpenController appOpenAd;

    /**
     * Last config given to initBanners; showBanner reports dismissal while it is null.
     */
    public AppOpenConfig appOpenConfig;

    /**
     * Main-looper handler for the 500 ms delayed interstitial show; destroy removes all of its
     * pending tasks.
     */
    @NotNull
    public final Handler handler;

    public AdStateStore(@NotNull Function0<Boolean> canShowAds, @NotNull Lifecycle lifeCycle) {
        Intrinsics.checkNotNullParameter(canShowAds, "canShowAds");
        Intrinsics.checkNotNullParameter(lifeCycle, "lifeCycle");

        this.canShowAds = canShowAds;
        this.lifeCycle = lifeCycle;

        // The references are captured once here and stay fixed for the life of this store.
        AdManager manager = AdManager.instance;

        this.settings = manager.getAdConfig();
        this.consent = manager.getConsentHelper();
        this.remoteConfig = manager.getAdNetworkManager();

        // Lazy creation defers the lists and controllers until the first call that touches them,
        // such as addBanner or destroy.
        this.bannerViews = LazyKt.lazy(BannerViewsProvider.INSTANCE);
        this.bannerLoader = LazyKt.lazy(new Function0<BannerAdController>() {
            @Override
            public final BannerAdController invoke() {
                return new BannerAdController(
                        AdStateStore.getCanShowAds(AdStateStore.this),
                        AdStateStore.getConsent(AdStateStore.this),
                        AdStateStore.getSettings(AdStateStore.this),
                        AdStateStore.getLifeCycle(AdStateStore.this)
                );
            }
        });
        this.nativeViews = LazyKt.lazy(NativeViewsProvider.INSTANCE);
        this.nativeLoader = LazyKt.lazy(new Function0<NativeAdController>() {
            @Override
            public final NativeAdController invoke() {
                return new NativeAdController(
                        AdStateStore.getCanShowAds(AdStateStore.this),
                        AdStateStore.getConsent(AdStateStore.this),
                        AdStateStore.getSettings(AdStateStore.this),
                        AdStateStore.getLifeCycle(AdStateStore.this)
                );
            }
        });

        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    @NotNull
    public Pair<Integer, Integer> getBannerSize() {
        // Returns (floor interstitial ad index, current interstitial ad index), each null when
        // that controller is absent, and both null when ads are disabled.
        if (!canShowAds.invoke().booleanValue()) {
            return TuplesKt.to(null, null);
        }
        Integer bannerSize = null;
        AdController ad = Companion.getFloorInterstitial();
        if (ad != null) {
            bannerSize = ad.getAdIndex();
        }
        AdController ad2 = interstitialAd;
        return TuplesKt.to(bannerSize, ad2 != null ? ad2.getAdIndex() : null);
    }

    @Override
    public void initBanners(@NotNull Context context, @NotNull AppOpenConfig config) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(config, "config");

        // When ads are disabled nothing is stored, so appOpenAd keeps its previous value.
        if (!canShowAds.invoke().booleanValue()) return;

        this.appOpenConfig = config;
        AppOpenController controller;
        // Key and ids come from resolveAppOpenIds, which may replace the ids from remote config or
        // in test mode.
        Pair<String, List<String>> pair = Companion.resolveAppOpenIds(config);
        String key = (String) pair.component1();
        List ids = (List) pair.component2();
        ConcurrentMap cache = appOpenCache;
        // Get-or-create loop. If putIfAbsent finds a controller another thread stored first, the
        // loop repeats and the get returns that one, so every store using the same key ends up
        // with a single controller.
        while (true) {
            controller = (AppOpenController) cache.get(key);
            if (controller != null) {
                break;
            }
            controller = new AppOpenController(ids);
            AppOpenController controller1 = controller;
            AppOpenController appOpenController = (AppOpenController) cache.putIfAbsent(key, controller1);
            if (appOpenController == null) {
                controller = controller1;
                break;
            }
        }
        this.appOpenAd = controller;

        // Loading starts right away for both this controller and the floor app-open controller.
        preloadAppOpen(context);
    }

    @Override
    @NotNull
    public Pair<Integer, Integer> getMrecSize() {
        // Same shape as getBannerSize, but reads the floor and current app-open controllers.
        if (!canShowAds.invoke().booleanValue()) {
            return TuplesKt.to(null, null);
        }
        Integer mrecSize = null;
        AppOpenController ad = Companion.getFloorAppOpen();
        if (ad != null) {
            mrecSize = ad.getAdIndex();
        }
        AppOpenController ad2 = appOpenAd;
        return TuplesKt.to(mrecSize, ad2 != null ? ad2.getAdIndex() : null);
    }

    @Override
    public void initMrecs(@NotNull Context context, @NotNull InterstitialConfig config) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(config, "config");

        if (!canShowAds.invoke().booleanValue()) return;

        this.interstitialConfig = config;
        AdController controller;
        // resolveInterstitialIds decides the format, which can differ from config.getType() when
        // remote config names a type.
        Triple<String, List<String>, InterstitialAdType> pair =
                Companion.resolveInterstitialIds(config);
        String key = (String) pair.component1();
        List ids = (List) pair.component2();
        InterstitialAdType type = (InterstitialAdType) pair.component3();

        ConcurrentMap cache;
        if (type == InterstitialAdType.INTERSTITIAL) {
            // The interstitial format wraps the ids in an InterstitialController, using the same
            // get-or-create loop as initBanners.
            cache = interstitialCache;
            while (true) {
                controller = (AdController) cache.get(key);
                if (controller != null) {
                    break;
                }
                controller = new InterstitialController(ids);
                AdController controller1 = controller;
                AdController adController = (AdController) cache.putIfAbsent(key, controller1);
                if (adController == null) {
                    controller = controller1;
                    break;
                }
            }
        } else if (type == InterstitialAdType.NATIVE_INTER) {
            // The native-interstitial format wraps a NativeAdLoader over the ids in a
            // NativeInterstitialController.
            cache = interstitialCache;
            while (true) {
                controller = (AdController) cache.get(key);
                if (controller != null) {
                    break;
                }
                controller = new NativeInterstitialController(new NativeAdLoader(ids));
                AdController controller1 = controller;
                AdController adController = (AdController) cache.putIfAbsent(key, controller1);
                if (adController == null) {
                    controller = controller1;
                    break;
                }
            }
        } else {
            // Reached only if the resolved type is null or is an enum value not handled above.
            throw new NoWhenBranchMatchedException();
        }

        this.interstitialAd = controller;

        // Unlike initBanners, loading here waits for the config's preload flag.
        if (config.isPreload()) {
            preloadInterstitial(context);
        }
    }

    @Override
    public boolean isBannerAllowed(boolean force) {
        // Returns false until initBanners has set both the controller and its config.
        AppOpenController ctrlObj = this.appOpenAd;
        if (ctrlObj == null) return false;

        AppOpenConfig cfg = this.appOpenConfig;
        if (cfg == null) return false;

        // Spam state and the config block are read before the burst counter moves, so this call's
        // own increment cannot influence them.
        SpamTracker tracker = SpamTracker.INSTANCE;
        boolean currentlySpam = tracker.isSpamDetected();
        boolean configBlocked = ctrlObj.isSpamBlocked(cfg, settings);

        tracker.setBurstCount(tracker.getBurstCount() + 1);

        // The increment is kept only when force is true and both blocks are already active;
        // otherwise it is undone, so a plain query leaves the counter unchanged. For example,
        // force=true with configBlocked=true and currentlySpam=true adds one to the count and
        // still returns false.
        boolean shouldRevert = !force || !configBlocked || !currentlySpam;
        if (shouldRevert) {
            tracker.setBurstCount(tracker.getBurstCount() - 1);
        }

        // The ads gate is checked after the counter step, so a forced call still counts even when
        // ads are disabled.
        if (!canShowAds.invoke().booleanValue()) return false;

        // An ad counts as available if either this controller or the floor app-open controller has
        // one cached.
        boolean hasAd = false;
        if (ctrlObj.hasCachedAd()) {
            hasAd = true;
        } else {
            AppOpenController fallback = Companion.getFloorAppOpen();
            if (fallback != null && fallback.hasCachedAd()) {
                hasAd = true;
            }
        }

        if (!hasAd) return false;

        // Even with an ad cached, an active config block or spam flag vetoes the show.
        return !configBlocked && !currentlySpam;
    }

    @Override
    public void showBanner(@NotNull Activity activity, boolean isPeriodic, @Nullable AdDismissListener callback) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        AppOpenConfig cfg = this.appOpenConfig;

        boolean adsEnabled = canShowAds.invoke().booleanValue();

        // With ads disabled or no prior initBanners config, the callback still receives
        // onDismissed and nothing is shown.
        if (!adsEnabled || cfg == null) {
            if (callback != null) {
                callback.onDismissed();
            }
            return;
        }

        if (!lifeCycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            if (callback != null) {
                callback.onDismissed();
            }
            return;
        }

        // Periodic shows skip ShowGuard. Other shows hand the guard a ShowCallbackAction, which
        // calls onDismissed when invoked; if the guard blocks, this method returns without
        // showing.
        if (!isPeriodic) {
            boolean consentBlocked = ShowGuard.INSTANCE.shouldBlock(
                    activity,
                    false,
                    canShowAds,
                    new ShowCallbackAction(callback)
            );
            if (consentBlocked) return;
        }

        // Every attempt that gets past the guards adds one to the burst count.
        SpamTracker tracker = SpamTracker.INSTANCE;
        tracker.setBurstCount(tracker.getBurstCount() + 1);

        AdConfig cfgAd = this.settings;

        // A cached floor ad takes priority over this store's controller and is shown with a
        // default AppOpenConfig rather than cfg.
        boolean useFallback = false;
        AppOpenController ad = Companion.getFloorAppOpen();
        if (ad != null && ad.hasCachedAd()) {
            useFallback = true;
        }

        if (useFallback) {
            ad = Companion.getFloorAppOpen();
            if (ad != null) {
                ad.show(activity, callback, new AppOpenConfig(), cfgAd);
            }
        } else {
            ad = appOpenAd;
            if (ad != null) {
                ad.show(activity, callback, cfg, cfgAd);
            }
        }
    }

    @Override
    public boolean isMrecAllowed(boolean force) {
        // Mirrors isBannerAllowed for the interstitial controller and the floor interstitial,
        // including the forced burst-count rule.
        AdController ctrlObj = this.interstitialAd;
        if (ctrlObj == null) return false;

        InterstitialConfig cfg = this.interstitialConfig;
        if (cfg == null) return false;

        SpamTracker tracker = SpamTracker.INSTANCE;
        boolean currentlySpam = tracker.isSpamDetected();
        boolean configBlocked = ctrlObj.isSpamBlocked(cfg, settings);

        tracker.setBurstCount(tracker.getBurstCount() + 1);

        boolean shouldRevert = !force || !configBlocked || !currentlySpam;
        if (shouldRevert) {
            tracker.setBurstCount(tracker.getBurstCount() - 1);
        }

        if (!canShowAds.invoke().booleanValue()) return false;

        boolean hasAd = false;
        if (ctrlObj.hasCachedAd()) {
            hasAd = true;
        } else {
            AdController fallback = Companion.getFloorInterstitial();
            if (fallback != null && fallback.hasCachedAd()) {
                hasAd = true;
            }
        }

        if (!hasAd) return false;

        return !configBlocked && !currentlySpam;
    }

    @Override
    public void showMrec(@NotNull Activity activity, boolean isPeriodic, @Nullable AdCloseListener callback) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        InterstitialConfig cfg = this.interstitialConfig;
        AdController ctrlObj = this.interstitialAd;

        boolean adsEnabled = canShowAds.invoke().booleanValue();

        // Disabled ads or a missing initMrecs both end with onAdClosed.
        if (!adsEnabled || cfg == null || ctrlObj == null) {
            if (callback != null) {
                callback.onAdClosed();
            }
            return;
        }

        AdState adState = AdState.INSTANCE;

        // When AdState has something pending and the pending native count is positive, the
        // callback is parked on AdState instead of being called. Otherwise it is closed now. In
        // both cases no interstitial is shown.
        if (adState.hasPending()) {
            int pending = adState.getPendingNative();
            if (pending > 0) {
                adState.setListener(callback);
            } else if (callback != null) {
                callback.onAdClosed();
            }
            return;
        }

        // The lifecycle check comes after the pending check, so a parked listener is stored even
        // when the owner is stopped.
        if (!lifeCycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            if (callback != null) {
                callback.onAdClosed();
            }
            return;
        }

        SpamTracker tracker = SpamTracker.INSTANCE;
        tracker.setBurstCount(tracker.getBurstCount() + 1);

        // The loading-dialog path runs only for periodic shows that are not config-blocked, not
        // spam-flagged, have an ad cached in this controller and have connectivity. Everything
        // else falls through to an immediate showInterstitialIfReady.
        if (isPeriodic && !ctrlObj.isSpamBlocked(cfg, settings) && !tracker.isSpamDetected()) {
            if (ctrlObj.hasCachedAd()) {
                NetworkMonitor monitor = this.consent;
                boolean connected = false;
                if (monitor == null || monitor.isConnected()) {
                    connected = true;
                }

                if (connected) {
                    // AdState is marked enabled while the dialog is up; finishShowAfterProgress
                    // sets it back to false.
                    adState.setEnabled(true);

                    // The dialog shows cfg's loading text for 500 ms before the show runs on the
                    // main looper.
                    final LoadingDialog progress = new LoadingDialog(activity, cfg.getLoadingText());
                    progress.show();

                    Handler h1 = handler;
                    final Activity act = activity;
                    final AdCloseListener cb = callback;
                    final AdController ctrl = ctrlObj;

                    Runnable delayedTask = new Runnable() {
                        @Override
                        public void run() {
                            finishShowAfterProgress(
                                    progress,
                                    AdStateStore.this,
                                    cb,
                                    act,
                                    ctrl,
                                    cfg
                            );
                        }
                    };

                    // Posted on this store's handler, so destroy's removeCallbacksAndMessages
                    // cancels the show if it is still pending.
                    h1.postDelayed(delayedTask, 500);
                    return;
                }
            }
        }

        showInterstitialIfReady(this, callback, activity, ctrlObj, cfg);
    }

    /**
     * Returns the new view's index in this store's banner list. It returns -1 when ads are
     * disabled, spam is detected, or building and attaching the view throws.
     */
    public int addBanner(@NotNull View rootView, @NotNull BannerConfig config) {
        Intrinsics.checkNotNullParameter(rootView, "rootView");
        Intrinsics.checkNotNullParameter(config, "config");

        if (!canShowAds.invoke().booleanValue()) return -1;
        if (SpamTracker.INSTANCE.isSpamDetected()) return -1;

        config.validate();
        List ids = config.getAdUnit().getIds();
        BannerType type = config.getBannerType();
        Integer idx = config.getIndex();

        // With a remote-config name, a non-blank JSON value may replace the ids, type and index.
        // Blank or unparseable values keep the config's own values, because any Throwable yields
        // null.
        String key = config.getRemoteConfigName();
        if (key != null) {
            BannerRemoteConfig parsed;
            JsonHelper jsonHelper = JsonHelper.INSTANCE;
            try {
                FirebaseRemoteConfig remoteConfigInstance = FirebaseRemoteConfig.getInstance();
                String jsonValue = remoteConfigInstance.getString(key);
                Intrinsics.checkNotNullExpressionValue(jsonValue, "getInstance().getString(configName)");
                Object temp;
                if (StringsKt.isBlank(jsonValue)) {
                    temp = null;
                } else {
                    temp = JsonHelper.getGson(jsonHelper).fromJson(jsonValue, new FloorTypeToken());
                }
                parsed = (BannerRemoteConfig) temp;
            } catch (Throwable th) {
                parsed = null;
            }

            BannerRemoteConfig bannerRemote = parsed;
            if (bannerRemote != null) {
                List remoteIds = bannerRemote.getIds();
                if (remoteIds != null) ids = remoteIds;

                String remoteType = bannerRemote.getType();
                if (remoteType != null) {
                    BannerType typeObj;
                    // Unknown type strings fall back to BANNER, as does "normal"; for example
                    // "sticky" gives BANNER.
                    switch (remoteType) {
                        case "mrec":
                            typeObj = BannerType.MREC;
                            break;
                        case "collapsible_top":
                            typeObj = BannerType.COLLAPSIBLE_TOP;
                            break;
                        case "collapsible_bottom":
                            typeObj = BannerType.COLLAPSIBLE_BOTTOM;
                            break;
                        case "normal":
                            typeObj = BannerType.BANNER;
                            break;
                        default:
                            typeObj = BannerType.BANNER;
                    }
                    type = typeObj;
                }
                // The remote index is truncated with intValue, so 2.7 becomes 2.
                Number num = bannerRemote.getIndex();
                if (num != null) idx = num.intValue();
            }
        }

        // Test mode rebuilds the ids from the config's own list and its configured type, ignoring
        // any remote override. The first id becomes a fixed id (one for collapsible, one for other
        // types) and the rest get a _dummy suffix, so [a, b] becomes [fixed, b_dummy].
        if (AdManager.instance.getTestMode()) {
            List finalIds;
            switch (config.getBannerType()) {
                case COLLAPSIBLE_BOTTOM:
                case COLLAPSIBLE_TOP:
                    Iterable src = config.getAdUnit().getIds();
                    finalIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(src, 10));
                    int i = 0;
                    for (Object item : src) {
                        int i2 = i + 1;
                        // throwIndexOverflow fires only if the counter wraps past
                        // Integer.MAX_VALUE.
                        if (i < 0) CollectionsKt.throwIndexOverflow();
                        String id = (String) item;
                        finalIds.add(i == 0 ? "ca-app-pub-3940256099942544/2014213617" : id + "_dummy");
                        i = i2;
                    }
                    break;
                default:
                    Iterable source = config.getAdUnit().getIds();
                    finalIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(source, 10));
                    int position = 0;
                    for (Object item : source) {
                        int next = position + 1;
                        if (position < 0) CollectionsKt.throwIndexOverflow();
                        String id = (String) item;
                        finalIds.add(position == 0 ? "ca-app-pub-3940256099942544/6300978111" : id + "_dummy");
                        position = next;
                    }
            }
            ids = finalIds;
        }

        // Collapsible banners, judged after any remote override, need a host Activity. This
        // exception is thrown before the try block, so it reaches the caller instead of becoming
        // -1.
        switch (type) {
            case COLLAPSIBLE_BOTTOM:
            case COLLAPSIBLE_TOP:
                if (config.getHostActivity() == null) {
                    throw new IllegalArgumentException("Activity must be non-null in Collapsible mode");
                }
                break;
        }

        try {
            List target_list = getBannerViews();
            // The index is taken before the add, so the first banner gets 0 and the second gets 1.
            int targetIdx = target_list.size();

            Context ctx = config.getHostActivity();
            // The host activity is preferred as context, otherwise the root view's own context is
            // used.
            Context context = ctx != null ? ctx : rootView.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "config.hostActivity ?: rootView.context");

            BannerStyle sz = config.getAdSize();
            int layoutId = config.getLayoutId();
            int tag = config.getTag();
            int selectedId = config.getSelectedId();

            // rootView must be a ViewGroup. The cast after construction throws inside the try,
            // which gives -1 before the view enters the list.
            BannerAdView ad = new BannerAdView(
                    context,
                    rootView,
                    ids,
                    type,
                    sz,
                    layoutId,
                    tag,
                    selectedId,
                    idx
            );

            ((ViewGroup) rootView).addView(ad);
            target_list.add(ad);

            // Auto-load uses the index just reserved.
            if (config.isAutoLoad()) {
                loadBannerAt(targetIdx);
            }

            // The controller is rebound to the whole list after every add.
            getBannerLoader().bind(getBannerViews());
            return targetIdx;

        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Returns the card's index in this store's native list, or -1 when ads are disabled or spam is
     * detected. Unlike addBanner, exceptions here are not caught.
     */
    public int addNative(@NotNull View rootView, @NotNull BannerRequest config) {
        Intrinsics.checkNotNullParameter(rootView, "rootView");
        Intrinsics.checkNotNullParameter(config, "config");

        if (!canShowAds.invoke().booleanValue()) return -1;
        if (SpamTracker.INSTANCE.isSpamDetected()) return -1;

        List l1 = getNativeViews();
        int nativeIdx = l1.size();

        // Loaders are shared through nativeCache under the resolved key, so two cards with the
        // same ids use one loader.
        Pair<String, List<String>> ids_pair = Companion.resolveNativeIds(config);

        ConcurrentHashMap app_open_map = nativeCache;
        NativeAdLoader selected_loader;
        while (true) {
            selected_loader = (NativeAdLoader) app_open_map.get(ids_pair.component1());
            if (selected_loader != null) {
                break;
            }
            selected_loader = new NativeAdLoader((List) ids_pair.component2());
            NativeAdLoader f_existing = selected_loader;
            NativeAdLoader p_loader = (NativeAdLoader) app_open_map.putIfAbsent(
                    ids_pair.component1(),
                    f_existing
            );
            if (p_loader == null) {
                selected_loader = f_existing;
                break;
            }
        }

        // Each card also receives the floor native loader, or null when none is cached.
        NativeAdItem card = new NativeAdItem(
                rootView.getContext(),
                (List) ids_pair.component2(),
                config.getStyle(),
                config.getLayoutType(),
                Companion.getFloorNative(),
                selected_loader,
                config.isCompact()
        );

        // Width is match-parent (-1) and height is wrap-content (-2).
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -2);
        ((ViewGroup) rootView).addView(card, params);
        getNativeViews().add(card);

        if (config.isAutoLoad()) {
            // showNativeAt with the new index starts the card's load.
            showNativeAt(nativeIdx);
        }

        getNativeLoader().bind(getNativeViews());
        return nativeIdx;
    }

    public void initRewarded(@NotNull Activity activity, @NotNull NativeAdId adId, boolean preload) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(adId, "adId");

        String finalId;
        // Test mode swaps in a fixed id. The rewardedCache key is the final id, so test and real
        // controllers never share an entry.
        if (AdManager.instance.getTestMode()) {
            finalId = "ca-app-pub-3940256099942544/5224354917";
        } else {
            finalId = adId.getId();
        }

        ConcurrentMap repo = rewardedCache;
        RewardedAdController controller;

        while (true) {
            controller = (RewardedAdController) repo.get(finalId);
            if (controller != null) {
                break;
            }
            RewardedAdController fresh = new RewardedAdController(finalId);
            RewardedAdController existing = (RewardedAdController) repo.putIfAbsent(finalId, fresh);
            if (existing == null) {
                controller = fresh;
                break;
            }
        }

        this.rewardedAd = controller;

        if (preload) {
            // The preload uses the activity's base context.
            Context ctx = activity.getBaseContext();
            Intrinsics.checkNotNullExpressionValue(ctx, "activity.baseContext");
            preloadRewarded(ctx);
        }
    }

    /**
     * Returns true when either the floor interstitial or this store's interstitial reports
     * isAdFailed, and false when neither exists.
     */
    public boolean isFloorAdReady() {
        boolean floorFailed = false;
        AdController fallback = Companion.getFloorInterstitial();
        if (fallback != null && fallback.isAdFailed()) {
            floorFailed = true;
        }

        boolean mainFailed = false;
        AdController main = interstitialAd;
        if (main != null && main.isAdFailed()) {
            mainFailed = true;
        }

        return floorFailed || mainFailed;
    }

    /**
     * Returns false until initRewarded has set a controller.
     */
    public boolean isRewardedReady() {
        RewardedAdController ctrl = rewardedAd;
        if (ctrl != null) {
            return ctrl.isReady();
        }
        return false;
    }

    /**
     * Requests a load on both this store's and the floor app-open controller; does nothing while
     * ads are disabled.
     */
    public void preloadAppOpen(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (!canShowAds.invoke().booleanValue()) return;

        AppOpenController ctrl = appOpenAd;
        if (ctrl != null) {
            ctrl.requestLoad(context);
        }

        ctrl = Companion.getFloorAppOpen();
        if (ctrl != null) {
            ctrl.requestLoad(context);
        }
    }

    /**
     * Out-of-range indices, including the -1 from a failed addBanner, are ignored.
     */
    public void loadBannerAt(int idx) {
        if (!canShowAds.invoke().booleanValue()) return;
        Object target = CollectionsKt.getOrNull(getBannerViews(), idx);
        if (target != null) {
            ((BannerAdView) target).loadAds(false);
        }
    }

    public void preloadInterstitial(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        AdController ctrl;

        // With ads disabled, the current controller's load listener gets onAdLoadFailed with its
        // default arguments, so a caller waiting on a load hears a failure.
        if (!canShowAds.invoke().booleanValue()) {
            ctrl = interstitialAd;
            if (ctrl != null) {
                AdLoadListener listener = ctrl.getListener();
                if (listener != null) {
                    AdLoadListener.Defaults.onAdLoadFailed(listener, 0, null, 3, null);
                }
            }
            return;
        }

        // Both this store's controller and the floor interstitial are asked to load.
        ctrl = interstitialAd;
        if (ctrl != null) {
            ctrl.loadAd(context);
        }

        ctrl = Companion.getFloorInterstitial();
        if (ctrl != null) {
            ctrl.loadAd(context);
        }
    }

    /**
     * Does nothing before initRewarded has set a controller.
     */
    public void preloadRewarded(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        RewardedAdController ctrl = rewardedAd;
        if (ctrl != null) {
            ctrl.loadAd(context);
        }
    }

    /**
     * Releases this store's views and listeners. The lazy controllers are unbound (and created
     * first if they were never used), both lists are cleared, and listeners and references are
     * dropped on the three controllers. Pending handler tasks, such as the delayed interstitial
     * show, are removed. The static caches keep their controllers for other stores.
     */
    public void destroy() {
        getBannerLoader().unbind();
        getNativeLoader().unbind();
        getBannerViews().clear();
        getNativeViews().clear();

        AdController midCtrl = interstitialAd;
        if (midCtrl != null) {
            midCtrl.clearListener();
        }
        RewardedAdController rewarded = rewardedAd;
        if (rewarded != null) {
            rewarded.clearReferences();
        }
        AppOpenController appOpen = appOpenAd;
        if (appOpen != null) {
            appOpen.reset();
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Sets the listener on an existing banner; unknown indices are ignored.
     */
    public void setBannerClickListener(int idx, @Nullable AdClickListener listener) {
        Object target = CollectionsKt.getOrNull(getBannerViews(), idx);
        if (target != null) {
            ((BannerAdView) target).setAdClickedListener(listener);
        }
    }

    /**
     * Sets the listener on an existing native card; unknown indices are ignored.
     */
    public void setNativeClickListener(int idx, @Nullable AdListener listener) {
        Object target = CollectionsKt.getOrNull(getNativeViews(), idx);
        if (target != null) {
            ((NativeAdItem) target).setAdClickedListener(listener);
        }
    }

    /**
     * Out-of-range indices are ignored, and nothing loads while ads are disabled.
     */
    public void showNativeAt(int idx) {
        if (!canShowAds.invoke().booleanValue()) return;
        Object target = CollectionsKt.getOrNull(getNativeViews(), idx);
        if (target != null) {
            ((NativeAdItem) target).loadAd();
        }
    }

    /**
     * Shows this store's rewarded controller. When the lifecycle is below STARTED, the callback
     * gets onAdDisplayed instead and nothing is shown.
     */
    public void showAppOpen(@NotNull Activity activity, @Nullable AdEventListener callback) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        if (!lifeCycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            if (callback != null) callback.onAdDisplayed();
            return;
        }

        RewardedAdController controller = rewardedAd;
        if (controller != null) {
            controller.show(activity, callback);
        }
    }

    /**
     * Returns true when either the floor or this store's app-open controller reports isAdFailed.
     */
    public boolean isAppOpenReady() {
        boolean floorQueued = false;
        AppOpenController fallbackOpen = Companion.getFloorAppOpen();
        if (fallbackOpen != null && fallbackOpen.isAdFailed()) {
            floorQueued = true;
        }

        boolean primaryQueued = false;
        AppOpenController appOpen = appOpenAd;
        if (appOpen != null && appOpen.isAdFailed()) {
            primaryQueued = true;
        }

        return floorQueued || primaryQueued;
    }

    /**
     * Routes through the AdViewController default showMrec helper, with this store as receiver.
     */
    @Override
    public void showInterstitial(@NotNull Activity activity, @Nullable AdCloseListener callback) {
        AdViewController.Defaults.showMrec(this, activity, callback);
    }

    /**
     * These accessors force the lazy values; the first call creates the list or controller.
     */
    public final List<BannerAdView> getBannerViews() {
        return bannerViews.getValue();
    }

    public final BannerAdController getBannerLoader() {
        return bannerLoader.getValue();
    }

    public final List<NativeAdItem> getNativeViews() {
        return nativeViews.getValue();
    }

    public final NativeAdController getNativeLoader() {
        return nativeLoader.getValue();
    }

    /**
     * Static-side helpers for floor lookups, id resolution with remote and test overrides, and
     * floor preloading over the shared caches.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The floor controllers are read from the shared caches under fixed keys and are null
         * until something stores them there. When one is present with an ad cached, it takes
         * priority in the show paths.
         */
        @Nullable
        public final AdController getFloorInterstitial() {
            return interstitialCache.get("floor_interstitial_key");
        }

        @Nullable
        public final AppOpenController getFloorAppOpen() {
            return appOpenCache.get("floor_app_open_key");
        }

        @Nullable
        public final NativeAdLoader getFloorNative() {
            return nativeCache.get("floor_native_key");
        }

        /**
         * Shared main-looper handler for floor preloads, separate from each store's own handler.
         */
        public final Handler getHandler() {
            return (Handler) mainHandlerLazy.getValue();
        }

        /**
         * Schedules preloadAllFloors only when AdManager has loading enabled and is initialized,
         * consentGranted is true, and the consent manager is absent or reports consent or status.
         * Each accepted call first removes every task on the shared handler, so only the latest
         * schedule survives. A delayMs of 0 or less runs the preload immediately on the calling
         * thread.
         */
        public final void scheduleFloorPreload(@NotNull Context context, boolean consentGranted, long delayMs) {
            Intrinsics.checkNotNullParameter(context, "context");

            AdManager managerInstance = AdManager.instance;

            if (managerInstance.getAdLoadingEnabled()
                    && consentGranted
                    && managerInstance.getInitialized()) {

                ConsentManager consentMan = managerInstance.getAdNetworkManager();
                if ((consentMan == null || consentMan.hasConsentOrStatus())) {
                    getHandler().removeCallbacksAndMessages(null);
                    if (delayMs <= 0L) {
                        preloadAllFloors(context);
                    } else {
                        getHandler().postDelayed(() -> preloadAllFloors(context), delayMs);
                    }
                }
            }
        }

        /**
         * Walks every controller in all three caches, not only the floor entries. Failed or
         * loading entries are skipped; already-ready ones are logged to AdStateHelper with their
         * format name and then loaded again anyway.
         */
        public static final void preloadAllFloors(@NotNull Context context) {
            for (AdController ctrl : interstitialCache.values()) {
                if (ctrl.isAdFailed() || ctrl.isLoading()) continue;

                if (ctrl.isReady()) {
                    AdStateHelper.INSTANCE.logEvent(context, "interstitial");
                }
                ctrl.loadAd(context);
            }

            for (AppOpenController ctrl : appOpenCache.values()) {
                if (ctrl.isAdFailed() || ctrl.isLoading()) continue;

                if (ctrl.isReady()) {
                    AdStateHelper.INSTANCE.logEvent(context, "app_open");
                }
                ctrl.requestLoad(context);
            }

            for (NativeAdLoader loader : nativeCache.values()) {
                if (loader.isAdFailed() || loader.isLoading()) continue;

                if (loader.isReady()) {
                    AdStateHelper.INSTANCE.logEvent(context, "native");
                }
                NativeAdLoader.loadAdWithCallbacks$default(loader, context, null, null, 6, null);
            }
        }

        /**
         * Picks the id list for the config's type, optionally replaced by remote config, and
         * returns (key, ids, format). The key is the ids joined with "-", so [x, y] gives "x-y".
         */
        @NotNull
        public final Triple<String, List<String>, InterstitialAdType> resolveInterstitialIds(@NotNull InterstitialConfig config) {
            Iterable selected;

            InterstitialAdType format = config.getType();
            if (format == InterstitialAdType.INTERSTITIAL) selected = config.getAdUnit().getInterstitialIds();
            else if (format == InterstitialAdType.NATIVE_INTER) selected = config.getAdUnit().getNativeIds();
            else throw new NoWhenBranchMatchedException();

            // This initial key comes from the config's own ids. It is kept in test mode and
            // recomputed from the final ids otherwise.
            String uniqueKey = CollectionsKt.joinToString(selected, "-", "", "", -1, "...", null);

            String remoteName = config.getRemoteConfigName();
            if (remoteName != null) {
                JsonHelper jsonEngine = JsonHelper.INSTANCE;
                InterstitialRemoteConfig floorInter = null;
                try {
                    String payloadStr = FirebaseRemoteConfig.getInstance().getString(remoteName);
                    Intrinsics.checkNotNullExpressionValue(payloadStr, "getInstance().getString(configName)");
                    if (!StringsKt.isBlank(payloadStr)) {
                        floorInter = (InterstitialRemoteConfig) JsonHelper.getGson(jsonEngine).fromJson(payloadStr, new FloorConfigToken());
                    }
                } catch (Throwable throwable) {
                    floorInter = null;
                }
                if (floorInter != null) {
                    // A remote type string overrides the format, and anything other than
                    // "native_inter" gives INTERSTITIAL. If the remote config has no id list for
                    // the chosen format, the config's own list is used.
                    String typeStr = floorInter.getType();
                    if (typeStr != null) {
                        if (Intrinsics.areEqual(typeStr, "native_inter")) format = InterstitialAdType.NATIVE_INTER;
                        else if (Intrinsics.areEqual(typeStr, "interstitial"))
                            format = InterstitialAdType.INTERSTITIAL;
                        else format = InterstitialAdType.INTERSTITIAL;
                    }
                    if (format == InterstitialAdType.INTERSTITIAL) {
                        Object val = floorInter.getInterstitialIds();
                        selected = val != null ? (Iterable) val : config.getAdUnit().getInterstitialIds();
                    } else if (format == InterstitialAdType.NATIVE_INTER) {
                        Object val = floorInter.getNativeIds();
                        selected = val != null ? (Iterable) val : config.getAdUnit().getNativeIds();
                    } else {
                        throw new NoWhenBranchMatchedException();
                    }
                }
            }

            // Test mode maps the ids to a fixed first id per format and adds a _dummy suffix to
            // the rest. The key stays the one built from the config's own ids.
            if (AdManager.instance.getTestMode()) {
                List dummyList;
                if (format == InterstitialAdType.INTERSTITIAL) {
                    dummyList = new ArrayList(CollectionsKt.collectionSizeOrDefault(selected, 10));
                    int i = 0;
                    for (Object targetItem : selected) {
                        int i3 = i + 1;
                        if (i < 0) CollectionsKt.throwIndexOverflow();
                        String str = (String) targetItem;
                        dummyList.add(i == 0 ? "ca-app-pub-3940256099942544/1033173712" : str + "_dummy");
                        i = i3;
                    }
                    selected = dummyList;
                } else if (format == InterstitialAdType.NATIVE_INTER) {
                    dummyList = new ArrayList(CollectionsKt.collectionSizeOrDefault(selected, 10));
                    int j = 0;
                    for (Object targetItem : selected) {
                        int j2 = j + 1;
                        if (j < 0) CollectionsKt.throwIndexOverflow();
                        String str = (String) targetItem;
                        dummyList.add(j == 0 ? "ca-app-pub-3940256099942544/2247696110" : str + "_dummy");
                        j = j2;
                    }
                    selected = dummyList;
                } else {
                    throw new NoWhenBranchMatchedException();
                }
            } else {
                uniqueKey = CollectionsKt.joinToString(selected, "-", "", "", -1, "...", null);
            }

            return new Triple(uniqueKey, selected, format);
        }

        @NotNull
        public final Pair<String, List<String>> resolveAppOpenIds(@NotNull AppOpenConfig config) {
            // Single-list version of resolveInterstitialIds. Remote ids may replace the config's
            // ids. Test mode rebuilds from the config's own ids, ignoring the remote list, with a
            // fixed first id. The key is the joined config ids in test mode and the joined final
            // ids otherwise.
            Collection ids = config.getAdUnit().getIds();
            String uniqueKey = CollectionsKt.joinToString(ids, "-", "", "", -1, "...", null);

            String configTag = config.getRemoteConfigName();
            if (configTag != null) {
                AppOpenRemoteConfig openConfig;
                JsonHelper parserLib = JsonHelper.INSTANCE;
                openConfig = null;
                try {
                    String jsonStr = FirebaseRemoteConfig.getInstance().getString(configTag);
                    Intrinsics.checkNotNullExpressionValue(jsonStr, "getInstance().getString(configName)");
                    if (!StringsKt.isBlank(jsonStr)) {
                        openConfig = (AppOpenRemoteConfig) JsonHelper.getGson(parserLib).fromJson(jsonStr, new FloorListToken());
                    }
                } catch (Throwable throwable) {
                    openConfig = null;
                }
                if (openConfig != null) {
                    Object payload = openConfig.getIds();
                    if (payload != null) ids = (Collection) payload;
                }
            }

            if (AdManager.instance.getTestMode()) {
                Iterable source = config.getAdUnit().getIds();
                ArrayList testList = new ArrayList(CollectionsKt.collectionSizeOrDefault(source, 10));
                int i = 0;
                for (Object targetItem : source) {
                    int i4 = i + 1;
                    if (i < 0) CollectionsKt.throwIndexOverflow();
                    String str = (String) targetItem;
                    testList.add(i == 0 ? "ca-app-pub-3940256099942544/9257395921" : str + "_dummy");
                    i = i4;
                }
                ids = testList;
            } else {
                uniqueKey = CollectionsKt.joinToString(ids, "-", "", "", -1, "...", null);
            }

            return TuplesKt.to(uniqueKey, (List<String>) ids);
        }

        @NotNull
        public final Pair<String, List<String>> resolveIds(@NotNull AdId adId) {
            // The key is always the joined original ids. In test mode the last id, not the first,
            // becomes a fixed id and the others get _dummy, so [a, b, c] gives [a_dummy, b_dummy,
            // fixed] and a one-element list becomes just [fixed].
            List<String> ids;
            if (AdManager.instance.getTestMode()) {
                int limit = adId.getIds().size();
                Iterable source = adId.getIds();
                ids = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(source, 10));
                int i = 0;
                for (Object targetItem : source) {
                    int i2 = i + 1;
                    if (i < 0) CollectionsKt.throwIndexOverflow();
                    String str = (String) targetItem;
                    ids.add(i == limit - 1 ? "ca-app-pub-3940256099942544/2247696110" : str + "_dummy");
                    i = i2;
                }
            } else {
                ids = adId.getIds();
            }

            return TuplesKt.to(CollectionsKt.joinToString(adId.getIds(), "-", "", "", -1, "...", null), ids);
        }

        public final void preloadNative(@NotNull Context context, @NotNull AdId adId) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(adId, "adId");

            // If no loader exists under the key, a new one starts loading before it is offered to
            // the cache with putIfAbsent. The floor native loader is asked to load on every call.
            Pair<String, List<String>> pair = resolveIds(adId);
            String key = pair.component1();
            List<String> ids = pair.component2();

            ConcurrentMap loaderMap = nativeCache;
            if (loaderMap.get(key) == null) {
                NativeAdLoader fresh = new NativeAdLoader(ids);
                NativeAdLoader.loadAdWithCallbacks$default(fresh, context, null, null, 6, null);
                loaderMap.putIfAbsent(key, fresh);
            }

            NativeAdLoader fallback = getFloorNative();
            if (fallback != null) {
                NativeAdLoader.loadAdWithCallbacks$default(fallback, context, null, null, 6, null);
            }
        }

        @NotNull
        public final Pair<String, List<String>> resolveNativeIds(@NotNull BannerRequest config) {
            // A non-blank remote JSON value with ids replaces the request's AdId; parse errors or
            // blank values keep the original. Remote ids still go through resolveIds, so test mode
            // applies to them too.
            AdId targetId = config.getAdId();
            String key = config.getRemoteConfigName();

            if (key != null) {
                NativeRemoteConfig idsConf = null;
                JsonHelper engine = JsonHelper.INSTANCE;
                try {
                    String json = FirebaseRemoteConfig.getInstance().getString(key);
                    Intrinsics.checkNotNullExpressionValue(json, "getInstance().getString(configName)");
                    if (!StringsKt.isBlank(json)) {
                        idsConf = (NativeRemoteConfig) JsonHelper.getGson(engine).fromJson(json, new FloorIdsToken());
                    }
                } catch (Throwable throwable) {
                    idsConf = null;
                }

                if (idsConf != null) {
                    List retIds = idsConf.getIds();
                    if (retIds != null) {
                        targetId = new AdId(retIds);
                    }
                }
            }

            return resolveIds(targetId);
        }

        public final boolean isNativeReady(@NotNull AdId adId) {
            Intrinsics.checkNotNullParameter(adId, "adId");

            // The key comes from resolveIds on the given AdId alone, without remote overrides.
            // Returns true when the floor or the keyed loader has an ad cached.
            String key = (String) resolveIds(adId).component1();

            boolean fallbackReady = false;
            NativeAdLoader fallback = getFloorNative();
            if (fallback != null && fallback.hasCachedAd()) {
                fallbackReady = true;
            }

            boolean primaryReady = false;
            NativeAdLoader main = nativeCache.get(key);
            if (main != null && main.hasCachedAd()) {
                primaryReady = true;
            }

            return fallbackReady || primaryReady;
        }

        public final boolean isNativeLoaded(@NotNull AdId adId) {
            Intrinsics.checkNotNullParameter(adId, "adId");

            // Returns true when the floor or the keyed loader reports isAdFailed, using the same
            // key rule as isNativeReady.
            String key = (String) resolveIds(adId).component1();

            boolean fallbackFailed = false;
            NativeAdLoader fallback = getFloorNative();
            if (fallback != null && fallback.isAdFailed()) {
                fallbackFailed = true;
            }

            boolean primaryFailed = false;
            NativeAdLoader main = nativeCache.get(key);
            if (main != null && main.isAdFailed()) {
                primaryFailed = true;
            }

            return fallbackFailed || primaryFailed;
        }
    }

    /**
     * Static accessors used by the lazy controller factories in the constructor.
     */
    public static final Function0<Boolean> getCanShowAds(AdStateStore store) {
        return store.canShowAds;
    }

    /**
     * Caches shared by every store, keyed by joined ad ids or a fixed floor key. Nothing in this
     * class removes an entry.
     */
    public static final ConcurrentHashMap<String, AdController> interstitialCache = new ConcurrentHashMap();

    public static final ConcurrentHashMap<String, RewardedAdController> rewardedCache = new ConcurrentHashMap();

    public static final ConcurrentHashMap<String, AppOpenController> appOpenCache = new ConcurrentHashMap();

    public static final ConcurrentHashMap<String, NativeAdLoader> nativeCache = new ConcurrentHashMap();

    /**
     * The handler is created on the first getHandler call.
     */
    public static final Lazy<Handler> mainHandlerLazy = LazyKt.lazy(MainHandlerProvider.INSTANCE);

    public static final ConcurrentHashMap getInterstitialCache() {
        return interstitialCache;
    }

    public static final ConcurrentHashMap getAppOpenCache() {
        return appOpenCache;
    }

    public static final ConcurrentHashMap getNativeCache() {
        return nativeCache;
    }

    public static final Lazy getHandlerLazy() {
        return mainHandlerLazy;
    }

    /**
     * Returns the remoteConfig field, the ConsentManager, which the lazy controllers receive as
     * their third argument.
     */
    public static final ConsentManager getSettings(AdStateStore store) {
        return store.remoteConfig;
    }

    public static final Lifecycle getLifeCycle(AdStateStore store) {
        return store.lifeCycle;
    }

    public static final NetworkMonitor getConsent(AdStateStore store) {
        return store.consent;
    }

    /**
     * Runs on the main looper after the 500 ms delay. It shows the ad, then clears AdState's
     * enabled flag and dismisses the dialog, so the dialog stays up until the show call returns.
     */
    public static final void finishShowAfterProgress(
            @NotNull LoadingDialog progress,
            @NotNull AdStateStore store,
            @Nullable AdCloseListener listener,
            @NotNull Activity activity,
            @NotNull AdController interstitial,
            @NotNull InterstitialConfig config
    ) {
        Intrinsics.checkNotNullParameter(progress, "$progress");
        Intrinsics.checkNotNullParameter(store, "this$0");
        Intrinsics.checkNotNullParameter(activity, "$activity");

        showInterstitialIfReady(store, listener, activity, interstitial, config);
        AdState.INSTANCE.setEnabled(false);
        progress.dismiss();
    }

    public static final void showInterstitialIfReady(
            @NotNull AdStateStore store,
            @Nullable AdCloseListener listener,
            @NotNull Activity activity,
            @NotNull AdController interstitial,
            @NotNull InterstitialConfig config
    ) {
        // Final show step shared by the immediate and delayed paths. The lifecycle is rechecked
        // because the delayed path may run after the owner has stopped.
        Lifecycle lifeCycle = store.lifeCycle;
        Lifecycle.State state = Lifecycle.State.STARTED;
        boolean isAtLeastStarted = lifeCycle.getCurrentState().isAtLeast(state);

        if (!isAtLeastStarted) {
            if (listener != null) {
                listener.onAdClosed();
            }
            return;
        }

        ShowGuard consentManager = ShowGuard.INSTANCE;

        Function0<Boolean> canShowAds = store.canShowAds;

        Function0<Unit> notifyClosed = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                if (listener != null) {
                    listener.onAdClosed();
                }
                return Unit.INSTANCE;
            }
        };

        // ShowGuard receives notifyClosed, which calls onAdClosed when invoked. When the guard
        // blocks, this method returns without showing.
        boolean isBlocked = consentManager.shouldBlock(activity, false, canShowAds, notifyClosed);
        if (isBlocked) return;

        Companion companion = Companion;
        AdController fallbackInter = companion.getFloorInterstitial();
        // A cached floor interstitial wins and is shown with a default InterstitialConfig.
        // Otherwise the given controller shows with the caller's config, whether or not it has an
        // ad cached.
        boolean fallbackReady = fallbackInter != null && fallbackInter.hasCachedAd();

        if (fallbackReady) {
            AdController floor = companion.getFloorInterstitial();
            if (floor != null) {
                AdConfig settings = store.settings;
                floor.show2(activity, store.lifeCycle, listener, new InterstitialConfig(), settings);
            }
        } else {
            AdConfig settings = store.settings;
            interstitial.show2(activity, store.lifeCycle, listener, config, settings);
        }
    }
}
