/*
 * Keeps a saved set of home-screen widget ids in step with the system and redraws each widget.
 * onUpdate adds the updated ids to the set stored in AppPrefs and redraws each one through
 * WidgetUpdater. onDeleted removes the deleted ids and clears the stored set once it is empty. Ids
 * are stored as decimal strings. The companion maps a widget click action to an event name.
 */
package com.pellezo.filereader.documentedit.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.pellezo.filereader.documenteditor.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import app.files.AppPrefs;

import app.appwidget.WidgetUpdater;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import kotlin.collections.CollectionsKt;

public final class QuickWidgetProvider extends AppWidgetProvider {
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        // Copied into a HashSet so that the stored set changes only through the save or clear
        // below.
        Set<String> sets = AppPrefs.getSavedWidgetIds(context);
        HashSet<String> result = CollectionsKt.toHashSet(sets);
        Collection<String> deletedIds = new ArrayList<>(appWidgetIds.length);
        for (int appWidgetId : appWidgetIds) {
            deletedIds.add(String.valueOf(appWidgetId));
        }
        // Ids missing from the saved set are ignored. For example, saved {"3","7"} with deleted
        // [7] saves {"3"}, while deleted [3, 7] leaves nothing and clears the preference instead.
        result.removeAll(CollectionsKt.toSet(deletedIds));
        if (result.isEmpty()) {
            AppPrefs.clearSavedWidgetIds(context);
        } else {
            AppPrefs.saveWidgetIds(context, result);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Collection<String> updatedIds = new ArrayList<>(appWidgetIds.length);
        for (int appWidgetId : appWidgetIds) {
            updatedIds.add(String.valueOf(appWidgetId));
        }
        // The ids in this update are added to the saved set, and then each of those
        // widgets is refreshed.
        HashSet<String> result = CollectionsKt.toHashSet(AppPrefs.getSavedWidgetIds(context));
        // Because this is a set, an id that is updated again is not stored twice.
        result.addAll(updatedIds);
        AppPrefs.saveWidgetIds(context, result);
        for (int appWidgetId: appWidgetIds) {
            WidgetUpdater.INSTANCE.updateWidget(context, appWidgetId);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
    }

    /**
     * Built once when the class loads, each action prefixed with the application id (the package
     * of R), so the class can load before the Application has started.
     */
    public static final String searchAction = R.class.getPackage().getName() + ".actionSearch";
    public static final String homeAction = R.class.getPackage().getName() + ".actionHome";
    public static final String recentAction = R.class.getPackage().getName() + ".actionRecent";
    public static final String bookmarkAction = R.class.getPackage().getName() + ".actionBookmark";
    public static final String editAction = R.class.getPackage().getName() + ".actionEdit";

    public static final Companion Companion = new Companion();

     public static final class Companion {
        public Companion() {
        }

        /**
         * Compares the action with four constants in order, and editAction or any other string
         * falls through to "tools". For example, homeAction gives widget_click_home and editAction
         * gives widget_click_tools.
         */
        public final String clickEventName(String action) {
            // A null action throws here, before any comparison.
            Intrinsics.checkNotNullParameter(action, "action");
            String type =
                Intrinsics.areEqual(action, searchAction)
                        ? "search"
                        : Intrinsics.areEqual(action, homeAction)
                            ? "home"
                            : Intrinsics.areEqual(action, recentAction)
                                ? "recent"
                                : Intrinsics.areEqual(action, bookmarkAction)
                                    ? "bookmark"
                                    : "tools";
            StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
            String string = "widget_click_%s";
            Object[] arguments = new Object[]{type};
            String format = String.format(string, Arrays.copyOf(arguments, arguments.length));
            Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
            return format;
        }
    }

    /**
     * Static shortcut to the same method on Companion.
     */
    public static final String clickEventName(String action) {
        return Companion.clickEventName(action);
    }

}
