// Stand-in for Google Mobile Ads' reward item (play-services-ads, not served here).
package com.google.android.gms.ads.rewarded;

public class RewardItem {
    private final int amount;
    private final String type;

    public RewardItem(int amount, String type) {
        this.amount = amount;
        this.type = type;
    }

    public int getAmount() {
        return amount;
    }

    public String getType() {
        return type;
    }
}
