/*
 * Shows a screen where the user picks a target format for a file whose path arrives in the
 * fragment arguments under the key "data". initData shows the file card, derives the candidate
 * formats from the file's detected type and extension, binds the first one to the header, and
 * hands the list to FormatAdapter inside a DiscreteScrollView. Each scroll change calls back into
 * bindFormat, and Next opens FormatPreviewFragment with the path and the selected format. A banner
 * is attached through an AdStateStore held per view, first created in onViewCreated and released
 * in onDestroyView.
 */
package app.format.choose;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.os.BundleKt;
import androidx.fragment.app.FragmentActivity;

import com.pellezo.filereader.documenteditor.R;
import com.pellezo.filereader.documentedit.model.FileIconType;
import com.pellezo.filereader.documentedit.view.widget.CardFileView;
import com.google.android.material.appbar.MaterialToolbar;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import adconfig.BannerConfig;
import ads.BannerType;
import ads.render.AdStateStore;

import app.ads2.AdRequestOptions;
import app.ads2.AdUnitIds;
import app.billing.SubscriptionConfig;
import app.config.FeatureFlags;
import app.convert.confirm.FormatPreviewFragment;
import app.files.FileUtils;
import document.DocumentFormat;

import devtools.BaseToolFragment;

import java.io.File;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ChooseFormatFragment extends BaseToolFragment {

    /**
     * Null whenever no store exists for the current view; onDestroyView sets it back to null so
     * the next view gets a new store tied to that view's lifecycle.
     */
    private AdStateStore viewModel;

    /**
     * getViewModel builds one store per view on first access and onDestroyView releases it. It reads getViewLifecycleOwner(), which throws
     * when no view exists, so the first access must happen while the view is alive; setupBanner in
     * onViewCreated is that first access.
     */
    public final AdStateStore getViewModel() {
        if (viewModel == null) {
            // The store is bound to the view lifecycle rather than the fragment's own lifecycle,
            // and receives the ads check as a method reference rather than a fixed value.
            viewModel = new AdStateStore(SubscriptionConfig::shouldShowAds, getViewLifecycleOwner().getLifecycle());
        }
        return viewModel;
    }

    /**
     * Stays null until initData finds at least one format, and onNextClicked relies on that null
     * check.
     */
    public FormatAdapter adapter;

    /**
     * The path is read from the arguments on first use and then cached for the fragment's life; it
     * is null when there are no arguments or no "data" entry.
     */
    public final Lazy<String> filePath$delegate = LazyKt.lazy(() -> {
        Bundle arguments = getArguments();
        return arguments != null ? arguments.getString("data") : null;
    });

    /**
     * The factory's newInstance stores the path under "data", the same key the lazy path lookup
     * above reads.
     */
    public static final ChooseFormatFragment.Factory FACTORY = new ChooseFormatFragment.Factory(null);

    public final String getFilePath() {
        return filePath$delegate.getValue();
    }

    /**
     * The getters look each view up in the current view, so they return null when no view
     * exists.
     */
    private <T extends View> T findInView(int id) {
        View view = getView();
        return view != null ? view.findViewById(id) : null;
    }

    public final MaterialToolbar getToolbar() {
        return findInView(R.id.toolbar);
    }

    public final Button getBtnNext() {
        return findInView(R.id.btnNext);
    }

    public final CardFileView getCardFile() {
        return findInView(R.id.cardFile);
    }

    public final DiscreteScrollView getScrollView() {
        return findInView(R.id.recycler_view);
    }

    public final TextView getTvFormat() {
        return findInView(R.id.tvFormat);
    }

    public final TextView getTvFormatDesc() {
        return findInView(R.id.tvFormatDesc);
    }

    @Override
    public String getScreenName() {
        return "ChooseFormatFragment";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_choose_format, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view) {
        Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(v -> {
                onBackClicked(this, v);
            });
        }
        Button btnNext = getBtnNext();
        if (btnNext != null) {
            btnNext.setOnClickListener(v -> {
                onNextClicked(this, v);
            });
        }
        // Runs after the listeners are wired and is the first access to getViewModel for this
        // view.
        setupBanner();
    }

    @Override
    public void onDestroyView() {
        // The store is released before the field is cleared and before the superclass tears the
        // view down.
        getViewModel().destroy();
        viewModel = null;
        super.onDestroyView();
    }

    public final void setupBanner() {
        View lnBanner;
        BannerConfig bannerConfig;
        FragmentActivity activity;
        View view = getView();
        // Without a view or an ln_banner container no banner is set up and the store is not
        // touched.
        if (view == null || (lnBanner = view.findViewById(R.id.ln_banner)) == null) {
            return;
        }
        bannerConfig = new BannerConfig();
        AdUnitIds adUnitIds = AdUnitIds.INSTANCE;
        bannerConfig.setAdUnitId(adUnitIds.getInterstitialSixth());
        FeatureFlags flags = FeatureFlags.INSTANCE;
        // The "use_collapsible_choose_format" flag selects a collapsible bottom banner; otherwise
        // a plain banner is used.
        bannerConfig.setBannerType((flags.isEnabled("use_collapsible_choose_format") ? BannerType.COLLAPSIBLE_BOTTOM : BannerType.BANNER));
        activity = this.getActivity();
        // A detached fragment returns here, before the store gets the banner, so nothing is added.
        if (activity == null) {
            return;
        }
        bannerConfig.setRequestOptions(AdRequestOptions.createDefaultVideoOptions(activity).build());
        activity = this.getActivity();
        if (activity == null) {
            return;
        }
        bannerConfig.setActivity(activity);
        // The config is fully filled in before it is handed to the store on the next line.
        bannerConfig.remoteConfigName = "banner_config_choose_format";
        getViewModel().addBanner(lnBanner, bannerConfig);
    }

    public final void bindFormat(DocumentFormat format) {
        // The format's color resource is resolved to an ARGB int, which is then used for
        // applyAltIntOption and painted on the toolbar.
        int i = ContextCompat.getColor(requireContext(), format.getColorRes());
        applyAltIntOption(i, false);
        ViewGroup toolbar = getToolbar();
        if (toolbar != null) {
            toolbar.setBackgroundColor(i);
        }
        TextView tvFormat = getTvFormat();
        if (tvFormat != null) {
            // Shows the enum constant's name, for example DOCX.
            tvFormat.setText(format.name());
        }
        TextView tvFormatDesc = getTvFormatDesc();
        if (tvFormatDesc != null) {
            tvFormatDesc.setText(format.getDescription());
        }
    }

    // Target formats offered for a file of the given type and extension
    public final List<DocumentFormat> formatsFor(String s, FileIconType iconType) {
        List outList;
        // A null type yields an empty list, which makes initData stop after filling in the file
        // card.
        if (iconType == null) {
            outList = CollectionsKt.emptyList();
        } else {
            switch (iconType) {
                case TEXT:
                    // List order matters: the first entry, here PDF, is bound as the initial
                    // selection in initData.
                    outList = CollectionsKt.listOf(new DocumentFormat[]{DocumentFormat.PDF, DocumentFormat.DOC, DocumentFormat.DOCX, DocumentFormat.ODT, DocumentFormat.RTF, DocumentFormat.PPT, DocumentFormat.PPTX, DocumentFormat.XLS, DocumentFormat.XLSX});
                    break;
                case EXCEL:
                    // The comparison is exact and case-sensitive: "xlsx" offers PDF and XLS, while
                    // any other extension, such as "xls" or "XLSX", offers PDF and XLSX.
                    outList = (Intrinsics.areEqual(s, "xlsx"))  // compare string value
                            ? CollectionsKt.listOf(new DocumentFormat[]{DocumentFormat.PDF, DocumentFormat.XLS})
                            : CollectionsKt.listOf(new DocumentFormat[]{DocumentFormat.PDF, DocumentFormat.XLSX});
                    break;
                case PDF:
                    // PDF sources never get PDF as a target; DOC is first and becomes the initial
                    // selection.
                    outList = CollectionsKt.listOf(new DocumentFormat[]{DocumentFormat.DOC, DocumentFormat.DOCX, DocumentFormat.TXT, DocumentFormat.RTF, DocumentFormat.JPG, DocumentFormat.PPT, DocumentFormat.PPTX, DocumentFormat.XLS, DocumentFormat.XLSX});
                    break;
                case PPT:
                    // Same split as EXCEL: "pptx" offers PPT as the slide target, and any other
                    // extension offers PPTX.
                    outList = (Intrinsics.areEqual(s, "pptx"))  // compare string value
                            ? CollectionsKt.listOf(new DocumentFormat[]{DocumentFormat.PDF, DocumentFormat.TXT, DocumentFormat.PPT})
                            : CollectionsKt.listOf(new DocumentFormat[]{DocumentFormat.PDF, DocumentFormat.TXT, DocumentFormat.PPTX});
                    break;
                case DOC:
                    outList = CollectionsKt.listOf(new DocumentFormat[]{DocumentFormat.PDF, DocumentFormat.TXT, DocumentFormat.ODT, DocumentFormat.RTF, DocumentFormat.PPT, DocumentFormat.PPTX, DocumentFormat.XLS, DocumentFormat.XLSX});
                    break;
                case IMAGE:
                    // Images get exactly one target, so the scroll view holds a single item.
                    outList = CollectionsKt.listOf(DocumentFormat.PDF);
                    break;
                default:
                    // Any other detected type offers no targets.
                    outList = CollectionsKt.emptyList();
                    break;
            }
        }
        return outList;
    }

    @Override
    public void initData() {
        String path = getFilePath();
        // A missing path is replaced by the empty string so a File can still be built for the card
        // and type detection.
        if (path == null) {
            path = "";
        }
        File file = new File(path);
        CardFileView cardFile = getCardFile();
        if (cardFile != null) {
            cardFile.setData(file);
        }
        // Takes the text after the last dot of the name, so "report.xlsx" gives "xlsx", which
        // formatsFor compares against.
        String extension = FilesKt.getExtension(file);
        FileIconType iconType = FileUtils.detectFileType(file);
        List<DocumentFormat> formats = formatsFor(extension, iconType);
        final DocumentFormat firstFormat = CollectionsKt.firstOrNull(formats);
        // With no formats the method returns before creating the adapter, so the carousel stays
        // empty and Next does nothing.
        if (firstFormat == null) {
            return;
        }
        // Binding the first format before the adapter exists makes the header match item 0 before
        // any scroll callback arrives.
        bindFormat(firstFormat);
        Context context = requireContext();
        DiscreteScrollView scrollView = getScrollView();
        // The scroll view may be null here; the adapter then neither listens for changes nor
        // scrolls on tap.
        adapter = new FormatAdapter(context, scrollView, type -> {
            bindFormat(type);
            return Unit.INSTANCE;
        });
        adapter.setItems(formats);
        DiscreteScrollView scrollView2 = getScrollView();
        if (scrollView2 != null) {
            // The centered item is drawn up to 1.66 times its normal size, and items away from the
            // center shrink back toward their normal size.
            scrollView2.setItemTransformer(new ScaleTransformer.Builder()
                    .setMaxScale(1.66f)
                    .setMinScale(1.0f)
                    .build());
        }
        DiscreteScrollView scrollView22 = getScrollView();
        if (scrollView22 != null) {
            scrollView22.setSlideOnFling(true);
        }
        DiscreteScrollView scrollView3 = getScrollView();
        if (scrollView3 != null) {
            // The adapter is attached last, after the transformer and fling setting are in place.
            scrollView3.setAdapter(adapter);
        }
    }

    public static final void onBackClicked(@NotNull ChooseFormatFragment fragment, View view) {
        // Back is delegated to the activity's own back handling.
        fragment.requireActivity().onBackPressed();
    }

    /**
     * Does nothing until initData has created the adapter, or when the adapter has no items;
     * otherwise the selection falls back to the first item.
     */
    public static final void onNextClicked(@NotNull ChooseFormatFragment fragment2, View view) {
        FormatAdapter adapter = fragment2.adapter;
        if (adapter != null) {
            // This is the adapter's selection with its first-item fallback, captured once at click
            // time.
            DocumentFormat format = adapter.getSelectedItem();
            if (format != null) {
                fragment2.replaceFragment(() -> {
                    // The path is read again when the next fragment is built, with the same
                    // empty-string fallback as initData.
                    String path = fragment2.getFilePath();
                    if (path == null) {
                        path = "";
                    }
                    return FormatPreviewFragment.FACTORY.create(path, format);
                });
            }
        }
    }

    /**
     * Both constructors build the same empty factory; the marker one only forwards.
     */
    public static final class Factory {

        public Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final ChooseFormatFragment newInstance(@NotNull String s) {
            // A null path throws here, so newInstance never stores null under "data".
            Intrinsics.checkNotNullParameter(s, "filePath");
            ChooseFormatFragment fragment1 = new ChooseFormatFragment();
            Bundle arg = BundleKt.bundleOf(TuplesKt.to("data", s));
            fragment1.setArguments(arg);
            return fragment1;
        }
    }
}
