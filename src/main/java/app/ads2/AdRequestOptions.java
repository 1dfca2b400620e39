/*
 * Builds preset style builders for ads: BannerStyle builders for video layouts, and AdStyle
 * builders for native, banner, interstitial and rewarded layouts. Every color comes from an app
 * color resource, turned into a #RRGGBB string by getHexColor. Each method returns a fresh
 * builder, so a caller can change it before building. The AdStyle variants differ only in the
 * call-to-action drawable, in whether the main text uses the headline or the plain text color, in
 * whether a frame background is set, and in the video-muted setting.
 */
package app.ads2;

import com.pellezo.filereader.documenteditor.R;

import ads.AdStyle;
import ads.BannerStyle;

import android.content.Context;

public class AdRequestOptions {
    /**
     * Video style with the default video drawable and enabled always set to true.
     */
    public static BannerStyle.Builder createDefaultVideoOptions(Context context) {
        return new BannerStyle.Builder()
                .setPrimaryText(getHexColor(context, R.color.ad_primary))
                .setSecondaryText(getHexColor(context, R.color.ad_secondary))
                .setBackgroundResource(R.drawable.ad_video_layout)
                .setEnabled(true);
    }

    /**
     * Same colors as createDefaultVideoOptions but with the alternate drawable. The muted argument
     * goes straight to setEnabled, so the caller's muted value becomes the enabled setting.
     */
    public static BannerStyle.Builder createVideoOptions(Context context, boolean muted) {
        return new BannerStyle.Builder()
                .setPrimaryText(getHexColor(context, R.color.ad_primary))
                .setSecondaryText(getHexColor(context, R.color.ad_secondary))
                .setBackgroundResource(R.drawable.ad_alternate_layout)
                .setEnabled(muted);
    }


    /**
     * Native style whose main text uses the headline color. Price, store, body and call-to-action
     * text all use the plain text color.
     */
    public static AdStyle.Builder createNativeAdOptions(Context context) {
        return new AdStyle.Builder()
                .setCtaBackgroundRes(R.drawable.ad_native_layout)
                .setTextColor(getHexColor(context, R.color.ad_headline))
                .setPriceColor(getHexColor(context, R.color.ad_text))
                .setStoreColor(getHexColor(context, R.color.ad_text))
                .setBodyColor(getHexColor(context, R.color.ad_text))
                .setCtaColor(getHexColor(context, R.color.ad_text))
                .setBackgroundImageRes(R.drawable.ad_background)
                .setBackgroundColor(getHexColor(context, R.color.ad_accent))
                .setFrameBackgroundRes(R.drawable.ad_button_background);
    }
    /**
     * Like createNativeAdOptions, but with the muted drawable and plain text color for the main
     * text, and video always muted.
     */
    public static AdStyle.Builder createNativeAdOptionsMuted(Context context) {
        return new AdStyle.Builder()
                .setCtaBackgroundRes(R.drawable.ad_muted_layout)
                .setTextColor(getHexColor(context, R.color.ad_text))
                .setPriceColor(getHexColor(context, R.color.ad_text))
                .setStoreColor(getHexColor(context, R.color.ad_text))
                .setBodyColor(getHexColor(context, R.color.ad_text))
                .setCtaColor(getHexColor(context, R.color.ad_text))
                .setBackgroundImageRes(R.drawable.ad_background)
                .setBackgroundColor(getHexColor(context, R.color.ad_accent))
                .setFrameBackgroundRes(R.drawable.ad_button_background)
                .setVideoMuted(true);
    }
  
    /**
     * Same as createNativeAdOptionsMuted, except for the alternate drawable and a video-muted
     * value taken from flag.
     */
    public static AdStyle.Builder createNativeAdOptionsWithFlag(Context context, boolean flag) {
        return new AdStyle.Builder()
                .setCtaBackgroundRes(R.drawable.ad_alternate_layout)
                .setTextColor(getHexColor(context, R.color.ad_text))
                .setPriceColor(getHexColor(context, R.color.ad_text))
                .setStoreColor(getHexColor(context, R.color.ad_text))
                .setBodyColor(getHexColor(context, R.color.ad_text))
                .setCtaColor(getHexColor(context, R.color.ad_text))
                .setBackgroundImageRes(R.drawable.ad_background)
                .setBackgroundColor(getHexColor(context, R.color.ad_accent))
                .setFrameBackgroundRes(R.drawable.ad_button_background)
                .setVideoMuted(flag);
    }

