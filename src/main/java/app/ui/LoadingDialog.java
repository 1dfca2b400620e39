/*
 * Shows a progress dialog with optional text that the user cannot close. It is centered, full
 * width and transparent-backed, and dismissIfShowing lets callers close it without checking its
 * state first.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import app.base.BaseDialog;

import com.pellezo.filereader.documenteditor.R;

public class LoadingDialog extends BaseDialog {

    private final String text;

    public LoadingDialog(Context context) {
        this(context, null);
    }

    public LoadingDialog(Context context, String text) {
        super(context);
        this.text = text;
    }

    @Override
    public void a() {
    }

    @Override
    public void b() {
        requestWindowFeature(1);
        // Back presses and outside taps cannot close it, so the caller must dismiss it.
        setCancelable(false);
        setContentView(R.layout.dialog_progress);
        // Null text keeps the label from the layout.
        if (text != null) {
            ((TextView) findViewById(R.id.loadingText)).setText(text);
        }
        setupWindow();
    }

    public final void setupWindow() {
        Window window = getWindow();
        // Without a window there is nothing to style, so the method returns early.
        if (window == null) return;

        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.anim_open_dialog);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void dismissIfShowing() {
        if (isShowing()) {
            dismiss();
        }
    }
}
