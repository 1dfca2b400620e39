/*
 * A screen that lists PDF files from FileRepository so the user can pick files to merge. The
 * selection then goes to a confirmation screen. onCreateView inflates the layout. setupViews binds
 * the list, state view, toolbar, search field, import button and banner. initData loads files into
 * a FileAdsSelectorFileAdapter that is kept across reloads. The adapter's selection callback
 * enables the import button, and toolbar actions drive select-all and search. Search text filters
 * the adapter, and closing search resets the filter. The banner's AdStateStore is created lazily
 * on the view lifecycle and destroyed with the view.
 */
package select.merge;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.filereader.documentedit.adapter.FileAdsSelectorFileAdapter;
import com.pellezo.filereader.documentedit.repository.FileRepository;
import com.pellezo.filereader.documentedit.view.StateView;
import com.pellezo.filereader.documenteditor.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import app.ads2.AdRequestOptions;
import app.ads2.AdUnitIds;
import app.ads3.AdManager;
import app.animation.SearchBinder;
import app.billing.SubscriptionConfig;
import app.files.Disposables;

import adconfig.BannerRequest;
import ads.AdSize;
import ads.render.AdStateStore;

import devtools.BaseToolFragment;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kotlin.text.StringsKt;

import androidx.core.content.ContextCompat;

public final class SelectDocumentFileFragment extends BaseToolFragment {

    /**
     * Its newInstance stores the target path in searchQuery before the fragment is shown.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Created on demand by getPresenter and reset to null in onDestroyView, so each view gets its
     * own store.
     */
    private AdStateStore viewPresenter;
    public FileAdsSelectorFileAdapter adapter;
    public StateView stateView;
    public MaterialToolbar toolbar;
    /**
     * Holds the target path passed to newInstance and defaults to empty. A non-blank value enables
     * import in setupViews and is preselected when the adapter is first built.
     */
    public String searchQuery = "";
    public SearchBinder searchBinder;
    public View searchLayout;
    public EditText searchEdit;

    public RecyclerView recyclerView;

