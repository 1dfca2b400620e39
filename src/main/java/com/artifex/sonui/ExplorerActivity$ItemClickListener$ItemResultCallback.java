/*
 * Opens a tapped recent document once its remote copy has finished. It previews the entry on
 * success, stays silent when the copy was cancelled, and shows a copy error for any other result.
 */
package com.artifex.sonui;

import resources.ResourceIds;

import com.artifex.sonui.editor.StringFormatter;

/**
 * The entry is kept here so that the preview, which runs only after the asynchronous copy reports
 * back, opens the same document that was tapped.
 */
public class ExplorerActivity$ItemClickListener$ItemResultCallback implements DocumentEntry.CompletionCallback {
    public final ExplorerActivity$ItemClickListener clickListener;
    public final DocumentEntry entry;

    public ExplorerActivity$ItemClickListener$ItemResultCallback(ExplorerActivity$ItemClickListener clickListener, DocumentEntry entry) {
        this.clickListener = clickListener;
        this.entry = entry;
    }

    @Override
    public void onResult(DocumentEntry.DocumentResult result) {
        // Only SUCCESS opens the preview. CANCELLED is skipped so that a user-cancelled copy
        // raises no dialog.
        if (result == DocumentEntry.DocumentResult.SUCCESS) {
            ExplorerActivity.showPreviewFile(clickListener.explorer, entry);
        } else if (result != DocumentEntry.DocumentResult.CANCELLED) {
            ExplorerActivity$ItemClickListener clickListener = this.clickListener;
            StringFormatter.showMessage(clickListener.activity, clickListener.explorer.getString(ResourceIds.getStringId("sodk_editor_error")), this.clickListener.explorer.getString(ResourceIds.getStringId("sodk_editor_error_copying_from_remote")));
        }
    }
}
