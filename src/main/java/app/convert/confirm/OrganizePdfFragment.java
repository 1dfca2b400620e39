/*
 * Confirmation screen for organizing a PDF. setupViews finds the page list and toolbar, initData
 * loads page items from the development tools service into a PagePreviewAdapter, and loadBanner
 * adds a banner through a store tied to the view lifecycle. getOutputFile creates the output file
 * lazily with a time-stamped name, and renameFile can change that name before confirming.
 * onConfirm shows an MREC and, once it closes while the activity is still alive, replaces this
 * screen with the result screen for the captured file. onDestroyView destroys the banner store and
 * clears it, so the next view builds a fresh one.
 */
package app.convert.confirm;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.filereader.documenteditor.R;
import com.google.android.material.appbar.MaterialToolbar;

import adconfig.BannerConfig;
import ads.AdCloseListener;
import ads.BannerType;
import ads.AdId;
import ads.render.AdStateStore;
import app.ads2.AdRequestOptions;
import app.ads2.AdUnitIds;
import app.billing.SubscriptionConfig;
import app.config.FeatureFlags;
import app.convert.OrganizePdfTask;
import document.DocumentFormat;
import app.files.Disposables;
import app.files.FileUtils;
import app.files.FragmentNavigator;
import app.pages.PagePreviewAdapter;
import app.pdf.PageItem;
import java.io.File;
import java.util.List;
import ji.developmenttools.DevelopmentToolsService;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Confirmation step for organizing a PDF. It shows the page previews, a banner
 * ad and opens the result screen after the ad callback.
 */
public final class OrganizePdfFragment extends FileActionFragment {

    public static final class Factory {
        public Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        public final OrganizePdfFragment create() {
            return new OrganizePdfFragment();
        }
    }

    public static final Factory factory = new Factory(null);

    public PagePreviewAdapter adapter;
    public RecyclerView recyclerView;
    public MaterialToolbar toolbar;

    /**
     * Null until getOutputFile first runs, and onConfirm does nothing while it is null. renameFile
     * reassigns it.
     */
    public File organizedFile;

    /**
     * Created on demand by getAdManager and set back to null in onDestroyView.
     */
    private AdStateStore viewAdManager;
    
    /**
     * Get the organized PDF file
     */
    @Override
    public File getOutputFile() {
        // The file is built once. Later calls return the same File until renameFile replaces it.
        if (organizedFile == null) {
            // Create the output file named after the current time
            DocumentFormat type = DocumentFormat.PDF;
            File folder = FileUtils.getOrganizeDir(requireContext());
            // The timestamp string is wrapped in a File and passed with the "Organize" label.
            // createOutputFile builds the final name inside the organize folder.
            organizedFile = type.createOutputFile(folder, new File(Disposables.formatDate(System.currentTimeMillis(), "hh_mm_ss-dd-MM-yyyy")), "Organize");
        }
        return organizedFile;
    }
    
    @Override
    public void onConfirm() {
        // Captured in a local variable, so the ad callback opens the file as it was when confirm
        // was pressed, even if the field changes later.
        File file = this.organizedFile;
        if (file == null) {
            return;
        }
        // Note that this uses getResultAdStore(), not the store from getAdManager() that loadBanner
        // uses and onDestroyView releases.
        AdStateStore adManager = getAdStateStore();
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // The replacement happens only in the close callback, so the result screen appears after
        // the MREC is dismissed.
        adManager.showMrec(activity, true, new AdCloseListener() {
            @Override
            public void onAdClosed() {
                Activity activity2 = getActivity();
                // z stays true when the activity is gone or finishing, and the fragment
                // transaction is skipped in that case.
                boolean z = true;
                if (activity2 != null && !activity2.isFinishing()) {
                    z = false;
                }
                if (z) {
                    return;
                }
                replaceFragment(new ResultFragmentProvider(file));
            }
        });
    }
    
    @Override
    public void renameFile(String newName) {
        // Ignored before the output file exists. Otherwise only the field is reassigned, to the
        // File returned by FileUtils.siblingFile.
        if (organizedFile == null) return;

        File renamedFile = FileUtils.siblingFile(organizedFile, newName);
        this.organizedFile = renamedFile;
    }

