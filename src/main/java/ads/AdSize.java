/*
 * Enumerates native ad layout variants, each pairing a height in dp with the layout resource used
 * to inflate it. getHeightPixels converts that dp height to pixels for a given context through
 * DisplayUtils. all() returns a new array listing every constant in declaration order.
 */
package ads;

import android.content.Context;

import com.pellezo.filereader.documenteditor.R;

import util.DisplayUtils;

/**
 * Enum defining available native ad size variations.
 */
public enum AdSize {

    BANNER_SMALL(80f, R.layout.banner_small),
    BANNER_SMALL_LONG_CTA(80f, R.layout.banner_small_long_cta),
    BANNER_MEDIUM(190f, R.layout.banner_medium),
    BANNER_MEDIUM_REVERSE(190f, R.layout.banner_medium_reverse),
    BANNER_MEDIUM_NO_MEDIA(180f, R.layout.banner_medium_no_media),
    BANNER_MEDIUM_NO_MEDIA_REVERSE(180f, R.layout.banner_medium_no_media_reverse),
    BANNER_MEDIUM_NO_MEDIA_NEW(180f, R.layout.banner_medium_no_media_new),
    BANNER_MEDIUM_SMALL(120f, R.layout.banner_medium_small),
    BANNER_LARGE(288f, R.layout.banner_large),
    BANNER_LARGE_REVERSE(340f, R.layout.banner_large_reverse),
    INTERSTITIAL(455f, R.layout.interstitial);

    public static final class SizeDefaults {
        public SizeDefaults() {
        }
    }

    /**
     * Height in dp rather than pixels; use getHeightPixels when a pixel value is needed for a
     * specific context.
     */
    public final float height;
    public final int layoutResId;

    private AdSize(float heightDp, int layoutResId) {
        this.height = heightDp;
        this.layoutResId = layoutResId;
    }

    /**
     * Conversion is done by DisplayUtils.dpToPx with the given context; the stored height is left
     * unchanged.
     */
    public final int getHeightPixels(Context context) {
        return DisplayUtils.INSTANCE.dpToPx(this.height, context);
    }

    public final int getLayoutResId() {
        return layoutResId;
    }

    public static final SizeDefaults defaults = new SizeDefaults();


    /**
     * Builds a new array on every call, so a caller that changes it does not affect later calls.
     */
    public static final AdSize[] all() {
        return new AdSize[]{
                BANNER_SMALL,
                BANNER_SMALL_LONG_CTA,
                BANNER_MEDIUM,
                BANNER_MEDIUM_REVERSE,
                BANNER_MEDIUM_NO_MEDIA,
                BANNER_MEDIUM_NO_MEDIA_REVERSE,
                BANNER_MEDIUM_NO_MEDIA_NEW,
                BANNER_MEDIUM_SMALL,
                BANNER_LARGE,
                BANNER_LARGE_REVERSE,
                INTERSTITIAL
        };
    }
}
