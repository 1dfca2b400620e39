/*
 * Holds one full-screen slot's settings as public fields with setters. The defaults ask for a
 * plain interstitial that is preloaded, reloaded after it closes, shown behind a loading dialog
 * and muted, but not shown automatically. The unit ids, remote config name and loading text start
 * null.
 */
package adconfig;

import ads.InterstitialAdId;
import ads.InterstitialAdType;

/**
 * What to load and how to show one interstitial slot (a GMA interstitial or a native ad shown
 * full screen).
 */
public final class InterstitialConfig {
    public InterstitialAdId adUnitId;
    public InterstitialAdType type = InterstitialAdType.INTERSTITIAL;
    public String remoteConfigName;
    public boolean preload = true;
    public boolean reloadOnClose = true;
    public boolean showLoadingDialog = true;
    public boolean muted = true;
    public boolean autoShow;
    /**
     * Stays null unless the field is set directly, as it has no setter; getLoadingText returns it
     * as is.
     */
    public String loadingText;

    public final InterstitialAdId getAdUnit() {
        return adUnitId;
    }

    public final void setAdId(InterstitialAdId adId) {
        this.adUnitId = adId;
    }

    public final InterstitialAdType getType() {
        return type;
    }

    public final void setAdType(InterstitialAdType type) {
        this.type = type;
    }

    public final String getRemoteConfigName() {
        return remoteConfigName;
    }

    public final boolean isPreload() {
        return preload;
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

    public final void setShowLoadingDialog(boolean showLoadingDialog) {
        this.showLoadingDialog = showLoadingDialog;
    }

    public final void setMuted(boolean muted) {
        this.muted = muted;
    }

    public final void setAutoShow(boolean autoShow) {
        this.autoShow = autoShow;
    }

    public final String getLoadingText() {
        return loadingText;
    }

    /**
     * These three checks return constant true, so spam limiting and the tracking of show and
     * dismiss times cannot be switched off per slot.
     */
    public final boolean isSpamCheckEnabled() {
        return true;
    }

    public final boolean isTrackShowTime() {
        return true;
    }

    public final boolean isTrackDismissTime() {
        return true;
    }
}
