/*
 * Serves as the "no" action of the replace-file dialog. It does nothing, so the existing file is
 * left as it is and no copy or move happens.
 */
package com.artifex.sonui;

public class ExplorerActivity$PathChooserCallback$ReplaceConfirmCallback$NoOpRunnable implements Runnable {
    public final ExplorerActivity$PathChooserCallback$ReplaceConfirmCallback confirm;

    public ExplorerActivity$PathChooserCallback$ReplaceConfirmCallback$NoOpRunnable(ExplorerActivity$PathChooserCallback$ReplaceConfirmCallback confirm) {
        this.confirm = confirm;
    }

    @Override
    public void run() { }
}
