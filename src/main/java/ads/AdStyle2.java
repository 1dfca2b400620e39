/*
 * Smaller style record with six final fields, holding background, text, border and shadow color
 * strings, a padding and a shadow flag, created through a nested Builder. The shared defaultConfig
 * is built from an untouched Builder during class initialization, and getDefault() and
 * Companion.getDefault() both return that one object.
 */
package ads;

/**
 * Basic visual configuration of an ad.
 */
public final class AdStyle2 {

    public static final Companion Companion = new Companion();
    /**
     * Created from an untouched Builder, so it carries the builder's initial values, e.g. padding
     * 0, shadow false and a #FFFFFF background.
     */
    public static final AdStyle2 defaultConfig = new Builder().build();

    public final String backgroundColor;
    public final int padding;
    public final String textColor;
    public final String borderColor;
    public final String shadowColor;
    public final boolean shadow;

    public AdStyle2(
            String backgroundColor,
            int padding,
            String textColor,
            String borderColor,
            String shadowColor,
            boolean shadow
    ) {
        this.backgroundColor = backgroundColor;
        this.padding = padding;
        this.textColor = textColor;
        this.borderColor = borderColor;
        this.shadowColor = shadowColor;
        this.shadow = shadow;
    }

    /**
     * Companion default instance.
     */
    public static final AdStyle2 getDefault() {
        return defaultConfig;
    }

    public final String getBackgroundColor() {
        return this.backgroundColor;
    }

    public final int getPadding() {
        return this.padding;
    }

    public final String getBorderColor() {
        return this.borderColor;
    }

    public final String getTextColor() {
        return this.textColor;
    }

    public final String getShadowColor() {
        return this.shadowColor;
    }

    public final boolean isShadow() {
        return this.shadow;
    }

    public static final class Companion {
        public Companion() {
        }

        public final AdStyle2 getDefault() {
            return AdStyle2.getDefault();
        }
    }

    /**
     * Builder for [AdStyle2] instances.
     */
    public static final class Builder {
        /**
         * The Builder has no setters for backgroundColor or shadowColor; those change only by
         * assigning the public fields.
         */
        public int padding;
        public boolean shadow;
        public String backgroundColor = "#FFFFFF";
        public String textColor = "#353535";
        public String borderColor = "#808080";
        public String shadowColor = "#C2C2C2";

        /**
         * Each call creates a new AdStyle2 from the current builder values, so one builder can
         * produce several styles.
         */
        public final AdStyle2 build() {
            return new AdStyle2(backgroundColor, padding, textColor, borderColor, shadowColor, shadow);
        }

        public final Builder setPadding(int padding) {
            this.padding = padding;
            return this;
        }

        public final Builder setBorderColor(String code) {
            this.borderColor = code;
            return this;
        }

        public final Builder setTextColor(String code) {
            this.textColor = code;
            return this;
        }

        public final Builder setShadow(boolean shadow) {
            this.shadow = shadow;
            return this;
        }
    }
}
