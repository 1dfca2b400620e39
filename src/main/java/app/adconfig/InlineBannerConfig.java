package app.adconfig;

import com.google.gson.annotations.SerializedName;

/**
 * The home screen's inline ad, read as JSON from the remote value "inline_banner_home_config":
 * whether it shows, its style (a banner or native layout name), its ad unit ids (comma
 * separated) and whether video ads are allowed. The default shows none.
 */
public final class InlineBannerConfig {
    /**
     * Fields missing from the JSON keep these defaults: hidden, empty style and id, and no video.
     */
    @SerializedName("enable")
    private boolean enabled;
    @SerializedName("style")
    private String style = "";
    @SerializedName("ad_id")
    private String adId = "";
    @SerializedName("enable_video")
    private boolean videoEnabled;

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * An explicit JSON null for style reads as an empty string. adId has no such guard and may be
     * null.
     */
    public String getStyle() {
        return style == null ? "" : style;
    }

    public String getAdId() {
        return adId;
    }

    public boolean isVideoEnabled() {
        return videoEnabled;
    }
}
