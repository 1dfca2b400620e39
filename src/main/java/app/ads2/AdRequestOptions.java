package app.ads2;

import ads.AdStyle;

import ads.BannerStyle;

import android.content.Context;


public class AdRequestOptions {
    /**
     * Uses the primary and secondary colours with the video layout. The flag passed to e is always
     * true here.
     */
    public static BannerStyle.Builder createDefaultVideoOptions(Context context) {
        return new BannerStyle.Builder()
                .c(getHexColor(context, AdColors.primary))
                .d(getHexColor(context, AdColors.secondary))
                .b(AdResources.videoLayout)
                .e(true);
    }

    /**
     * Same colours as the default, but with the alternate layout and a caller-chosen value for e.
     */
    public static BannerStyle.Builder createVideoOptions(Context context, boolean muted) {
        return new BannerStyle.Builder()
                .c(getHexColor(context, AdColors.primary))
                .d(getHexColor(context, AdColors.secondary))
                .b(AdResources.alternateLayout)
                .e(muted);
    }


    /**
     * The headline colour goes to j and the text colour to k, l, d and g. The button background is
     * set through h.
     */
    public static AdStyle.Builder createNativeAdOptions(Context context) {
        return new AdStyle.Builder()
                .f(AdResources.nativeLayout)
                .j(getHexColor(context, AdColors.headline))
                .k(getHexColor(context, AdColors.text))
                .l(getHexColor(context, AdColors.text))
                .d(getHexColor(context, AdColors.text))
                .g(getHexColor(context, AdColors.text))
                .b(AdResources.background)
                .c(getHexColor(context, AdColors.accent))
                .h(AdResources.buttonBackground);
    }
    /**
     * Uses the muted layout and the text colour for every text slot, and sets m to true.
     */
    public static AdStyle.Builder createNativeAdOptionsMuted(Context context) {
        return new AdStyle.Builder()
                .f(AdResources.mutedLayout)
                .j(getHexColor(context, AdColors.text))
                .k(getHexColor(context, AdColors.text))
                .l(getHexColor(context, AdColors.text))
                .d(getHexColor(context, AdColors.text))
                .g(getHexColor(context, AdColors.text))
                .b(AdResources.background)
                .c(getHexColor(context, AdColors.accent))
                .h(AdResources.buttonBackground)
                .m(true);
    }
  
    /**
     * Same as the muted variant except for the layout, with m taken from the caller.
     */
    public static AdStyle.Builder createNativeAdOptionsWithFlag(Context context, boolean flag) {
        return new AdStyle.Builder()
                .f(AdResources.alternateLayout)
                .j(getHexColor(context, AdColors.text))
                .k(getHexColor(context, AdColors.text))
                .l(getHexColor(context, AdColors.text))
                .d(getHexColor(context, AdColors.text))
                .g(getHexColor(context, AdColors.text))
                .b(AdResources.background)
                .c(getHexColor(context, AdColors.accent))
                .h(AdResources.buttonBackground)
                .m(flag);
    }

    /**
     * Currently sets exactly the same values as createNativeAdOptions. Keep them in step or let
     * them diverge on purpose.
     */
    public static AdStyle.Builder createNativeAdOptionsCompact(Context context) {
        return new AdStyle.Builder()
                .f(AdResources.nativeLayout)
                .j(getHexColor(context, AdColors.headline))
                .k(getHexColor(context, AdColors.text))
                .l(getHexColor(context, AdColors.text))
                .d(getHexColor(context, AdColors.text))
                .g(getHexColor(context, AdColors.text))
                .b(AdResources.background)
                .c(getHexColor(context, AdColors.accent))
                .h(AdResources.buttonBackground);

    }

    /**
     * Uses the banner layout with the text colour for every slot, including the headline slot j.
     */
    public static AdStyle.Builder createBannerAdOptions(Context context) {
        return new AdStyle.Builder()
                .f(AdResources.bannerLayout)
                .j(getHexColor(context, AdColors.text))
                .k(getHexColor(context, AdColors.text))
                .l(getHexColor(context, AdColors.text))
                .d(getHexColor(context, AdColors.text))
                .g(getHexColor(context, AdColors.text))
                .b(AdResources.background)
                .c(getHexColor(context, AdColors.accent))
                .h(AdResources.buttonBackground);
    }

    /**
     * Unlike the native and banner builders, this sets no button background through h.
     */
    public static AdStyle.Builder createInterstitialOptions(Context context) {
        return new AdStyle.Builder()
                .f(AdResources.interstitialLayout)
                .j(getHexColor(context, AdColors.headline))
                .k(getHexColor(context, AdColors.text))
                .l(getHexColor(context, AdColors.text))
                .d(getHexColor(context, AdColors.text))
                .g(getHexColor(context, AdColors.text))
                .b(AdResources.background)
                .c(getHexColor(context, AdColors.accent));
    }

    /**
     * Matches createInterstitialOptions apart from the layout, and also leaves h unset.
     */
    public static AdStyle.Builder createRewardedOptions(Context context) {
        return new AdStyle.Builder()
                .f(AdResources.rewardedLayout)
                .j(getHexColor(context, AdColors.headline))
                .k(getHexColor(context, AdColors.text))
                .l(getHexColor(context, AdColors.text))
                .d(getHexColor(context, AdColors.text))
                .g(getHexColor(context, AdColors.text))
                .b(AdResources.background)
                .c(getHexColor(context, AdColors.accent));
    }

    /**
     * Drops the alpha byte and formats the colour as six upper-case hex digits. For example,
     * 0x80FF0000 becomes "#FF0000".
     */
    public static String getHexColor(Context context, int colorResId) {
        return String.format("#%06X", (0xFFFFFF & context.getResources().getColor(colorResId)));
    }


}
