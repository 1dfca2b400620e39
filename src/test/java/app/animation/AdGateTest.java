/*
 * Robolectric tests of the dialog the main screen leaves open after it starts. setUp prepares
 * external storage and the database and turns off the main-service prompt. launch clears AdGate's
 * shown flags and the dialog shadow, builds MainActivity, drains the main looper and returns the
 * newest dialog if it is still showing. Remote-config defaults choose the branch: with the
 * ask-default popup on and two documents opened, that popup appears; with it off, the widget guide
 * appears first and the rating prompt comes later.
 */
package app.animation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.pellezo.filereader.documentedit.repository.db.AppDataBase;
import com.pellezo.filereader.documentedit.screens.activities.MainActivity;
import com.pellezo.filereader.documentedit.screens.activities.ViewEditorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import app.files.AppPrefs;
import app.ratedialog.RateDialog;
import app.ui.AskDefaultDialog;
import app.ui.GuideAddWidgetDialog;

/** The main screen's startup chain: the ask-default popup, else the widget guide once, else the rating prompt. */
@RunWith(RobolectricTestRunner.class)
public class AdGateTest {

    @Before
    public void setUp() {
        ShadowEnvironment.addExternalDir("storage");
        AppDataBase.Companion.getInstance(RuntimeEnvironment.getApplication());
        AppPrefs.setMainEnabled(RuntimeEnvironment.getApplication(), false); // no auto-start prompt for the watch service
    }

    /** One start of the main screen in a new process; the dialog it leaves showing, or null. */
    private static Dialog launch() {
        // Clearing these static flags lets each call act like a fresh start for AdGate, while
        // preferences written by earlier launches in the same test persist.
        AdGate.interstitialShown = false;
        AdGate.rewardShown = false;
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Runs the tasks already queued on the main looper, so dialogs posted during startup are
        // in place before the check.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that was created and then dismissed is reported as null.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void askDefaultPopupShowsOnceTwoDocumentsWereOpenedInTheViewer() throws Exception {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("use_ask_default_popup", true));
        for (String name : new String[]{"a.txt", "b.txt"}) {
            File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
            Files.write(file.toPath(), name.getBytes());
            // Each file is opened in the viewer and taken through a full lifecycle to destroy, and
            // the test expects that to count as a document opened.
            Robolectric.buildActivity(ViewEditorActivity.class, new Intent().setData(Uri.fromFile(file))).setup().pause().stop().destroy();
        }
        assertTrue(launch() instanceof AskDefaultDialog);
        // Showing the popup also records in preferences that it was shown.
        assertTrue(AppPrefs.isAskDefaultPopupShown(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void otherwiseTheWidgetGuideShowsOnceAndTheRatingPromptOnTheThirdCountedLaunch() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("use_ask_default_popup", false));
        assertTrue(launch() instanceof GuideAddWidgetDialog);
        // After the guide launch, two launches show no rating prompt; it appears on the fourth
        // launch overall, which the test name calls the third counted one.
        assertFalse(launch() instanceof RateDialog);
        assertFalse(launch() instanceof RateDialog);
        assertTrue(launch() instanceof RateDialog);
    }
}
