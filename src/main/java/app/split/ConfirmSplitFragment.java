/*
 * Shows thumbnails of a document's pages so the user can pick which pages to split out, then hands
 * that choice to SplitFileFragment. The path arrives in the arguments under "data" and is read
 * lazily through getFile. initData registers a thumbnail job with DevelopmentToolsService, and its
 * results reach updatePages, which builds or refreshes the PagesAdapter. The adapter's selection
 * callback enables the next button, and confirmSplit shows an ad before replacing this screen.
 * updatePages attaches the adapter only if setupViews has already found the list view.
 */
package app.split;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.filereader.documenteditor.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import devtools.BaseToolFragment;

import java.io.File;
import java.util.List;
import java.util.Set;

import ji.developmenttools.DevelopmentToolsService;

import ads.render.AdStateStore;
import ads.AdCloseListener;
import app.convert.confirm.SplitFileFragment;
import app.files.Disposables;
import app.pdf.JobState;
import app.pdf.ThumbnailData;
import app.callback.UiCallback;
import app.pages.PagesAdapter;

public final class ConfirmSplitFragment extends BaseToolFragment {
    /**
     * Kotlin-style companion holding the factory; the marker constructor just delegates to the
     * plain one.
     */
    public static final Companion Companion = new Companion(null);
    public MaterialToolbar toolbar;
    public RecyclerView fileListView;
    /**
     * Computed once, on the first getFile call, from the "data" argument; a missing argument or
     * bundle falls back to an empty path instead of failing.
     */
    public final kotlin.Lazy file = kotlin.LazyKt.lazy(new kotlin.jvm.functions.Function0<File>() {
        @Override
        public final File invoke() {
            Bundle arguments = getArguments();
            String data = arguments != null ? arguments.getString("data") : null;
            return new File(data != null ? data : "");
        }
    });
    /**
     * Null until the first thumbnails arrive in updatePages, so confirmSplit and the select-all
     * menu do nothing before then.
     */
    public PagesAdapter adapter;

