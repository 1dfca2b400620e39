/*
 * Shows a centered dialog with cancel and done buttons and reports the user's choice to an
 * AutoStartListener. The b override sets the content, window and click handlers, and a is left
 * empty. The notifyOnDismiss flag ties onClick and dismiss together. A done click calls onDone and
 * clears the flag before closing, so dismiss does not also call onCancel. Any other close through
 * dismiss calls onCancel.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import app.base.BaseDialog;
import com.pellezo.filereader.documenteditor.R;

public class AutoStartDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Listener for the AutoStartDialog events.
     */
    public static abstract class AutoStartListener {
        public abstract void onCancel();

        public abstract void onDone();
    }

    /**
     * True until the done button is pressed; once cleared it stays false, so later dismiss calls
     * no longer report onCancel.
     */
    public boolean notifyOnDismiss = true;
    public Context appContext;
    public AutoStartListener listener;

    public AutoStartDialog(Context context, AutoStartListener listener) {
        super(context);
        appContext = context.getApplicationContext();
        this.listener = listener;
    }

    @Override
    public void a() {

    }

    @Override
    public void b() {
        // The title feature has to be requested before setContentView, because Android rejects
        // window feature requests after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_request_permission_auto_start);

        configureWindow();
        bindButtons();
    }

    public final void bindButtons() {
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_done).setOnClickListener(this);
    }

    public final void configureWindow() {
        Window dialogWindow = getWindow();

        dialogWindow.setGravity(Gravity.CENTER);

        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the dialog spans the screen width and
        // wraps its height.
        dialogWindow.setLayout(-1, -2);
        dialogWindow.setWindowAnimations(R.style.anim_open_dialog);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void dismiss() {
        // Cancel clicks and any outside dismiss land here and notify onCancel while the flag is
        // still set.
        if (notifyOnDismiss) {
            if (listener != null)
                listener.onCancel();
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;

            case R.id.btn_done:
                // Cleared before onDone and dismiss so the following dismiss does not also report
                // a cancel.
                notifyOnDismiss = false;
                if (listener != null)
                    listener.onDone();

                dismiss();
                break;
        }
    }

}
