/*
 * Bottom sheet showing a file's name, size, absolute path and modified time, filled once by the
 * constructor through bindFile. Tapping the close button or the root view dismisses it.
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
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pellezo.filereader.documenteditor.R;

import java.io.File;

import app.files.FileUtils;

public class FileDetailDialog extends Dialog {
    public FileDetailDialog(@NonNull Context context, File file) {
        super(context, R.style.dialog_style);
        setContentView(R.layout.dialog_bottom_detail_file);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setWindowAnimations(R.style.anim_open_dialog);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(context.getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        bindFile(file);

        findViewById(R.id.btn_close).setOnClickListener(this::onCloseClick);
        findViewById(R.id.root).setOnClickListener(this::onRootClick);
    }

    public final void bindFile(File file) {
        // A null file leaves the four text views with whatever the layout defines, and the dialog
        // still shows.
        if (file == null) return;
        ((TextView) findViewById(R.id.tv_name)).setText(file.getName());
        ((TextView) findViewById(R.id.tv_file_size)).setText(FileUtils.formatFileSize(file.length()));
        ((TextView) findViewById(R.id.tv_file_path)).setText(file.getAbsolutePath());
        ((TextView) findViewById(R.id.tv_last_view)).setText(FileUtils.formatModifiedTime(file));
    }

    private void onCloseClick(View v) {
        dismiss();
    }


    private void onRootClick(View view) {
        dismiss();
    }
}
