/*
 * Holds the colors, sizes and drawables used to render a native ad. A nested Builder starts from
 * fixed defaults (hex color strings such as #FFFFFF and #808080, zero padding and icon size, null
 * CTA text, max height and font family); build() passes fourteen of its values to the constructor
 * and then copies seven more onto mutable fields of the new style. One shared default style is
 * created in the static block from an untouched Builder and returned by getDefault() and
 * Companion.getDefault().
 */
package ads;


/**
 * Visual and layout configuration for rendering ads.
 */
public final class AdStyle {

    /**
     * Declared as Void, so each can only be null; the Builder reads them through the getDefault*
     * methods to start ctaText, maxHeight and fontFamily as null.
     */
    public static final Void defaultCtaText = null;
    public static final Void defaultMaxHeight = null;
    public static final Void defaultFontFamily = null;

    /**
     * Builder for [AdStyle] instances.
     */
    public static final class Builder {
        /**
         * Builder fields are public, so callers may assign them directly as well as through the
         * setters, each of which returns this for chaining.
         */
        public String backgroundColor = "#FFFFFF";
        public int padding = 0;
        public String textColor = "#353535";
        public String borderColor = "#808080";
        public String dividerColor = "#808080";
        public String titleColor = "#808080";
        public String bodyColor = "#808080";
        public String ctaColor = "#FFFFFF";
        public int iconSize = 0;
        /**
         * The cast through Object turns the Void null into a String null; no setter exists for
         * ctaText, so it changes only by assigning this field.
         */
        public String ctaText = (String) (Object) getDefaultCtaText();
        public Integer maxHeight = (Integer) (Object) getDefaultMaxHeight();
        public String fontFamily = (String) (Object) getDefaultFontFamily();
        /**
         * Likewise shadowColor has no setter and is changed only by direct assignment.
         */
        public String shadowColor = "#C2C2C2";
        public boolean shadow = false;

        public final Builder setBackgroundColor(String code) {
            this.backgroundColor = code;
            return this;
        }

        public final Builder setPadding(int padding) {
            this.padding = padding;
            return this;
        }

        public final Builder setTextColor(String code) {
            this.textColor = code;
            return this;
        }

        public final Builder setBorderColor(String code) {
            this.borderColor = code;
            return this;
        }

        public final Builder setDividerColor(String code) {
            this.dividerColor = code;
            return this;
        }

        public final Builder setTitleColor(String code) {
            this.titleColor = code;
            return this;
        }

        public final Builder setBodyColor(String code) {
            this.bodyColor = code;
            return this;
        }

        public final Builder setCtaColor(String code) {
            this.ctaColor = code;
            return this;
        }

        public final Builder setIconSize(int size) {
            this.iconSize = size;
            return this;
        }

        /**
         * The int is autoboxed, so after this call maxHeight holds a non-null Integer.
         */
        public final Builder setMaxHeight(int height) {
            this.maxHeight = height;
            return this;
        }

        public final Builder setFontFamily(String code) {
            this.fontFamily = code;
            return this;
        }

        public final Builder setShadow(boolean shadow) {
            this.shadow = shadow;
            return this;
        }

        /**
         * These seven fields are not constructor arguments; they reach the style only through the
         * assignments at the end of build().
         */
        public int backgroundImageRes;
        public int frameBackgroundRes;
        public int ctaBackgroundRes;
        public int titleBackgroundRes;
        public String priceColor = "#808080";
        public String storeColor = "#808080";
        public boolean videoMuted;

        public final Builder setPriceColor(String code) {
            this.priceColor = code;
            return this;
        }

        public final Builder setStoreColor(String code) {
            this.storeColor = code;
            return this;
        }

        public final Builder setVideoMuted(boolean muted) {
            this.videoMuted = muted;
            return this;
        }

        public final Builder setBackgroundImageRes(int resId) {
            this.backgroundImageRes = resId;
            return this;
        }

        public final Builder setFrameBackgroundRes(int resId) {
            this.frameBackgroundRes = resId;
            return this;
        }

        public final Builder setCtaBackgroundRes(int resId) {
            this.ctaBackgroundRes = resId;
            return this;
        }

        public final Builder setTitleBackgroundRes(int resId) {
            this.titleBackgroundRes = resId;
            return this;
        }

