/*
 * Describes the placeholder of a medium-rectangle slot: a single size, and a config bundling it
 * with a background colour or resource, two text lines and an enabled flag. The Factory mirrors
 * the banner factory's signature so both kinds of slot can be sized the same way.
 */
package sizes;

import android.content.Context;

/**
 * Placeholder size of a medium-rectangle slot.
 */
public final class MrecAdSizes {

    public enum MrecSize {
        MEDIUM_RECTANGLE;

        public static final Factory FACTORY = new Factory();

        public static final class Factory {
            /**
             * The context and height are not read, so every call returns MEDIUM_RECTANGLE whatever
             * the slot measures.
             */
            public final MrecSize create(Context context, int heightPx) {
                return MEDIUM_RECTANGLE;
            }
        }
    }

    public static final class Config {
        public final MrecSize size;
        public final String backgroundColor;
        public final int backgroundResource;
        public final String primaryText;
        public final String tertiaryText;
        public final boolean enabled;

        public Config(MrecSize size, String backgroundColor, int backgroundResource, String primaryText, String tertiaryText, boolean enabled) {
            this.size = size;
            this.backgroundColor = backgroundColor;
            this.backgroundResource = backgroundResource;
            this.primaryText = primaryText;
            this.tertiaryText = tertiaryText;
            this.enabled = enabled;
        }
    }
}
