/*
 * Shows a prompt with a done button and an optional cancel button, reports the outcome through a
 * Callback and logs analytics events for the impression, the confirm and the dismissal. Confirming
 * clears notifyOnDismiss before dismissing. As a result, the overridden dismiss() reports
 * onDismissed and logs the dismiss event only when the dialog closes some other way, such as
 * through the cancel button.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import app.analytics.Analytics;
import app.base.BaseDialog;

import com.pellezo.filereader.documenteditor.R;

public class PermissionDialog extends BaseDialog implements View.OnClickListener {
    public boolean cancelable;
    public Callback callback;
    /**
     * Once cleared on confirm it is never set back, so any later dismiss() is silent too.
     */
    public boolean notifyOnDismiss = true;
    public Context appContext;

    public PermissionDialog(Context context, boolean cancelable, Callback callback) {
        super(context);
        appContext = context.getApplicationContext();
        this.callback = callback;
        this.cancelable = cancelable;
    }

    @Override
    public void b() {
        requestWindowFeature(1);
        setCancelable(cancelable);
        setContentView(R.layout.dialog_permission);
        setupWindow();
        setupButtons();
    }

    public final void setupButtons() {
        // When not cancelable, the cancel button is GONE and takes no space.
        this.findViewById(R.id.btn_cancel).setVisibility(cancelable ? View.VISIBLE : View.GONE);
        this.findViewById(R.id.btn_cancel).setOnClickListener(this);
        this.findViewById(R.id.btn_done).setOnClickListener(this);

        // The impression is logged each time b() sets up the buttons.
        Analytics.logEvent("storage_permission_dialog_impression");
    }

    public final void setupWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.anim_open_dialog);
        setCancelable(cancelable);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void a() {
    }

    @Override
    public void dismiss() {
        if (notifyOnDismiss) {
            Analytics.logEvent("storage_permission_dialog_click_dismiss");
            if (callback != null) {
                callback.onDismissed();
            }
        }
        // The callback runs before the dialog is actually dismissed.
        super.dismiss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel: {
                dismiss();
                break;
            }
            case R.id.btn_done: {
                // Must be cleared before the dismiss() below, or the confirm would also be
                // reported as a dismissal.
                notifyOnDismiss = false;
                if (callback != null) {
                    callback.onConfirmed();
                }

                Analytics.logEvent("storage_permission_dialog_click_ok");

                dismiss();
                break;
            }
        }
    }

    public static abstract class Callback {
        public abstract void onConfirmed();

        /**
         * The default does nothing, so a subclass only has to implement onConfirmed.
         */
        public void onDismissed() {}
    }
}
