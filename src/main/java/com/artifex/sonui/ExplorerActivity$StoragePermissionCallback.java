/*
 * Handles the answer to the explorer's storage-permission request. A grant sets up the explorer's
 * views. A refusal that still allows an explanation shows a yes/no dialog: "yes" asks again
 * through ReloadRunnable, and "no" shows a final message and closes the activity. A refusal
 * without that option closes the activity at once.
 */
package com.artifex.sonui;

import android.app.Activity;
import android.content.pm.PackageManager;

import app.pageview.BaseActivity;

import resources.ResourceIds;

import com.artifex.sonui.editor.StringFormatter;

import compat.PermissionHelper;

public class ExplorerActivity$StoragePermissionCallback implements BaseActivity.PermissionResultListener {
    public final ExplorerActivity explorer;
    public final Activity activity;

    public ExplorerActivity$StoragePermissionCallback(ExplorerActivity explorer, Activity activity) {
        this.explorer = explorer;
        this.activity = activity;
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The listener is removed before anything else, so it handles only one result. A fresh
        // listener has to be registered before the next request.
        BaseActivity.setPermissionListener(null);
        switch (requestCode) {
            // Only request code 1 is handled. Every other code falls through and returns false, so
            // another listener can deal with it.
            case 1:
                // An empty grantResults array counts as a refusal, so the length check keeps the
                // index from going out of range.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission granted.
                    ExplorerActivity.setupViews(explorer);
                } else if (PermissionHelper.shouldShowRationale(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // Explain why the permission is needed and offer to ask again.
                    StringFormatter.showConfirmDialog(activity,
                            explorer.getString(ResourceIds.getStringId("sodk_editor_permission_denied")),
                            explorer.getString(ResourceIds.getStringId("sodk_editor_permission_why")),
                            explorer.getString(ResourceIds.getStringId("sodk_editor_yes")),
                            explorer.getString(ResourceIds.getStringId("sodk_editor_no")),
                            new ExplorerActivity$StoragePermissionCallback$ReloadRunnable(this),
                            new ExplorerActivity$StoragePermissionCallback$PermissionDeniedDialog(this));
                } else {
                    // Permission denied; close the activity.
                    activity.finish();
                }
                // Returning true marks this request as handled on all three paths.
                return true;
        }

        return false;
    }
}
