/*
 * Processing screen for merging several files into one output. newInstance puts the input paths
 * under "filePaths" and the output path under "toFilePath", and lazy fields turn them back into
 * Files on first use. createTaskParams passes both to MergeData for the task. After processing,
 * processFile swaps in a ConvertSuccessFragment for the output path, using the format from
 * formatLazy, which DefaultFormatProvider fixes to PDF. The toolbar always gets the fixed toolbar
 * colours; the main icon follows the first input and the tab icon follows the output file.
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
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.files.FileUtils;
import app.pdf.MergeData;
import document.DocumentFormat;
import fragment.convertsuccess.ConvertSuccessFragment;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MergeFileFragment extends BaseFragment {
    public static final Companion companion = new Companion(null);
    /**
     * Converts each stored path string into a File, keeping the original order, into a list sized
     * to the number of paths. A missing bundle or key gives an empty list rather than null, which
     * getIconResId has to handle.
     */
    public final Lazy filesLazy = LazyKt.lazy(new Function0<List<? extends File>>() {
        @Override
        public final List<File> invoke() {
            ArrayList arrayList;
            Bundle arguments = MergeFileFragment.this.getArguments();
            if (arguments != null && (arrayList = arguments.getStringArrayList("filePaths")) != null) {
                Iterable iterable = arrayList;
                ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                Iterator it = iterable.iterator();
                while (it.hasNext()) {
                    arrayList2.add(new File((String) it.next()));
                }
                return arrayList2;
            }
            return CollectionsKt.emptyList();
        }
    });
    /**
     * Output file. A missing bundle or key gives a File with an empty path, not null.
     */
    public final Lazy toFileLazy = LazyKt.lazy(new Function0<File>() {
        @Override
        public final File invoke() {
            String filePath;
            Bundle arguments = MergeFileFragment.this.getArguments();
            if (arguments == null || (filePath = arguments.getString("toFilePath")) == null) {
                filePath = "";
            }
            return new File(filePath);
        }
    });
    /**
     * Lazy wrapper around DefaultFormatProvider, so getFormat and getFileType always give PDF.
     */
    public final Lazy formatLazy = LazyKt.lazy(DefaultFormatProvider.INSTANCE);

    @Override
    public void styleToolbar(MaterialToolbar materialToolbar, TextView textView) {
        Intrinsics.checkNotNullParameter(materialToolbar, "toolbar");
        // The toolbar colour is a fixed resource that does not depend on the input file types, and
        // applyAltIntOption receives it together with true.
        int color = ContextCompat.getColor(requireContext(), R.color.color_toolbar_bg);
        materialToolbar.setBackgroundColor(color);
        applyAltIntOption(color, true);
        // The title view is optional; when it is absent, only the toolbar background is set.
        if (textView != null) {
            textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_toolbar));
        }
    }

    @Override
    public MergeData createTaskParams() {
        return new MergeData(getFiles(), getToFile());
    }

    public final List<File> getFiles() {
        return (List) this.filesLazy.getValue();
    }

    public final DocumentFormat getFormat() {
        return (DocumentFormat) this.formatLazy.getValue();
    }

    public final File getToFile() {
        return (File) this.toFileLazy.getValue();
    }

    @Override
    public void processFile() {
        // Passes replaceFragment a factory that builds a ConvertSuccessFragment for the merged
        // output path and the PDF format from getFormat.
        replaceFragment(new Function0<Fragment>() {
            @Override
            public final Fragment invoke() {
                ConvertSuccessFragment.Companion companion = ConvertSuccessFragment.Companion;
                String absolutePath = MergeFileFragment.this.getToFile().getAbsolutePath();
                Intrinsics.checkNotNullExpressionValue(absolutePath, "toFile.absolutePath");
                return companion.newInstance(absolutePath, MergeFileFragment.this.getFormat());
            }
        });
    }

    @Override
    public DocumentFormat getFileType() {
        return getFormat();
    }

    @Override
    public int getIconResId() {
        // The icon follows the first input file. For an empty list, a File with an empty path
        // stands in, so detectFileType still gets a non-null argument. For example, the inputs
        // [a.docx, b.pdf] take the icon of a.docx.
        List<File> files = getFiles();
        File file = (File) CollectionsKt.firstOrNull((List) files);
        if (file == null) {
            file = new File("");
        }
        return FileUtils.detectFileType(file).iconRes2;
    }

    @Override
    public int getTabIconResId() {
        // The tab icon follows the output file rather than the inputs.
        return FileUtils.detectFileType(getToFile()).iconRes2;
    }

    @Override
    public String getScreenName() {
        return "ProcessMergeFileFragment";
    }

    public static final class Companion {
        public Companion() {
        }

        public final MergeFileFragment newInstance(List<String> filePaths, String toFilePath) {
            Intrinsics.checkNotNullParameter(filePaths, "filePaths");
            Intrinsics.checkNotNullParameter(toFilePath, "toFilePath");
            MergeFileFragment mergeFileFragment = new MergeFileFragment();
            // filePaths is copied into an ArrayList, so whatever List the caller passed is stored
            // as the ArrayList type that getStringArrayList reads back.
            mergeFileFragment.setArguments(BundleKt.bundleOf(TuplesKt.to("filePaths", new ArrayList(filePaths)),
                    TuplesKt.to("toFilePath", toFilePath)));
            return mergeFileFragment;
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
