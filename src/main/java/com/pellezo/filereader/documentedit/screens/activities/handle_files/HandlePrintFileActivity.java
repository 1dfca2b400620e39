/*
 * Gives the main screen a file path, taken from the intent's data Uri, under the printFile key. If
 * loadPath reports an error, or there is no intent, the main screen opens plain.
 */
package com.pellezo.filereader.documentedit.screens.activities.handle_files;

import android.content.Intent;
import android.net.Uri;

import androidx.core.os.BundleKt;

import com.pellezo.filereader.documentedit.screens.activities.SplashActivity;

import kotlin.Pair;

public class HandlePrintFileActivity extends SplashActivity {

    @Override
    public void routeByIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            goMain();
            return;
        }
        Uri uri = intent.getData();
        loadPath(uri, this::printFile, this::onPrintError);
    }

    private void printFile(String path) throws Exception {
        // The key string must match the one the receiving screen reads.
        openMain(BundleKt.bundleOf(new Pair<>("printFile", path)));
        finish();
    }

    private void onPrintError(Throwable e) throws Exception {
        goMain();
        finish();
    }
}