    public final void updateAdapter(List<? extends PageItem> items) {
        // After the first call the existing adapter is reused and only its items are swapped. The
        // first call builds the adapter with the fragment's context.
        if (adapter != null) { // second time
            if (adapter != null) {
                adapter.setItems(items);
            }

        } else { // first time
            Context context = requireContext();
            Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
            adapter = new PagePreviewAdapter(items, context);
        }
        // The adapter is set again on every call, so a list found by setupViews receives it. If
        // setupViews has not found the list yet, nothing is attached.
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Built lazily and bound to the view lifecycle. CanShowAdsRef makes the store check
     * SubscriptionConfig.shouldShowAds on each use instead of keeping one value. Calling this
     * before the view exists fails inside getViewLifecycleOwner.
     */
    public final AdStateStore getAdManager() {
        if (viewAdManager == null) {
            viewAdManager = new AdStateStore(new CanShowAdsRef(SubscriptionConfig.INSTANCE), getViewLifecycleOwner().getLifecycle());
        }
        return viewAdManager;
    }

    public final View getLoadingView() {
        View view = getView();
        return view != null ? view.findViewById(R.id.loading_view) : null;
    }

    @Override
    public void initData() {
        // The check is repeated inside the callback in case the callback runs after the fragment's
        // state has changed.
        if (FragmentNavigator.isUnavailable(this)) {
            return;
        }
        withDevelopmentTools(new Function1<DevelopmentToolsService, Unit>() {
            @Override
            public Unit invoke(DevelopmentToolsService service) {
                Intrinsics.checkNotNullParameter(service, "service");
                if (FragmentNavigator.isUnavailable(OrganizePdfFragment.this)) {
                    return Unit.INSTANCE;
                }
                // Hide loading view
                View loadingView = getLoadingView();
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }

                // Get organized PDF items from the development tools service
                List allItems = null;
                // The tool is looked up by key and cast. A missing tool, or null page items,
                // becomes an empty list, so updateAdapter always receives a list.
                OrganizePdfTask task = (OrganizePdfTask) service.getTool("ORGANIZE_PDF_TOOL_KEY");
                if (task != null) {
                    allItems = task.getPageItems();
                }

                // Update adapter with items
                updateAdapter(allItems != null ? allItems : CollectionsKt.emptyList());
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void setupViews(View rootView) {
        Intrinsics.checkNotNullParameter(rootView, "view");
        recyclerView = rootView.findViewById(R.id.rcv_fragment_file_list);
        toolbar = rootView.findViewById(R.id.toolbar_fragments);

        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    Intrinsics.checkNotNullParameter(OrganizePdfFragment.this, "this$0");
                    requireActivity().onBackPressed();

                }
            });
            Disposables.tintToolbar(toolbar, ContextCompat.getColor(requireContext(), R.color.color_toolbar));
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.fragment_confirm_organize_pdf, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        // The field is cleared after destroy so the next view creates a store bound to its own
        // lifecycle.
        getAdManager().destroy();
        viewAdManager = null;
        super
                /*BaseFragment*/.onDestroyView();
    }

    @Override
    public void onResume() {
        super
                /*BaseFragment*/.onResume();
        applyIntOption(R.color.color_toolbar_bg, true);
    }

    @Override
    public int getBackgroundResId() {
        return R.drawable.admob_cta_pdf_background;
    }

    @Override
    public AdId getAdConfig() {
        return AdUnitIds.INSTANCE.getBannerEighth();
    }

    @Override
    public String getScreenName() {
        return "ConfirmOrganizePDFFragment";
    }

    @Override
    public void loadBanner() {
        View view = getView();
        View bannerView;
        if (view != null) {
            bannerView = view.findViewById(R.id.ln_banner);
        } else {
            bannerView = null;
        }
        // Without a view or an ln_banner container, no banner is requested.
        if (bannerView == null) {
            return;
        }
        BannerConfig config = new BannerConfig();
        config.setAdUnitId(AdUnitIds.INSTANCE.getBannerAd());
        // A collapsible bottom banner is used only when the use_collapsible_organize_pdf flag is
        // on; otherwise a plain banner is used.
        config.setBannerType(FeatureFlags.INSTANCE.isEnabled("use_collapsible_organize_pdf") ? BannerType.COLLAPSIBLE_BOTTOM : BannerType.BANNER);
        FragmentActivity activity = getActivity();
        // A detached fragment gets no banner. The activity is read again below before it is stored
        // in the config.
        if (activity == null) {
            return;
        }
        config.setRequestOptions(AdRequestOptions.createDefaultVideoOptions(activity).build());
        FragmentActivity activity1 = getActivity();
        if (activity1 != null) {
            config.setActivity(activity1);
            // remoteConfigName is set separately from the ad unit id chosen above.
            config.remoteConfigName = "banner_config_organize_pdf";
            getAdManager().addBanner(bannerView, config);
        }
    }
}
