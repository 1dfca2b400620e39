/*
 * Runs when the user answers "yes" to the storage-permission explanation. It starts the explorer's
 * permission check again, which can lead back into StoragePermissionCallback.
 */
package com.artifex.sonui;

public class ExplorerActivity$StoragePermissionCallback$ReloadRunnable implements Runnable {
    public final ExplorerActivity$StoragePermissionCallback callback;

    public ExplorerActivity$StoragePermissionCallback$ReloadRunnable(ExplorerActivity$StoragePermissionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.explorer.checkStoragePermission();
    }
}
