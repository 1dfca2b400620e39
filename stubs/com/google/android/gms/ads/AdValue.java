// Stand-in for Google Mobile Ads' paid-event value (play-services-ads, not served here). The
// placeholder ads earn nothing, so no paid event is ever reported.
package com.google.android.gms.ads;

public final class AdValue {
    private final String currencyCode;
    private final long valueMicros;

    private AdValue(String currencyCode, long valueMicros) {
        this.currencyCode = currencyCode;
        this.valueMicros = valueMicros;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public long getValueMicros() {
        return valueMicros;
    }
}