    /**
     * Sets exactly the same values as createNativeAdOptions, so a change meant for both must be
     * made in both.
     */
    public static AdStyle.Builder createNativeAdOptionsCompact(Context context) {
        return new AdStyle.Builder()
                .setCtaBackgroundRes(R.drawable.ad_native_layout)
                .setTextColor(getHexColor(context, R.color.ad_headline))
                .setPriceColor(getHexColor(context, R.color.ad_text))
                .setStoreColor(getHexColor(context, R.color.ad_text))
                .setBodyColor(getHexColor(context, R.color.ad_text))
                .setCtaColor(getHexColor(context, R.color.ad_text))
                .setBackgroundImageRes(R.drawable.ad_background)
                .setBackgroundColor(getHexColor(context, R.color.ad_accent))
                .setFrameBackgroundRes(R.drawable.ad_button_background);

    }

    /**
     * Banner style: banner drawable, plain text color for every text, frame background set.
     */
    public static AdStyle.Builder createBannerAdOptions(Context context) {
        return new AdStyle.Builder()
                .setCtaBackgroundRes(R.drawable.ad_banner_layout)
                .setTextColor(getHexColor(context, R.color.ad_text))
                .setPriceColor(getHexColor(context, R.color.ad_text))
                .setStoreColor(getHexColor(context, R.color.ad_text))
                .setBodyColor(getHexColor(context, R.color.ad_text))
                .setCtaColor(getHexColor(context, R.color.ad_text))
                .setBackgroundImageRes(R.drawable.ad_background)
                .setBackgroundColor(getHexColor(context, R.color.ad_accent))
                .setFrameBackgroundRes(R.drawable.ad_button_background);
    }

    /**
     * No frame background is set here or in createRewardedOptions, unlike the native and banner
     * styles.
     */
    public static AdStyle.Builder createInterstitialOptions(Context context) {
        return new AdStyle.Builder()
                .setCtaBackgroundRes(R.drawable.ad_interstitial_layout)
                .setTextColor(getHexColor(context, R.color.ad_headline))
                .setPriceColor(getHexColor(context, R.color.ad_text))
                .setStoreColor(getHexColor(context, R.color.ad_text))
                .setBodyColor(getHexColor(context, R.color.ad_text))
                .setCtaColor(getHexColor(context, R.color.ad_text))
                .setBackgroundImageRes(R.drawable.ad_background)
                .setBackgroundColor(getHexColor(context, R.color.ad_accent));
    }

    /**
     * Differs from createInterstitialOptions only in the call-to-action drawable.
     */
    public static AdStyle.Builder createRewardedOptions(Context context) {
        return new AdStyle.Builder()
                .setCtaBackgroundRes(R.drawable.ad_rewarded_layout)
                .setTextColor(getHexColor(context, R.color.ad_headline))
                .setPriceColor(getHexColor(context, R.color.ad_text))
                .setStoreColor(getHexColor(context, R.color.ad_text))
                .setBodyColor(getHexColor(context, R.color.ad_text))
                .setCtaColor(getHexColor(context, R.color.ad_text))
                .setBackgroundImageRes(R.drawable.ad_background)
                .setBackgroundColor(getHexColor(context, R.color.ad_accent));
    }

    /**
     * Masking with 0xFFFFFF drops the alpha byte, so %06X always yields six hex digits. An opaque
     * 0xFF3366CC becomes "#3366CC", and a translucent color loses its transparency.
     */
    public static String getHexColor(Context context, int colorResId) {
        return String.format("#%06X", (0xFFFFFF & context.getResources().getColor(colorResId)));
    }


}
