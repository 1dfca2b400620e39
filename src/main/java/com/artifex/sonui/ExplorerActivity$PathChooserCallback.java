/*
 * Handles the folder and name picked in the path chooser for copying an entry. It rejects invalid
 * names, adds the source document's type extension, builds the destination inside the chosen
 * folder and refuses a destination that is the source itself. It then asks the destination whether
 * it already exists, and ReplaceConfirmCallback takes over from there.
 */
package com.artifex.sonui;

import android.app.Activity;

import resources.ResourceIds;

import com.artifex.solib.DocTypes;
import com.artifex.sonui.editor.StringFormatter;

public class ExplorerActivity$PathChooserCallback implements ChoosePathActivity.PathSelectionListener {
    public final ExplorerActivity explorer;
    public final Activity activity;
    public final DocumentEntry entry;

    public ExplorerActivity$PathChooserCallback(ExplorerActivity explorer, Activity activity, DocumentEntry entry) {
        this.explorer = explorer;
        this.activity = activity;
        this.entry = entry;
    }

    @Override
    public void onPathChosen(FileBrowser chooser) {
        String fileName = chooser.getFileName();
        // The name is checked before the extension is added, so the rule applies only to the text
        // the user typed.
        if (!StringFormatter.isValidFileName(fileName)) {
            StringFormatter.showMessage(activity, "",
                    explorer.getString(ResourceIds.getStringId("sodk_editor_invalid_file_name")));
            return;
        }
        String typely = DocTypes.getExtension(entry.getDocType());
        // The dot is added here, so if getExtension returns "pdf", a typed "report" becomes
        // "report.pdf".
        fileName += "." + typely;
        DocumentEntry destination = chooser.getFolderAppFile().createChild(fileName);
        // Copying a file onto itself is stopped here, before any overwrite prompt could offer to
        // replace it.
        if (entry.isSameFile(destination)) {
            StringFormatter.showMessage(activity, "",
                    explorer.getString(ResourceIds.getStringId("sodk_editor_copy_same_file")));
            return;
        }
        destination.checkOverwrite(new ExplorerActivity$PathChooserCallback$ReplaceConfirmCallback(this, destination));
    }

    @Override
    public void onCancel() { }
}
