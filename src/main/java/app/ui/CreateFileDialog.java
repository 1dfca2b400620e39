/*
 * Bottom sheet offering a scanner option and four new-document types, styled and wired entirely in
 * the constructor. Every click, including one on the root background, goes to onClick. onClick
 * dismisses first and then maps the tapped button to a listener callback.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import com.pellezo.filereader.documenteditor.R;

import app.file.ProtectionType;

public class CreateFileDialog extends Dialog implements View.OnClickListener {
    public CreateFileListener listener;

    public CreateFileDialog(@NonNull Context context, CreateFileListener listener) {
        super(context, R.style.dialog_style);
        setContentView(R.layout.dialog_bottom_create_file);
        this.listener = listener;
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setWindowAnimations(R.style.anim_open_dialog);
        window.setGravity(Gravity.BOTTOM);
        // Width is the screen width in pixels rather than MATCH_PARENT, and height fits the
        // content.
        window.setLayout(context.getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);

        findViewById(R.id.btn_scanner).setOnClickListener(this);
        findViewById(R.id.btn_word).setOnClickListener(this);
        findViewById(R.id.btn_pdf).setOnClickListener(this);
        findViewById(R.id.btn_excel).setOnClickListener(this);
        findViewById(R.id.btn_ppt).setOnClickListener(this);
        findViewById(R.id.root).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissing comes before the null check, so any tap closes the dialog even when there is
        // no listener.
        dismiss();
        if (listener == null) {
            return;
        }
        // The root view matches no case, so a tap outside the buttons only closes the dialog. Each
        // of the four type buttons maps to one ProtectionType; for example, btn_pdf calls
        // onTypeSelected(PDF).
        switch (v.getId()) {
            case R.id.btn_scanner: {
                listener.onScannerSelected();
                break;
            }
            case R.id.btn_word: {
                listener.onTypeSelected(ProtectionType.WORD);
                break;
            }
            case R.id.btn_pdf: {
                listener.onTypeSelected(ProtectionType.PDF);
                break;
            }
            case R.id.btn_excel: {
                listener.onTypeSelected(ProtectionType.EXCEL);
                break;
            }
            case R.id.btn_ppt: {
                listener.onTypeSelected(ProtectionType.PPT);
                break;
            }
        }
    }

    public interface CreateFileListener {
        void onTypeSelected(ProtectionType type);

        void onScannerSelected();
    }
}
