// Stand-in for Google Mobile Ads' native ad loader (play-services-ads, not served here): a load
// completes on the main thread with a placeholder native ad whose headline is "Ad" (an empty ad
// unit id fails as the SDK does); clicks on it reach the AdListener.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {
    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener onNativeAdLoaded;
    private final AdListener adListener;
    private boolean loading;

    private AdLoader(Builder builder) {
        this.adUnitId = builder.adUnitId;
        this.onNativeAdLoaded = builder.onNativeAdLoaded;
        this.adListener = builder.adListener;
    }

    public boolean isLoading() {
        return loading;
    }

    public void loadAd(AdRequest request) {
        loading = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            loading = false;
            if (adUnitId == null || adUnitId.isEmpty()) {
                if (adListener != null) adListener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "Invalid ad unit ID.", "com.google.android.gms.ads"));
            } else if (onNativeAdLoaded != null) {
                onNativeAdLoaded.onNativeAdLoaded(new NativeAd("Ad", adListener));
            }
        });
    }

    public static class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener onNativeAdLoaded;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.onNativeAdLoaded = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        /**
         * The options are ignored here, unlike the SDK, which applies them to the native ads it
         * loads.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
