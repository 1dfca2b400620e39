package pdf.split;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.pellezo.filereader.documenteditor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.callback.UiCallback;
import app.pages.PagesAdapter;
import app.pdf.JobState;
import app.pdf.ThumbnailData;
import app.process.ProcessExportPdfFragment;
import devtools.BaseToolFragment;
import devtools.DevelopmentToolsConfig;
import kotlin.Unit;

/**
 * Picks the pages of a PDF to take out for editing: thumbnails come from the tools service, and
 * the next button hands the chosen pages to the export job with the target and format the caller
 * set in the tool's config.
 */
public final class PdfContentSplitFragment extends BaseToolFragment {
    public static final Factory FACTORY = new Factory();
    private PagesAdapter adapter;

    public static final class Factory {
        public PdfContentSplitFragment newInstance(String filePath) {
            PdfContentSplitFragment fragment = new PdfContentSplitFragment();
            Bundle args = new Bundle();
            args.putString("filePath", filePath);
            fragment.setArguments(args);
            return fragment;
        }
    }

    private String getFilePath() {
        Bundle args = getArguments();
        String path = args != null ? args.getString("filePath") : null;
        return path == null ? "" : path;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ordering_split_file, container, false);
    }

    @Override
    public void setupViews(View view) {
        MaterialToolbar toolbar = view.findViewById(R.id.toolbar_fragments);
        toolbar.setTitle(new File(getFilePath()).getName());
        toolbar.setNavigationOnClickListener(v -> requireActivity().onBackPressed());
        toolbar.setOnMenuItemClickListener(item -> {
            if (adapter != null) adapter.selectAll();
            return false;
        });
        Button next = view.findViewById(R.id.btn_next);
        next.setEnabled(false);
        next.setOnClickListener(v -> openExport());
    }

    @Override
    public void initData() {
        View loading = requireView().findViewById(R.id.loading_view);
        withDevelopmentTools(service -> {
            service.registerTool("PDF_CONTENT_SPLIT_KEY_TOOL", new ThumbnailData(getFilePath(), -1, pages -> {
                showPages(pages);
                return Unit.INSTANCE;
            }), new UiCallback() {
                @Override
                public void onProgress(float progress) {
                }

                @Override
                public void onStatusChanged(JobState status, Exception exception) {
                    if (getView() == null) return;
                    loading.setVisibility(status == JobState.FINISH || status == JobState.ERROR ? View.GONE : View.VISIBLE);
                }
            });
            return Unit.INSTANCE;
        });
    }

    private void showPages(List<Bitmap> pages) {
        View view = getView();
        if (view == null) return;
        Button next = view.findViewById(R.id.btn_next);
        adapter = new PagesAdapter(pages, false, selected -> {
            next.setEnabled(!selected.isEmpty());
            return Unit.INSTANCE;
        });
        ((RecyclerView) view.findViewById(R.id.rcv_fragment_file_list)).setAdapter(adapter);
    }

    private void openExport() {
        DevelopmentToolsConfig config = getToolsConfig();
        if (adapter == null || config == null) return;
        List<Integer> pages = new ArrayList<>(adapter.getSelectedPages());
        if (pages.isEmpty()) return;
        replaceFragment(() -> (Fragment) ProcessExportPdfFragment.Factory.newInstance(getFilePath(), pages, config.getToFilePath(), config.getFormat()));
    }
}
