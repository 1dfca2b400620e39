package com.pellezo.filereader.documentedit.screens.activities;

import android.app.Activity;

import app.permission.PermissionHelper;

/**
 * The storage-permission step: runs the action at once when access is granted; otherwise asks
 * for access with request code 1, whose result the calling activity handles.
 */
public final class PermissionActivity {
    public static final int REQUEST_CODE = 1;

    private PermissionActivity() {
    }

    public static void runAction(Activity activity, boolean fromIntro, Runnable action) {
        if (PermissionHelper.hasStoragePermission(activity)) {
            action.run();
        } else {
            PermissionHelper.requestStoragePermission(REQUEST_CODE, activity);
        }
    }
}
