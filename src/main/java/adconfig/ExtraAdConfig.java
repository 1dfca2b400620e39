package adconfig;

import com.google.gson.annotations.SerializedName;

import ads.AdSize;

/**
 * The document viewer's extra native ad, read as JSON from the remote value
 * "extra_ad_doc_viewer_config": whether it shows, the seconds between two showings, whether a
 * click hides it and its layout size. The default shows none.
 */
public final class ExtraAdConfig {
    /**
     * Fields missing from the JSON keep these defaults: hidden, interval 0, no hide on click and
     * medium size.
     */
    @SerializedName("enable")
    private boolean enabled;
    @SerializedName("interval_seconds")
    private long intervalSeconds;
    @SerializedName("hide_on_click")
    private boolean hideOnClick;
    @SerializedName("ad_size")
    private AdSize adSize = AdSize.BANNER_MEDIUM;

    public boolean isEnabled() {
        return enabled;
    }

    public long getIntervalSeconds() {
        return intervalSeconds;
    }

    public boolean isHideOnClick() {
        return hideOnClick;
    }

    public AdSize getAdSize() {
        // An explicit JSON null for ad_size leaves the field null, and the medium size is returned
        // in that case.
        return adSize == null ? AdSize.BANNER_MEDIUM : adSize;
    }
}
