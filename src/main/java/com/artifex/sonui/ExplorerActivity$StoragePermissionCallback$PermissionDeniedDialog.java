/*
 * Runs when the user answers "no" to asking for storage permission again. It shows a
 * permission-denied message with the final explanation, and only after that message is dismissed
 * does FinishRunnable close the activity.
 */
package com.artifex.sonui;

import resources.ResourceIds;

import com.artifex.sonui.editor.StringFormatter;

public class ExplorerActivity$StoragePermissionCallback$PermissionDeniedDialog implements Runnable {
    public final ExplorerActivity$StoragePermissionCallback callback;

    public ExplorerActivity$StoragePermissionCallback$PermissionDeniedDialog(ExplorerActivity$StoragePermissionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ExplorerActivity$StoragePermissionCallback cb = callback;
        // showMessageThen is used so that finishing waits for the user to dismiss the message,
        // instead of closing the activity under it.
        StringFormatter.showMessageThen(cb.activity,
                cb.explorer.getString(ResourceIds.getStringId("sodk_editor_permission_denied")),
                callback.explorer.getString(ResourceIds.getStringId("sodk_editor_permission_final")),
                new ExplorerActivity$StoragePermissionCallback$PermissionDeniedDialog$FinishRunnable(this)
        );
    }
}
