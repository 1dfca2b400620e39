/*
 * Holds a non-null NativeAd together with a replaceable no-argument callback; the ad is fixed at
 * construction, while the callback starts as null and can be set or cleared later.
 */
package app.ads.controllers;

import com.google.android.gms.ads.nativead.NativeAd;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class NativeAdHolder {
    public final NativeAd nativeAd;
    public Function0<Unit> callback;

    public NativeAdHolder(NativeAd nativeAd) {
        Intrinsics.checkNotNullParameter(nativeAd, "nativeAd");
        this.nativeAd = nativeAd;
    }

    public final NativeAd getNativeAd() {
        return this.nativeAd;
    }

    public final Function0<Unit> getCallback() {
        return this.callback;
    }

    public final void setCallback(Function0<Unit> function0) {
        this.callback = function0;
    }
}
