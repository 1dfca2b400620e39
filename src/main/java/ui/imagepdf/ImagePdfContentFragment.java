/*
 * Screen that lists image URIs passed in its arguments and lets the user select some of them. The
 * next button shows an ad and then moves to a confirmation screen that converts the selected
 * images to PDF. The URIs are read lazily from the "data" argument and handed to an
 * ImagePdfAdapter, whose selection callback enables or disables the next button; they are read
 * back by position when the selection is collected. The view must exist before initData builds the
 * list, and the adapter is kept across calls, so later setups only refresh its items.
 */
package ui.imagepdf;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.filereader.documenteditor.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import ads.AdCloseListener;
import ads.render.AdStateStore;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import androidx.core.content.ContextCompat;
import app.convert.confirm.ConfirmImageToPdfFileFragment;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import document.DocumentFormat;
import app.files.Disposables;
import kotlin.jvm.functions.Function0;
import kotlin.collections.CollectionsKt;
import androidx.core.os.BundleKt;
import app.pages.ImagePdfAdapter;
import devtools.BaseToolFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Displays images and provides a next action to confirm conversion to PDF.
 */
public final class ImagePdfContentFragment extends BaseToolFragment {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Creates a new instance with the given image URIs as string.
         */
        public final ImagePdfContentFragment newInstance(List<String> imagesUriString) {
            Intrinsics.checkNotNullParameter(imagesUriString, "imagesUriString");
            ImagePdfContentFragment fragment = new ImagePdfContentFragment();
            // The URIs are copied into a new ArrayList under the key "data", the key imageUrisLazy
            // reads back, so later changes to the caller's list do not reach the arguments.
            fragment.setArguments(
                    BundleKt.bundleOf(
                            TuplesKt.to(
                                    "data",
                                    new ArrayList<>(imagesUriString)
                            )
                    )
            );
            return fragment;
        }
    }

    /**
     * Resolved on first use and then cached; missing arguments or a missing "data" entry give an
     * empty list, so callers never get null.
     */
    public final Lazy imageUrisLazy = LazyKt.lazy(new Function0<List<? extends String>>() {
        @Override
        public final List<String> invoke() {
            List<String> arrayList;
            Bundle arguments = ImagePdfContentFragment.this.getArguments();
            if (arguments != null) {
                arrayList = arguments.getStringArrayList("data");
            } else {
                arrayList = null;
            }
            return arrayList == null ? CollectionsKt.emptyList() : arrayList;
        }
    });
    public ImagePdfAdapter adapter;
    public RecyclerView recyclerView;
    public MaterialToolbar toolbar;


    @Override
    public String getScreenName() {
        return "ImagePdfContentFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_image_pdf_content, container, false);
    }

    /**
     * Null before the view is created or after it is destroyed, which is why every caller checks
     * the result.
     */
    public final MaterialButton getNextButton() {
        View view = getView();
        return view != null ? view.findViewById(R.id.btn_next) : null;
    }

    public final List<String> getImageUris() {
        return (List<String>) this.imageUrisLazy.getValue();
    }

    @Override
    public void onViewCreated(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // The button starts disabled and turns on only once the adapter reports a non-empty
        // selection.
        setButtonEnabled(false);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.rcv_fragment_file_list);
        this.toolbar = (MaterialToolbar) view.findViewById(R.id.toolbar_fragments);
        MaterialToolbar it = this.toolbar;
        if (it != null) {
            it.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    ImagePdfContentFragment.onNavigationClick(ImagePdfContentFragment.this, it);
                }
            });
            Disposables.tintToolbar(
                    it,
                    ContextCompat.getColor(requireContext(), R.color.color_toolbar)
            );
        }
        Button button = getNextButton();
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    ImagePdfContentFragment.onNextClick(ImagePdfContentFragment.this, it);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        applyIntOption(R.color.color_toolbar_bg, true);
    }

    /**
     * Reuses an existing adapter by replacing its items, so its selection callback stays attached;
     * otherwise it creates one wired to onSelectionChanged. In both cases the adapter is set on
     * the list if the list exists.
     */
    public final void setupRecyclerView() {
        ImagePdfAdapter imagePdfAdapter = this.adapter;
        if (imagePdfAdapter != null) {
            if (imagePdfAdapter != null) {
                imagePdfAdapter.setItems(getImageUris());
            }
        } else {
            ImagePdfContentFragment fragment = this;
            this.adapter = new ImagePdfAdapter(getImageUris(),
                    selected -> {
                        // Invoked by the adapter with the current set of selected positions.
                        ImagePdfContentFragment.onSelectionChanged(fragment, selected);
                        return kotlin.Unit.INSTANCE;
                    });
        }
        RecyclerView it3 = this.recyclerView;
        if (it3 != null) {
            it3.setAdapter(this.adapter);
        }
    }

    public final void setButtonEnabled(boolean enabled) {
        Button it = getNextButton();
        if (it != null) {
            // Half transparency marks the disabled state visually, alongside setEnabled.
            it.setAlpha(enabled ? 1.0f : 0.5f);
            it.setEnabled(enabled);
        }
    }

    @Override
    public void initData() {
        // Skips setup when no view exists or the fragment is detached, since the list and the
        // button both come from the view.
        if (getView() == null || isDetached()) {
            return;
        }
        setupRecyclerView();
    }

    /**
     * Runs from the next button through onNextClick. It does nothing when there is no adapter or
     * the selection is empty; otherwise it shows an ad and navigates on from the listener's
     * onAdClosed.
     */
    public final void onDeleteClicked() {
        Set<Integer> selectedPositions;
        ImagePdfAdapter it = this.adapter;
        if (it != null) {
            selectedPositions = it.getSelectedPositions();
        } else {
            selectedPositions = null;
        }
        if (selectedPositions == null) {
            return;
        }
        if (selectedPositions.isEmpty()) {
            return;
        }
        // The ad store comes from the base fragment; showMrec receives the activity and the
        // listener that drives navigation.
        AdStateStore adStateStore = getAdStateStore();
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        adStateStore.showMrec(activity, true, new AdCloseListener() {
            @Override
            public void onAdClosed() {
                boolean active;
                Activity activity = ImagePdfContentFragment.this.getActivity();
                // The activity may have finished while the ad was showing, so navigation is
                // skipped in that case.
                if (activity != null && !activity.isFinishing()) {
                    active = true;
                } else {
                    active = false;
                }
                if (!active) {
                    return;
                }
                ImagePdfContentFragment fragment = ImagePdfContentFragment.this;
                fragment.replaceFragment(new Function0<Fragment>() {
                    @Override
                    public final Fragment invoke() {
                        ConfirmImageToPdfFileFragment.Companion companion = ConfirmImageToPdfFileFragment.Companion;
                        // Selected URIs are read from the adapter at the moment this function runs
                        // and are sent with PDF as the target format.
                        List<String> selectedImageUris = getSelectedImageUris();
                        return companion.newInstance(selectedImageUris, DocumentFormat.PDF);
                    }

                    public final List<String> getSelectedImageUris() {
                        return ImagePdfContentFragment.getSelectedImageUris(ImagePdfContentFragment.this);
                    }
                });
            }

        });
    }


    public static final void onNavigationClick(ImagePdfContentFragment fragment, View it) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // Back navigation goes through the activity's back handling, the same path as the system
        // back button.
        fragment.requireActivity().onBackPressed();
    }

    public static final void onNextClick(ImagePdfContentFragment fragment, View it) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.onDeleteClicked();
    }

    public static final void onSelectionChanged(ImagePdfContentFragment fragment, Set selected) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullExpressionValue(selected, "selected");
        // Example: selecting one image gives a set of size one and enables the button, and
        // clearing it disables the button again.
        fragment.setButtonEnabled(!selected.isEmpty());
    }

    /**
     * Walks the URI list in order and keeps the entries whose index is selected, so the result
     * follows list order, not selection order. Example: URIs [a, b, c] with selected {2, 0} give
     * [a, c]. With no adapter the result is empty, and a selected index beyond the list is
     * ignored.
     */
    public static final List getSelectedImageUris(ImagePdfContentFragment imagePdfContentFragment) {
        List<String> uris = imagePdfContentFragment.getImageUris();
        ImagePdfAdapter adapter = imagePdfContentFragment.adapter;
        Set<Integer> selected = adapter != null ? adapter.getSelectedPositions() : null;
        List<String> result = new ArrayList<>();
        if (selected == null) {
            return result;
        }
        for (int i = 0; i < uris.size(); i++) {
            if (selected.contains(i)) {
                result.add(uris.get(i));
            }
        }
        return result;
    }

}
