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

/**
 * Process screen for splitting a PDF by a page list. Paths and pages come from the arguments the
 * factory sets, and the output format is always PDF.
 */
public final class SplitFileFragment extends BaseFragment {

    public static final Factory factory = new Factory(null);

    public final vm.e_2 file$delegate;
    public final vm.e_2 toFile$delegate;
    public final vm.e_2 pages$delegate;
    public final vm.e_2 fileType$delegate;

    public SplitFileFragment() {
        this.file$delegate = vm.f_2.a(new hn.a_2<File>() {
            @Override
            public final File a() {
                Bundle arguments = SplitFileFragment.this.getArguments();
                String filePath = arguments != null ? arguments.getString("filePath") : null;
                return new File(filePath == null ? "" : filePath);
            }
        });
        this.toFile$delegate = vm.f_2.a(new hn.a_2<File>() {
            @Override
            public final File a() {
                Bundle arguments = SplitFileFragment.this.getArguments();
                String toFilePath = arguments != null ? arguments.getString("toFilePath") : null;
                return new File(toFilePath == null ? "" : toFilePath);
            }
        });
        this.pages$delegate = vm.f_2.a(new hn.a_2<List<Integer>>() {
            @Override
            public final List<Integer> a() {
                ArrayList<Integer> integerArrayList;
                Bundle arguments = SplitFileFragment.this.getArguments();
                // No arguments, or no "pages" entry, falls back to wm.n_2.f() instead of null. The
                // page list is therefore never null.
                return (arguments == null || (integerArrayList = arguments.getIntegerArrayList("pages")) == null) ? wm.n_2.f() : integerArrayList;
            }
        });
        this.fileType$delegate = vm.f_2.a(new hn.a_2<DocumentFormat>() {
            @Override
            public final DocumentFormat a() {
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
        return (List<Integer>) this.pages$delegate.getValue();
    }

    public final DocumentFormat getDocumentFormat() {
        return (DocumentFormat) this.fileType$delegate.getValue();
    }

    @Override
    public String getFragmentTag() {
        return "ProcessSplitFileFragment";
    }

    /**
     * This screen has no result-mode branch. It always hands off to the success screen for the
     * target file.
     */
    @Override
    public void processFile() {
        replaceFragment(new hn.a_2<Fragment>() {
            @Override
            public final Fragment a() {
                ConvertSuccessFragment.Companion companion = ConvertSuccessFragment.factory;
                String absolutePath = getToFile().getAbsolutePath();
                in.l_2.f(absolutePath, "toFile.absolutePath");
                return companion.newInstance(absolutePath, getDocumentFormat());
            }
        });
    }

    @Override
    public int getIconResId() {
        return FileUtils.detectFileType(getFile()).iconRes2;
    }

    @Override
    public int getTabIconResId() {
        return FileUtils.detectFileType(getToFile()).iconRes2;
    }

    @Override
    public SplitData createTaskParams() {
        String absolutePath = getFile().getAbsolutePath();
        in.l_2.f(absolutePath, "file.absolutePath");
        String absolutePath2 = getToFile().getAbsolutePath();
        in.l_2.f(absolutePath2, "toFile.absolutePath");
        // The page list goes to the task as read from the arguments. An absent list is not
        // rejected here.
        return new SplitData(absolutePath, absolutePath2, getPages());
    }

    @Override
    public DocumentFormat getFileType() {
        return getDocumentFormat();
    }

    @Override
    public void styleToolbar(MaterialToolbar toolbar, TextView tvTitle) {
        in.l_2.g(toolbar, "toolbar");
        // The background color is resolved once so the toolbar and applyAltIntOption get the same
        // value.
        int color = q1.a_2.c(requireContext(), com.pellezo.filereader.documenteditor.R.color.color_toolbar_bg);
        toolbar.setBackgroundColor(color);
        applyAltIntOption(color, true);
        // The title color is only set when a title view is given.
        if (tvTitle != null) {
            tvTitle.setTextColor(q1.a_2.c(requireContext(), com.pellezo.filereader.documenteditor.R.color.color_toolbar));
        }
    }

    public static final class Factory {

        public Factory(in.g_2 marker) {
            this();
        }

        public Factory() {
        }

        public final SplitFileFragment newInstance(String filePath, String toFilePath, List<Integer> pages) {
            in.l_2.g(filePath, "filePath");
            in.l_2.g(toFilePath, "toFilePath");
            in.l_2.g(pages, "pages");
            SplitFileFragment fragment = new SplitFileFragment();
            // The pages are copied into a new ArrayList. Later changes to the caller's list cannot
            // reach the arguments, and the stored value matches the getIntegerArrayList read in
            // the constructor.
            fragment.setArguments(y1.d_2.b(vm.l_2.a("filePath", filePath), vm.l_2.a("toFilePath", toFilePath), vm.l_2.a("pages", new ArrayList<>(pages))));
            return fragment;
        }
    }
}
