package app.ads.controllers;

import ca.NativeAd;

import hn.Function0;

import in.Intrinsics;

import vm.Unit;

/**
 * Pairs a loaded native ad with an optional callback. The ad is required.
 */
public final class NativeAdHolder {
    public final NativeAd nativeAd;
    /**
     * Null until set. It is not cleared when the ad is used.
     */
    public Function0<Unit> callback;

    public NativeAdHolder(NativeAd nativeAd) {
        Intrinsics.g(nativeAd, "nativeAd");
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
