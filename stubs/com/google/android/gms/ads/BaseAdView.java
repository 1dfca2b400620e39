// Stand-in for Google Mobile Ads' banner view (play-services-ads, not served here): a load
// completes on the main thread with a placeholder, a grey view labelled "Ad" of the ad size
// (an empty ad unit id fails as the SDK does). A click on it reports clicked, opened, closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class BaseAdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private OnPaidEventListener onPaidEventListener;
    private boolean loading;
    private int generation;

    protected BaseAdView(Context context) {
        super(context);
    }

    protected BaseAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    public boolean isLoading() {
        return loading;
    }

    public void loadAd(AdRequest request) {
        loading = true;
        final int load = ++generation;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (load != generation) return;
            loading = false;
            if (adUnitId == null || adUnitId.isEmpty()) {
                if (adListener != null) adListener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "Invalid ad unit ID.", "com.google.android.gms.ads"));
                return;
            }
            showPlaceholder();
            if (adListener != null) {
                adListener.onAdLoaded();
                adListener.onAdImpression();
            }
        });
    }

    private void showPlaceholder() {
        TextView label = new TextView(getContext());
        label.setText("Ad");
        label.setGravity(Gravity.CENTER);
        label.setBackgroundColor(Color.LTGRAY);
        label.setTextColor(Color.DKGRAY);
        label.setOnClickListener(v -> {
            if (adListener == null) return;
            adListener.onAdClicked();
            adListener.onAdOpened();
            adListener.onAdClosed();
        });
        int width = adSize == null ? LayoutParams.MATCH_PARENT : adSize.getWidthInPixels(getContext());
        int height = adSize == null ? LayoutParams.WRAP_CONTENT : adSize.getHeightInPixels(getContext());
        removeAllViews();
        addView(label, new LayoutParams(width, height, Gravity.CENTER));
    }

    /** Drops the ad; a load still pending reports nothing. */
    public void destroy() {
        generation++;
        loading = false;
        removeAllViews();
    }
}
