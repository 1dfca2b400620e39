/*
 * Holds the app-open ad settings as public fields with setters and getters over them. preload and
 * reloadOnClose start true, autoShow starts false, and the unit id starts unset.
 */
package adconfig;

import ads.AppOpenAdId;

/**
 * What to load and how to show the app-open slot.
 */
public final class AppOpenConfig {
    public AppOpenAdId adUnitId;
    public String remoteConfigName;
    public boolean preload = true;
    public boolean reloadOnClose = true;
    public boolean autoShow;

    public final AppOpenAdId getAdUnit() {
        return adUnitId;
    }

    public final void setAdId(AppOpenAdId adId) {
        this.adUnitId = adId;
    }

    public final String getRemoteConfigName() {
        return remoteConfigName;
    }

    public final void setPreload(boolean preload) {
        this.preload = preload;
    }

    public final boolean isReloadAfterShow() {
        return reloadOnClose;
    }

    public final void setReloadOnClose(boolean reloadOnClose) {
        this.reloadOnClose = reloadOnClose;
    }

    public final void setAutoShow(boolean autoShow) {
        this.autoShow = autoShow;
    }

    /**
     * Constant true, so the spam check cannot be turned off for this slot through this config.
     */
    public final boolean isSpamCheckEnabled() {
        return true;
    }
}
