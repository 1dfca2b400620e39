/*
 * Opens a file browser in up to three steps. It first asks for a viewer of the primary external
 * storage root, then falls back to the system document picker for any file type, and shows a
 * failure toast when neither can be started. release drops the Activity, and after that open does
 * nothing.
 */
package app.animation;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.DocumentsContract;

import com.pellezo.filereader.documenteditor.R;

import app.files.ToastUtils;

/** Opens the phone's file manager on the main storage (Settings, "file manager"). */
public final class FileManagerHelper {
    private Activity activity;

    public FileManagerHelper(Activity activity) {
        this.activity = activity;
    }

    public void open() {
        if (activity == null) return;
        Uri root = DocumentsContract.buildRootUri("com.android.externalstorage.documents", "primary");
        Intent browse = new Intent(Intent.ACTION_VIEW).setDataAndType(root, DocumentsContract.Root.MIME_TYPE_ITEM);
        try {
            activity.startActivity(browse);
        } catch (ActivityNotFoundException e) {
            try {
                // This is the fallback when no app handles the root view; the picker's result is
                // not read here.
                activity.startActivity(new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*"));
            } catch (ActivityNotFoundException none) {
                ToastUtils.showSingleToast(activity, activity.getString(R.string.zui_label_failed));
            }
        }
    }

    public void release() {
        activity = null;
    }
}
