/*
 * Tests for the file-watching service: a PDF written into external storage must reach
 * FileRepository and a notification titled with its name. A file moved in under a new name must
 * not take the bookmark of one moved out. Unlocking the screen must enqueue the unique
 * LastRecentNotifyWorker job. The service works off the main thread, so each test polls with short
 * sleeps and main-looper idles before asserting.
 */
package com.pellezo.filereader.documentedit.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Environment;
import android.os.FileObserver;
import android.os.Looper;

import androidx.startup.InitializationProvider;
import androidx.work.WorkManager;

import com.artifex.sonui.MainApp;
import com.pellezo.filereader.documentedit.repository.FileRepository;
import com.pellezo.filereader.documentedit.repository.db.FileDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import kotlin.Lazy;

@RunWith(RobolectricTestRunner.class)
public class FileJobServiceBelow24Test {

    @Test
    public void newDocumentInStorageIsAddedToTheFilesAndNotified() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainApp.context = app; // as MainApp.onCreate sets it in the app
        // Without this permission the notification could not be posted, and the first test would
        // fail.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Runs the app's androidx.startup initializers, as the provider does when the app starts.
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        FileRepository files = FileRepository.getInstance();
        File root = Environment.getExternalStorageDirectory();
        root.mkdirs();
        ServiceController<FileJobServiceBelow24> service = Robolectric.buildService(FileJobServiceBelow24.class).create();
        // Gives the service time to finish its setup before the file appears.
        Thread.sleep(500);

        File pdf = new File(root, "report.pdf");
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            // Only a PDF header line is written; the test needs the file to exist, not to be a
            // readable document.
            out.write("%PDF-1.4".getBytes());
        }
        boolean notified = false;
        // Checks every posted notification up to 50 times, 100 ms apart, for one titled with the
        // file's name.
        for (int i = 0; i < 50 && !notified; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
                notified |= "report.pdf".equals(n.extras.getString(Notification.EXTRA_TITLE));
            }
        }
        assertTrue(notified);
        assertTrue(files.pdfFiles.contains(pdf));
        service.destroy();
    }

    @Test
    public void documentMovedInLaterIsNoRenameOfOneMovedOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainApp.context = app;
        File root = Environment.getExternalStorageDirectory();
        root.mkdirs();
        File gone = new File(root, "gone.pdf");
        gone.createNewFile();
        FileDatabase.insert(gone);
        FileDatabase.addBookmark(app, gone);
        // Polls up to 2 s until the bookmark is stored, before the file is moved away.
        for (int i = 0; i < 100 && !FileDatabase.isBookmarked(gone.getAbsolutePath()); i++) Thread.sleep(20);
        // The system's FileObserver events as the watcher receives them (this host has no move events).
        DirectoryWatcher watcher = ((Lazy<DirectoryWatcher>) ReflectionHelpers.getField(
                Robolectric.buildService(FileJobServiceBelow24.class).get(), "observerLazy")).getValue();

        // The file is deleted before its move-out event, as it would be on disk.
        gone.delete();
        watcher.onEvent(FileObserver.MOVED_FROM, "gone.pdf");
        // A minute of looper time passes between the move-out and the move-in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        File arrived = new File(root, "arrived.pdf");
        arrived.createNewFile();
        watcher.onEvent(FileObserver.MOVED_TO, "arrived.pdf");
        // A last event, handled after the move: its change reaches the listeners on the main thread.
        boolean[] changed = {false};
        // The listener is added only after the move, so its flag marks the handling of the later
        // create event. The flag is reset after adding in case adding fires it at once.
        FileRepository.ChangeListener listener = () -> changed[0] = true;
        FileRepository.getInstance().addListener(listener);
        changed[0] = false;
        new File(root, "last.pdf").createNewFile();
        watcher.onEvent(FileObserver.CREATE, "last.pdf");
        // Waits up to 2 s for that change, which reaches listeners on the main thread.
        for (int i = 0; i < 100 && !changed[0]; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        FileRepository.getInstance().removeListener(listener);

        // The file that arrived under a new name must not inherit the bookmark of gone.pdf.
        assertFalse(FileDatabase.isBookmarked(arrived.getAbsolutePath()));
    }

    @Test
    public void unlockingTheScreenQueuesTheReminder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.addExternalDir("storage");
        ServiceController<FileJobServiceBelow24> service = Robolectric.buildService(FileJobServiceBelow24.class).create();
        // Idling then delivers the unlock broadcast to the receiver the service registered when it
        // was created.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one job must be queued under that unique name.
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork("LastRecentNotifyWorker").get().size());
        service.destroy();
    }
}
