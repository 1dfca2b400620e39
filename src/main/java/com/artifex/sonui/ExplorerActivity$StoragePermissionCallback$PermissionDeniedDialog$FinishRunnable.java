/*
 * Last step of a refused storage permission: once the final message is dismissed, it closes the
 * activity held by the permission callback.
 */
package com.artifex.sonui;

public class ExplorerActivity$StoragePermissionCallback$PermissionDeniedDialog$FinishRunnable implements Runnable {
    public final ExplorerActivity$StoragePermissionCallback$PermissionDeniedDialog dialog;

    public ExplorerActivity$StoragePermissionCallback$PermissionDeniedDialog$FinishRunnable(ExplorerActivity$StoragePermissionCallback$PermissionDeniedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.callback.activity.finish();
    }
}
