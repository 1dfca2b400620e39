// Stand-in for Google Mobile Ads' native ad view (play-services-ads, not served here): a frame
// that holds the asset views the app registers; a click on one of them is the ad's click.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    private MediaView mediaView;
    private View headlineView;
    private View bodyView;
    private View callToActionView;
    private View iconView;
    private View priceView;
    private View storeView;
    private View advertiserView;
    private View starRatingView;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Unlike the SDK, binding reports no impression. Only asset views set before this call become
     * clickable, and each one's own click listener is replaced by one that reports the ad's click.
     */
    public void setNativeAd(NativeAd nativeAd) {
        View[] assets = {headlineView, bodyView, callToActionView, iconView, priceView, storeView, advertiserView, starRatingView, mediaView};
        for (View asset : assets) {
            if (asset != null) asset.setOnClickListener(v -> nativeAd.performClick());
        }
    }

    public MediaView getMediaView() {
        return mediaView;
    }

    public void setMediaView(MediaView view) {
        mediaView = view;
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public View getBodyView() {
        return bodyView;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public View getIconView() {
        return iconView;
    }

    public void setIconView(View view) {
        iconView = view;
    }

    public View getPriceView() {
        return priceView;
    }

    public void setPriceView(View view) {
        priceView = view;
    }

    public View getStoreView() {
        return storeView;
    }

    public void setStoreView(View view) {
        storeView = view;
    }

    public View getAdvertiserView() {
        return advertiserView;
    }

    public void setAdvertiserView(View view) {
        advertiserView = view;
    }

    public View getStarRatingView() {
        return starRatingView;
    }

    public void setStarRatingView(View view) {
        starRatingView = view;
    }
}
