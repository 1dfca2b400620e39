/*
 * Prepares a PDF signing job from a source path and a target path kept in the fragment arguments,
 * turning them into a SignPdfData for the task. Factory.newInstance writes both paths under
 * "filePath" and "toFilePath", and the lazy delegates read them back on first access, so the
 * arguments must be set before any getter runs. After processing, result mode hands the target
 * path to finishWithFilePath; otherwise the screen is replaced by a ConvertSuccessFragment for
 * that path. The document format is fixed to PDF.
 */
package app.process;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.files.FileUtils;
import app.pdf.SignPdfData;

import document.DocumentFormat;

import fragment.convertsuccess.ConvertSuccessFragment;

import java.io.File;

public final class SignPdfFragment extends BaseFragment {

    /**
     * Shared entry point for creating instances with their arguments already filled in.
     */
    public static final Factory factory = new Factory(null);

    public final kotlin.Lazy file$delegate;
    public final kotlin.Lazy toFile$delegate;
    public final kotlin.Lazy fileType$delegate;

    public SignPdfFragment() {
        // Each delegate computes its value once, on the first getValue, and caches it, so later
        // changes to the arguments are not seen.
        this.file$delegate = kotlin.LazyKt.lazy(new kotlin.jvm.functions.Function0<File>() {
            @Override
            public final File invoke() {
                Bundle arguments = SignPdfFragment.this.getArguments();
                String filePath = arguments != null ? arguments.getString("filePath") : null;
                // A missing bundle or key yields a File with an empty path rather than null, so
                // getFile never returns null.
                return new File(filePath == null ? "" : filePath);
            }
        });
        this.toFile$delegate = kotlin.LazyKt.lazy(new kotlin.jvm.functions.Function0<File>() {
            @Override
            public final File invoke() {
                Bundle arguments = SignPdfFragment.this.getArguments();
                String toFilePath = arguments != null ? arguments.getString("toFilePath") : null;
                return new File(toFilePath == null ? "" : toFilePath);
            }
        });
        // Always PDF, whatever the source file's extension is.
        this.fileType$delegate = kotlin.LazyKt.lazy(new kotlin.jvm.functions.Function0<DocumentFormat>() {
            @Override
            public final DocumentFormat invoke() {
                return DocumentFormat.PDF;
            }
        });
    }

    public final File getFile() {
        return (File) this.file$delegate.getValue();
    }

    public final File getToFile() {
        return (File) this.toFile$delegate.getValue();
    }

    public final DocumentFormat getDocumentFormat() {
        return (DocumentFormat) this.fileType$delegate.getValue();
    }

    @Override
    public String getToolKey() {
        return "SIGN_PDF_TOOL_KEY";
    }

    @Override
    public String getScreenName() {
        return "ProcessSignPDFFragment";
    }

    @Override
    public void processFile() {
        // In result mode the caller gets the target file's path back. Otherwise the
        // success screen opens on the target file.
        if (isResultMode()) {
            // checkNotNullExpressionValue throws if getAbsolutePath returned null, so the path
            // passed on is never null.
            String absolutePath = getToFile().getAbsolutePath();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(absolutePath, "toFile.absolutePath");
            finishWithFilePath(absolutePath);
        } else {
            // The target path is read inside the function given to replaceFragment, so it is
            // evaluated only when that function is invoked.
            replaceFragment(new kotlin.jvm.functions.Function0<Fragment>() {
                @Override
                public final Fragment invoke() {
                    ConvertSuccessFragment.Companion companion = ConvertSuccessFragment.Companion;
                    String absolutePath2 = getToFile().getAbsolutePath();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(absolutePath2, "toFile.absolutePath");
                    return companion.newInstance(absolutePath2, getDocumentFormat());
                }
            });
        }
    }

    @Override
    public int getIconResId() {
        // The icon follows the type detected for the source file, while the tab icon below follows
        // the target file.
        return FileUtils.detectFileType(getFile()).iconRes2;
    }

    @Override
    public int getTabIconResId() {
        return FileUtils.detectFileType(getToFile()).iconRes2;
    }

    @Override
    public SignPdfData createTaskParams() {
        // Both paths are made absolute, source first and then target, matching the SignPdfData
        // constructor's argument order.
        String absolutePath = getFile().getAbsolutePath();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(absolutePath, "file.absolutePath");
        String absolutePath2 = getToFile().getAbsolutePath();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(absolutePath2, "toFile.absolutePath");
        return new SignPdfData(absolutePath, absolutePath2);
    }

    @Override
    public DocumentFormat getFileType() {
        return getDocumentFormat();
    }

    public static final class Factory {

        /**
         * The marker argument is ignored; this only delegates to the no-argument constructor.
         */
        public Factory(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        public Factory() {
        }

        /**
         * Both paths must be non-null, otherwise checkNotNullParameter throws before any fragment
         * is created.
         */
        public final SignPdfFragment newInstance(String filePath, String toFilePath) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(filePath, "filePath");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(toFilePath, "toFilePath");
            SignPdfFragment fileFragment = new SignPdfFragment();
            // These keys must match the ones read by the lazy delegates, or the getters fall back
            // to empty paths.
            fileFragment.setArguments(androidx.core.os.BundleKt.bundleOf(kotlin.TuplesKt.to("filePath", filePath), kotlin.TuplesKt.to("toFilePath", toFilePath)));
            return fileFragment;
        }
    }
}
