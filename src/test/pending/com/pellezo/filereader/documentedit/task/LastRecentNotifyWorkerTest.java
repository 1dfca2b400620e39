package com.pellezo.filereader.documentedit.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import androidx.work.ListenableWorker;
import androidx.work.WorkManager;
import androidx.work.testing.TestListenableWorkerBuilder;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.artifex.sonui.MainApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.pellezo.filereader.documentedit.receiver.UnlockScreenReceiver;
import com.pellezo.filereader.documenteditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;
import java.util.List;

import app.file.RecentFileInfo;
import app.files.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class LastRecentNotifyWorkerTest {

    @Test
    public void unlockQueuesTheWorkerWhichRemindsOfTheUnfinishedDocumentOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainApp.context = app; // as MainApp.onCreate sets it in the app
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        WorkManagerTestInitHelper.initializeTestWorkManager(app);
        new UnlockScreenReceiver().onReceive(app, new Intent(Intent.ACTION_USER_PRESENT));
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork("LastRecentNotifyWorker").get().size());

        File doc = new File(app.getFilesDir(), "notes.pdf");
        doc.createNewFile();
        AppPrefs.saveRecentDocument(app, new RecentFileInfo(doc.getAbsolutePath(), true, false, 0L, false));
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(
                Collections.singletonMap("show_recent_file_noti_when_screen_on", true));
        for (int run = 0; run < 2; run++) {
            ListenableWorker.Result result = TestListenableWorkerBuilder.from(app, LastRecentNotifyWorker.class).build().startWork().get();
            assertEquals(ListenableWorker.Result.success(), result);
        }

        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals(app.getString(R.string.text_unread_notify_title), posted.get(0).extras.getString(Notification.EXTRA_TITLE));
    }
}
