package ui;

import android.app.Activity;

import app.ads3.AdManager;
import app.consent.NetworkMonitor;
import config.RemoteConfig;
import go.app.sdk.dialog.OfflineDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Holds a full-screen ad back while the device is offline and the offline notice is configured
 * (AdManager's RemoteConfig): the notice shows instead, and onBlocked runs once it closes.
 */
public final class ShowGuard {
    public static final ShowGuard INSTANCE = new ShowGuard();

    public final boolean shouldBlock(Activity activity, boolean force, Function0<Boolean> canShowAds, Function0<Unit> onBlocked) {
        RemoteConfig config = AdManager.instance.getRemoteConfig();
        NetworkMonitor monitor = AdManager.instance.getConsentHelper();
        // Any of these lets the ad through. canShowAds is invoked last, and only when forcing is
        // off, config and monitor exist, and there is no connection.
        if (force || config == null || monitor == null || monitor.isConnected() || !canShowAds.invoke()) {
            return false;
        }
        new OfflineDialog(activity, monitor, config, onBlocked).show();
        // True tells the caller not to show the ad now.
        return true;
    }
}
