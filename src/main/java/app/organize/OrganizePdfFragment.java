/*
 * Shows a PDF's pages in a RecyclerView and lets the user copy, delete and rotate selected pages,
 * add pages from another PDF or from AddBlankPageFragment, and save. Loading runs through the
 * development tools service: loadFile hands a LoadFileAction to withDevelopmentTools, and results
 * return through OnFilesLoaded to applyItems. applyItems creates the adapter on the first load and
 * inserts into it afterwards. The adapter reports selection changes back so toolbar actions can be
 * shown or hidden. Saving hands the adapter's items to an OrganizePdfTask kept in the service,
 * then replaces this screen.
 */
package app.organize;

import android.os.Bundle;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;

import documenttype.SelectDocumentFileFragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Set;

import ji.developmenttools.DevelopmentToolsService;

import app.pdf.PageItem;
import app.pages.PageOrganizeAdapter;
import app.convert.OrganizePdfTask;
import app.files.Disposables;

import devtools.BaseToolFragment;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import app.file.ProtectionType;

import androidx.core.os.BundleKt;

/**
 * Fragment for organizing PDF pages: add, copy, delete and rotate pages, then save.
 */
public final class OrganizePdfFragment extends BaseToolFragment implements PageOrganizeAdapter.Callback {
    /**
     * Shared holder of the newInstance factory.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Read on the first getFilePath call from the "filePath" argument set by
     * Companion.newInstance, and cached after that. It is null when there are no arguments or no
     * such key.
     */
    public final Lazy filePathDelegate = LazyKt.lazy(new Function0<String>() {
        @Override
        public final String invoke() {
            Bundle arguments = OrganizePdfFragment.this.getArguments();
            return arguments == null ? null : arguments.getString("filePath");
        }
    });

    /**
     * This and the two getters below look the view up on every call. They return null while there
     * is no view, so every caller null-checks the result.
     */
    public final MaterialToolbar getToolbar() {
        View view = getView();
        return view == null ? null : view.findViewById(com.pellezo.filereader.documenteditor.R.id.toolbar_fragments);
    }

    public final RecyclerView getRecyclerView() {
        View view = getView();
        return view == null ? null : view.findViewById(com.pellezo.filereader.documenteditor.R.id.rcv_fragment_file_list);
    }

    public final View getLoadingView() {
        View view = getView();
        return view == null ? null : view.findViewById(com.pellezo.filereader.documenteditor.R.id.loading_view);
    }

    public final String getFilePath() {
        return (String) this.filePathDelegate.getValue();
    }

    /**
     * Null until the first applyItems. Copy, delete, rotate and save all do nothing while it is
     * null.
     */
    public PageOrganizeAdapter adapter;
    /**
     * 0x0 means unset. OnFilesLoaded fills it from the first load, and openItemPicker passes it to
     * AddBlankPageFragment.
     */
    public Size previewSize = new Size(0, 0);

    @Override
    public String getScreenName() {
        return "OrganizePDFFragment";
    }

    /**
     * Starts the first load with the argument path. LoadFileAction turns a missing or blank path
     * into an empty page list.
     */
    @Override
    public void initData() {
        loadFile(getFilePath());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(com.pellezo.filereader.documenteditor.R.layout.fragment_organize_pdf, container, false);
    }

