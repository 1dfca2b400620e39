/*
 * Builds the quick-actions layout and hands it to AppWidgetManager for a single widget id. Each of
 * the five buttons gets a PendingIntent that opens MainActivity with one of the action strings
 * from QuickWidgetProvider.
 */
package app.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.pellezo.filereader.documentedit.screens.activities.MainActivity;
import com.pellezo.filereader.documentedit.widget.QuickWidgetProvider;
import com.pellezo.filereader.documenteditor.R;

/** Draws the quick-actions widget: each button opens the app with its action. */
public final class WidgetUpdater {
    public static final WidgetUpdater INSTANCE = new WidgetUpdater();

    private WidgetUpdater() {
    }

    public void updateWidget(Context context, int appWidgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_quick);
        bind(context, views, R.id.btn_widget_search, QuickWidgetProvider.searchAction);
        bind(context, views, R.id.btn_widget_home, QuickWidgetProvider.homeAction);
        bind(context, views, R.id.btn_widget_recent, QuickWidgetProvider.recentAction);
        bind(context, views, R.id.btn_widget_bookmark, QuickWidgetProvider.bookmarkAction);
        bind(context, views, R.id.btn_widget_edit, QuickWidgetProvider.editAction);
        AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, views);
    }

    private static void bind(Context context, RemoteViews views, int viewId, String action) {
        // NEW_TASK lets the launch start from a non-activity context. CLEAR_TOP brings forward a
        // MainActivity already in the task, closing the activities above it, instead of stacking a
        // new one.
        Intent intent = new Intent(context, MainActivity.class).setAction(action)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The view id is the request code, which keeps the five PendingIntents apart.
        // FLAG_UPDATE_CURRENT refreshes an existing one on a redraw, and FLAG_IMMUTABLE keeps the
        // intent from being altered by its sender.
        views.setOnClickPendingIntent(viewId, PendingIntent.getActivity(context, viewId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }
}
