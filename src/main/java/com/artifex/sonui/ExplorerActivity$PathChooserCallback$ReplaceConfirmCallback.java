/*
 * Decides whether a copy or move to a chosen destination needs the user's approval first.
 * checkOverwrite reports whether the destination exists. If it exists, a yes/no replace dialog
 * runs OverwriteRunnable or NoOpRunnable. Otherwise the copy goes ahead at once.
 */
package com.artifex.sonui;

import android.app.Activity;

import resources.ResourceIds;

import com.artifex.sonui.editor.StringFormatter;

public class ExplorerActivity$PathChooserCallback$ReplaceConfirmCallback implements DocumentEntry.ConfirmListener {
    public final ExplorerActivity$PathChooserCallback chooser;
    /**
     * This is the destination entry, not the source; the source is chooser.entry.
     */
    public final DocumentEntry entry;

    public ExplorerActivity$PathChooserCallback$ReplaceConfirmCallback(ExplorerActivity$PathChooserCallback explorer, DocumentEntry entry) {
        this.chooser = explorer;
        this.entry = entry;
    }

    @Override
    public void onConfirm(boolean exists) {
        if (exists) {
            Activity activity = chooser.activity;
            // The dialog only collects the answer: the overwrite itself happens later in
            // OverwriteRunnable, and "no" drops the operation through NoOpRunnable.
            StringFormatter.showConfirmDialog(activity,
                    activity.getString(ResourceIds.getStringId("sodk_editor_replace_file_title")),
                    chooser.activity.getString(ResourceIds.getStringId("sodk_editor_replace_file_body")),
                    chooser.activity.getString(ResourceIds.getStringId("sodk_editor_yes")),
                    chooser.activity.getString(ResourceIds.getStringId("sodk_editor_no")),
                    new ExplorerActivity$PathChooserCallback$ReplaceConfirmCallback$OverwriteRunnable(this),
                    new ExplorerActivity$PathChooserCallback$ReplaceConfirmCallback$NoOpRunnable(this)
            );
        } else {
            // When there is no existing file to replace, the same copy call as the "yes" path runs
            // straight away, without a prompt.
            ExplorerActivity.copyOrMoveFile(chooser.explorer, this.chooser.entry, this.entry);
        }
    }
}
