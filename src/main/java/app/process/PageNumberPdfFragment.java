/*
 * In result mode, the screen returns the output path from its data through finishWithFilePath and
 * finishes the activity on close. Otherwise it shows a ConvertSuccessFragment for that path and
 * leaves closing to BaseFragment. createTaskParams hands the stored data to the task unchanged.
 * The format and both icons are derived from the data's input and output files. Every reader turns
 * a null data or a null file into an empty path, the PDF format, or icon resource 0.
 */
package app.process;

import android.os.Bundle;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.os.BundleKt;
import androidx.fragment.app.Fragment;

import com.pellezo.filereader.documenteditor.R;
import com.google.android.material.appbar.MaterialToolbar;

import java.io.File;

import app.files.FileUtils;
import app.pdf.PageNumberPdfData;
import document.DocumentFormat;
import fragment.convertsuccess.ConvertSuccessFragment;
import kotlin.TuplesKt;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Page-number tool screen. Its input comes as a PageNumberPdfData object, kept in the arguments
 * bundle and read back into a field.
 */
public final class PageNumberPdfFragment extends BaseFragment {

    public static final Companion companion = new Companion(null);
    /**
     * Set by newInstance, and again from the arguments when the system recreates the fragment. It
     * is null on an instance created any other way, so every reader below handles null.
     */
    public PageNumberPdfData data;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first, then data is reloaded from the arguments. getSerializable
        // returns null when the "data" key is absent, which leaves the field null.
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.data = (PageNumberPdfData) arguments.getSerializable("data");
        }
    }

    @Override
    public void processFile() {
        // Result mode sends the output path straight to the caller; a null data or a null output
        // file is sent as an empty string.
        if (isResultMode()) {
            PageNumberPdfData pageNumberPdfData = this.data;
            File toFile = pageNumberPdfData == null ? null : pageNumberPdfData.getToFile();
            String absolutePath = toFile == null ? null : toFile.getAbsolutePath();
            finishWithFilePath(absolutePath == null ? "" : absolutePath);
            return;
        }
        // Otherwise, the success screen opens for the output path, with the format derived from
        // the input file.
        replaceFragment(new Function0<Fragment>() {
            @Override 
            public final Fragment invoke() {
                ConvertSuccessFragment.Companion companion2 = ConvertSuccessFragment.Companion;
                PageNumberPdfData data = PageNumberPdfFragment.this.data;
                File toFile = data == null ? null : data.getToFile();
                String absolutePath2 = toFile == null ? null : toFile.getAbsolutePath();
                return companion2.newInstance(absolutePath2 == null ? "" : absolutePath2, PageNumberPdfFragment.this.getFileType());
            }
        });
    }

    @Override
    public void styleToolbar(MaterialToolbar materialToolbar, TextView textView) {
        Intrinsics.checkNotNullParameter(materialToolbar, "toolbar");
        // Fixed toolbar colours. Unlike the merge and organize screens, this styling does not call
        // applyAltIntOption.
        materialToolbar.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.color_toolbar_bg));
        if (textView != null) {
            textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_toolbar));
        }
    }

    @Override
    public void closeHost() {
        // Only result mode finishes the activity; otherwise closing is left to BaseFragment.
        if (isResultMode()) {
            requireActivity().finish();
        } else {
            super.closeHost();
        }
    }

    @Override
    public PageNumberPdfData createTaskParams() {
        // When data is present, it is returned unchanged. Only a null field falls back to a
        // placeholder with two empty-path files.
        PageNumberPdfData pageNumberPdfData = this.data;
        // defaults-mask constructor: every argument after the two files keeps its default
        return pageNumberPdfData == null
                ? new PageNumberPdfData(new File(""), new File(""), null, null, 0, null, null, null, null, null, null, null, 0, 8188, null)
                : pageNumberPdfData;
    }

    @Override
    public DocumentFormat getFileType() {
        PageNumberPdfData pageNumberPdfData = this.data;
        File fromFile;
        DocumentFormat format;
        // Falls back to PDF at the first null: no data, no input file, or an extension that
        // fromExtension does not recognise. For example, an input named a.pdf passes "pdf" to
        // fromExtension.
        return (pageNumberPdfData == null || (fromFile = pageNumberPdfData.getFromFile()) == null || (format = DocumentFormat.Companion.fromExtension(FilesKt.getExtension(fromFile))) == null)
                ? DocumentFormat.PDF : format;
    }

    @Override
    public int getIconResId() {
        PageNumberPdfData pageNumberPdfData = this.data;
        // The main icon comes from the input file, or is 0 when data is null.
        if (pageNumberPdfData != null) {
            return FileUtils.detectFileType(pageNumberPdfData.getFromFile()).iconRes2;
        }
        return 0;
    }

    @Override
    public int getTabIconResId() {
        PageNumberPdfData pageNumberPdfData = this.data;
        // The tab icon follows the output file and is likewise 0 when data is null.
        if (pageNumberPdfData != null) {
            return FileUtils.detectFileType(pageNumberPdfData.getToFile()).iconRes2;
        }
        return 0;
    }

    @Override
    public String getScreenName() {
        return "ProcessPageNumberPDFFileFragment";
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * The data goes into the arguments bundle under "data", the key that onCreate reads back.
         */
        public final PageNumberPdfFragment newInstance(PageNumberPdfData data) {
            Intrinsics.checkNotNullParameter(data, "data");
            PageNumberPdfFragment pageNumberPdfFragment = new PageNumberPdfFragment();
            // The field is also set directly, so data is non-null even before onCreate runs.
            pageNumberPdfFragment.data = data;
            pageNumberPdfFragment.setArguments(BundleKt.bundleOf(TuplesKt.to("data", data)));
            return pageNumberPdfFragment;
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
