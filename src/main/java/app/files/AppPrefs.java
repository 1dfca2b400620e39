package app.files;

import android.content.Context;
import android.content.SharedPreferences;

import app.file.RecentFileInfo;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The app's settings and small state, kept in one SharedPreferences file. Every value survives a
 * restart; nothing is cached here.
 */
public final class AppPrefs {
    /**
     * Renaming this file loses every value saved under the old name.
     */
    public static final String PREFS_NAME = "app_prefs";

    /** Every third ad session offers premium. */
    public static final int AD_SESSIONS_PER_PREMIUM_OFFER = 3;

    private AppPrefs() {
    }

    private static SharedPreferences prefs(Context context) {
        // Uses the application context, so no Activity passed in is kept by the preferences.
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    // Onboarding

    public static boolean isLanguageSelected(Context context) {
        return prefs(context).getBoolean("language_selected", false);
    }

    public static void setLanguageSelected(Context context, boolean selected) {
        prefs(context).edit().putBoolean("language_selected", selected).apply();
    }

    public static boolean isIntroShown(Context context) {
        return prefs(context).getBoolean("intro_shown", false);
    }

    public static void setIntroShown(Context context, boolean shown) {
        prefs(context).edit().putBoolean("intro_shown", shown).apply();
    }

    public static void setLastLaunchTime(Context context, long millis) {
        prefs(context).edit().putLong("last_launch_time", millis).apply();
    }

    // Settings

    /** The settings' main switch: the file-watch service in the background. On until turned off. */
    public static boolean isMainEnabled(Context context) {
        return prefs(context).getBoolean("main_enabled", true);
    }

    public static void setMainEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("main_enabled", enabled).apply();
    }

    public static boolean isKeepScreenOn(Context context) {
        return prefs(context).getBoolean("keep_screen_on", false);
    }

    public static void setKeepScreenOn(Context context, boolean keepOn) {
        prefs(context).edit().putBoolean("keep_screen_on", keepOn).apply();
    }

    public static boolean isNotificationEnabled(Context context) {
        return prefs(context).getBoolean("notification_enabled", true);
    }

    public static void setNotificationEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("notification_enabled", enabled).apply();
    }

    /** The viewer's brightness, 0 to 100; -1 until set, which leaves the system brightness. */
    public static int getBrightness(Context context) {
        return prefs(context).getInt("brightness", -1);
    }

    public static void setBrightness(Context context, int brightness) {
        prefs(context).edit().putInt("brightness", brightness).apply();
    }

    // Background job

    public static boolean isJobFlagSet(Context context) {
        return prefs(context).getBoolean("job_flag", false);
    }

    public static void setJobFlag(Context context, boolean set) {
        prefs(context).edit().putBoolean("job_flag", set).apply();
    }

    // Ask to become the default reader

    public static boolean isAskDefaultPopupShown(Context context) {
        return prefs(context).getBoolean("ask_default_popup_shown", false);
    }

    public static void setAskDefaultPopupShown(Context context) {
        // Only ever set to true here, so the popup counts as shown from then on.
        prefs(context).edit().putBoolean("ask_default_popup_shown", true).apply();
    }

    /** How many documents of this FileIconType name were opened. */
    public static int getOpenDocumentCount(Context context, String typeName) {
        return prefs(context).getInt("open_document_count_" + typeName, 0);
    }

    public static int getTotalOpenDocument(Context context) {
        return prefs(context).getInt("open_document_count", 0);
    }

    /** Counts one more opened document: in the total and under its FileIconType name. */
    public static void countOpenedDocument(Context context, String typeName) {
        // Both counts go in one apply and are saved together. For example, a total of 4 and a pdf
        // count of 2 become 5 and 3.
        prefs(context).edit().putInt("open_document_count", getTotalOpenDocument(context) + 1)
                .putInt("open_document_count_" + typeName, getOpenDocumentCount(context, typeName) + 1).apply();
    }

    // Notifications

    public static long getLastRegularNotifyTime(Context context) {
        return prefs(context).getLong("last_regular_notify_time", 0L);
    }

    public static void setLastRegularNotifyTime(Context context, long millis) {
        prefs(context).edit().putLong("last_regular_notify_time", millis).apply();
    }

    // Home-screen widgets

    public static Set<String> getSavedWidgetIds(Context context) {
        // A copy: the set SharedPreferences returns must not be changed.
        return new HashSet<>(prefs(context).getStringSet("widget_ids", Collections.emptySet()));
    }

    public static void saveWidgetIds(Context context, Set<String> ids) {
        // Stores a copy, so later changes to ids do not reach the saved set.
        prefs(context).edit().putStringSet("widget_ids", new HashSet<>(ids)).apply();
    }

    public static void clearSavedWidgetIds(Context context) {
        // With the key gone, getSavedWidgetIds returns an empty set.
        prefs(context).edit().remove("widget_ids").apply();
    }

    // The document read last

    public static void saveRecentDocument(Context context, RecentFileInfo info) {
        prefs(context).edit().putString("recent_document", info.toString()).apply();
    }

    /** The saved entry, or the empty one (no path) when none was saved. */
    public static RecentFileInfo getRecentDocument(Context context) {
        return RecentFileInfo.fromJson(prefs(context).getString("recent_document", ""));
    }

    // Ads and premium

    public static void updateAdSession(Context context) {
        SharedPreferences p = prefs(context);
        // The count only grows here; shouldShowPremiumOffer sets it back to 0.
        p.edit().putInt("ad_session_count", p.getInt("ad_session_count", 0) + 1).apply();
    }

    /** True once every AD_SESSIONS_PER_PREMIUM_OFFER ad sessions; the count starts again then. */
    public static boolean shouldShowPremiumOffer(Context context) {
        SharedPreferences p = prefs(context);
        // Any count of 3 or more offers premium. For example, after 3 sessions the offer shows and
        // the count resets to 0, while a count of 2 shows nothing.
        if (p.getInt("ad_session_count", 0) < AD_SESSIONS_PER_PREMIUM_OFFER) {
            return false;
        }
        // Reset before returning true, so each run of sessions gives one offer, whether or not the
        // caller shows it.
        p.edit().putInt("ad_session_count", 0).apply();
        return true;
    }

    /** True the first time only: the editor's guide is shown once. */
    public static boolean shouldShowEditGuide(Context context) {
        SharedPreferences p = prefs(context);
        if (p.getBoolean("edit_guide_shown", false)) {
            return false;
        }
        // Marked as shown when asked, so a second call returns false even if the guide never
        // appeared.
        p.edit().putBoolean("edit_guide_shown", true).apply();
        return true;
    }
}
