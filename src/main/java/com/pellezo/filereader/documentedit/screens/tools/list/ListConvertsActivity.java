package com.pellezo.filereader.documentedit.screens.tools.list;

import android.content.Context;
import android.content.Intent;

import com.pellezo.filereader.documentedit.screens.activities.MainActivity;
import com.pellezo.filereader.documenteditor.R;

import app.filebrowser.FolderFilesFragment;
import app.files.FileUtils;

/**
 * The files the tools wrote to the converts folder, with the same file actions as the home lists.
 */
public class ListConvertsActivity extends MainActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, ListConvertsActivity.class));
    }

    @Override
    protected void showStartScreen() {
        // Reuses MainActivity's screen but starts on the converts folder instead of its usual
        // start screen.
        showList(FolderFilesFragment.newInstance(FileUtils.getConvertsDir(this), R.string.text_converted_files));
    }
}
