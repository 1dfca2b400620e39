// Plain stand-in for the Artifex SmartOffice document SDK (com.artifex.sonui.editor, not served
// by any registry): its UI utilities, under the obfuscated names the app calls.
package com.artifex.sonui.editor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.view.inputmethod.InputMethodManager;

public final class p_2 {
    private p_2() {
    }

    /** A usable file name: not blank, no path or reserved characters, not starting with a dot. */
    public static boolean R(String name) {
        if (name == null || name.trim().isEmpty() || name.startsWith(".")) return false;
        for (char c : name.toCharArray()) {
            if ("\\/:*?\"<>|".indexOf(c) >= 0 || c < ' ') return false;
        }
        return true;
    }

    /** Shows a message with an OK button. */
    public static void l0(Activity activity, String title, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** Dp to pixels on the device's display (Utilities.convertDpToPixel). */
    public static int n(float dp) {
        return Math.round(dp * android.content.res.Resources.getSystem().getDisplayMetrics().density);
    }

    /** Shows the soft keyboard for the focused view of the activity. */
    public static void k0(Context context) {
        if (!(context instanceof Activity)) return;
        View focus = ((Activity) context).getCurrentFocus();
        if (focus == null) return;
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Password prompt events. */
    public interface d_2 {
        void a(String password);

        void onCancel();
    }

    /** Asks for a document password; retry says that the previous one was wrong. */
    public static void Z(Activity activity, boolean retry, d_2 listener) {
        EditText input = new EditText(activity);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        new AlertDialog.Builder(activity)
                .setTitle(retry ? "Wrong password, try again" : "Password")
                .setView(input)
                .setPositiveButton(android.R.string.ok, (d, w) -> listener.a(input.getText().toString()))
                .setNegativeButton(android.R.string.cancel, (d, w) -> listener.onCancel())
                .setOnCancelListener(d -> listener.onCancel())
                .show();
    }

    /** The app's name. */
    public static String s(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
