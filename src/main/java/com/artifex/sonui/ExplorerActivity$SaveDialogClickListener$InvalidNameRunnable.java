package com.artifex.sonui;

/**
 * Reopens the rename dialog after the invalid-name message is dismissed. It passes the same entry
 * and open-after-save flag, so the user can try again without losing that choice.
 */
public class ExplorerActivity$SaveDialogClickListener$InvalidNameRunnable implements Runnable {
    public final ExplorerActivity$SaveDialogClickListener dialogListener;

    public ExplorerActivity$SaveDialogClickListener$InvalidNameRunnable(ExplorerActivity$SaveDialogClickListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void run() {
        ExplorerActivity$SaveDialogClickListener listener = dialogListener;
        ExplorerActivity.showRenameDialogFor(listener.explorer, listener.entry, listener.openAfterSave);
    }
}
