/*
 * Tracks whether the user has been sent to the phone's auto-start settings screen. hasAccess is
 * true when none of the listed settings activities resolves on the device, or once requestAccess
 * has stored its flag. requestAccess stores that flag, then opens the first screen that resolves.
 * Both rely on autoStartIntent, which tries the component list in order.
 */
package app.policy;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * The OEM auto-start permission that some phones require before a background service may run.
 * Where the phone has such a settings screen, access counts as given once the user was sent there.
 */
public final class AdPolicy {
    /**
     * The single shared instance; the private constructor keeps it the only one.
     */
    public static final AdPolicy instance = new AdPolicy();

    private static final String PREFS = "auto_start";
    private static final String KEY_REQUESTED = "requested";
    /**
     * Tried in array order; the first entry whose activity resolves is the one opened.
     */
    private static final ComponentName[] AUTO_START_SCREENS = {
            new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"),
            new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"),
            new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"),
            new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"),
            new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"),
    };

    private AdPolicy() {
    }

    public boolean hasAccess(Context context) {
        // With no screen to resolve there is nothing to ask for, so access counts as given;
        // otherwise the stored flag decides, and it is false until requestAccess has run.
        return autoStartIntent(context) == null
                || context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_REQUESTED, false);
    }

    public void requestAccess(Activity activity) {
        Intent intent = autoStartIntent(activity);
        if (intent == null) return;
        // The flag is written before the screen opens, so access counts as given even if the user
        // leaves without changing anything.
        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_REQUESTED, true).apply();
        activity.startActivity(intent);
    }

    private static Intent autoStartIntent(Context context) {
        for (ComponentName screen : AUTO_START_SCREENS) {
            Intent intent = new Intent().setComponent(screen);
            // resolveActivity returns null when no installed activity matches, so an absent screen
            // is skipped before startActivity could fail on it.
            if (context.getPackageManager().resolveActivity(intent, 0) != null) return intent;
        }
        return null;
    }
}
