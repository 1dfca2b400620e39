package com.pellezo.filereader.documentedit.screens.ocr;

import android.content.Context;
import android.content.Intent;

import com.pellezo.filereader.documentedit.screens.activities.MainActivity;
import com.pellezo.filereader.documenteditor.R;

import app.filebrowser.FolderFilesFragment;
import app.files.FileUtils;

/**
 * The documents made by the scanner, kept in the scans folder, with the home lists' file actions.
 */
public class ListOCRActivity extends MainActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, ListOCRActivity.class));
    }

    @Override
    protected void showStartScreen() {
        // Same folder name as the one CameraActivity and savePdf write to.
        showList(FolderFilesFragment.newInstance(FileUtils.getSubDir(this, "scans"), R.string.text_scan_files));
    }
}
