/*
 * Shows a bottom-anchored, full-width dialog that asks the user to confirm, and logs an analytics
 * event when it is built and when it is confirmed or closed without confirming. The constructor
 * builds and styles the window and routes both buttons to onClick. The confirm button calls the
 * listener's onStart and sets confirmed before closing. Every close goes through dismiss, which
 * hands the confirmed flag to the listener's onDismissed.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import com.pellezo.filereader.documenteditor.R;

import app.analytics.Analytics;

public class AskDefaultDialog extends Dialog implements View.OnClickListener {
    /**
     * Set to true only by the confirm button, just before dismiss runs; dismiss reads it to choose
     * between logging the dismiss event and staying silent.
     */
    public boolean confirmed;
    public AskListener listener;

    public AskDefaultDialog(@NonNull Context context, AskListener listener) {
        super(context, R.style.dialog_style);
        setContentView(R.layout.dialog_bottom_ask_default);
        // Back presses and outside taps do not close the dialog, so it closes through its buttons
        // or a direct dismiss call.
        setCancelable(false);

        this.listener = listener;

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.anim_open_dialog);
            window.setGravity(Gravity.BOTTOM);
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // Width is the screen width in pixels and height wraps the layout, so the sheet spans
            // the bottom edge.
            window.setLayout(displayMetrics.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        findViewById(R.id.btnCancel).setOnClickListener(this);
        findViewById(R.id.btnConfirm).setOnClickListener(this);

        Analytics.logEvent("ask_default_dialog_impression");
    }

    @Override
    public void dismiss() {
        // The window closes first, then the dismiss event is logged only when not confirmed, and
        // the listener always receives the final flag when set.
        super.dismiss();

        if (!confirmed)
            Analytics.logEvent("ask_default_dialog_click_dismiss");

        if (listener != null)
            listener.onDismissed(confirmed);
    }

    @Override
    public void onClick(View v) {
        // Any other clicked view (the cancel button) skips this block and reaches dismiss with
        // confirmed still false.
        if (v.getId() == R.id.btnConfirm) {
            if (listener != null) {
                // Runs before confirmed is set and before dismiss, so a listener sees onStart
                // followed by onDismissed(true).
                listener.onStart();
            }

            confirmed = true;
            Analytics.logEvent("ask_default_dialog_click_ok");
        }
        dismiss();
    }

    public interface AskListener {
        void onDismissed(boolean confirmed);

        void onStart();
    }
}