        /**
         * Each call returns a new AdStyle from the builder's current values, so one builder can
         * yield several styles; a style made through the constructor directly keeps the field
         * defaults 0, false and #808080 for the extra seven.
         */
        public final AdStyle build() {
            AdStyle style = new AdStyle(
                    backgroundColor,
                    padding,
                    textColor,
                    borderColor,
                    dividerColor,
                    titleColor,
                    bodyColor,
                    ctaColor,
                    iconSize,
                    ctaText,
                    maxHeight,
                    fontFamily,
                    shadowColor,
                    shadow
            );
            style.backgroundImageRes = backgroundImageRes;
            style.frameBackgroundRes = frameBackgroundRes;
            style.ctaBackgroundRes = ctaBackgroundRes;
            style.titleBackgroundRes = titleBackgroundRes;
            style.priceColor = priceColor;
            style.storeColor = storeColor;
            style.videoMuted = videoMuted;
            return style;
        }
    }

    /** Drawables of the native template; 0 keeps the template's own. */
    public int backgroundImageRes;
    /**
     * Unlike the final fields below, these seven stay mutable after construction, so a change made
     * on a shared instance such as the getDefault() result is seen by every holder of it.
     */
    public int frameBackgroundRes;
    public int ctaBackgroundRes;
    public int titleBackgroundRes;
    public String priceColor = "#808080";
    public String storeColor = "#808080";
    public boolean videoMuted;

    /**
     * Stores each argument unchanged; from an untouched Builder, ctaText, maxHeight and fontFamily
     * arrive here as null.
     */
    public AdStyle(
            String backgroundColor,
            int padding,
            String textColor,
            String borderColor,
            String dividerColor,
            String titleColor,
            String bodyColor,
            String ctaColor,
            int iconSize,
            String ctaText,
            Integer maxHeight,
            String fontFamily,
            String shadowColor,
            boolean shadow
    ) {
        this.backgroundColor = backgroundColor;
        this.padding = padding;
        this.textColor = textColor;
        this.borderColor = borderColor;
        this.dividerColor = dividerColor;
        this.titleColor = titleColor;
        this.bodyColor = bodyColor;
        this.ctaColor = ctaColor;
        this.iconSize = iconSize;
        this.ctaText = ctaText;
        this.maxHeight = maxHeight;
        this.fontFamily = fontFamily;
        this.shadowColor = shadowColor;
        this.shadow = shadow;
    }

    public final String getBackgroundColor() {
        return this.backgroundColor;
    }

    public final int getPadding() {
        return this.padding;
    }

    public final String getTextColor() {
        return this.textColor;
    }

    public final String getBorderColor() {
        return this.borderColor;
    }

    public final String getDividerColor() {
        return this.dividerColor;
    }

    public final String getTitleColor() {
        return this.titleColor;
    }

    public final String getBodyColor() {
        return this.bodyColor;
    }

    public final String getCtaColor() {
        return this.ctaColor;
    }

    public final int getIconSize() {
        return this.iconSize;
    }

    public final String getCtaText() {
        return this.ctaText;
    }

    /**
     * Null unless setMaxHeight ran or the builder's maxHeight field was assigned before build().
     */
    public final Integer getMaxHeight() {
        return this.maxHeight;
    }

    public final String getFontFamily() {
        return this.fontFamily;
    }

    public final String getShadowColor() {
        return this.shadowColor;
    }

    public final boolean isShadow() {
        return this.shadow;
    }

    /**
     * Companion default instance.
     */
    public static final AdStyle getDefault() {
        // Returns the same object on every call, created once during class initialization.
        return defaultConfig;
    }

    /**
     * Holds no state; its getDefault only forwards to the static method, so both return one
     * object.
     */
    public static final class Companion {

        public Companion() {
        }

        public final AdStyle getDefault() {
            return AdStyle.getDefault();
        }
    }

    /**
     * These fourteen fields are final and set only by the constructor.
     */
    public final String backgroundColor;
    public final int padding;
    public final String textColor;
    public final String borderColor;
    public final String dividerColor;
    public final String titleColor;
    public final String bodyColor;
    public final String ctaColor;
    public final int iconSize;
    public final String ctaText;
    public final Integer maxHeight;
    public final String fontFamily;
    public final String shadowColor;
    public final boolean shadow;
    public static final Companion Companion;
    public static final AdStyle defaultConfig;

    static {
        // Runs after the Void constants above are assigned, since static initializers execute in
        // textual order; Companion is set before defaultConfig, and new Builder() gives
        // defaultConfig every builder default.
        Companion = new Companion();
        // Initialize default config
        defaultConfig = new Builder().build();
    }

    /**
     * Always returns null, the only value a Void can hold; the Builder casts it to String.
     */
    public static final Void getDefaultCtaText() {
        return defaultCtaText;
    }

    public static final Void getDefaultMaxHeight() {
        return defaultMaxHeight;
    }

    public static final Void getDefaultFontFamily() {
        return defaultFontFamily;
    }
}
