// Stand-in for Google Mobile Ads' rewarded ad (play-services-ads, not served here): a load
// completes on the main thread (an empty ad unit id fails as the SDK does); show() reports
// shown, impression, the reward (the placeholder counts as watched), then dismissed; an ad
// shows once, a second show() fails.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    private FullScreenContentCallback callback;
    private OnPaidEventListener onPaidEventListener;
    private boolean shown;

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                loadCallback.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "Invalid ad unit ID.", "com.google.android.gms.ads"));
            } else {
                loadCallback.onAdLoaded(new RewardedAd());
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * The listener is kept but never called here, unlike the SDK, which reports each paid
     * impression to it.
     */
    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        FullScreenContentCallback cb = callback;
        if (shown) {
            if (cb != null) cb.onAdFailedToShowFullScreenContent(new AdError(3, "The ad has already been shown.", "com.google.android.gms.ads"));
            return;
        }
        shown = true;
        if (cb != null) {
            cb.onAdShowedFullScreenContent();
            cb.onAdImpression();
        }
        if (rewardListener != null) rewardListener.onUserEarnedReward(new RewardItem(1, "reward"));
        if (cb != null) cb.onAdDismissedFullScreenContent();
    }
}
