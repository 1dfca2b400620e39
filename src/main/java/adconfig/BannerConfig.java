/*
 * Holds one banner slot's settings as public fields that callers may set directly or through the
 * setters. Only the unit id is required, and validate checks it. Every other field has a default:
 * a plain BANNER type, the style builder's defaults, no refresh interval, zero spacers and
 * automatic loading.
 */
package adconfig;

import android.app.Activity;

import ads.AdId;
import ads.BannerStyle;
import ads.BannerType;

/**
 * One banner slot: its unit ids, kind, style, refresh interval and the spacers around it.
 */
public final class BannerConfig {
    public AdId adUnitId;
    public BannerType bannerType = BannerType.BANNER;
    public BannerStyle requestOptions = new BannerStyle.Builder().build();
    /**
     * Boxed so that null can stand for no refresh interval; getIndex returns it.
     */
    public Integer refreshSeconds;
    public String remoteConfigName;
    public Activity activity;
    public int topSpacer;
    public int bottomSpacer;
    public int spacerColor;
    public boolean autoLoad = true;

    /**
     * Throws before use when no unit id was set; it checks nothing else.
     */
    public final void validate() {
        if (adUnitId == null) {
            throw new IllegalArgumentException("adUnitId must be set");
        }
    }

    public final AdId getAdUnit() {
        return adUnitId;
    }

    public final void setAdUnitId(AdId adUnitId) {
        this.adUnitId = adUnitId;
    }

    public final BannerType getBannerType() {
        return bannerType;
    }

    public final void setBannerType(BannerType bannerType) {
        this.bannerType = bannerType;
    }

    public final BannerStyle getAdSize() {
        return requestOptions;
    }

    public final void setRequestOptions(BannerStyle requestOptions) {
        this.requestOptions = requestOptions;
    }

    public final Integer getIndex() {
        return refreshSeconds;
    }

    public final String getRemoteConfigName() {
        return remoteConfigName;
    }

    public final Activity getHostActivity() {
        return activity;
    }

    public final void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * getLayoutId, getTag and getSelectedId return the top spacer, the bottom spacer and the
     * spacer colour respectively.
     */
    public final int getLayoutId() {
        return topSpacer;
    }

    public final int getTag() {
        return bottomSpacer;
    }

    public final int getSelectedId() {
        return spacerColor;
    }

    public final boolean isAutoLoad() {
        return autoLoad;
    }
}
