// Stand-in for Google Mobile Ads' native ad (play-services-ads, not served here): a placeholder
// with a plain headline and no other assets; a click on its view reports clicked, opened,
// closed to the loader's AdListener; it earns nothing, so no paid event is reported.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.OnPaidEventListener;

public class NativeAd {
    private final String headline;
    private final AdListener adListener;
    private OnPaidEventListener onPaidEventListener;

    /** The stand-in's own constructor, used by AdLoader. */
    public NativeAd(String headline, AdListener adListener) {
        this.headline = headline;
        this.adListener = adListener;
    }

    void performClick() {
        if (adListener == null) return;
        adListener.onAdClicked();
        adListener.onAdOpened();
        adListener.onAdClosed();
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
