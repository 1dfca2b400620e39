/*
 * Handles the confirm button of the save/export name dialog. The typed name is validated first. A
 * bad name shows a message whose follow-up, InvalidNameRunnable, reopens the dialog. A good name
 * gets the extension, if any, and the keyboard is hidden. exportFile then writes the entry under
 * that name and reports to SaveResultCallback.
 */
package com.artifex.sonui;

import android.app.Activity;
import android.content.DialogInterface;

import resources.ResourceIds;

import com.artifex.sonui.editor.SOEditText;
import com.artifex.sonui.editor.StringFormatter;

public class ExplorerActivity$SaveDialogClickListener implements DialogInterface.OnClickListener {
    public final ExplorerActivity explorer;
    public final SOEditText input;
    public final Activity activity;
    public final DocumentEntry entry;
    public final boolean openAfterSave;
    /**
     * This can be null or empty, in which case the typed name is used as it stands.
     */
    public final String extension;

    public ExplorerActivity$SaveDialogClickListener(ExplorerActivity explorer, SOEditText input, Activity activity,
                                    DocumentEntry entry, boolean openAfterSave, String extension) {
        this.explorer = explorer;
        this.input = input;
        this.activity = activity;
        this.entry = entry;
        this.openAfterSave = openAfterSave;
        this.extension = extension;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        String rawOutput = input.getText().toString();
        // The typed text is checked before the extension is added, so the extension itself is
        // never judged by the file-name rule.
        if (!StringFormatter.isValidFileName(rawOutput)) {
            StringFormatter.showMessageThen(activity, "",
                    explorer.getString(ResourceIds.getStringId("sodk_editor_invalid_file_name")),
                    new ExplorerActivity$SaveDialogClickListener$InvalidNameRunnable(this)
            );
            // Returning here skips the export. The retry happens only through the runnable once
            // the message is dismissed.
            return;
        }
        // Append the extension, if any, to the entered name.
        if (extension != null && !extension.isEmpty()) {
            // For example, "summary" with extension "docx" becomes "summary.docx".
            rawOutput += "." + extension;
        }
        // The keyboard is hidden before exporting, while the dialog's input view is still the one
        // that owns it.
        StringFormatter.hideKeyboard(activity, input);
        ExplorerActivity.exportFile(explorer, entry, rawOutput, new ExplorerActivity$SaveDialogClickListener$SaveResultCallback(this));
    }
}
