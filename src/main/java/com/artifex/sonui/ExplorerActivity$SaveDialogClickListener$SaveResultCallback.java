package com.artifex.sonui;

/**
 * Runs after an export finishes. It always schedules a refresh of the explorer, and it previews
 * the exported document only if the save was started with openAfterSave.
 */
public class ExplorerActivity$SaveDialogClickListener$SaveResultCallback implements ExplorerActivity.ItemCallback {
    public final ExplorerActivity$SaveDialogClickListener dialogListener;

    public ExplorerActivity$SaveDialogClickListener$SaveResultCallback(ExplorerActivity$SaveDialogClickListener saveDialogClickListener) {
        dialogListener = saveDialogClickListener;
    }

    @Override
    public void onSaved(DocumentEntry documentEntry) {
        ExplorerActivity.scheduleRefresh(dialogListener.explorer);
        ExplorerActivity$SaveDialogClickListener listener = dialogListener;
        // A null entry means there is nothing to preview, so only the refresh happens.
        if (listener.openAfterSave && documentEntry != null) {
            ExplorerActivity.showPreviewFile(listener.explorer, documentEntry);
        }
    }
}
