/*
 * Processing screen that optimizes one file into a separate output. Two lazy fields read the input
 * and output paths from the arguments, and createTaskParams passes them to OptimizeData together
 * with the input's format. Behaviour splits on isResultMode. In result mode, the screen returns
 * the output path through finishWithFilePath, colours its toolbar by the input file's category,
 * and finishes the activity on close. Otherwise it shows a ConvertSuccessFragment for the output,
 * uses the base toolbar styling, and leaves closing to BaseFragment. The format comes from the
 * input file's extension, with PDF as the fallback.
 */
package app.process;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.os.BundleKt;
import androidx.fragment.app.Fragment;

import com.pellezo.filereader.documentedit.model.FileIconType;
import com.google.android.material.appbar.MaterialToolbar;

import java.io.File;

import app.file.ProtectionType;
import app.files.FileUtils;
import app.pdf.OptimizeData;
import document.DocumentFormat;
import fragment.convertsuccess.ConvertSuccessFragment;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class OptimizeFileFragment extends BaseFragment {
    
    public static final Companion companion = new Companion(null);
    /**
     * Input file, read from "filePath". A missing bundle or key gives a File with an empty path
     * rather than null.
     */
    public final Lazy fileLazy = LazyKt.lazy(new Function0<File>() {
        @Override
        public final File invoke() {
            String filePath;
            Bundle arguments = OptimizeFileFragment.this.getArguments();
            if (arguments == null || (filePath = arguments.getString("filePath")) == null) {
                filePath = "";
            }
            return new File(filePath);
        }
    });
    /**
     * Output file, read from "toFilePath" with the same empty-path fallback.
     */
    public final Lazy toFileLazy = LazyKt.lazy(new Function0<File>() {
        @Override
        public final File invoke() {
            String filePath;
            Bundle arguments = OptimizeFileFragment.this.getArguments();
            if (arguments == null || (filePath = arguments.getString("toFilePath")) == null) {
                filePath = "";
            }
            return new File(filePath);
        }
    });

    @Override
    public void processFile() {
        // In result mode, the output path goes straight back through finishWithFilePath and no
        // success screen is shown.
        if (isResultMode()) {
            String absolutePath = getToFile().getAbsolutePath();
            Intrinsics.checkNotNullExpressionValue(absolutePath, "toFile.absolutePath");
            finishWithFilePath(absolutePath);
            return;
        }
        // The factory pairs the output path with the format derived from the input file's
        // extension.
        replaceFragment(new Function0<Fragment>() {
            @Override
            public final Fragment invoke() {
                ConvertSuccessFragment.Companion companion = ConvertSuccessFragment.Companion;
                String absolutePath2 = OptimizeFileFragment.this.getToFile().getAbsolutePath();
                Intrinsics.checkNotNullExpressionValue(absolutePath2, "toFile.absolutePath");
                return companion.newInstance(absolutePath2, OptimizeFileFragment.this.getFileType());
            }
        });
    }

    @Override
    public void styleToolbar(MaterialToolbar materialToolbar, TextView textView) {
        Intrinsics.checkNotNullParameter(materialToolbar, "toolbar");
        // In result mode, the toolbar colour is the one that ProtectionType's mapper gives for the
        // input file's icon type, applyAltIntOption receives false, and the title view is left
        // untouched. All other cases use the base styling.
        if (isResultMode()) {
            Context context = requireContext();
            ProtectionType.FileCategoryMapper companion = ProtectionType.mapper;
            FileIconType fileType = FileUtils.detectFileType(getFile());
            Intrinsics.checkNotNullExpressionValue(fileType, "fileType(file)");
            int color = ContextCompat.getColor(context, companion.fromIconType(fileType).getColorRes());
            materialToolbar.setBackgroundColor(color);
            applyAltIntOption(color, false);
            return;
        }
        super.styleToolbar(materialToolbar, textView);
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
    public OptimizeData createTaskParams() {
        // defaults-mask constructor: the mask 24 leaves the fourth and fifth arguments at their defaults
        return new OptimizeData(getFile(), getToFile(), getFileType(), null, 0, 24, null);
    }

    public final File getFile() {
        return (File) fileLazy.getValue();
    }

    public final File getToFile() {
        return (File) toFileLazy.getValue();
    }

    @Override
    public DocumentFormat getFileType() {
        // When fromExtension does not recognise the input's extension and returns null, the format
        // falls back to PDF.
        DocumentFormat fromExtension = DocumentFormat.Companion.fromExtension(FilesKt.getExtension(getFile()));
        return fromExtension == null ? DocumentFormat.PDF : fromExtension;
    }

    @Override
    public int getIconResId() {
        // The main icon follows the input file, while the tab icon below follows the output file.
        return FileUtils.detectFileType(getFile()).iconRes2;
    }

    @Override
    public int getTabIconResId() {
        return FileUtils.detectFileType(getToFile()).iconRes2;
    }

    @Override
    public String getScreenName() {
        return "ProcessOptimizeFileFragment";
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * Both paths go into the arguments bundle under the keys that fileLazy and toFileLazy
         * read.
         */
        public final OptimizeFileFragment newInstance(String filePath, String toFilePath) {
            Intrinsics.checkNotNullParameter(filePath, "filePath");
            Intrinsics.checkNotNullParameter(toFilePath, "toFilePath");
            OptimizeFileFragment optimizeFileFragment = new OptimizeFileFragment();
            optimizeFileFragment.setArguments(BundleKt.bundleOf(TuplesKt.to("filePath", filePath),
                    TuplesKt.to("toFilePath", toFilePath)));
            return optimizeFileFragment;
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
