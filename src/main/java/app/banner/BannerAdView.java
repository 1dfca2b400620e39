/*
 * Hosts an AdMob banner or medium-rectangle ad in a vertical layout made of an optional top
 * spacer, the ad container and an optional bottom spacer. Each ad unit id gets a LineItem. loadAds
 * posts staggered requests for items that are idle or unfilled, and each BannerAdListener reports
 * one result per request. Once every item is Fill or NoFill, refreshView shows the lowest-index
 * filled ad, or a fallback when none filled and createView is set. A main-thread refresh Handler
 * reruns loadAds(false) after refreshIntervalSec while the view is visible, and detaching from the
 * window destroys all ads and pending posts.
 */
package app.banner;

import ads.BannerStyle;
import ads.BannerType;
import ads.AdClickListener;

import tracking.AdStateHelper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.ads.mediation.admob.AdMobAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.NoWhenBranchMatchedException;

import model.CollapseStateListener;

import helper.BannerAdViewHelper;

import sizes.BannerAdSizes;
import sizes.MrecAdSizes;

import util.DisplayUtils;

import ads.render.ClickCounter;

public final class BannerAdView extends LinearLayout {
    public final List<String> adUnitIds;
    public final BannerType bannerAdType;
    public final BannerStyle adStyle;
    /**
     * Seconds between refreshes; null turns refresh off, because updateRefreshTime and
     * scheduleRefresh both return without acting.
     */
    public final Integer refreshIntervalSec;
    /**
     * Computed once in the constructor and reused for every AdView that loadLineItem creates.
     */
    public final AdSize adSize;
    public final FrameLayout adContainer;
    public final Lazy bannerAdViewHelperLazy;
    public final Lazy refreshHandlerLazy;
    public final Lazy loadAdHandlerLazy;
    public final Lazy lineItemsLazy;
    /**
     * True from the start of a load round until every line item has resolved; while set, loadAds
     * posts no new requests.
     */
    public boolean loadInProgress;
    /**
     * True only while an ad taken from a line item sits in the container; loadAds and the fallback
     * path set it back to false.
     */
    public boolean adShown;
    public AdView currentAdView;
    /**
     * Wall-clock start of the current round, used to report how long the load took.
     */
    public long loadStartTime;
    public CollapseStateListener cbStateChangeListener;
    public AdClickListener adClickedListener;
    /**
     * Epoch milliseconds of the next refresh; 0 means no time is set, so scheduleRefresh does
     * nothing.
     */
    public long nextRefreshTime;
    /**
     * Starts true so no refresh is scheduled until onVisibilityAggregated reports the view
     * visible.
     */
    public boolean hidden;
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public BannerAdView(Context context,
                        View container,
                        List<String> adUnitIds,
                        BannerType bannerAdType,
                        BannerStyle adStyle,
                        int topSpacer,
                        int bottomSpacer,
                        int spacerColor,
                        Integer refreshIntervalSec) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(container, "container");
        Intrinsics.checkNotNullParameter(adUnitIds, "adUnitIds");
        Intrinsics.checkNotNullParameter(bannerAdType, "bannerAdType");
        Intrinsics.checkNotNullParameter(adStyle, "adStyle");
        this.adUnitIds = adUnitIds;
        this.bannerAdType = bannerAdType;
        this.adStyle = adStyle;
        this.refreshIntervalSec = refreshIntervalSec;
        // Lazy, so the list is built from adUnitIds on first use; adUnitIds is assigned just
        // above.
        lineItemsLazy = LazyKt.lazy(new LineItemsInit());
        // createAdSize switches on bannerAdType, so it must run after that field is set; the given
        // container's current width feeds the adaptive banner width.
        adSize = createAdSize(context, container);
        FrameLayout layout = new FrameLayout(context);
        // 17 is Gravity.CENTER, centring the children both horizontally and vertically.
        setGravity(17);
        adContainer = layout;
        bannerAdViewHelperLazy = LazyKt.lazy(BannerHelperInit.INSTANCE);
        refreshHandlerLazy = LazyKt.lazy(RefreshHandlerInit.INSTANCE);
        loadAdHandlerLazy = LazyKt.lazy(LoadHandlerInit.INSTANCE);
        hidden = true;
        // 1 is LinearLayout.VERTICAL, so the spacers and the container stack top to bottom.
        setOrientation(1);
        // MREC leaves the container without a background; the other types use the style's
        // background resource when its id is positive, otherwise its colour string, on which
        // Color.parseColor throws IllegalArgumentException if it cannot parse it.
        switch (bannerAdType) {
            case MREC:
                break;
            case BANNER:
            case COLLAPSIBLE_BOTTOM:
            case COLLAPSIBLE_TOP:
                if (adStyle.getBackgroundResource() > 0) {
                    adContainer.setBackgroundResource(adStyle.getBackgroundResource());
                } else {
                    adContainer.setBackgroundColor(Color.parseColor(adStyle.getBackgroundColor()));
                }
                break;
        }
        // getViewHeight is in dp, while layout params need pixels.
        int viewHeight = DisplayUtils.INSTANCE.dpToPx(getViewHeight(), context);
        // MREC width is the fixed ad width in pixels and the other types fill the parent. The
        // spacers are already pixels and are added to the height, so a 100 px ad with an 8 px top
        // and 0 px bottom spacer gives 108 px.
        setLayoutParams(new LinearLayout.LayoutParams(bannerAdType == BannerType.MREC
                ? adSize.getWidthInPixels(context) : ViewGroup.LayoutParams.MATCH_PARENT, viewHeight + topSpacer + bottomSpacer));
        // A spacer view is added only for a non-zero height, before the container for the top one
        // and after it for the bottom one.
        if (topSpacer != 0) {
            View v = new View(context);
            v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, topSpacer));
            v.setBackgroundColor(spacerColor);
            addView(v);
        }
        addView(adContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, viewHeight));
        if (bottomSpacer != 0) {
            View v = new View(context);
            v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bottomSpacer));
            v.setBackgroundColor(spacerColor);
            addView(v);
        }
    }

    /**
     * Returns the ad height in dp, raised to at least the BIG size height for MREC or the SMALL
     * size height for the other types, so the container never gets shorter than that floor.
     */
    private final int getViewHeight() {
        int viewHeight;
        switch (bannerAdType) {
            case MREC:
                viewHeight = Math.max(adSize.getHeight(), (int) BannerAdSizes.BannerSize.BIG.getHeight());
                break;
            case BANNER:
            case COLLAPSIBLE_BOTTOM:
            case COLLAPSIBLE_TOP:
                viewHeight = Math.max(adSize.getHeight(), (int) BannerAdSizes.BannerSize.SMALL.getHeight());
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return viewHeight;
    }

    /**
     * Records a fill for the item, then returns early while any item is still NaN or Loading. Only
     * the last item to resolve ends the round: it clears loadInProgress, logs the elapsed time
     * with no error code and calls refreshView once.
     */
    public final void onLineItemLoaded(int index, boolean createView) {
        LineItem lineItem = getLineItems().get(index);
        lineItem.setFilled(true);
        if (!allLineItemsResolved()) {
            return;
        }
        loadInProgress = false;
        AdStateHelper adStateHelper = AdStateHelper.INSTANCE;
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        adStateHelper.logLoadResult(context, AdStateHelper.AdType.Banner, null,
                System.currentTimeMillis() - loadStartTime);
        refreshView(createView);
    }

    /**
     * Releases everything the view holds: listeners, the shown ad and every line item's ad. Items
     * go back to NaN so the next loadAds requests all of them. Queued line-item requests are
     * dropped from the load handler and the pending refresh is cancelled.
     */
    public final void destroy() {
        cbStateChangeListener = null;
        adClickedListener = null;
        AdView shownAdView = currentAdView;
        if (shownAdView != null) {
            AdViewUtils.destroy(shownAdView);
        }

        currentAdView = null;
        Iterator<LineItem> iterator = getLineItems().iterator();

        while (iterator.hasNext()) {
            BannerAdView.LineItem item = iterator.next();
            item.destroyAd();
            item.state = LineItem.LineItemState.NaN;
        }
        // Drops requests that loadAds posted but that have not run yet, so none of them creates an
        // AdView after teardown.
        getLoadAdHandler().removeCallbacksAndMessages(null);
        loadInProgress = false;
        hidden = true;
        cancelRefresh();

    }

    /**
     * nextRefreshTime is kept, so markShown can reschedule the same refresh later.
     */
    public final void markHidden() {
        hidden = true;
        cancelRefresh();
    }

    /**
     * Resumes refresh at the stored nextRefreshTime; if that time has already passed, the refresh
     * runs at once.
     */
    public final void markShown() {
        hidden = false;
        scheduleRefresh();
    }

    /**
     * Shows the first filled line item's ad, so lower indexes take priority. takeAd hands over the
     * AdView and resets that item to NaN, which makes it retryable on the next load, while other
     * filled items keep their ads for later refreshes. When nothing filled, the fallback replaces
     * the current ad only if createView is set. In both branches a new refresh time is set and
     * scheduled if the view is visible.
     */
    public final void refreshView(boolean createView) {
        if (anyLineItemFilled()) {
            adShown = true;
            Integer filledIndex = findFirstFilledIndex();
            Intrinsics.checkNotNull(filledIndex);
            int index = filledIndex;
            LineItem item = getLineItems().get(index);
            AdView newAdView = item.takeAd();
            BannerAdViewHelper helper = this.getBannerAdViewHelper();
            FrameLayout container = adContainer;
            // A filled item without an ad returns here without setting a refresh time or
            // scheduling one.
            if (newAdView == null) {
                return;
            }
            // The new ad goes into the container before the old one is destroyed.
            helper.showAd(container, newAdView);
            AdView oldAdView = currentAdView;
            if (oldAdView != null) {
                AdViewUtils.destroy(oldAdView);
            }

            currentAdView = newAdView;
            // The refresh interval counts from the moment the ad is shown.
            updateRefreshTime();
            if (!hidden) {
                scheduleRefresh();
            }

            AdStateHelper adStateHelper = AdStateHelper.INSTANCE;
            Context context = this.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            adStateHelper.logShown(context);
        } else {
            // With createView false, as on timed refreshes, a round with no fill leaves the
            // current ad on screen.
            if (createView) {
                DisplayUtils displayUtils = DisplayUtils.INSTANCE;
                float heightDp = getViewHeight();
                Context context = this.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "context");
                int heightPx = displayUtils.dpToPx(heightDp, context);
                BannerAdSizes.BannerSize.Factory factory = BannerAdSizes.BannerSize.FACTORY;
                Context sizeContext = this.getContext();
                Intrinsics.checkNotNullExpressionValue(sizeContext, "context");
                // The fallback size is picked from the container height in pixels.
                BannerAdSizes.BannerSize bannerSize = factory.create(sizeContext, heightPx);
                String backgroundColor = adStyle.getBackgroundColor();
                int backgroundResource = adStyle.getBackgroundResource();
                String secondaryText = adStyle.getSecondaryText();
                String primaryText = adStyle.getPrimaryText();
                BannerAdSizes.Config config = new BannerAdSizes.Config(bannerSize, backgroundColor, backgroundResource,
                        secondaryText, primaryText);
                BannerAdViewHelper helper = this.getBannerAdViewHelper();
                FrameLayout container = adContainer;
                helper.showFallback(container, heightPx, config);
                AdView oldAdView = currentAdView;
                if (oldAdView != null) {
                    AdViewUtils.destroy(oldAdView);
                }

                currentAdView = null;
                adShown = false;
            }

            // Scheduled even when nothing filled, so a visible view tries again after one
            // interval.
            updateRefreshTime();
            if (!hidden) {
                scheduleRefresh();
            }

        }
    }

    /**
     * Posts a single refreshAds run on the refresh handler. Nothing happens without an interval or
     * while nextRefreshTime is 0, which loadAds sets during a load. The delay is the time left: a
     * refresh due 30000 ms from now waits 30000 ms, and one already overdue gets 0. Earlier posts
     * are removed first, so at most one refresh is pending.
     */
    public final void scheduleRefresh() {
        if (refreshIntervalSec == null) {

        } else {
            long refreshAt = nextRefreshTime;
            if (refreshAt <= 0L) {

            } else {
                long delay = Math.max(0L, refreshAt - System.currentTimeMillis());
                cancelRefresh();
                getRefreshHandler().postDelayed(() -> refreshAds(this), delay);
            }
        }
    }

    /**
     * Clears only the refresh handler; line-item requests queued on the separate load handler are
     * left in place.
     */
    public final void cancelRefresh() {
        getRefreshHandler().removeCallbacksAndMessages(null);
    }

    /**
     * Returns the lowest index whose item is Fill, or null when none is. The initial -1 is never
     * returned, because anyLineItemFilled has already confirmed a match.
     */
    public final Integer findFirstFilledIndex() {
        Integer index;
        if (!anyLineItemFilled()) {
            index = null;
        } else {
            Iterator<LineItem> iterator = getLineItems().iterator();
            int position = 0;
            index = -1;
            while (iterator.hasNext()) {
                if (iterator.next().isFilled()) {
                    index = position;
                    break;
                }
                ++position;
            }
        }

        return index;
    }

    /**
     * Sets the next refresh to now plus the interval, so 30 seconds gives now + 30000 ms. The
     * 1000L factor makes the product a long.
     */
    public final void updateRefreshTime() {
        if (refreshIntervalSec == null) {
        } else {
            nextRefreshTime = System.currentTimeMillis() + refreshIntervalSec * 1000L;
        }
    }

    /**
     * MREC always uses the fixed medium-rectangle size. Other types request an anchored adaptive
     * banner for the current orientation at a width in dp: the given view's pixel width, or the
     * screen width while the view still measures 0, divided by density. For example, 1080 px at
     * density 2.75 gives 392 dp after truncation.
     */
    public final AdSize createAdSize(Context context, View adView) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float density = displayMetrics.density;
        float viewWidth = adView.getWidth();
        AdSize size;
        switch (bannerAdType) {
            case MREC:
                size = AdSize.MEDIUM_RECTANGLE;
                Intrinsics.checkNotNullExpressionValue(size, "{\n                AdSize\u2026M_RECTANGLE\n            }");
                break;
            case BANNER:
            case COLLAPSIBLE_BOTTOM:
            case COLLAPSIBLE_TOP:
                int adWidth = (int) ((0.0F == viewWidth ? displayMetrics.widthPixels : viewWidth) / density);
                size = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
                Intrinsics.checkNotNullExpressionValue(size, "{\n                AdSize\u2026t, adWidth)\n            }");
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        return size;
    }

    /**
     * True when at least one item is Fill; an empty list gives false. The Collection check always
     * holds for a List, so only emptiness decides the shortcut.
     */
    public final boolean anyLineItemFilled() {
        List<LineItem> lineItems = getLineItems();
        boolean isCollection = lineItems instanceof Collection;
        boolean result = false;
        if (!isCollection || !lineItems.isEmpty()) {
            Iterator<LineItem> iterator = lineItems.iterator();

            do {
                if (!iterator.hasNext()) {
                    return result;
                }
            } while (!iterator.next().isFilled());

            result = true;
        }

        return result;
    }

    /**
     * True when every item is Fill; an empty list gives true, so loadAds with no ad unit ids goes
     * straight to refreshView.
     */
    public final boolean allLineItemsFilled() {
        List<LineItem> lineItems = getLineItems();
        boolean isCollection = lineItems instanceof Collection;
        boolean result = true;
        if (!isCollection || !lineItems.isEmpty()) {
            Iterator<LineItem> iterator = lineItems.iterator();

            do {
                if (!iterator.hasNext()) {
                    return result;
                }
            } while (iterator.next().isFilled());

            result = false;
        }

        return result;
    }

    /**
     * True when no item is NaN or Loading, meaning the current round of requests has finished.
     */
    public final boolean allLineItemsResolved() {
        List<LineItem> lineItems = getLineItems();
        boolean isCollection = lineItems instanceof Collection;
        boolean result = true;
        if (!isCollection || !lineItems.isEmpty()) {
            Iterator<LineItem> iterator = lineItems.iterator();

            do {
                if (!iterator.hasNext()) {
                    return result;
                }
            } while (iterator.next().isResolved());

            result = false;
        }

        return result;
    }

    /**
     * Tears down all ads and queued posts; a reattached view shows nothing until loadAds runs
     * again.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        destroy();
    }

    /**
     * Ties refresh to visibility: becoming visible schedules the pending refresh, and becoming
     * hidden cancels it without losing nextRefreshTime.
     */
    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        if (isVisible) {
            markShown();
        } else {
            markHidden();
        }

    }

    /**
     * Default-argument bridge: when bit 0 of mask is set, createView was omitted and becomes true.
     */
    public static void loadAds$default(BannerAdView view, boolean createView, int mask, Object marker) {
        if ((mask & 1) != 0) {
            createView = true;
        }

        view.loadAds(createView);
    }

    /**
     * Starts a load round. If every item already holds a fill, no request is sent and refreshView
     * shows one. Otherwise it clears the refresh time and any pending refresh so none fires
     * mid-load, can show a loading view in place of the current ad, and posts requests only for
     * NaN or NoFill items, while Fill items keep their ads.
     */
    public final void loadAds(boolean createView) {
        if (allLineItemsFilled()) {
            refreshView(createView);
        } else {
            // A call during a running round returns without posting any new requests.
            if (loadInProgress) {
                return;
            }

            loadInProgress = true;
            adShown = false;
            loadStartTime = System.currentTimeMillis();
            long delay = 0L;
            // With 0 here, scheduleRefresh posts nothing until a result calls updateRefreshTime.
            nextRefreshTime = 0L;
            cancelRefresh();
            // With createView, the helper gets the container, its pixel height and a config built
            // from MrecAdSizes and the style, and the current ad is destroyed.
            if (createView) {
                DisplayUtils displayUtils = DisplayUtils.INSTANCE;
                float heightDp = getViewHeight();
                Context context = this.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "context");
                int heightPx = displayUtils.dpToPx(heightDp, context);
                MrecAdSizes.MrecSize.Factory factory = MrecAdSizes.MrecSize.FACTORY;
                Context sizeContext = this.getContext();
                Intrinsics.checkNotNullExpressionValue(sizeContext, "context");
                MrecAdSizes.MrecSize mrecSize = factory.create(sizeContext, heightPx);
                String backgroundColor = adStyle.getBackgroundColor();
                int backgroundResource = adStyle.getBackgroundResource();
                String primaryText = adStyle.getPrimaryText();
                String tertiaryText = adStyle.getTertiaryText();
                boolean enabled = adStyle.isEnabled();
                MrecAdSizes.Config mrecConfig = new MrecAdSizes.Config(mrecSize, backgroundColor, backgroundResource,
                        primaryText, tertiaryText, enabled);
                getBannerAdViewHelper().loadBanner(adContainer, heightPx, mrecConfig);
                AdView oldAdView = currentAdView;
                if (oldAdView != null) {
                    AdViewUtils.destroy(oldAdView);
                }

                currentAdView = null;
            }

            // Removes requests still queued from an earlier round before the new ones are posted.
            getLoadAdHandler().removeCallbacksAndMessages(null);
            // Requests go out from the last line item down, 200 ms apart for each one that is retried.
            int position = adUnitIds.size() - 1;
            // Example: with three ids and item 1 in Fill, item 2 is posted at 0 ms, item 0 at 200
            // ms, and item 1 gets no request.
            if (position >= 0) {
                do {
                    // index is a fresh local on each pass, so each posted lambda captures its own
                    // value.
                    int index = position--;
                    if (getLineItems().get(index).isRetryable()) {
                        getLoadAdHandler().postDelayed(() -> dispatchLoadLineItem(this, index, createView), delay);
                        delay += 200L;
                    }
                } while (position >= 0);
            }
            AdStateHelper adStateHelper = AdStateHelper.INSTANCE;
            Context context = this.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            adStateHelper.logLoadStart(context, AdStateHelper.AdType.Banner);
        }
    }

    /**
     * Creates and starts one AdView for the line item at index. Paid events are logged through the
     * application context, and the listener carries index and showOnLoad back to onLineItemLoaded
     * or onLineItemFailed. The item is marked Loading, which destroys any ad it held before, ahead
     * of loadAd, so the result finds it in that state.
     */
    public final void loadLineItem(int index, boolean showOnLoad) {
        Context context = getContext().getApplicationContext();

        AdView adView = new AdView(getContext());

        String adUnitId = 0 <= index && index <= adUnitIds.size() - 1 ? adUnitIds.get(index) : "";
        adView.setAdUnitId(adUnitId);
        adView.setAdSize(adSize);
        adView.setOnPaidEventListener(adValue -> onPaidEvent(context, adValue));

        adView.setAdListener(new BannerAdView.BannerAdListener(index, showOnLoad, this));
        LineItem lineItem = getLineItems().get(index);
        lineItem.startLoading(adView);
        AdRequest.Builder builder = new AdRequest.Builder();
        // Collapsible banners are requested through AdMob network extras.
        Bundle bundle;
        switch (bannerAdType) {
            case COLLAPSIBLE_TOP:
                bundle = new Bundle();
                bundle.putString("collapsible", "top");
                break;
            case COLLAPSIBLE_BOTTOM:
                bundle = new Bundle();
                bundle.putString("collapsible", "bottom");
                break;
            default:
                bundle = null;
        }
        if (bundle != null) {
            builder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
        }
        adView.loadAd(builder.build());
    }

    /**
     * Notifies the click listener if one is set, then increments the shared ClickCounter count.
     */
    public final void handleAdClick() {
        AdClickListener listener = adClickedListener;
        if (listener != null) {
            listener.onAdClicked();
        }

        ClickCounter counter = ClickCounter.INSTANCE;
        counter.setCount(counter.getCount() + 1);
    }

    /**
     * Refresh entry point: createView false keeps the current ad visible until the new results
     * come in.
     */
    public static final void refreshAds(BannerAdView view) {
        Intrinsics.checkNotNullParameter(view, "this$0");
        view.loadAds(false);
    }

    /**
     * Called from onAdClosed; only collapsible types report, passing false to the state listener.
     */
    public final void collapseBanner() {
        switch (bannerAdType) {
            case MREC:
            case BANNER:
                break;
            case COLLAPSIBLE_BOTTOM:
            case COLLAPSIBLE_TOP:
                CollapseStateListener listener1 = cbStateChangeListener;
                if (listener1 != null) {
                    listener1.onStateChanged(false);
                }
                break;
        }
    }

    /**
     * Called from onAdOpened; only collapsible types report, passing true to the state listener.
     */
    public final void expandBanner() {
        switch (bannerAdType) {
            case MREC:
            case BANNER:
                break;
            case COLLAPSIBLE_BOTTOM:
            case COLLAPSIBLE_TOP:
                CollapseStateListener listener1 = cbStateChangeListener;
                if (listener1 != null) {
                    listener1.onStateChanged(true);
                }
                break;
        }
    }

    /**
     * Marks the item NoFill, which destroys its ad. As in onLineItemLoaded, only the last item to
     * resolve finishes the round. The logged error code is this item's, and it is logged only when
     * no item filled at all. showOnLoad decides whether refreshView may show the fallback.
     */
    public final void onLineItemFailed(int lineItem, boolean showOnLoad, LoadAdError error) {
        LineItem lineItemState = getLineItems().get(lineItem);
        lineItemState.setFilled(false);
        if (!allLineItemsResolved()) {
            return;
        }
        loadInProgress = false;
        AdStateHelper adStateHelper = AdStateHelper.INSTANCE;
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        adStateHelper.logLoadResult(context, AdStateHelper.AdType.Banner,
                anyLineItemFilled() ? null : Integer.valueOf(error.getCode()),
                System.currentTimeMillis() - loadStartTime);
        refreshView(showOnLoad);
    }

    /**
     * Lazy accessors: each value is built on first use and then reused for the life of the view.
     */
    private final BannerAdViewHelper getBannerAdViewHelper() {
        return (BannerAdViewHelper) bannerAdViewHelperLazy.getValue();
    }

    private final List<LineItem> getLineItems() {
        return (List<LineItem>) lineItemsLazy.getValue();
    }

    private final Handler getLoadAdHandler() {
        return (Handler) loadAdHandlerLazy.getValue();
    }

    private final Handler getRefreshHandler() {
        return (Handler) refreshHandlerLazy.getValue();
    }

    /**
     * Static bridges through which the listener, the posted lambdas and the line-item initializer
     * reach instance members.
     */
    public static final List getAdUnitIds(BannerAdView view) {
        return view.adUnitIds;
    }

    public static final void dispatchAdClick(BannerAdView view) {
        view.handleAdClick();
    }

    public static final void dispatchCollapse(BannerAdView view) {
        view.collapseBanner();
    }

    public static final void dispatchExpand(BannerAdView view) {
        view.expandBanner();
    }

    public static final void dispatchLineItemFailed(BannerAdView view, int index, boolean showOnLoad, LoadAdError error) {
        view.onLineItemFailed(index, showOnLoad, error);
    }

    public static final void dispatchLineItemLoaded(BannerAdView view, int index, boolean showOnLoad) {
        view.onLineItemLoaded(index, showOnLoad);
    }

    public static final void dispatchLoadLineItem(BannerAdView view, int index, boolean showOnLoad) {
        Intrinsics.checkNotNullParameter(view, "this$0");
        view.loadLineItem(index, showOnLoad);
    }

    /**
     * Forwards each paid event from an AdView to AdStateHelper with the application context.
     */
    public static final void onPaidEvent(Context context, AdValue adValue) {
        Intrinsics.checkNotNullParameter(adValue, "it");
        AdStateHelper adStateHelper = AdStateHelper.INSTANCE;
        Intrinsics.checkNotNullExpressionValue(context, "appContext");
        adStateHelper.logPaidEvent(context, adValue);
    }

    public final AdClickListener getAdClickedListener() {
        return adClickedListener;
    }

    public final CollapseStateListener getCbStateChangeListener() {
        return cbStateChangeListener;
    }

    public final boolean isAdShown() {
        return adShown;
    }

    public final boolean isLoadInProgress() {
        return loadInProgress;
    }

    public final void setAdClickedListener(AdClickListener listener) {
        adClickedListener = listener;
    }

    public final void setCbStateChangeListener(CollapseStateListener listener) {
        cbStateChangeListener = listener;
    }

    /**
     * Tracks one ad unit's request state and the AdView it owns: NaN is idle or already taken,
     * Loading is requested, Fill holds a loaded ad, and NoFill means the load failed.
     */
    public static final class LineItem {

        /**
         * Destroys the held ad, if there is one, and forgets it; the state is left unchanged.
         */
        public final void destroyAd() {
            AdView current = ad;
            if (current != null) {
                AdViewUtils.destroy(current);
            }

            ad = null;
        }

        /**
         * Ownership of the ad passes to the caller (refreshView keeps it as currentAdView), and
         * the item goes back to NaN so loadAds requests it again.
         */
        public final AdView takeAd() {
            AdView current = ad;
            ad = null;
            state = LineItemState.NaN;
            return current;
        }

        /**
         * Any previous ad is destroyed before the new one is stored.
         */
        public final void startLoading(AdView ad) {
            Intrinsics.checkNotNullParameter(ad, "ad");
            destroyAd();
            this.ad = ad;
            state = LineItemState.Loading;
        }

        /**
         * A no-fill also destroys the ad, so a failed AdView is never kept.
         */
        public final void setFilled(boolean filled) {
            state = filled ? LineItemState.Fill : LineItemState.NoFill;
            if (!filled) {
                destroyAd();
            }

        }

        public final boolean isFilled() {
            return state == LineItemState.Fill;
        }

        /**
         * loadAds requests NaN and NoFill items again and skips Loading and Fill.
         */
        public final boolean isRetryable() {
            LineItemState current = state;
            return current == LineItemState.NaN || current == LineItemState.NoFill;
        }

        /**
         * Fill and NoFill both count as a finished result.
         */
        public final boolean isResolved() {
            LineItemState current = state;
            return current == LineItemState.Fill || current == LineItemState.NoFill;
        }

        public AdView ad;
        public LineItemState state = LineItemState.NaN;

        public enum LineItemState {
            NaN,
            Loading,
            Fill,
            NoFill;

            LineItemState() {}

            public static final LineItemState[] $values() {
                return new LineItemState[]{NaN, Loading, Fill, NoFill};
            }
        }
    }

    /**
     * Forwards one AdView's events to the BannerAdView that created it.
     */
    public static final class BannerAdListener extends AdListener {

        /**
         * Shared by both load callbacks, so after a success a later failure is ignored too, and
         * the reverse.
         */
        public boolean handled;

        @Override
        public void onAdClicked() {
            BannerAdView bannerAdView = bannerAdsViewRef.get();
            if (bannerAdView == null) {
                return;
            }
            BannerAdView.dispatchAdClick(bannerAdView);
        }

        // Collapses the banner state.
        @Override
        public void onAdClosed() {
            BannerAdView bannerAdView = bannerAdsViewRef.get();
            if (bannerAdView == null) {
                return;
            }
            BannerAdView.dispatchCollapse(bannerAdView);
        }

        // Load failure; reported only once per listener.
        @Override
        public void onAdFailedToLoad(LoadAdError error) {
            Intrinsics.checkNotNullParameter(error, "p0");
            if (handled) return;

            handled = true;
            BannerAdView bannerAdView = bannerAdsViewRef.get();
            if (bannerAdView == null) {
                return;
            }
            BannerAdView.dispatchLineItemFailed(bannerAdView, lineItemIndex, showOnLoad, error);
        }

        // Load success; reported only once per listener.
        @Override
        public void onAdLoaded() {
            if (handled) return;

            handled = true;
            BannerAdView bannerAdView = bannerAdsViewRef.get();
            if (bannerAdView == null) {
                return;
            }
            BannerAdView.dispatchLineItemLoaded(bannerAdView, lineItemIndex, showOnLoad);
        }

        // Expands the banner state.
        @Override
        public void onAdOpened() {
            BannerAdView bannerAdView = bannerAdsViewRef.get();
            if (bannerAdView == null) {
                return;
            }
            BannerAdView.dispatchExpand(bannerAdView);
        }

        /**
         * Weak, so a pending ad callback does not keep a discarded view alive; callbacks arriving
         * after it is collected do nothing.
         */
        public final WeakReference<BannerAdView> bannerAdsViewRef;
        public final int lineItemIndex;
        public final boolean showOnLoad;

        public BannerAdListener(int lineItemIndex, boolean showOnLoad, BannerAdView bannerAdsView) {
            super();
            Intrinsics.checkNotNullParameter(bannerAdsView, "bannerAdsView");
            this.lineItemIndex = lineItemIndex;
            this.showOnLoad = showOnLoad;
            bannerAdsViewRef = new WeakReference<>(bannerAdsView);
        }
    }

    /**
     * Builds the line-item list in adUnitIds order, so item i pairs with adUnitIds[i] in
     * loadLineItem.
     */
    final class LineItemsInit extends Lambda<List<LineItem>> implements Function0<List<LineItem>> {

        // One line item per ad unit id.
        @Override
        public final List<LineItem> invoke() {
            Iterable ids = getAdUnitIds(BannerAdView.this);

            // The capacity is the id count when ids is a collection, and 10 otherwise.
            List<LineItem> lineItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(ids, 10));
            for (String id : (Iterable<String>) ids) {
                LineItem lineItem = new LineItem();
                lineItems.add(lineItem);
            }
            return lineItems;
        }

        public LineItemsInit() {
            super(0);
        }
    }
}
