/*
 * Helpers for a widget's configure activity: they read the widget id from the launching intent,
 * list the ids placed for a provider and finish the configuration. saveWidgetConfig adds the id to
 * the set kept in AppPrefs and draws the widget through WidgetUpdater. It then answers RESULT_OK
 * with that id and closes the activity.
 */
package app.appwidget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.files.AppPrefs;

/** The configure step of a newly placed widget: its id, and the "done" answer to the launcher. */
public final class WidgetConfigHelper {
    public static final WidgetConfigHelper INSTANCE = new WidgetConfigHelper();

    private WidgetConfigHelper() {
    }

    public boolean isWidgetIdMissing(Intent intent) {
        return getWidgetId(intent) == AppWidgetManager.INVALID_APPWIDGET_ID;
    }

    public int getWidgetId(Intent intent) {
        // A null intent, or one without the extra, gives INVALID_APPWIDGET_ID, which is the value
        // isWidgetIdMissing tests for.
        return intent == null ? AppWidgetManager.INVALID_APPWIDGET_ID
                : intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
    }

    public List<Integer> getWidgetIds(Context context, Class<?> provider) {
        List<Integer> ids = new ArrayList<>();
        for (int id : AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, provider))) {
            ids.add(id);
        }
        return ids;
    }

    /** Records the widget, draws it and tells the launcher that configuration succeeded. */
    public void saveWidgetConfig(Activity activity, int appWidgetId) {
        // A new set is built before adding, so the one read from AppPrefs is not changed. An id
        // already saved leaves the set as it was.
        Set<String> ids = new HashSet<>(AppPrefs.getSavedWidgetIds(activity));
        ids.add(String.valueOf(appWidgetId));
        AppPrefs.saveWidgetIds(activity, ids);
        WidgetUpdater.INSTANCE.updateWidget(activity, appWidgetId);
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId));
        activity.finish();
    }
}
