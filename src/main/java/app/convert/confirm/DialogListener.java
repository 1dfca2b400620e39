/*
 * Handles the continue button of the "file is already unlocked" dialog. In result mode it cancels
 * the fragment; otherwise it sends a back press to the host activity if there is one. Cancel does
 * nothing.
 */
package app.convert.confirm;

import androidx.activity.ComponentActivity;

import app.ui.ConfirmDialog;

public final class DialogListener implements ConfirmDialog.ConfirmDialogListener {
    public final UnlockFileFragment fragment;

    public DialogListener(UnlockFileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        if (this.fragment.isResultMode()) {
            this.fragment.cancel();
        } else {
            ComponentActivity activity = this.fragment.getActivity();
            if (activity != null) {
                activity.onBackPressed();
            }
        }
    }

    @Override
    public void onCancel() {

    }
}
