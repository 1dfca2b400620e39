/*
 * Shows a centered, cancelable dialog with three buttons. A click maps to a Listener call:
 * ScanType.OCR, ScanType.SCANNER, or onGalleryRequested.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import app.base.BaseDialog;
import app.scan.ScanType;

import com.pellezo.filereader.documenteditor.R;

public class ScanModeDialog extends BaseDialog implements View.OnClickListener {
    public Listener listener;

    public ScanModeDialog(Context context, Listener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void a() {
    }

    @Override
    public void b() {
        requestWindowFeature(1);
        setCancelable(true);
        setContentView(R.layout.dialog_choose_scan_mode);
        setupWindow();
        // Runs after setContentView so the button lookups find the inflated views.
        setupButtons();
    }

    public final void setupButtons() {
        findViewById(R.id.btn_OCRText).setOnClickListener(this);
        findViewById(R.id.btn_scan_image).setOnClickListener(this);
        findViewById(R.id.btn_gallery).setOnClickListener(this);
    }

    public final void setupWindow() {
        Window window = getWindow();
        if (window == null) return;

        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.anim_open_dialog);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onClick(View view) {
        // Dismissal comes first on every click, so the dialog closes even with no listener or an
        // unknown id.
        dismiss();
        if (listener == null) return;

        switch (view.getId()) {
            case R.id.btn_OCRText: {
                listener.onScanModeSelected(ScanType.OCR);
                break;
            }
            case R.id.btn_scan_image: {
                listener.onScanModeSelected(ScanType.SCANNER);
                break;
            }
            case R.id.btn_gallery: {
                listener.onGalleryRequested();
                break;
            }
        }
    }

    public interface Listener {
        void onScanModeSelected(ScanType type);

        void onGalleryRequested();
    }
}
