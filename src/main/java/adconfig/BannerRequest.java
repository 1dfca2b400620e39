/*
 * Holds one native slot's settings as public fields with setters. The defaults are a medium
 * template size, AdStyle's default style, a non-collapsible layout and automatic loading, while
 * the unit id and remote config name start null.
 */
package adconfig;

import ads.AdId;
import ads.AdSize;
import ads.AdStyle;

/**
 * One native slot: its unit ids, template size and style.
 */
public final class BannerRequest {
    public AdId adId;
    public AdSize adSize = AdSize.BANNER_MEDIUM;
    public AdStyle options = AdStyle.getDefault();
    public String remoteConfigName;
    public boolean collapsible;
    public boolean autoLoad = true;

    public final AdId getAdId() {
        return adId;
    }

    public final void setAdUnitId(AdId adId) {
        this.adId = adId;
    }

    /**
     * getStyle returns the template size, getLayoutType returns the style options, and isCompact
     * reports the collapsible flag.
     */
    public final AdSize getStyle() {
        return adSize;
    }

    public final void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public final AdStyle getLayoutType() {
        return options;
    }

    public final void setRequestOptions(AdStyle options) {
        this.options = options;
    }

    public final String getRemoteConfigName() {
        return remoteConfigName;
    }

    public final boolean isCompact() {
        return collapsible;
    }

    public final void setCollapsible(boolean collapsible) {
        this.collapsible = collapsible;
    }

    public final boolean isAutoLoad() {
        return autoLoad;
    }
}
