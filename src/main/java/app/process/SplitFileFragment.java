/*
 * Prepares a PDF split job from a source path, a target path and a list of page numbers kept in
 * the fragment arguments, turning them into a SplitData for the task. Factory.newInstance writes
 * the three values under "filePath", "toFilePath" and "pages", and lazy delegates read them back
 * on first access, so the arguments must exist before any getter runs. After processing, the
 * screen is always replaced by a ConvertSuccessFragment for the target path, with the format fixed
 * to PDF. styleToolbar colours the toolbar and its title from the app's toolbar colour resources.
 */
package app.process;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.MaterialToolbar;

import app.files.FileUtils;
import app.pdf.SplitData;

import document.DocumentFormat;

import fragment.convertsuccess.ConvertSuccessFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class SplitFileFragment extends BaseFragment {

    /**
     * Shared entry point for creating instances with their arguments already filled in.
     */
    public static final Factory factory = new Factory(null);

    public final kotlin.Lazy file$delegate;
    public final kotlin.Lazy toFile$delegate;
    public final kotlin.Lazy pages$delegate;
    public final kotlin.Lazy fileType$delegate;

    public SplitFileFragment() {
        // Computed once on first access and cached; a missing bundle or key gives a File with an
        // empty path instead of null.
        this.file$delegate = kotlin.LazyKt.lazy(new kotlin.jvm.functions.Function0<File>() {
            @Override
            public final File invoke() {
                Bundle arguments = SplitFileFragment.this.getArguments();
                String filePath = arguments != null ? arguments.getString("filePath") : null;
                return new File(filePath == null ? "" : filePath);
            }
        });
        this.toFile$delegate = kotlin.LazyKt.lazy(new kotlin.jvm.functions.Function0<File>() {
            @Override
            public final File invoke() {
                Bundle arguments = SplitFileFragment.this.getArguments();
                String toFilePath = arguments != null ? arguments.getString("toFilePath") : null;
                return new File(toFilePath == null ? "" : toFilePath);
            }
        });
        // Pages keep the order and values stored in the bundle; nothing here checks them against
        // the document's page count or removes duplicates.
        this.pages$delegate = kotlin.LazyKt.lazy(new kotlin.jvm.functions.Function0<List<Integer>>() {
            @Override
            public final List<Integer> invoke() {
                ArrayList<Integer> integerArrayList;
                Bundle arguments = SplitFileFragment.this.getArguments();
                // No arguments, or no "pages" entry, falls back to kotlin.collections.CollectionsKt.emptyList() instead of null. The
                // page list is therefore never null.
                return (arguments == null || (integerArrayList = arguments.getIntegerArrayList("pages")) == null) ? kotlin.collections.CollectionsKt.emptyList() : integerArrayList;
            }
        });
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

    public final List<Integer> getPages() {
        // The cast holds because the delegate yields either the bundle's integer list or the
        // empty-list fallback.
        return (List<Integer>) this.pages$delegate.getValue();
    }

    public final DocumentFormat getDocumentFormat() {
        return (DocumentFormat) this.fileType$delegate.getValue();
    }

    @Override
    public String getScreenName() {
        return "ProcessSplitFileFragment";
    }

    @Override
    public void processFile() {
        // No result-mode branch exists here: every call leads to the success screen, and the
        // target path is read only when the function runs.
        replaceFragment(new kotlin.jvm.functions.Function0<Fragment>() {
            @Override
            public final Fragment invoke() {
                ConvertSuccessFragment.Companion companion = ConvertSuccessFragment.Companion;
                String absolutePath = getToFile().getAbsolutePath();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(absolutePath, "toFile.absolutePath");
                return companion.newInstance(absolutePath, getDocumentFormat());
            }
        });
    }

    @Override
    public int getIconResId() {
        // The icon follows the source file's detected type; the tab icon in the next method
        // follows the target file.
        return FileUtils.detectFileType(getFile()).iconRes2;
    }

    @Override
    public int getTabIconResId() {
        return FileUtils.detectFileType(getToFile()).iconRes2;
    }

    @Override
    public SplitData createTaskParams() {
        String absolutePath = getFile().getAbsolutePath();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(absolutePath, "file.absolutePath");
        String absolutePath2 = getToFile().getAbsolutePath();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(absolutePath2, "toFile.absolutePath");
        // The page list goes in as read, which is an empty list when none was supplied.
        return new SplitData(absolutePath, absolutePath2, getPages());
    }

    @Override
    public DocumentFormat getFileType() {
        return getDocumentFormat();
    }

    @Override
    public void styleToolbar(MaterialToolbar toolbar, TextView tvTitle) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(toolbar, "toolbar");
        // The same background colour is also handed to applyAltIntOption together with true.
        int color = androidx.core.content.ContextCompat.getColor(requireContext(), com.pellezo.filereader.documenteditor.R.color.color_toolbar_bg);
        toolbar.setBackgroundColor(color);
        applyAltIntOption(color, true);
        // tvTitle may be null; in that case only the toolbar background changes.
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

        public final SplitFileFragment newInstance(String filePath, String toFilePath, List<Integer> pages) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(filePath, "filePath");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(toFilePath, "toFilePath");
            // All three inputs must be non-null; an empty pages list is still accepted.
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pages, "pages");
            SplitFileFragment fragment = new SplitFileFragment();
            // The pages are copied into a new ArrayList, so later changes to the caller's list do
            // not reach the stored arguments.
            fragment.setArguments(androidx.core.os.BundleKt.bundleOf(kotlin.TuplesKt.to("filePath", filePath), kotlin.TuplesKt.to("toFilePath", toFilePath), kotlin.TuplesKt.to("pages", new ArrayList<>(pages))));
            return fragment;
        }
    }
}
