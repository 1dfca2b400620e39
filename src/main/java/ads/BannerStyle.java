/*
 * Describes a banner's colours as an immutable value that is built through its Builder, since the
 * constructor is package-private. Colours are kept as strings in the same form as the builder's
 * defaults, and the background resource stays 0 unless it is set.
 */
package ads;

/**
 * Colours of a banner slot and of the placeholder shown while it loads.
 */
public final class BannerStyle {
    private final String backgroundColor;
    private final int backgroundResource;
    private final String primaryText;
    private final String secondaryText;
    private final String tertiaryText;
    private final boolean enabled;

    /**
     * Copies the builder's current values, so later builder changes do not affect a style that is
     * already built.
     */
    BannerStyle(Builder b) {
        this.backgroundColor = b.backgroundColor;
        this.backgroundResource = b.backgroundResource;
        this.primaryText = b.primaryText;
        this.secondaryText = b.secondaryText;
        this.tertiaryText = b.tertiaryText;
        this.enabled = b.enabled;
    }

    public final String getBackgroundColor() {
        return backgroundColor;
    }

    public final int getBackgroundResource() {
        return backgroundResource;
    }

    public final String getPrimaryText() {
        return primaryText;
    }

    public final String getSecondaryText() {
        return secondaryText;
    }

    public final String getTertiaryText() {
        return tertiaryText;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public static final class Builder {
        /**
         * These values are used when a setter is not called; the builder has no setter for
         * backgroundColor or tertiaryText, so those always keep these values.
         */
        String backgroundColor = "#FFFFFF";
        int backgroundResource;
        String primaryText = "#353535";
        String secondaryText = "#808080";
        String tertiaryText = "#808080";
        boolean enabled = true;

        public final Builder setPrimaryText(String color) {
            this.primaryText = color;
            return this;
        }

        public final Builder setSecondaryText(String color) {
            this.secondaryText = color;
            return this;
        }

        public final Builder setBackgroundResource(int resId) {
            this.backgroundResource = resId;
            return this;
        }

        public final Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        /**
         * Each call returns a new style, so one builder can yield several styles that differ by
         * the setter calls made in between.
         */
        public final BannerStyle build() {
            return new BannerStyle(this);
        }
    }
}
