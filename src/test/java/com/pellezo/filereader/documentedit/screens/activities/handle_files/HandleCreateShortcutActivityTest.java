/*
 * Robolectric test of the shortcut path. A file in external storage is sent as a VIEW intent to
 * HandleCreateShortcutActivity, and whatever that activity starts is then launched as
 * MainActivity. The pinned shortcuts must then begin with one whose intent carries the file's
 * absolute path in its fileName extra.
 */
package com.pellezo.filereader.documentedit.screens.activities.handle_files;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.pellezo.filereader.documentedit.screens.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HandleCreateShortcutActivityTest {
    @Test
    public void viewedDocumentIsPinnedAsAShortcutFromTheMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.addExternalDir("storage");
        // Storage access is granted up front so that the handler can reach the file without a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        File doc = new File(Environment.getExternalStorageDirectory(), "shared.pdf");
        doc.getParentFile().mkdirs();
        doc.createNewFile();

        HandleCreateShortcutActivity target = Robolectric.buildActivity(HandleCreateShortcutActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(doc))).setup().get();
        Intent main = null;
        // The handler may start its next screen only after background work, so this polls up to
        // 100 rounds of half a second of looper time plus 20 ms of real sleep; if nothing starts,
        // main stays null.
        for (int i = 0; i < 100 && main == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
            main = shadowOf(target).getNextStartedActivity();
        }
        Robolectric.buildActivity(MainActivity.class, main).setup();

        List<ShortcutInfo> pinned = app.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(doc.getAbsolutePath(), pinned.get(0).getIntent().getStringExtra("fileName"));
    }
}
