/*
 * Prepares a watermark job whose whole input is one WatermarkData object, which is handed
 * unchanged to the task and also supplies the icons, the target path and the output format.
 * Factory.newInstance sets the object both on the field and in the arguments, and onCreate reads
 * it back from the arguments, so the field is filled again after the fragment is recreated. After
 * processing, result mode returns the target path through finishWithFilePath; otherwise the screen
 * is replaced by a ConvertSuccessFragment. In result mode, closing finishes the whole activity
 * instead of using the base class's close.
 */
package app.process;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.MaterialToolbar;

import app.files.FileUtils;
import app.pdf.WatermarkData;

import document.DocumentFormat;

import fragment.convertsuccess.ConvertSuccessFragment;

import java.io.File;

/**
 * Inputs live in the data field, kept in the fragment arguments so that a fragment rebuilt by the
 * system through the empty constructor reads them back. An instance created any other way starts
 * with null data, so every method below handles null.
 */
public final class WatermarkFileFragment extends BaseFragment {

    public static final Factory factory = new Factory(null);

    public WatermarkData data;

    public WatermarkFileFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Overwrites the field with the value stored under "data"; a bundle without that key
            // sets it to null.
            this.data = (WatermarkData) arguments.getSerializable("data");
        }
    }

    @Override
    public int getIconResId() {
        WatermarkData watermarkData = this.data;
        if (watermarkData != null) {
            return FileUtils.detectFileType(watermarkData.getFromFile()).iconRes2;
        }
        // 0 is returned when no data is present; the tab icon below does the same.
        return 0;
    }

    @Override
    public int getTabIconResId() {
        WatermarkData watermarkData = this.data;
        return watermarkData != null ? FileUtils.detectFileType(watermarkData.getToFile()).iconRes2 : 0;
    }

    @Override
    public String getScreenName() {
        return "ProcessWatermarkFileFragment";
    }

    @Override
    public WatermarkData createTaskParams() {
        WatermarkData watermarkData = this.data;
        // With no data, the task gets a new WatermarkData with empty-path source and target files
        // and null for the other arguments, instead of null.
        return watermarkData == null ? new WatermarkData(new File(""), new File(""), null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 1048572, null) : watermarkData;
    }

    @Override
    public void processFile() {
        File toFile;
        if (isResultMode()) {
            WatermarkData watermarkData = this.data;
            // Any null along the chain, whether no data or no target file, ends as an empty path.
            String path = (watermarkData == null || (toFile = watermarkData.getToFile()) == null) ? null : toFile.getAbsolutePath();
            if (path == null) {
                path = "";
            }
            finishWithFilePath(path);
        } else {
            replaceFragment(new kotlin.jvm.functions.Function0<Fragment>() {
                @Override
                public final Fragment invoke() {
                    WatermarkData watermarkData = WatermarkFileFragment.this.data;
                    ConvertSuccessFragment.Companion companion = ConvertSuccessFragment.Companion;
                    // data is read again when this function runs, not when processFile starts.
                    File resultFile = watermarkData != null ? watermarkData.getToFile() : null;
                    String absolutePath = resultFile != null ? resultFile.getAbsolutePath() : null;
                    if (absolutePath == null) {
                        absolutePath = "";
                    }
                    return companion.newInstance(absolutePath, getFileType());
                }
            });
        }
    }

    @Override
    public void closeHost() {
        if (isResultMode()) {
            // In result mode the activity itself is finished; otherwise the base class decides how
            // to close.
            requireActivity().finish();
        } else {
            super.closeHost();
        }
    }

    @Override
    public DocumentFormat getFileType() {
        WatermarkData watermarkData = this.data;
        if (watermarkData != null) {
            File fromFile = watermarkData.getFromFile();
            if (fromFile != null) {
                // The format follows the source file's extension, the text after the last dot, or
                // empty when there is none; for example "scan.pdf" gives "pdf", which is then
                // looked up with fromExtension.
                DocumentFormat format = DocumentFormat.Companion.fromExtension(kotlin.io.FilesKt.getExtension(fromFile));
                if (format != null) {
                    return format;
                }
            }
        }
        // PDF is the fallback when data or its source file is missing, or when the extension maps
        // to no format.
        return DocumentFormat.PDF;
    }

    @Override
    public void styleToolbar(MaterialToolbar toolbar, TextView tvTitle) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(toolbar, "toolbar");
        toolbar.setBackgroundColor(androidx.core.content.ContextCompat.getColor(requireContext(), com.pellezo.filereader.documenteditor.R.color.color_toolbar_bg));
        if (tvTitle != null) {
            tvTitle.setTextColor(androidx.core.content.ContextCompat.getColor(requireContext(), com.pellezo.filereader.documenteditor.R.color.color_toolbar));
        }
    }

    public static final class Factory {

        public Factory(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        public Factory() {
        }

        /**
         * data must be non-null. It is set on the field and written to the arguments under "data",
         * the key that onCreate reads back.
         */
        public final WatermarkFileFragment newInstance(WatermarkData data) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(data, "data");
            WatermarkFileFragment fragment = new WatermarkFileFragment();
            fragment.data = data;
            fragment.setArguments(androidx.core.os.BundleKt.bundleOf(kotlin.TuplesKt.to("data", data)));
            return fragment;
        }
    }
}