    public static final class Companion {
        public Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Stores the path under "data", the same key the lazy file property reads back.
         */
        public final ConfirmSplitFragment newInstance(String filePath) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(filePath, "filePath");
            ConfirmSplitFragment fragment = new ConfirmSplitFragment();
            fragment.setArguments(androidx.core.os.BundleKt.bundleOf(kotlin.TuplesKt.to("data", filePath)));
            return fragment;
        }
    }

    public ConfirmSplitFragment() {
        super();
    }

    public final void confirmSplit() {
        PagesAdapter pagesAdapter = this.adapter;
        // Confirming needs an adapter, at least one selected page and an attached activity; if any
        // is missing, the tap is ignored without feedback.
        Set<Integer> selected = pagesAdapter != null ? pagesAdapter.getSelectedPages() : null;
        if (selected == null) {
            return;
        }
        final Set<Integer> selected2 = selected;

        if (selected2.isEmpty()) {
            return;
        }

        AdStateStore adStateStore = getAdStateStore();
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        // Navigation waits for the ad to close, and the activity is fetched again there because it
        // may have finished while the ad was shown.
        adStateStore.showMrec(activity, true, new AdCloseListener() {
            @Override
            public void onAdClosed() {
                FragmentActivity fragmentActivity = getActivity();
                if (fragmentActivity == null || fragmentActivity.isFinishing()) {
                    return;
                }
                replaceFragment(new kotlin.jvm.functions.Function0<Fragment>() {
                    @Override
                    public final Fragment invoke() {
                        SplitFileFragment.Factory companion = SplitFileFragment.factory;
                        String absolutePath = getFile().getAbsolutePath();
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(absolutePath, "file.absolutePath");

                        // The set captured at confirm time is turned into a list here, after the
                        // ad closes, and passed with the path to create the split screen.
                        Set<Integer> set = selected2;
                        return companion.create(absolutePath, kotlin.collections.CollectionsKt.toList(set));
                    }
                });
            }
        });
    }

    public final void updatePages(List<Bitmap> pages) {
        // The first batch creates the adapter with a selection callback; later batches only swap
        // its pages, keeping that callback and the adapter instance.
        if (this.adapter != null) {
            PagesAdapter pagesAdapter = this.adapter;
            if (pagesAdapter != null) {
                pagesAdapter.setPages(pages);
            }
        } else {
            this.adapter = new PagesAdapter(pages, false, selected -> {
                onSelectionChanged(selected);
                return kotlin.Unit.INSTANCE;
            });
        }
        RecyclerView recyclerView = this.fileListView;
        if (recyclerView != null) {
            // The adapter is set again on each call; while fileListView is still null, before
            // setupViews, it is only kept in the field.
            recyclerView.setAdapter(this.adapter);
        }
    }

    private void onSelectionChanged(Set<Integer> it) {
        // The next button is usable exactly when one or more pages are selected.
        setButtonEnabled(!it.isEmpty());
    }

    public final void setButtonEnabled(boolean enabled) {
        MaterialButton buttonNext = getButtonNext();
        if (buttonNext != null) {
            // The disabled state is also shown by halving the alpha; without a view this whole
            // call does nothing.
            buttonNext.setAlpha(enabled ? 1.0f : 0.5f);
            buttonNext.setEnabled(enabled);
        }
    }

    @Override
    public void initData() {
        // Without a view, or once detached, no thumbnail job is registered, since its callbacks
        // update views.
        if (getView() == null || isDetached()) {
            return;
        }

        withDevelopmentTools(new kotlin.jvm.functions.Function1() {
            @Override
            public Object invoke(Object value) {
                DevelopmentToolsService service = (DevelopmentToolsService) value;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(service, "service");

                String absolutePath = getFile().getAbsolutePath();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(absolutePath, "file.absolutePath");

                // Thumbnails come back as a bitmap list that is passed to updatePages, which fills
                // or refreshes the page list.
                ThumbnailData panelsData = new ThumbnailData(absolutePath, 0, new kotlin.jvm.functions.Function1() {
                    @Override
                    public Object invoke(Object o) {
                        @SuppressWarnings("unchecked")
                        List<Bitmap> items = (List<Bitmap>) o;
                        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(items, "items");
                        updatePages(items);
                        return kotlin.Unit.INSTANCE;
                    }
                }, 2, null);

                // The tool is registered under SPLIT_PDF_KEY_TOOL; progress values are ignored and
                // only job state drives the loading view.
                service.registerTool("SPLIT_PDF_KEY_TOOL", panelsData, new UiCallback() {
                    @Override
                    public void onProgress(float progress) {
                    }

                    @Override
                    public void onStatusChanged(final JobState state, Exception e) {
                        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(state, "status");
                        switch (state) {
                            // IDLE, CREATE and WAIT show the loading view; FINISH and ERROR hide
                            // it, and the exception passed with ERROR is not shown.
                            case IDLE:
                            case CREATE:
                            case WAIT:
                                View loadingView = getLoadingView();
                                if (loadingView == null) {
                                    return;
                                }
                                loadingView.setVisibility(View.VISIBLE);
                                return;

                            case FINISH:
                                View loadingView2 = getLoadingView();
                                if (loadingView2 == null) {
                                    return;
                                }
                                loadingView2.setVisibility(View.GONE);
                                return;

                            case ERROR:
                                View loadingView3 = getLoadingView();
                                if (loadingView3 == null) {
                                    return;
                                }
                                loadingView3.setVisibility(View.GONE);
                                break;

                            default:
                                break;
                        }

                    }
                });
                return kotlin.Unit.INSTANCE;
            }
        });
    }

    @Override
    public void setupViews(View view) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        // The button starts disabled, before any adapter exists, so only a later selection change
        // can enable it.
        setButtonEnabled(false);
        this.fileListView = view.findViewById(R.id.rcv_fragment_file_list);
        this.toolbar = view.findViewById(R.id.toolbar_fragments);

        MaterialToolbar toolbar = this.toolbar;
        if (toolbar != null) {
            // The title is the file name without its extension, so report.pdf shows as report.
            toolbar.setTitle(kotlin.io.FilesKt.getNameWithoutExtension(getFile()));
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    onNavigationClick();
                }
            });
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public final boolean onMenuItemClick(MenuItem menuItem) {
                    // Returning false reports the click to the toolbar as not consumed.
                    return ConfirmSplitFragment.this.onMenuItemClick();
                }
            });
            Disposables.tintToolbar(
                    toolbar,
                    androidx.core.content.ContextCompat.getColor(requireContext(), R.color.color_toolbar)
            );
        }

        MaterialButton buttonNext = getButtonNext();
        if (buttonNext != null) {
            buttonNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    onConfirmClick();
                }
            });
        }
    }

    private void onNavigationClick() {
        // Back navigation goes through the activity's back handling rather than popping this
        // fragment directly.
        requireActivity().onBackPressed();
    }

    // Any menu item selects every page
    private boolean onMenuItemClick() {
        PagesAdapter pagesAdapter = this.adapter;
        if (pagesAdapter != null) {
            pagesAdapter.selectAll();
        }
        return false;
    }

    private void onConfirmClick() {
        confirmSplit();
    }

    @Override
    public String getScreenName() {
        return "ConfirmSplitFragment";
    }

    @Override
    public void onResume() {
        super.onResume();
        applyIntOption(R.color.color_toolbar_bg, true);
    }

    /**
     * The views found by getButtonNext and getLoadingView are null while there is no view, so
     * callers check for null.
     */
    public final MaterialButton getButtonNext() {
        View view = getView();
        return view != null ? view.findViewById(R.id.btn_next) : null;
    }

    public final File getFile() {
        // Reading the lazy value triggers its one-time computation, and later calls return the
        // same File.
        return (File) this.file.getValue();
    }

    public final View getLoadingView() {
        View view = getView();
        return view != null ? view.findViewById(R.id.loading_view) : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_ordering_split_file, container, false);
    }
}
