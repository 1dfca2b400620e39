// Stand-in for Google Mobile Ads' native ad (play-services-ads, not served here): a placeholder
// with a plain headline and no other assets; it earns nothing, so no paid event is reported.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.OnPaidEventListener;

public class NativeAd {
    private final String headline;
    private OnPaidEventListener onPaidEventListener;

    /** The stand-in's own constructor, used by AdLoader. */
    public NativeAd(String headline) {
        this.headline = headline;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return null;
    }

    public String getCallToAction() {
        return null;
    }

    public Image getIcon() {
        return null;
    }

    public String getPrice() {
        return null;
    }

    public String getStore() {
        return null;
    }

    public Double getStarRating() {
        return null;
    }

    public String getAdvertiser() {
        return null;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    public void destroy() {
        onPaidEventListener = null;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
