/*
 * Processing screen that hands an original file, an edited file and a page index to a task as
 * SaveEditPdfContentData, then reports the original file's path as the result. Three lazy fields
 * read these values from the arguments on first use, and createTaskParams turns both files into
 * absolute path strings. When processing ends, processFile returns the original path through
 * finishWithFilePath, and closing finishes the whole activity. The error message always names the
 * current tool type's title, whatever the exception.
 */
package app.process;

import android.os.Bundle;

import androidx.core.os.BundleKt;

import com.pellezo.filereader.documenteditor.R;

import java.io.File;

import app.files.FileUtils;
import app.pdf.SaveEditPdfContentData;
import devtools.ToolType;
import document.DocumentFormat;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SavePdfContentFragment extends BaseFragment {
    public static final Companion companion = new Companion(null);
    /**
     * Original file, read from "filePath". A missing bundle or key gives a File with an empty path
     * rather than null.
     */
    public final Lazy fileLazy = LazyKt.lazy(new Function0<File>() {
        @Override
        public final File invoke() {
            String filePath;
            Bundle arguments = SavePdfContentFragment.this.getArguments();
            if (arguments == null || (filePath = arguments.getString("filePath")) == null) {
                filePath = "";
            }
            return new File(filePath);
        }
    });
    /**
     * Edited file, read from "editedFilePath" with the same empty-path fallback.
     */
    public final Lazy editedFileLazy = LazyKt.lazy(new Function0<File>() {
        @Override
        public final File invoke() {
            String filePath;
            Bundle arguments = SavePdfContentFragment.this.getArguments();
            if (arguments == null || (filePath = arguments.getString("editedFilePath")) == null) {
                filePath = "";
            }
            return new File(filePath);
        }
    });
    /**
     * Page index. getInt gives 0 when the key is missing, and a missing bundle also gives 0, so an
     * explicit page 0 cannot be told apart from an absent value.
     */
    public final Lazy pageLazy = LazyKt.lazy(new Function0<Integer>() {
        @Override 
        public final Integer invoke() {
            Bundle arguments = SavePdfContentFragment.this.getArguments();
            return Integer.valueOf(arguments != null ? arguments.getInt("page") : 0);
        }
    });

    @Override 
    public String getErrorMessage(Exception exc) {
        String string;
        // The exception is not inspected. The tool's title always fills the single slot of
        // format_text_error_tools_api, and the empty-text resource fills it when there is no tool
        // type.
        Object[] objArr = new Object[1];
        ToolType toolType = getToolType();
        objArr[0] = getString(toolType != null ? toolType.getTitleRes() : R.string.text_empty);
        string = getString(R.string.format_text_error_tools_api, objArr);
        Intrinsics.checkNotNullExpressionValue(string, "getString(\n            R\u2026ing.text_empty)\n        )");
        return string;
    }

    @Override
    public SaveEditPdfContentData createTaskParams() {
        // Paths are passed as absolute strings. A File with an empty path resolves to the working
        // directory's absolute path, not to an empty string.
        String absolutePath = getFile().getAbsolutePath();
        Intrinsics.checkNotNullExpressionValue(absolutePath, "file.absolutePath");
        String absolutePath2 = getEditedFile().getAbsolutePath();
        Intrinsics.checkNotNullExpressionValue(absolutePath2, "editedFile.absolutePath");
        int page = getPage();
        return new SaveEditPdfContentData(absolutePath, absolutePath2, page);
    }

    @Override
    public void processFile() {
        // The original file's path is reported as the result; the edited file's path is not.
        String absolutePath = getFile().getAbsolutePath();
        Intrinsics.checkNotNullExpressionValue(absolutePath, "file.absolutePath");
        finishWithFilePath(absolutePath);
    }

    @Override
    public DocumentFormat getFileType() {
        // When fromExtension returns null for the original file's extension, the format falls back
        // to PDF.
        DocumentFormat fromExtension = DocumentFormat.Companion.fromExtension(FilesKt.getExtension(getFile()));
        return fromExtension == null ? DocumentFormat.PDF : fromExtension;
    }

    @Override
    public int getIconResId() {
        // Both icons come from the original file, not from the edited one.
        return FileUtils.detectFileType(getFile()).iconRes2;
    }

    @Override
    public int getTabIconResId() {
        return FileUtils.detectFileType(getFile()).iconRes2;
    }

    @Override
    public String getScreenName() {
        return "ProcessSavePdfContentFileFragment";
    }

    public final File getEditedFile() {
        return (File) editedFileLazy.getValue();
    }

    public final File getFile() {
        return (File) fileLazy.getValue();
    }

    /**
     * Unboxes the cached Integer, which is computed once from the arguments.
     */
    public final int getPage() {
        return ((Number) pageLazy.getValue()).intValue();
    }

    @Override
    public void closeHost() {
        // Finishes the host activity outright instead of calling BaseFragment's closeHost.
        requireActivity().finish();
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * format is the only parameter that is not null-checked. It is stored under "format", and
         * page is boxed into an Integer for bundleOf and read back later by getInt.
         */
        public final SavePdfContentFragment newInstance(String filePath, String editedFilePath, int page, DocumentFormat format) {
            Intrinsics.checkNotNullParameter(filePath, "filePath");
            Intrinsics.checkNotNullParameter(editedFilePath, "editedFilePath");
            SavePdfContentFragment savePdfContentFragment = new SavePdfContentFragment();
            savePdfContentFragment.setArguments(BundleKt.bundleOf(TuplesKt.to("filePath", filePath),
                    TuplesKt.to("editedFilePath", editedFilePath), TuplesKt.to("page", Integer.valueOf(page)),
                    TuplesKt.to("format", format)));
            return savePdfContentFragment;
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