    /**
     * menuCheck toggles select-all and menuSearch opens the search bar; other ids do nothing. It
     * always returns false, which reports the click as not consumed.
     */
    public static final boolean handleMenuItem(SelectDocumentFileFragment fragment, MenuItem item) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(item, "item");
        int itemId = item.getItemId();
        if (itemId != R.id.menuCheck) {
            if (itemId == R.id.menuSearch) {
                fragment.setSearchVisible(true);
            }
        } else {
            FileAdsSelectorFileAdapter adapter = fragment.adapter;
            if (adapter != null) {
                adapter.toggleSelectAll();
            }
        }
        return false;
    }

    public static final void handleNavigationClick(SelectDocumentFileFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        View searchLayout = fragment.searchLayout;
        // Visibility 0 is View.VISIBLE, so this branch runs only while the search bar is open.
        if (searchLayout != null && searchLayout.getVisibility() == 0) {
            // Leaving search mode clears the filter instead of closing the screen
            fragment.setSearchVisible(false);
            FileAdsSelectorFileAdapter adapter = fragment.adapter;
            if (adapter != null) {
                adapter.filter("");
            }
        } else {
            // With search closed, the navigation icon acts as the activity's back action.
            fragment.requireActivity().onBackPressed();
        }
    }

    /**
     * Does nothing if the adapter is missing or nothing is selected. Otherwise it passes
     * replaceFragment a provider that builds the next screen from the selected paths.
     */
    public final void submitSelection() {
        Set<String> set;
        FileAdsSelectorFileAdapter adapter = this.adapter;
        if (adapter != null) {
            set = adapter.getSelectedFiles();
        } else {
            set = null;
        }
        // The set is null when initData has not created the adapter yet.
        if (set == null) {
            return;
        }
        if (set.isEmpty()) {
            return;
        }
        replaceFragment(new SelectedFilesProvider(set));
    }

    public final void setSearchVisible(boolean visible) {
        View searchLayout = this.searchLayout;
        if (searchLayout != null) {
            // 0 is VISIBLE and 8 is GONE, so a hidden search bar takes no layout space.
            searchLayout.setVisibility(visible ? 0 : 8);
        }
        EditText searchEdit = this.searchEdit;
        if (searchEdit != null) {
            searchEdit.setVisibility(visible ? 0 : 8);
        }
        Toolbar toolbar = this.toolbar;
        if (toolbar != null) {
            // The close icon shows while searching and the back icon otherwise;
            // handleNavigationClick handles both.
            toolbar.setNavigationIcon(visible ? R.drawable.ic_close_screen : R.drawable.ic_back_screen);
            int size = toolbar.getMenu().size();
            // Every menu item is hidden while search is open and shown again when it closes, so
            // select-all and search cannot be used mid-search.
            for (int index = 0; index < size; index++) {
                toolbar.getMenu().getItem(index).setVisible(!visible);
            }
        }
        if (visible) {
            Disposables.showKeyboard(this.searchEdit);
        } else {
            Disposables.hideKeyboard(this.searchEdit);
            // Clears the typed text so the field reopens empty; handleNavigationClick separately
            // resets the adapter filter to "".
            EditText edit = this.searchEdit;
            if (edit != null) {
                edit.setText("");
            }
        }
    }

    /**
     * Shows a native ad in the ln_banner container. It returns early when there is no view, no
     * container or no context. addNative returns an id that the click listener is attached under.
     * The same banner unit id is then passed to AdManager.updateAdState.
     */
    public final void loadBanner() {
        View view = getView();
        View bannerView;
        if (view != null) {
            bannerView = view.findViewById(R.id.ln_banner);
        } else {
            bannerView = null;
        }
        if (bannerView == null) {
            return;
        }
        BannerRequest request = new BannerRequest();
        AdUnitIds adUnitIds = AdUnitIds.INSTANCE;
        request.setAdUnitId(adUnitIds.getBannerAd());
        request.setAdSize(AdSize.BANNER_MEDIUM_NO_MEDIA_NEW);
        // If the fragment has no context here, the partly built request is dropped and no ad is
        // registered.
        Context context = getContext();
        if (context == null) {
            return;
        }
        request.setRequestOptions(AdRequestOptions.createNativeAdOptions(context).setCtaBackgroundRes(getCtaBackground()).build());
        // getPresenter must run while the view exists, because it reads the view lifecycle owner.
        int bannerId = getPresenter().addNative(bannerView, request);
        getPresenter().setNativeClickListener(bannerId, new AdClickHandler(bannerView));
        AdManager adManager = AdManager.instance;
        Context context1 = getContext();
        if (context1 == null) {
            return;
        }
        adManager.updateAdState(context1, adUnitIds.getBannerAd());
    }

    /**
     * Reads this.toolbar, so it must run after setupViews assigns the toolbar; otherwise no menu
     * or navigation listeners are attached.
     */
    public final void setupSearch() {
        View view = getView();
        if (view == null) {
            return;
        }
        searchLayout = view.findViewById(R.id.flSearch);
        searchEdit = (EditText) view.findViewById(R.id.edt_search);
        // Text reported by SearchBinder is forwarded to handleSearchText, which filters the
        // adapter.
        SearchBinder binder = new SearchBinder().setListener(text -> handleSearchText(this, text));
        searchBinder = binder;
        if (binder != null) {
            binder.bindSearchField(searchEdit);
        }
        Toolbar toolbar = this.toolbar;
        if (toolbar != null) {
            toolbar.setOnMenuItemClickListener(item -> handleMenuItem(this, item));
        }
        Toolbar toolbar1 = this.toolbar;
        if (toolbar1 != null) {
            toolbar1.setNavigationOnClickListener(clicked -> handleNavigationClick(this, clicked));
        }
    }

    /**
     * With one or more items, the list is shown and the loading and empty states are hidden. With
     * zero items or no adapter, the empty state shows and the list is set to GONE.
     */
    public final void updateEmptyState() {
        FileAdsSelectorFileAdapter adapter = this.adapter;
        if (adapter != null && (adapter != null ? adapter.getItemCount() : 0) > 0) {
            StateView stateView = this.stateView;
            if (stateView != null) {
                stateView.hideLoadingAndEmpty();
            }
            ViewGroup recyclerView = this.recyclerView;
            if (recyclerView != null) {
                recyclerView.setVisibility(0);
            }
        } else {
            StateView stateView = this.stateView;
            if (stateView != null) {
                stateView.showEmpty();
            }
            ViewGroup recyclerView = this.recyclerView;
            if (recyclerView != null) {
                recyclerView.setVisibility(8);
            }
        }
    }

    /**
     * A disabled button is drawn at half alpha, for example enabled gives alpha 1.0 and disabled
     * gives 0.5. Without a view this does nothing.
     */
    public final void setImportEnabled(boolean enabled) {
        Button button = getImportButton();
        if (button != null) {
            button.setAlpha(enabled ? 1.0F : 0.5F);
            button.setEnabled(enabled);
        }
    }

    @Override
    public void initData() {
        // Skips loading when the view is gone or the fragment is detached, because the adapter
        // needs the view lifecycle.
        if (getView() == null) {
            return;
        }
        if (isDetached()) {
            return;
        }
        try {
            List<File> list = loadPdfFiles();
            // After the first load the same adapter is reused, and only its file list is replaced
            // through setFiles.
            if (adapter != null) {
                FileAdsSelectorFileAdapter adapter = this.adapter;
                if (adapter != null) {
                    adapter.setFiles(list, true);
                }
            } else {
                // Built once with the view lifecycle, the file list, the activity, FalseSupplier
                // and a selection callback that toggles the import button.
                adapter = new FileAdsSelectorFileAdapter(getViewLifecycleOwner().getLifecycle(), list, getActivity(),
                        FalseSupplier.INSTANCE, selected -> {
                            handleSelectionChanged(this, selected);
                            return kotlin.Unit.INSTANCE;
                        }, true);
                // The target path is preselected only when the adapter is first created, so later
                // reloads keep the user's current selection.
                if (!StringsKt.isBlank(searchQuery)) {
                    FileAdsSelectorFileAdapter adapter2 = this.adapter;
                    if (adapter2 != null) {
                        adapter2.selectPath(searchQuery);
                    }
                }
            }
            RecyclerView recyclerView = this.recyclerView;
            RecyclerView.Adapter<?> currentAdapter = recyclerView != null ? recyclerView.getAdapter() : null;
            // Attaches only to a RecyclerView that has no adapter yet. A recreated view starts
            // with none, so the kept adapter is reattached to it.
            if (currentAdapter == null) {
                RecyclerView recyclerView2 = this.recyclerView;
                if (recyclerView2 != null) {
                    recyclerView2.setAdapter(adapter);
                }
            }
            updateEmptyState();
        } catch (Exception exception) {
            exception.printStackTrace();
            StateView stateView = this.stateView;
            if (stateView != null) {
                stateView.showEmpty();
            }
            ViewGroup recyclerView = this.recyclerView;
            if (recyclerView != null) {
                recyclerView.setVisibility(8);
            }
        }
    }

    @Override
    public void setupViews(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Runs before any adapter exists. For example, newInstance("/docs/a.pdf") starts with
        // import enabled, while the default "" keeps it disabled until the selection callback
        // reports a file.
        setImportEnabled(!StringsKt.isBlank(searchQuery));
        recyclerView = (RecyclerView) view.findViewById(R.id.rcv_fragment_file_list);
        stateView = (StateView) view.findViewById(R.id.state_view);
        toolbar = (MaterialToolbar) view.findViewById(R.id.toolbar_fragments);
        Disposables.tintToolbar(toolbar, ContextCompat.getColor(requireContext(), R.color.color_toolbar));
        // Must follow the toolbar assignment above, because setupSearch attaches listeners to
        // this.toolbar.
        setupSearch();
        Button importButton = getImportButton();
        if (importButton != null) {
            importButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    submitSelection();
                }
            });
        }
        // Runs last, after the views it needs have been inflated and bound.
        loadBanner();
    }

    @Override
    public void onDestroyView() {
        // Disposes the search binding before the view goes away.
        SearchBinder searchBinder = this.searchBinder;
        if (searchBinder != null) {
            searchBinder.dispose();
        }
        // Runs before super.onDestroyView while the view lifecycle owner is still available. If no
        // store existed yet, getPresenter creates one just to destroy it.
        getPresenter().destroy();
        // Reset so the next view gets a new store bound to its own lifecycle rather than the
        // destroyed one.
        viewPresenter = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        applyIntOption(R.color.color_toolbar_bg, true);
    }

    /**
     * Companion uses this to set searchQuery on a new instance.
     */
    public static final void setSearchQuery(SelectDocumentFileFragment fragment, String value) {
        fragment.searchQuery = value;
    }

    /**
     * Import is enabled exactly when the selection is non-empty; for example, one selected file
     * enables it and clearing all disables it.
     */
    public static final void handleSelectionChanged(SelectDocumentFileFragment fragment, Set set) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullExpressionValue(set, "selected");
        fragment.setImportEnabled(!set.isEmpty());
    }

    /**
     * No-op before initData has created the adapter, so text typed that early filters nothing.
     */
    public static final void handleSearchText(SelectDocumentFileFragment fragment, String text) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        FileAdsSelectorFileAdapter adapter = fragment.adapter;
        if (adapter != null) {
            adapter.filter(text);
        }
    }

    /**
     * Background drawable for the native ad's call-to-action, used in loadBanner.
     */
    public final int getCtaBackground() {
        return R.drawable.admob_cta_pdf_background;
    }

    /**
     * Looked up on each call, so it returns null before the view exists or after it is destroyed.
     */
    public final MaterialButton getImportButton() {
        View view = getView();
        return view != null ? view.findViewById(R.id.btn_import) : null;
    }

    public final List<File> loadPdfFiles() {
        // Returns the repository's own pdfFiles list object rather than a new list.
        ArrayList<File> pdfFiles = FileRepository.getInstance().pdfFiles;
        Intrinsics.checkNotNullExpressionValue(pdfFiles, "getInstance().pdfFiles");
        return pdfFiles;
    }

    /**
     * Lazy creation requires a live view lifecycle owner, since getViewLifecycleOwner throws when
     * the fragment has no view. CanShowAdsRef re-reads SubscriptionConfig.shouldShowAds each time
     * the store invokes it.
     */
    public final AdStateStore getPresenter() {
        if (viewPresenter == null) {
            Lifecycle lifecycle = getViewLifecycleOwner().getLifecycle();
            Intrinsics.checkNotNullExpressionValue(lifecycle, "viewLifecycleOwner.lifecycle");
            viewPresenter = new AdStateStore(new CanShowAdsRef(SubscriptionConfig.INSTANCE), lifecycle);
        }
        return viewPresenter;
    }

    @Override
    public String getScreenName() {
        return "SelectDocumentFileFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false, so the parent group is used only for layout parameters.
        return inflater.inflate(R.layout.fragment_select_merge_files, group, false);
    }

    public static final class Companion {
        /**
         * The target path must be non-null. It is stored as searchQuery and later preselected in
         * the adapter.
         */
        public final SelectDocumentFileFragment newInstance(String targetFilePath) {
            Intrinsics.checkNotNullParameter(targetFilePath, "targetFilePath");
            SelectDocumentFileFragment fragment = new SelectDocumentFileFragment();
            SelectDocumentFileFragment.setSearchQuery(fragment, targetFilePath);
            return fragment;
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
