/*
 * Shows a guide dialog that fills the window with a transparent, undimmed background; its close
 * and continue buttons both just dismiss it.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import com.pellezo.filereader.documenteditor.R;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class GuideAddWidgetDialog extends Dialog implements View.OnClickListener {
    public GuideAddWidgetDialog(@NotNull Context context) {
        super(context, R.style.style_dialog_limit);
        setContentView(R.layout.dialog_guide_add_widget);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(-1, -1);
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setDimAmount(0.0f);
        }
        // Either button may be absent from the layout, and a missing one is simply left unwired.
        View findViewById = findViewById(R.id.btn_close);
        if (findViewById != null) {
            findViewById.setOnClickListener(this);
        }
        View findViewById2 = findViewById(R.id.btn_continue);
        if (findViewById2 != null) {
            findViewById2.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(@NotNull View view) {
        Intrinsics.checkNotNullParameter(view, "v");
        // Both buttons lead here and behave the same, so the clicked view is never inspected.
        dismiss();
    }
}
