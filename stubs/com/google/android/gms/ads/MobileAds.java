// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served here):
// initialisation has nothing to start and reports ready on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static void initialize(Context context) {
        initialize(context, null);
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus() { }));
        }
    }

    /**
     * Does nothing here, unlike the SDK, which applies the configuration to later ad requests.
     */
    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }
}
