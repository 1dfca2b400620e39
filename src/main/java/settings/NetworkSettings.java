/*
 * Opens a system network settings screen from an activity: the Wi-Fi screen, or the data-roaming
 * screen for mobile data, through one helper that falls back to the general wireless settings
 * screen.
 */
package settings;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

/**
 * Opens the system's Wi-Fi and mobile-data settings.
 */
public final class NetworkSettings {
    public static final NetworkSettings INSTANCE = new NetworkSettings();

    public final void openWifiSettings(Activity activity) {
        open(activity, Settings.ACTION_WIFI_SETTINGS);
    }

    public final void openMobileDataSettings(Activity activity) {
        open(activity, Settings.ACTION_DATA_ROAMING_SETTINGS);
    }

    private void open(Activity activity, String action) {
        try {
            activity.startActivity(new Intent(action));
        } catch (Exception e) {
            // Any exception from the first start lands here, such as no activity handling the
            // action; this second start is not guarded, so its failure reaches the caller.
            activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        }
    }
}
