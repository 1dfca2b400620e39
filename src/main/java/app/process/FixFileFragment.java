/*
 * Processing screen for the fix tool, built on BaseFragment. newInstance stores a single path
 * under "filePath", and a lazy field reads it back into the File that every other method uses.
 * createTaskParams wraps that file in FixData for the task. When processing ends, processFile
 * reports that same file's absolute path through finishWithFilePath, because this screen keeps no
 * separate output path. The error text depends on whether the failure was an IOException, and
 * closing the screen finishes the whole activity.
 */
package app.process;

import android.os.Bundle;

import androidx.core.os.BundleKt;

import com.pellezo.filereader.documenteditor.R;

import java.io.File;
import java.io.IOException;

import app.files.FileUtils;
import app.pdf.FixData;
import document.DocumentFormat;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FixFileFragment extends BaseFragment {
    public static final Companion companion = new Companion(null);
    /**
     * Resolved on first access and then cached. A missing bundle or key gives a File with an empty
     * path rather than null, so no caller has to handle null.
     */
    public final Lazy fileLazy = LazyKt.lazy(new Function0<File>() {
        @Override
        public final File invoke() {
            String filePath;
            Bundle arguments = FixFileFragment.this.getArguments();
            if (arguments == null || (filePath = arguments.getString("filePath")) == null) {
                filePath = "";
            }
            return new File(filePath);
        }
    });

    @Override
    public String getErrorMessage(Exception exception) {
        String string;
        // An IOException gets its own string resource; any other exception, including runtime
        // ones, gets the general fix-tool string.
        if (exception instanceof IOException) {
            string = getString(R.string.format_text_error_tools_fix_network);
            Intrinsics.checkNotNullExpressionValue(string, "{\n                getStr\u2026          )\n            }");
        } else {
            string = getString(R.string.format_text_error_tools_fix);
            Intrinsics.checkNotNullExpressionValue(string, "{\n                getStr\u2026_tools_fix)\n            }");
        }
        return string;
    }

    @Override
    public void processFile() {
        // The input file's path is reported as the result, since this screen holds no other file.
        String absolutePath = getFile().getAbsolutePath();
        Intrinsics.checkNotNullExpressionValue(absolutePath, "file.absolutePath");
        finishWithFilePath(absolutePath);
    }

    @Override
    public DocumentFormat getFileType() {
        // Maps the file's extension to a format. When fromExtension returns null, for example for
        // an extension it does not know, the result falls back to PDF.
        DocumentFormat fromExtension = DocumentFormat.Companion.fromExtension(FilesKt.getExtension(getFile()));
        return fromExtension == null ? DocumentFormat.PDF : fromExtension;
    }

    @Override
    public int getIconResId() {
        return FileUtils.detectFileType(getFile()).iconRes2;
    }

    @Override
    public int getTabIconResId() {
        // The tab icon and the main icon both come from the input file, because there is no
        // separate output file here.
        return FileUtils.detectFileType(getFile()).iconRes2;
    }

    @Override
    public FixData createTaskParams() {
        return new FixData(getFile());
    }

    public final File getFile() {
        return (File) fileLazy.getValue();
    }

    @Override
    public String getScreenName() {
        return "ProcessFixFileFragment";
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
         * The path goes into the arguments bundle under the key that fileLazy reads, so it can be
         * recovered after the system recreates the fragment.
         */
        public final FixFileFragment newInstance(String filePath) {
            Intrinsics.checkNotNullParameter(filePath, "filePath");
            FixFileFragment fixFileFragment = new FixFileFragment();
            fixFileFragment.setArguments(BundleKt.bundleOf(TuplesKt.to("filePath", filePath)));
            return fixFileFragment;
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
