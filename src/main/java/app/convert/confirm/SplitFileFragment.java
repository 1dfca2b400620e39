/*
 * Confirmation screen for splitting a PDF into chosen pages. It reads the source path and the
 * selected page indices from its arguments, shows thumbnails for those pages in a RecyclerView,
 * and names the output from the current time. On confirm it shows an MREC ad and, after the ad
 * closes, replaces itself with the split-processing fragment from app.process, passing the source
 * path, the output path and the pages. setupViews stores the list and toolbar in fields that
 * setPages later relies on.
 */
package app.convert.confirm;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import ads.AdId;
import ads.AdCloseListener;
import app.ads2.AdUnitIds;
import ads.render.AdStateStore;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.Unit;
import androidx.core.os.BundleKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import androidx.core.content.ContextCompat;
import app.convert.ThumbnailPdfTools;
import document.DocumentFormat;
import kotlin.io.FilesKt;
import kotlin.collections.CollectionsKt;
import app.pages.PagesAdapter;
import app.files.Disposables;
import app.files.FileUtils;

import com.pellezo.filereader.documenteditor.R;
import com.google.android.material.appbar.MaterialToolbar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class SplitFileFragment extends FileActionFragment {
    public static final Factory factory = new Factory(null);
    public File outputFile;
    /**
     * Assigned in setupViews; setPages can build an adapter before this is set, and the adapter is
     * then attached on the next setPages call.
     */
    public RecyclerView pageList;
    /**
     * Created on the first setPages call and reused afterwards so later page lists update the same
     * adapter.
     */
    public PagesAdapter adapter;
    public MaterialToolbar toolbar;

    public final Lazy loadingView$delegate = LazyKt.lazy(() -> {
        View view = getView();
        return view != null ? view.findViewById(R.id.loading_view) : null;
    });

    public final Lazy fileArgument$delegate = LazyKt.lazy(() -> {
        Bundle arguments = getArguments();
        String string = arguments != null ? arguments.getString("filePath") : null;
        if (string == null) {
            string = "";
        }

        return new File(string);
    });

    /**
     * Missing "pages" gives an empty list, so the preview then receives an empty selection.
     */
    public final Lazy pagesArgument$delegate = LazyKt.lazy(() -> {
        Bundle arguments = getArguments();
        List<Integer> pages = arguments != null ? arguments.getIntegerArrayList("pages") : null;
        return pages == null ? CollectionsKt.emptyList() : pages;
    });

    public final View getLoadingView() {
        return (View) this.loadingView$delegate.getValue();
    }

    public final File getFileArgument() {
        return (File) this.fileArgument$delegate.getValue();
    }

    public final List<Integer> getPages() {
        return (List) this.pagesArgument$delegate.getValue();
    }


    @Override
    public String getScreenName() {
        return "ViewSplitFileFragment";
    }

    @Override
    public int getBackgroundResId() {
        return R.drawable.admob_cta_pdf_background;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_confirm_split_file, viewGroup, false);
    }

    @Override
    public AdId getAdConfig() {
        return AdUnitIds.INSTANCE.getBannerEighth();
    }

    @Override
    public File getOutputFile() {
        if (this.outputFile == null) {
            DocumentFormat documentFormat = DocumentFormat.PDF;
            File convertFolder = FileUtils.getConvertsDir(requireContext());
            Intrinsics.checkNotNullExpressionValue(convertFolder, "getConvertFolder(requireContext())");
            // The timestamp string is wrapped in a File only to supply a base name, and the result
            // is cached so every call after the first returns the same path until renameFile
            // changes it.
            this.outputFile = documentFormat.createOutputFile(convertFolder, new File(Disposables.formatDate(System.currentTimeMillis(), "hh_mm_ss-dd-MM-yyyy")), "Split_files");
        }
        return this.outputFile;
    }

    @Override
    public void onConfirm() {
        // Reads the field, not getOutputFile, so confirming does nothing unless the output path
        // has already been created by an earlier getOutputFile call.
        File outputFile = this.outputFile;
        if (outputFile == null) {
            return;
        }
        AdStateStore adStateStore = getAdStateStore();
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        AdCloseListener adCloseListener = new AdCloseListener() {

            @Override
            public void onAdClosed() {
                FragmentActivity fragmentActivity = SplitFileFragment.this.getActivity();
                if (fragmentActivity != null) {
                    if (!fragmentActivity.isFinishing()) {
                    } else {
                        return;
                    }
                } else {
                    return;
                }
                replaceFragment(() -> {
                    app.process.SplitFileFragment.Factory factory = app.process.SplitFileFragment.factory;
                    String absolutePath = getFileArgument().getAbsolutePath();
                    Intrinsics.checkNotNullExpressionValue(absolutePath, "file.absolutePath");
                    String absolutePath2 = outputFile.getAbsolutePath();
                    Intrinsics.checkNotNullExpressionValue(absolutePath2, "toFile.absolutePath");

                    // The page indices go through unchanged, so the processing screen splits
                    // exactly the pages that were previewed.
                    return factory.newInstance(absolutePath, absolutePath2, getPages());
                });
            }
        };
        adStateStore.showMrec(activity, true, adCloseListener);
    }

    @Override
    public void renameFile(String newName) {
        Intrinsics.checkNotNullParameter(newName, "newName");
        File file = this.outputFile;
        if (file == null) {
            return;
        }

        this.outputFile = FileUtils.siblingFile(file, newName);
    }

    /**
     * Example: on the first call with three bitmaps a new adapter is built; on a second call with
     * five, the same adapter gets the new list; the list view is rebound each time if it exists.
     */
    public final void setPages(List<Bitmap> pages) {
        if (this.adapter != null) {
            PagesAdapter bitmapPageAdapter = this.adapter;
            if (bitmapPageAdapter != null) {
                bitmapPageAdapter.setPages(pages);
            }
        } else {
            this.adapter = new PagesAdapter(pages);
        }
        RecyclerView recyclerView = this.pageList;
        if (recyclerView != null) {
            recyclerView.setAdapter(this.adapter);
        }
    }

    @Override
    public void initData() {
        View view = getView();
        if (view != null) {
            // Stops early if the fragment has been detached, even though a view is still present.
            if (isDetached()) {
                return;
            }
            withDevelopmentTools((dt) -> {
                View loadingView = getLoadingView();
                if (loadingView != null) {
                    // The loading view is hidden before thumbnails are requested, so an empty or
                    // slow preview shows no spinner.
                    loadingView.setVisibility(View.GONE);
                }
                ThumbnailPdfTools thumbnailPdfTools = (ThumbnailPdfTools) dt.getTool("SPLIT_PDF_KEY_TOOL");

                // A missing split tool leads to an empty page list rather than a failure.
                List<Bitmap> thumbnails = thumbnailPdfTools == null ? null : thumbnailPdfTools.filterThumbnails(getPages());
                if (thumbnails == null) {
                    thumbnails = CollectionsKt.emptyList();
                }
                setPages(thumbnails);
                return Unit.INSTANCE;
            });
        }
    }

    @Override
    public void setupViews(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        this.pageList = (RecyclerView) view.findViewById(R.id.rcv_fragment_file_list);
        MaterialToolbar materialToolbar = (MaterialToolbar) view.findViewById(R.id.toolbar_fragments);
        this.toolbar = materialToolbar;
        if (materialToolbar != null) {
            // Example: a source named report.pdf gives the toolbar title "report".
            materialToolbar.setTitle(FilesKt.getNameWithoutExtension(getFileArgument()));
            materialToolbar.setNavigationOnClickListener(v -> {
                requireActivity().onBackPressed();
            });
            Disposables.tintToolbar(materialToolbar, ContextCompat.getColor(requireContext(), R.color.color_toolbar));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The extra true here, unlike the sign screen's false, is forwarded unchanged to the base
        // class's applyIntOption.
        applyIntOption(R.color.color_toolbar_bg, true);
    }

    public static final File access$getFileArgument(SplitFileFragment $this) {
        return $this.getFileArgument();
    }

    public static final View access$getLoadingView(SplitFileFragment $this) {
        return $this.getLoadingView();
    }

    public static final List access$getPages(SplitFileFragment $this) {
        return $this.getPages();
    }

    public static final void access$setPages(SplitFileFragment $this, List list) {
        $this.setPages(list);
    }

    public static final class Factory {
        public Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        public final SplitFileFragment create(String filePath, List<Integer> pages) {
            Intrinsics.checkNotNullParameter(filePath, "filePath");
            Intrinsics.checkNotNullParameter(pages, "pages");
            SplitFileFragment fragment = new SplitFileFragment();
            // The page list is copied into an ArrayList under the "pages" key that pagesArgument
            // reads back with getIntegerArrayList; the caller's list is not kept.
            fragment.setArguments(BundleKt.bundleOf(TuplesKt.to("filePath", filePath), TuplesKt.to("pages", new ArrayList<>(pages))));
            return fragment;
        }
    }
}
