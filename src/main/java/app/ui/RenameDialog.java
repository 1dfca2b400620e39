/*
 * Lets the user edit a file name while keeping its extension, then asks a Listener whether the new
 * name is free before reporting it. a() splits originalName at its last dot and puts only the base
 * in the field. On Continue the stored extension is added back and the result is checked with
 * isNameAvailable before onRenamed runs. b() binds the views that a() fills, so it has to run
 * first.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import app.base.BaseDialog;
import app.files.ToastUtils;

import com.pellezo.filereader.documenteditor.R;

public class RenameDialog extends BaseDialog {
    public EditText nameInput;
    public Button continueButton;
    public Button cancelButton;
    public String originalName;
    /**
     * Stays null when the name is empty or has no dot, in which case nothing is appended on
     * Continue.
     */
    public String extension;
    public Listener listener;

    public RenameDialog(Context context, String originalName) {
        super(context);
        this.originalName = originalName;
    }

    @Override
    public void a() {
        // The extension is kept aside so only the base name is edited
        if (!TextUtils.isEmpty(originalName)) {
            // For "report.final.pdf" the last dot gives the extension "pdf" and the field
            // "report.final"; for ".bashrc" the index is 0, so the field starts empty and the
            // extension is "bashrc".
            int index = originalName.lastIndexOf(".");
            if (index != -1) {
                extension = originalName.substring(index + 1);
                nameInput.setText(originalName.substring(0, index));
            } else {
                nameInput.setText(originalName);
            }
        } else {
            // A null or empty originalName is passed to the field unchanged.
            nameInput.setText(originalName);
        }
        // Places the cursor after the base name, ready for editing.
        nameInput.setSelection(nameInput.getText().length());
    }

    @Override
    public void b() {
        requestWindowFeature(1);
        setContentView(R.layout.dialog_rename);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(this.getContext().getResources().getDisplayMetrics().widthPixels, -2);
            window.setSoftInputMode(4);
        }
        bindViews();
    }

    public final void bindViews() {
        nameInput = (EditText) this.findViewById(R.id.edt);
        continueButton = (Button) this.findViewById(R.id.btn_continue);
        cancelButton = (Button) this.findViewById(R.id.btn_cancel);
        continueButton.setOnClickListener(this::onContinueClicked);
        cancelButton.setOnClickListener(this::onCancelClicked);
    }

    private void onContinueClicked(View view) {
        String name = nameInput.getText().toString();
        // A name ending in a dot, such as "name.", stores an empty extension, so nothing is added
        // back and the result is "name".
        if (!TextUtils.isEmpty(extension)) {
            name += "." + extension;
        }
        // The raw field is checked, so an empty base name is refused even when the extension alone
        // would make the name non-empty.
        if (TextUtils.isEmpty(nameInput.getText())) {
            ToastUtils.showSingleToast(getContext(), getContext().getString(R.string.text_file_name_not_empty));
        } else {
            if (listener != null) {
                // A taken name shows a toast and keeps the dialog open for another try.
                if (listener.isNameAvailable(name)) {
                    listener.onRenamed(name);
                    dismiss();
                } else ToastUtils.showSingleToast(getContext(), getContext().getString(R.string.text_file_name_is_exists));
            } else {
                // Without a listener, Continue simply closes the dialog and reports nothing.
                dismiss();
            }

        }
    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public RenameDialog setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public interface Listener {
        void onRenamed(String name);
        boolean isNameAvailable(String file);
    }
}