    /**
     * Wires the toolbar so navigation goes back and each menu item runs one page action, then
     * tints it. The fab opens the single-page picker.
     */
    @Override
    public void onViewCreated(View view) {
        MaterialToolbar toolbar = getToolbar();
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requireActivity().onBackPressed();
                }
            });
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // menu_add appends the pages of another PDF, while the fab inserts a single
                    // item from AddBlankPageFragment. Ids without a case are ignored.
                    switch (item.getItemId()) {
                        case com.pellezo.filereader.documenteditor.R.id.menu_copy:
                            copySelected();
                            break;
                        case com.pellezo.filereader.documenteditor.R.id.menu_delete:
                            deleteSelected();
                            break;
                        case com.pellezo.filereader.documenteditor.R.id.menu_rotate:
                            rotateSelected();
                            break;
                        case com.pellezo.filereader.documenteditor.R.id.menu_add:
                            openPdfPicker();
                            break;
                        case com.pellezo.filereader.documenteditor.R.id.menu_done:
                            saveOrganizedPdf();
                            break;
                    }
                    return false;
                }
            });
            Disposables.tintToolbar(toolbar, androidx.core.content.ContextCompat.getColor(requireContext(), com.pellezo.filereader.documenteditor.R.color.color_toolbar));
        }

        if (view != null) {
            View fab = view.findViewById(com.pellezo.filereader.documenteditor.R.id.fabAdd);
            if (fab != null) {
                fab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openItemPicker();
                    }
                });
            }
        }
    }

    /**
     * Replaces this screen with a PDF picker. OnFilePicked goes back and then calls loadFile, so
     * the picked file's pages are added to the existing adapter rather than replacing it.
     */
    public final void openPdfPicker() {
        replaceFragment(new Function0<Fragment>() {
            @Override
            public final Fragment invoke() {
                return SelectDocumentFileFragment.Factory.newInstance(ProtectionType.PDF, false, new OnFilePicked(OrganizePdfFragment.this));
            }
        });
    }

    /**
     * Passes previewSize as it is now, which is still 0x0 if no load has reported a size.
     */
    public final void openItemPicker() {
        replaceFragment(new Function0<Fragment>() {
            @Override
            public final Fragment invoke() {
                return AddBlankPageFragment.Companion.newInstance(previewSize, new OnItemPicked(OrganizePdfFragment.this));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        applyIntOption(com.pellezo.filereader.documenteditor.R.color.color_toolbar_bg, true);
    }

    /**
     * Can be called more than once. Each call starts a new load job, and its results go through
     * applyItems into the current adapter.
     */
    public final void loadFile(final String filePath) {
        withDevelopmentTools(new LoadFileAction(filePath, this));
    }

    public final void applyItems(final List<? extends PageItem> items) {
        if (adapter != null) {
            PageOrganizeAdapter adp = adapter;
            if (adp != null) {
                // Uses the highest selected index, or the last index when nothing is selected. For
                // example, with 5 items and pages 1 and 3 selected, addItems gets index 3; with no
                // selection it gets 4.
                Integer last = CollectionsKt.maxOrNull(adp.getSelectedItems());
                int safeIndex = last != null ? last : adp.getItemCount() - 1;
                adp.addItems(safeIndex, items);
            }
        } else {
            // The first load builds the adapter with this fragment as its Callback, so selection
            // changes reach onSelectionChanged.
            adapter = new PageOrganizeAdapter(items, requireActivity(), this);
        }

        RecyclerView rv = getRecyclerView();
        // Runs on every call, so the adapter built on the first load is attached to the list here.
        if (rv != null) rv.setAdapter(adapter);

        View vLoading = getLoadingView();
        // Hides the loading view that LoadFileAction made visible.
        if (vLoading != null) vLoading.setVisibility(View.GONE);
    }

    /**
     * Delete, copy and rotate are visible only while at least one page is selected. A menu item
     * that is not found is skipped.
     */
    @Override
    public void onSelectionChanged(Set<Integer> selected) {
        MaterialToolbar toolbar = getToolbar();
        if (toolbar != null) {
            boolean hasSelection = !selected.isEmpty();
            MenuItem del = toolbar.getMenu().findItem(com.pellezo.filereader.documenteditor.R.id.menu_delete);
            if (del != null) del.setVisible(hasSelection);

            MenuItem copy = toolbar.getMenu().findItem(com.pellezo.filereader.documenteditor.R.id.menu_copy);
            if (copy != null) copy.setVisible(hasSelection);

            MenuItem rotate = toolbar.getMenu().findItem(com.pellezo.filereader.documenteditor.R.id.menu_rotate);
            if (rotate != null) rotate.setVisible(hasSelection);
        }
    }

    /**
     * This and the next two methods only forward to the adapter, so they do nothing before the
     * first load creates it.
     */
    public final void copySelected() {
        if (adapter != null) {
            adapter.duplicateSelected();
        }
    }

    public final void deleteSelected() {
        if (adapter != null) {
            adapter.deleteSelected();
        }
    }

    public final void rotateSelected() {
        if (adapter != null) {
            adapter.rotateSelected();
        }
    }

    public final void saveOrganizedPdf() {
        withDevelopmentTools(new Function1<DevelopmentToolsService, Unit>() {
            @Override
            public final Unit invoke(DevelopmentToolsService it) {
                Intrinsics.checkNotNullParameter(it, "it");
                // Reuses the task stored under this key if there is one; otherwise it stores a new
                // task and uses the value putTool returns.
                OrganizePdfTask task = it.getTool("ORGANIZE_PDF_TOOL_KEY") != null ? it.getTool("ORGANIZE_PDF_TOOL_KEY") : it.putTool("ORGANIZE_PDF_TOOL_KEY", new OrganizePdfTask());
                if (task != null) {
                    List<PageItem> itemList;
                    // With no adapter, or no items, the method returns before replaceFragment, so
                    // the screen stays as it is.
                    if (adapter == null) return Unit.INSTANCE;
                    itemList = adapter.getItems();
                    if (itemList == null) return Unit.INSTANCE;

                    task.setPageItems(itemList);
                }
                // Also reached when no task was obtained, in which case no items are handed over.
                replaceFragment(HomeFragmentProvider.INSTANCE);
                return Unit.INSTANCE;
            }
        });
    }

    public static final class Companion {
        /**
         * Stores the path under "filePath", the same key that the lazy getFilePath reads.
         */
        public final OrganizePdfFragment newInstance(String filePath) {
            OrganizePdfFragment fragment = new OrganizePdfFragment();
            fragment.setArguments(BundleKt.bundleOf(TuplesKt.to("filePath", filePath)));
            return fragment;
        }

        public Companion() {}

        /**
         * The marker argument is unused; the static Companion field is created with null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
