/*
 * Dialog that edits a piece of text and hands a non-empty result to onChanged. b() inflates the
 * layout, sizes the window, asks for the soft keyboard and wires both buttons. a() then applies
 * the optional input type and hint and loads currentText into the field, so it needs the views b()
 * set up. The value -1 for inputType or hintResId means the layout's own setting is kept, which
 * the mask constructor uses for omitted arguments. Confirming with an empty field shows a toast
 * and leaves the dialog open.
 */
package app.watermark;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pellezo.filereader.documenteditor.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;

import app.base.BaseDialog;

import app.files.ToastUtils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

public final class TextInputDialog extends BaseDialog {
    public final String currentText;
    /**
     * Lazy caches the first lookup, so the first call has to come after setContentView in b();
     * before that findViewById finds no view.
     */
    public final Lazy editText =
            LazyKt.lazy(
                    new Function0() {
                        @Override
                        public final EditText invoke() {
                            return (EditText) TextInputDialog.this.findViewById(R.id.edt);
                        }
                    });

    public final EditText getEditText() {
        Object value = this.editText.getValue();
        return (EditText) value;
    }

    public final int hintResId;
    public final int inputType;
    public final Function1<String, Unit> onChanged;
    public final int titleResId;

    // Bits 8 and 0x10 of mask replace inputType and hintResId with -1 (not set).
    public TextInputDialog(Context context,
                           int titleResId,
                           String currentText,
                           int inputType,
                           int hintResId,
                           Function1 onChanged,
                           int mask,
                           DefaultConstructorMarker marker) {
        this(context, titleResId, currentText,
                (mask & 8) != 0 ? -1 : inputType,
                (mask & 0x10) != 0 ? -1 : hintResId,
                onChanged);
    }

    public TextInputDialog(Context context,
                           int titleResId,
                           String currentText,
                           int inputType,
                           int hintResId,
                           Function1<? super String, Unit> onChanged) {
        super(context);
        this.titleResId = titleResId;
        this.currentText = currentText;
        this.inputType = inputType;
        this.hintResId = hintResId;
        this.onChanged = (Function1<String, Unit>) onChanged;
    }

    @Override // app.base.BaseDialog
    public void a() {
        // -1 skips the call, so the EditText keeps whatever input type and hint the layout
        // defines.
        if (this.inputType != -1) {
            getEditText().setInputType(this.inputType);
        }
        if (this.hintResId != -1) {
            getEditText().setHint(this.hintResId);
        }
        getEditText().setText(this.currentText);
        // Puts the cursor after the last character; currentText must not be null, since its length
        // is read here.
        getEditText().setSelection(this.currentText.length());
    }

    @Override // app.base.BaseDialog
    public void b() {
        // Feature 1 is Window.FEATURE_NO_TITLE, and Android requires it to be requested before
        // setContentView.
        requestWindowFeature(1);
        setContentView(R.layout.dialog_edit_text_watermark);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            int width = getContext().getResources().getDisplayMetrics().widthPixels;
            window.setLayout(width, -2);
            // Soft input state 4 is SOFT_INPUT_STATE_VISIBLE, which asks for the keyboard to show
            // when the window gets focus.
            window.setSoftInputMode(4);
        }

        TextView textView;
        View view = findViewById(R.id.tvTitle);
        if (view instanceof TextView) {
            textView = (TextView) view;
        } else {
            textView = null;
        }
        // The title is optional: if the layout has no TextView with that id, no title is set.
        if (textView != null) {
            textView.setText(this.titleResId);
        }

        ((Button) findViewById(R.id.btn_continue))
                .setOnClickListener(clicked -> onConfirmClick(this, clicked));
        ((Button) findViewById(R.id.btn_cancel))
                .setOnClickListener(clicked -> onCancelClick(this, clicked));
    }

    public static final void onConfirmClick(TextInputDialog dialog, View view) {
        String obj = dialog.getEditText().getText().toString();
        // Only a zero-length string is refused: text made only of spaces has length above 0 and is
        // passed on as is.
        if (TextUtils.isEmpty(obj)) {
            ToastUtils.showSingleToast(dialog.getContext(),
                    dialog.getContext().getString(R.string.text_text_not_be_null));
        } else {
            // The callback runs first and the dialog closes only after a valid value has been
            // delivered.
            dialog.onChanged.invoke(obj);
            dialog.dismiss();
        }
    }

    public static final void onCancelClick(TextInputDialog dialog, View view) {

        dialog.dismiss();

    }
}
