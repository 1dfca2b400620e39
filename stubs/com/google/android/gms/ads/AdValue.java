// Stand-in for Google Mobile Ads' paid-event value (play-services-ads, not served here). The
// placeholder ads earn nothing, so no paid event is ever reported.
package com.google.android.gms.ads;

public final class AdValue {
    private final int precisionType;
    private final String currencyCode;
    private final long valueMicros;

    private AdValue(int precisionType, String currencyCode, long valueMicros) {
        this.precisionType = precisionType;
        this.currencyCode = currencyCode;
        this.valueMicros = valueMicros;
    }

    public int getPrecisionType() {
        return precisionType;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public long getValueMicros() {
        return valueMicros;
    }
}
