package app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.pellezo.filereader.documentedit.adapter.FileAdsFragmentAdapter;
import com.pellezo.filereader.documentedit.model.FileIconType;
import com.pellezo.filereader.documentedit.repository.FileRepository;
import com.pellezo.filereader.documenteditor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.billing.SubscriptionConfig;
import app.config.FeatureFlags;
import file.actions.FileActionListener;

/**
 * A list of the documents of one kind. The subclass fills items from FileRepository in
 * loadFiles() and shows them with refreshList(); every new storage scan loads them again. File
 * actions go to the host activity, which implements FileActionListener.
 */
public abstract class BaseFileFragment extends Fragment implements FileRepository.ChangeListener {
    /**
     * Subclasses may replace this list in loadFiles(); refreshList() hands the current one to the
     * adapter.
     */
    public List<File> items = new ArrayList<>();
    public View mainContainer;
    public FileAdsFragmentAdapter adapter;
    private View emptyView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_file_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupView(view);
        // Registered once the views exist and removed in onDestroyView, so storage scans only
        // reload a fragment that has views.
        FileRepository.getInstance().addListener(this);
    }

    @Override
    public void onDestroyView() {
        FileRepository.getInstance().removeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onChanged() {
        // Skips a change that is reported while no view is attached.
        if (getView() != null) loadFiles();
    }

    /** Binds the toolbar, the empty state and the list; subclasses then colour it and load. */
    public void setupView(View view) {
        mainContainer = view.findViewById(R.id.mainContainer);
        MaterialToolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(getTitleRes());
        // Going through the dispatcher lets any registered back callbacks run first.
        toolbar.setNavigationOnClickListener(v -> requireActivity().getOnBackPressedDispatcher().onBackPressed());
        emptyView = view.findViewById(R.id.emptyView);
        FileIconType iconType = getIconType();
        ((ImageView) view.findViewById(R.id.imageEmpty)).setImageResource(iconType != null ? iconType.iconRes : R.drawable.files);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // The host activity must implement FileActionListener, or this cast throws. The ad check
        // is passed as a function, so the adapter can ask it again whenever it needs.
        adapter = new FileAdsFragmentAdapter(getViewLifecycleOwner().getLifecycle(), items, requireActivity(),
                (FileActionListener) requireActivity(),
                () -> SubscriptionConfig.shouldShowAds() && FeatureFlags.isEnabled("inline_banner_at_doc_list"));
        recyclerView.setAdapter(adapter);
    }

    public abstract void loadFiles();

    /** Shows the current items, or the empty state when there are none. */
    public void refreshList() {
        // Before setupView there is no adapter and no empty view to update.
        if (adapter == null) return;
        adapter.updateItems(items, false, null);
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public abstract int getTitleRes();

    public abstract String getFragmentTag();

    /** The kind of file listed, whose icon the empty state shows; null for all kinds. */
    public FileIconType getIconType() {
        return null;
    }
}
