// Plain stand-in for the Artifex SmartOffice document SDK (com.artifex.sonui, not served by any
// registry): the save-location chooser, here a dialog that asks for the name of the copy, which
// goes to the shared Documents folder.
package com.artifex.sonui;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Environment;
import android.widget.EditText;

import java.io.File;

public class ChoosePathActivity {

    /** The chooser's outcome: cancelled, or a folder and name. */
    public interface b_2 {
        void a();

        void a(FileBrowser fileBrowser);
    }

    /** Asks for the name (without extension) of a copy of the named file. */
    public static void V(Activity activity, int mode, boolean allowFolders, b_2 listener, String name) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        EditText input = new EditText(activity);
        input.setSingleLine(true);
        input.setText(dot > 0 ? name.substring(0, dot) : name);
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        folder.mkdirs();
        new AlertDialog.Builder(activity)
                .setTitle(folder.getPath())
                .setView(input)
                .setPositiveButton(android.R.string.ok, (d, w) ->
                        listener.a(new FileBrowser(new AppFile(folder), input.getText().toString())))
                .setNegativeButton(android.R.string.cancel, (d, w) -> listener.a())
                .setOnCancelListener(d -> listener.a())
                .show();
    }
}
