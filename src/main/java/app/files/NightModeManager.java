/*
 * Keeps the app's day or night choice in the default SharedPreferences under "NIGHT_MODE". A
 * missing key means the system setting is followed. The constructor and getInstance share one
 * static instance, nightMode caches the effective value, and applyNightMode passes the result to
 * AppCompatDelegate.
 */
package app.files;

import android.app.UiModeManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.artifex.sonui.MainApp;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceManager;

public class NightModeManager {

    public static NightModeManager instance;
    public final Context context;
    public boolean nightMode;

    public NightModeManager(Context context) {
        this.context = context;
        // Each construction replaces the shared instance, so getInstance returns the most recently
        // built one.
        instance = this;
        nightMode = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("NIGHT_MODE", false);
    }

    public void applyNightMode(Context context) {
        // -1 follows the system setting, 2 forces night, 1 forces day
        AppCompatDelegate.setDefaultNightMode(isFollowingSystem() ? -1 : (isNightMode(context) ? 2 : 1));
    }

    public boolean isFollowingSystem() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return !prefs.contains("NIGHT_MODE");
    }

    public boolean isNightMode(Context context) {
        if (isFollowingSystem()) {
            // While the app follows the system, each call refreshes the cached value from
            // UiModeManager; otherwise the last stored choice stands.
            nightMode = isSystemNightMode(context);
        }
        return nightMode;
    }

    public final boolean isSystemNightMode(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return uiModeManager.getNightMode() == UiModeManager.MODE_NIGHT_YES;
    }

    public void resetToSystem() {
        nightMode = isSystemNightMode(context);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // Removing the key, rather than storing false, is what returns the app to following the
        // system.
        editor.remove("NIGHT_MODE");
        editor.apply();
    }

    public void setNightMode(boolean enable) {
        nightMode = enable;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("NIGHT_MODE", enable);
        editor.apply();
    }

    public static NightModeManager getInstance() {
        if (instance == null) {
            instance = new NightModeManager(MainApp.getAppContext());
        }
        return instance;
    }
}
