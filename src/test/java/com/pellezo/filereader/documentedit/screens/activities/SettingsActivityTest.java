/*
 * Drives the settings screen through its entry point and its theme, feedback, default-reader,
 * observation and reminder controls. Each test checks stored preferences, started intents or
 * scheduled alarms. Every test starts with an external storage directory and no NightModeManager
 * instance. Teardown returns night mode to the system setting, so no later test inherits a dark
 * mode. Screens are built through setup, and dialogs are reached as the latest dialog shown or by
 * their fragment tag.
 */
package com.pellezo.filereader.documentedit.screens.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;

import com.artifex.sonui.MainApp;
import com.google.android.material.appbar.MaterialToolbar;
import com.pellezo.filereader.documentedit.receiver.DailyNotificationReceiver;
import com.pellezo.filereader.documentedit.screens.activities.handle_files.HandleOpenFile1Activity;
import com.pellezo.filereader.documenteditor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;

import app.files.AppPrefs;
import app.files.NightModeManager;
import app.ui.RateFeedbackDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Before
    public void setUp() {
        ShadowEnvironment.addExternalDir("storage");
        // The static instance is cleared, so no test starts with the previous test's manager.
        NightModeManager.instance = null;
    }

    @After
    public void tearDown() {
        // Resets the choice before dropping the instance, then sets AppCompat back to unspecified,
        // so a dark mode picked in one test does not leak into the next.
        NightModeManager.getInstance().resetToSystem();
        NightModeManager.instance = null;
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
    }

    /**
     * Runs every task queued on the main looper that is due now.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SettingsActivity settings() {
        // setup runs create, start, resume and visible, so views can be clicked at once.
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    @Test
    public void settingsOpensFromTheMainScreensToolbar() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((MaterialToolbar) main.findViewById(R.id.lnl_main_root_toolbar)).getMenu().performIdentifierAction(R.id.menuSettings, 0);
        // The menu action was performed directly, with no popup inflated, and the started intent
        // is read back from the shadow.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void darkThemeChosenInSettingsIsAppliedAtTheNextStart() throws Exception {
        // Activities that earlier test classes left open stay registered with AppCompat, and a
        // change of night mode would recreate them on a main looper that has been reset since.
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        // setAccessible opens the private static field, and clearing the set unregisters those
        // activities.
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
        SettingsActivity settings = settings();
        settings.findViewById(R.id.btn_theme).performClick();
        // The theme picker is a plain Dialog, reached as the latest one shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(R.id.rdDark)).setChecked(true);
        dialog.findViewById(R.id.btn_continue).performClick();
        // A new process: nothing of the running one is left but the stored choice.
        NightModeManager.instance = null;
        // Night mode is returned to unspecified and the application's onCreate runs again; that
        // onCreate must apply the stored choice before any activity starts.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
        ((MainApp) RuntimeEnvironment.getApplication()).onCreate();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent()).setup().get();
        // Masks uiMode down to its night bits, which must be NIGHT_YES for the dark theme to be in
        // force.
        assertEquals(Configuration.UI_MODE_NIGHT_YES, splash.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
    }

    @Test
    public void feedbackWithTextAndAPickedImageBuildsTheMailWithBoth() {
        SettingsActivity settings = settings();
        settings.findViewById(R.id.btn_feedback).performClick();
        // The feedback dialog is a fragment, so it exists only after the looper runs the pending
        // transaction.
        idle();
        View form = ((DialogFragment) settings.getSupportFragmentManager().findFragmentByTag(RateFeedbackDialog.class.getName())).getView();
        ((EditText) form.findViewById(R.id.edt_dialog_rate_feedback_title)).setText("Pages stay blank");
        form.findViewById(R.id.fabAdd).performClick();
        // Adding an image opens a source chooser, whose gallery button starts a pick for result.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_gallery_2).performClick();
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri image = Uri.parse("content://media/external/images/media/7");
        // Returns the image as the gallery's result, matched to the pick intent's request.
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        idle();
        form.findViewById(R.id.btn_dialog_feedback_send).performClick();

        // The send button starts a chooser whose EXTRA_INTENT wraps the mail intent.
        Intent mail = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        // The body only has to start with the typed text; more may follow it.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Pages stay blank"));
        ArrayList<Uri> attached = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, attached.size());
        assertEquals(image, attached.get(0));
    }

    @Test
    public void defaultReaderChooserResultTicksTheFormat() {
        SettingsActivity settings = settings();
        settings.findViewById(R.id.btn_default_app).performClick();
        RecyclerView formats = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        // The dialog's list is laid out by hand so that its rows exist as child views.
        formats.measure(0, 0);
        formats.layout(0, 0, 1080, 2000);
        // Tapping the first format row starts a VIEW intent, and its data is resolved below.
        formats.getChildAt(0).performClick();
        Intent view = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());

        // The user picks this app for PDFs "always" in the system chooser, which then opens it.
        ResolveInfo chosen = new ResolveInfo();
        chosen.activityInfo = new ActivityInfo();
        chosen.activityInfo.packageName = settings.getPackageName();
        chosen.activityInfo.name = HandleOpenFile1Activity.class.getName();
        // Makes the app's handler the resolver's answer for a VIEW of the same data, as an
        // "always" choice would leave it.
        shadowOf(settings.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, view.getData()), chosen);
        // Creating the handler activity from that intent is the app being opened through the
        // default choice.
        Robolectric.buildActivity(HandleOpenFile1Activity.class, view).create();
        idle();
        // The rows are laid out again so they show the refreshed ticks.
        formats.measure(0, 0);
        formats.layout(0, 0, 1080, 2000);
        assertEquals(View.VISIBLE, formats.getChildAt(0).findViewById(R.id.imageChecked).getVisibility());
        assertEquals(View.GONE, formats.getChildAt(1).findViewById(R.id.imageChecked).getVisibility());
    }

    @Test
    public void tappingTheDocumentObservationRowTurnsItOffAndSavesIt() {
        SettingsActivity settings = settings();
        assertTrue(settings.getMainSwitch().isChecked());

        // Clicking the whole row, not the switch itself, flips it.
        settings.findViewById(R.id.btnEnableDocumentObservation).performClick();
        assertFalse(settings.getMainSwitch().isChecked());
        assertFalse(AppPrefs.isMainEnabled(settings));
    }

    @Test
    public void notificationsSwitchOffCancelsTheDailyAlarmsAndOnSetsThemAgain() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        AlarmManager alarms = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
        SettingsActivity settings = settings();
        // Building the screen with the permission granted schedules the three daily alarms at
        // once.
        assertEquals(3, shadowOf(alarms).getScheduledAlarms().size());

        settings.findViewById(R.id.btn_notification).performClick();
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        assertFalse(AppPrefs.isNotificationEnabled(settings));

        settings.findViewById(R.id.btn_notification).performClick();
        assertEquals(3, shadowOf(alarms).getScheduledAlarms().size());
        assertTrue(AppPrefs.isNotificationEnabled(settings));
    }

    @Test
    public void remindersTurnedOffStayOffWhenTheAppGoesToTheBackgroundAndAnAlarmFires() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Registers the androidx startup provider, so the initializers it runs are active as they
        // would be at a real process start.
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        controller.get().findViewById(R.id.btn_notification).performClick();
        // Pausing and stopping sends the app to the background, and two seconds of looper time let
        // any delayed background work run.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // Sends the broadcast an alarm would deliver, with type 0, which posts a notification when
        // reminders are on.
        app.sendBroadcast(new Intent(app, DailyNotificationReceiver.class).setAction("ACTION_DAILY_NOTIFICATION").putExtra("type", 0));
        idle();
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }

    @Test
    public void notificationPromptAnsweredAfterTheScreenWasRecreatedTurnsTheRemindersOn() {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        controller.get().findViewById(R.id.btn_notification).performClick(); // off
        controller.get().findViewById(R.id.btn_notification).performClick(); // the system prompt
        // Keeps the request code of the system prompt so the answer can be delivered to the new
        // instance.
        int requestCode = shadowOf(controller.get()).getLastRequestedPermission().requestCode;
        // Recreating destroys the activity that asked, so the grant below goes to its replacement.
        controller.recreate();
        // Delivers a POST_NOTIFICATIONS grant directly, as the system would after the user allowed
        // it.
        controller.get().onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.POST_NOTIFICATIONS},
                new int[]{PackageManager.PERMISSION_GRANTED});

        // After the grant, one more click on the row must end with reminders on and three alarms
        // set.
        controller.get().findViewById(R.id.btn_notification).performClick();
        assertTrue(controller.get().getNotificationSwitch().isChecked());
        assertTrue(AppPrefs.isNotificationEnabled(controller.get()));
        AlarmManager alarms = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
        assertEquals(3, shadowOf(alarms).getScheduledAlarms().size());
    }
}
