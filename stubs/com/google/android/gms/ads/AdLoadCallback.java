// Stand-in for Google Mobile Ads' load callback of the full-screen formats (play-services-ads,
// not served here).
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
