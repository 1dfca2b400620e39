/*
 * Sends an incoming intent's data Uri to the conversion tool. loadPath is given the Uri and two
 * callbacks: one takes a path string, the other a Throwable. Either callback opens the main
 * screen, then the convert tool, then finishes this activity.
 */
package com.pellezo.filereader.documentedit.screens.activities.handle_files;

import android.content.Intent;
import android.net.Uri;

import com.pellezo.filereader.documentedit.screens.activities.SplashActivity;
import com.pellezo.filereader.documentedit.screens.tools.DevelopmentToolsActivity;

import devtools.ToolType;

import java.io.File;

public class HandleConvertFileActivity extends SplashActivity {

    @Override
    public void routeByIntent() {
        Intent intent = getIntent();
        // With no intent there is no Uri to hand to loadPath, so only the main screen is opened.
        if (intent == null) {
            goMain();
            return;
        }
        Uri uri = intent.getData();
        loadPath(uri, this::openConvertedFile, this::onConvertError);
    }

    private void openConvertedFile(String path) throws Exception {
        goMain();
        DevelopmentToolsActivity.launchWithFile(this, ToolType.CONVERT, new File(path));
        finish();
    }

    private void onConvertError(Throwable e) throws Exception {
        goMain();
        // On failure the convert tool still opens, but with no file attached.
        DevelopmentToolsActivity.launch(this, ToolType.CONVERT);
        finish();
    }
}
