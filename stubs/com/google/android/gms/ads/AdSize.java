// Stand-in for Google Mobile Ads' ad size (play-services-ads, not served here): sizes in dp; an
// anchored adaptive banner is 15% of the width high, between 50 and 90 dp.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.TypedValue;

public final class AdSize {
    public static final int FULL_WIDTH = -1;
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Context is ignored here, while the SDK's height also depends on the device's screen.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, Math.max(50, Math.min(90, Math.round(width * 0.15f))));
    }

    public static AdSize getInlineAdaptiveBannerAdSize(int width, int maxHeight) {
        return new AdSize(width, maxHeight);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getWidthInPixels(Context context) {
        if (width == FULL_WIDTH) return context.getResources().getDisplayMetrics().widthPixels;
        return toPixels(context, width);
    }

    public int getHeightInPixels(Context context) {
        return toPixels(context, height);
    }

    private static int toPixels(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    @Override
    public String toString() {
        // FULL_WIDTH prints as -1 here, where the SDK writes FULL.
        return width + "x" + height + "_as";
    }
}
