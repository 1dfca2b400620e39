/*
 * Gives the main screen a file path, taken from the intent's data Uri, under the
 * createShortcutFile key. If loadPath reports an error, or there is no intent, the main screen
 * opens with no extras.
 */
package com.pellezo.filereader.documentedit.screens.activities.handle_files;

import android.content.Intent;
import android.net.Uri;

import androidx.core.os.BundleKt;

import com.pellezo.filereader.documentedit.screens.activities.SplashActivity;

import kotlin.Pair;

public class HandleCreateShortcutActivity extends SplashActivity {

    @Override
    public void routeByIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            goMain();
            return;
        }
        Uri uri = intent.getData();
        loadPath(uri, this::createShortcut, this::onShortcutError);
    }

    private void createShortcut(String path) throws Exception {
        // The key string must match the one the receiving screen looks up.
        openMain(BundleKt.bundleOf(new Pair<>("createShortcutFile", path)));
        finish();
    }

    private void onShortcutError(Throwable e) throws Exception {
        goMain();
        finish();
    }
}
