// Stand-in for Google Mobile Ads' initialisation listener (play-services-ads, not served here).
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
