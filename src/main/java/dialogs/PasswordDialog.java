package dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;

import java.io.File;

import app.pdf2.PdfFileUtility;

/**
 * Asks the password of a protected PDF and hands on an unlocked copy in the cache folder; a wrong
 * password or a cancel hands on nothing.
 */
public class PasswordDialog {
    public interface Listener {
        void onUnlocked(File file);
    }

    private final Activity activity;
    private final File file;
    private final Listener listener;

    public PasswordDialog(Activity activity, File file, Listener listener) {
        this.activity = activity;
        this.file = file;
        this.listener = listener;
    }

    public void show() {
        EditText input = new EditText(activity);
        // The password variation masks the typed characters on screen.
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        new AlertDialog.Builder(activity)
                .setTitle(file.getName())
                .setView(input)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    // The copy goes in the cache folder under an "unlocked_" prefix, so unlocking
                    // the same file twice writes to the same path.
                    File out = new File(activity.getCacheDir(), "unlocked_" + file.getName());
                    // The listener is told only when removePassword reports success; a wrong
                    // password just closes the dialog with nothing handed on.
                    if (PdfFileUtility.INSTANCE.removePassword(file, out, input.getText().toString())) listener.onUnlocked(out);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
