/*
 * Robolectric tests of the quick-access home-screen widget. ShadowAppWidgetManager creates widget
 * instances bound to QuickWidgetProvider, and the provider's recorded ids are read back as strings
 * from AppPrefs. Tapping a widget button starts MainActivity with the provider's action, and
 * MainActivity is expected to turn the recent action into the recent tab. onDeleted must remove
 * ids from the saved set again.
 */
package com.pellezo.filereader.documentedit.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.pellezo.filereader.documentedit.screens.activities.MainActivity;
import com.pellezo.filereader.documenteditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import app.filebrowser.RecentFragment;
import app.files.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class QuickWidgetProviderTest {

    @Test
    public void placedWidgetIsRecordedAndItsButtonsOpenTheAppWithTheirAction() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(QuickWidgetProvider.class, R.layout.widget_quick);

        // Right after createWidget the new id must already be saved, as a one-element set of its
        // string form.
        assertEquals(Collections.singleton(String.valueOf(id)), AppPrefs.getSavedWidgetIds(app));
        View view = widgets.getViewFor(id);
        // The recent button's click intent starts MainActivity through the application, so the
        // started activity is read from the app shadow.
        view.findViewById(R.id.btn_widget_recent).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(QuickWidgetProvider.recentAction, started.getAction());

        // onDeleted is called directly with the id array, as on removal from the home screen, and
        // the saved set must then be empty.
        new QuickWidgetProvider().onDeleted(app, new int[]{id});
        assertTrue(AppPrefs.getSavedWidgetIds(app).isEmpty());
    }

    @Test
    public void placingASecondWidgetKeepsTheFirstOneRecorded() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int first = widgets.createWidget(QuickWidgetProvider.class, R.layout.widget_quick);
        int second = widgets.createWidget(QuickWidgetProvider.class, R.layout.widget_quick);

        // Both ids must be present, which shows that saving the second one adds to the set rather
        // than replacing the first.
        assertEquals(new HashSet<>(Arrays.asList(String.valueOf(first), String.valueOf(second))), AppPrefs.getSavedWidgetIds(app));
    }

    @Test
    public void recentButtonOpensTheRecentTab() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(QuickWidgetProvider.class, R.layout.widget_quick);
        widgets.getViewFor(id).findViewById(R.id.btn_widget_recent).performClick();

        // The started intent is fed to a real MainActivity, and once the looper is drained its
        // fragment container must hold a RecentFragment.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof RecentFragment);
    }
}
