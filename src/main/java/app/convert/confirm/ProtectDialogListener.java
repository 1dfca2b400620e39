/*
 * Handles the dialog shown when the source is already protected. Its cancel button is hidden, so
 * confirming is the only action. Confirming ends the screen, either through the fragment's cancel
 * in result mode or through a back press.
 */
package app.convert.confirm;

import androidx.activity.ComponentActivity;

import app.ui.ConfirmDialog;

public final class ProtectDialogListener implements ConfirmDialog.ConfirmDialogListener {
    public final ConfirmProtectFileFragment fragment;

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        // In result mode, cancel() ends the flow. Otherwise a back press leaves the screen,
        // provided an activity is still attached.
        if (this.fragment.isResultMode()) {
            this.fragment.cancel();
        } else {
            ComponentActivity activity = this.fragment.getActivity();
            if (activity != null) {
                activity.onBackPressed();
            }

        }
    }

    public ProtectDialogListener(ConfirmProtectFileFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
