/*
 * Describes the placeholder shown in a banner slot: a size chosen from the slot's pixel height,
 * and a config bundling that size with a background colour or resource and two text lines. The
 * Factory converts pixels to dp using the display density, then picks BIG only when at least 250
 * dp fit, otherwise SMALL.
 */
package sizes;

import android.content.Context;

/**
 * Placeholder sizes of a banner slot.
 */
public final class BannerAdSizes {

    public enum BannerSize {
        SMALL(50f), BIG(250f);

        /**
         * One shared, stateless factory; Java callers reach it as BannerSize.FACTORY.
         */
        public static final Factory FACTORY = new Factory();
        private final float height;

        BannerSize(float heightDp) {
            this.height = heightDp;
        }

        /** Height in dp. */
        public final float getHeight() {
            return height;
        }

        public static final class Factory {
            /** The largest size that fits heightPx. */
            public final BannerSize create(Context context, int heightPx) {
                float heightDp = heightPx / context.getResources().getDisplayMetrics().density;
                // On a density-2.0 screen, 500 px gives 250 dp and BIG, while 499 px gives 249.5
                // dp and SMALL; zero or negative heights also give SMALL.
                return heightDp >= BIG.height ? BIG : SMALL;
            }
        }
    }

    public static final class Config {
        public final BannerSize size;
        public final String backgroundColor;
        public final int backgroundResource;
        public final String secondaryText;
        public final String primaryText;

        public Config(BannerSize size, String backgroundColor, int backgroundResource, String secondaryText, String primaryText) {
            this.size = size;
            this.backgroundColor = backgroundColor;
            this.backgroundResource = backgroundResource;
            this.secondaryText = secondaryText;
            this.primaryText = primaryText;
        }
    }
}
