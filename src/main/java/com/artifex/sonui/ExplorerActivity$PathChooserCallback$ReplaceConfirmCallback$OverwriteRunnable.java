/*
 * Serves as the "yes" action of the replace-file dialog. It copies or moves the chooser's source
 * entry onto the destination entry held by the confirm callback.
 */
package com.artifex.sonui;

public class ExplorerActivity$PathChooserCallback$ReplaceConfirmCallback$OverwriteRunnable implements Runnable {
    public final ExplorerActivity$PathChooserCallback$ReplaceConfirmCallback confirm;

    public ExplorerActivity$PathChooserCallback$ReplaceConfirmCallback$OverwriteRunnable(ExplorerActivity$PathChooserCallback$ReplaceConfirmCallback confirm) {
        this.confirm = confirm;
    }

    @Override
    public void run() {
        // The argument order matters: confirm.chooser.entry is the source document and
        // confirm.entry is the chosen destination.
        ExplorerActivity.copyOrMoveFile(confirm.chooser.explorer, confirm.chooser.entry, confirm.entry);
    }
}
