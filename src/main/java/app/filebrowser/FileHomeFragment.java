/*
 * Home screen of the file browser. It shows one tile per file type with the number of files
 * FileRepository holds for that type, and a click opens the matching list fragment. It also shows
 * recent files, storage usage and ads. onCreateView binds the tiles and creates the list
 * fragments. onViewCreated then loads ads, fills in the counts if the repository scan has
 * finished, and starts watching recent files. The storage query runs off the main thread.
 * onDestroyView releases the three ad controllers and the storage subscription.
 */
package app.filebrowser;

import io.reactivex.rxjava3.disposables.Disposable;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.artifex.sonui.MainApp;
import com.pellezo.filereader.documentedit.repository.FileRepository;
import com.pellezo.filereader.documentedit.repository.db.FileDatabase;
import com.pellezo.filereader.documentedit.screens.activities.ListAddedRecentlyActivity;
import com.pellezo.filereader.documentedit.screens.activities.MainActivity;
import com.pellezo.filereader.documentedit.screens.ocr.ListOCRActivity;
import com.pellezo.filereader.documentedit.screens.tools.list.ListConvertsActivity;
import com.pellezo.filereader.documentedit.view.widget.AddedRecentView;
import com.pellezo.filereader.documentedit.view.widget.ToolView;
import com.pellezo.filereader.documenteditor.R;

import app.animation.LifecycleExtKt;
import app.animation.ToolbarUtils;
import app.ads2.AdRequestOptions;
import app.ads2.AdUnitIds;
import app.ads3.AdManager;
import app.files.Disposables;
import app.files.FileUtils;
import app.files.FragmentNavigator;
import app.files.ToastUtils;
import app.file.StorageInfo;
import app.file.AddedFilesStats;
import app.pages.ToolAdapter;
import app.billing.SubscriptionConfig;
import ads.render.AdStateStore;
import app.adconfig.InlineBannerConfig;
import app.config.FeatureFlags;
import adconfig.BannerConfig;
import adconfig.BannerRequest;
import adconfig.InterstitialConfig;
import ads.AdSize;
import ads.BannerType;
import ads.InterstitialAdType;
import ads.AdId;
import java.util.Arrays;
import kotlin.coroutines.Continuation;
import app.consent.NetworkMonitor;
import app.base.BaseFileFragment;

public class FileHomeFragment extends Fragment implements View.OnClickListener {

    /**
     * Tool tiles bound in onCreateView. updateFileSizes writes each tile's file count.
     */
    public ToolView fileTool;
    public ToolView pdfTool;
    public ToolView wordTool;
    public ToolView pptTool;
    /**
     * Created once for each fragment instance and reused when the view is rebuilt, unlike the
     * tiles and the list fragments.
     */
    public ToolAdapter developmentToolsAdapter;
    public ToolView txtTool;
    public ToolView excelTool;
    public ToolView zipTool;
    public ToolView rarTool;
    /**
     * Storage summary widgets, filled by updateStorageProgress.
     */
    public TextView storageText;
    public ProgressBar storageProgress;
    /**
     * Bound as a clickable view that opens the recently added list, and filled by
     * onRecentFilesLoaded.
     */
    public AddedRecentView recentFilesView;

    /**
     * New instances are made on every onCreateView. onClick opens these same objects, so
     * refreshAllFragments reloads the fragments the user may be looking at.
     */
    public AllDocumentsFragment allFragment;
    public WordFilesFragment wordFragment;
    public PdfFilesFragment pdfFragment;
    public ExcelFilesFragment excelFragment;
    public PptFilesFragment pptFragment;
    public TxtFilesFragment txtFragment;
    public ZipFilesFragment zipFragment;
    public RarFilesFragment rarFragment;

    /**
     * Created in loadAds and destroyed in onDestroyView. Each controller gets
     * SubscriptionConfig.shouldShowAds and the view lifecycle.
     */
    public AdStateStore mrecController;
    public AdStateStore inlineBannerController;
    public AdStateStore interstitialController;

    /**
     * Handle of the latest storage query, disposed in onDestroyView.
     */
    public Disposable storageSubscription;

    /**
     * Error consumer for the storage query. Passing it means a failed query is handled here and is
     * not sent to RxJava's global error hook.
     */
    public static void ignoreError(Throwable ignored) throws Exception {
    }

    /**
     * Hides the inline ad container after a banner click, but only when the hide_banner_when_click
     * flag is on. With the flag off, the banner stays.
     */
    public static void hideBannerIfConfigured(View view) {
        boolean enableHideBannerWhenClick = FeatureFlags.INSTANCE.isEnabled("hide_banner_when_click");
        if (!enableHideBannerWhenClick) return;

        if (view.findViewById(R.id.llInlineContainer) != null) {
            view.findViewById(R.id.llInlineContainer).setVisibility(View.GONE);
        }
    }

    /**
     * Variant without the flag check, used for native ad clicks.
     */
    public static void hideInlineContainer(View view) {
        if (view.findViewById(R.id.llInlineContainer) != null) {
            view.findViewById(R.id.llInlineContainer).setVisibility(View.GONE);
        }
    }

    /**
     * Looks up a view, sets this fragment as its click listener and returns it cast to the
     * caller's type. A null root or a missing id returns null and sets no listener. The cast is
     * unchecked, so a wrong target type fails only where the result is assigned.
     */
    public final <T extends View> T findAndBindView(View root, int id) {
        if (root == null) return null;

        View view = root.findViewById(id);
        if (view != null) view.setOnClickListener(this);

        return (T) view;
    }

    /**
     * Formats a count of files, not a byte size. updateFileSizes passes list sizes, so 12 PDF
     * files gives getString(text_format_file_sizes, 12).
     */
    public final String formatFileSize(int count) {
        return getString(R.string.text_format_file_sizes, count);
    }

    /**
     * Builds the three ad controllers and starts loading. Without an activity it returns before
     * any controller is created.
     */
    public final void loadAds(View rootView) {

        if (getActivity() == null) return;

        interstitialController = new AdStateStore(SubscriptionConfig::shouldShowAds, getViewLifecycleOwner().getLifecycle());

        InterstitialConfig request = new InterstitialConfig();
        request.adUnitId = AdUnitIds.INSTANCE.getRewardedAd();
        // The use_native_inter flag picks the type: NATIVE_INTER when the flag is on, INTERSTITIAL
        // when it is off.
        request.setAdType(FeatureFlags.INSTANCE.isEnabled("use_native_inter") ? InterstitialAdType.NATIVE_INTER : InterstitialAdType.INTERSTITIAL);

        interstitialController.initMrecs(getActivity(), request);
        interstitialController.initRewarded(getActivity(), AdUnitIds.INSTANCE.getNativeAd(), true);

        inlineBannerController = new AdStateStore(SubscriptionConfig::shouldShowAds, getViewLifecycleOwner().getLifecycle());
        mrecController = new AdStateStore(SubscriptionConfig::shouldShowAds, getViewLifecycleOwner().getLifecycle());

        // Reads the inline_banner_home_config flag, with an empty InlineBannerConfig as the
        // default. No inline ad loads unless that config is enabled.
        InlineBannerConfig config = FeatureFlags.getValue("inline_banner_home_config", new InlineBannerConfig(), InlineBannerConfig.class);
        if (config != null && config.isEnabled()) {
            // Banner styles go to the banner loader, native styles to the native loader; others show nothing
            switch (config.getStyle()) {
                case "banner_mrec":
                case "banner_banner":
                    loadMrecBanner(rootView, config.getStyle(), config.getAdId(), config.isVideoEnabled());
                    break;
                case "native_small":
                case "native_medium":
                case "native_large":
                case "native_medium_small":
                case "native_small_long_cta":
                case "native_medium_no_media":
                    loadNativeBanner(rootView, config.getStyle(), config.getAdId(), config.isVideoEnabled());
                    break;
            }
        }

        // This runs whatever the inline config says, as long as an activity was present.
        AdManager.instance.updateAdState(getActivity(), AdUnitIds.INSTANCE.getBannerNinth());
    }

    /**
     * Adds a banner to llInlineContainer. A null or empty adId, or a missing context or activity,
     * returns without loading anything.
     */
    public final void loadMrecBanner(View rootView, String style, String adId, boolean enableVideoAd) {

        if (TextUtils.isEmpty(adId)) return;
        if (getContext() == null) return;
        if (getActivity() == null) return;

        BannerConfig config = new BannerConfig();
        // adId may hold several ids separated by commas, so "a,b" becomes an AdId with two
        // entries.
        config.adUnitId = new AdId(Arrays.asList(adId.split(",")));
        // The match ignores case, so "BANNER_MREC" also gives MREC. Every other style, including
        // banner_banner, gives BANNER.
        config.bannerType = "banner_mrec".equalsIgnoreCase(style) ? BannerType.MREC : BannerType.BANNER;
        config.setRequestOptions(AdRequestOptions.createVideoOptions(getContext(), enableVideoAd).build());

        config.setActivity(getActivity());

        // The returned id links the click listener to this banner.
        int id = mrecController.addBanner(rootView.findViewById(R.id.llInlineContainer), config);
        mrecController.setBannerClickListener(id, () -> hideBannerIfConfigured(rootView));
    }

    /**
     * Native version of loadMrecBanner. It has the same early returns and the same comma-separated
     * adId, but picks its size from the style.
     */
    public final void loadNativeBanner(View rootView, String style, String adId, boolean enableVideoAd) {
        if (TextUtils.isEmpty(adId)) return;
        if (getContext() == null) return;
        if (getActivity() == null) return;

        BannerRequest request = new BannerRequest();
        request.adId = new AdId(Arrays.asList(adId.split(",")));

        // Unlike the banner check, this match is case-sensitive. native_small and any style not
        // listed fall back to BANNER_SMALL.
        switch (style) {
            case "native_small_long_cta":
                request.adSize = AdSize.BANNER_SMALL_LONG_CTA;
                break;
            case "native_medium_no_media":
                request.adSize = AdSize.BANNER_MEDIUM_NO_MEDIA_NEW;
                break;
            case "native_medium_small":
                request.adSize = AdSize.BANNER_MEDIUM_SMALL;
                break;
            case "native_medium":
                request.adSize = AdSize.BANNER_MEDIUM;
                break;
            case "native_large":
                request.adSize = AdSize.BANNER_LARGE;
                break;
            case "native_small":
            default:
                request.adSize = AdSize.BANNER_SMALL;
                break;
        }

        request.setRequestOptions(AdRequestOptions.createNativeAdOptionsWithFlag(getActivity(), enableVideoAd).build());

        // A click on a native ad always hides the inline container.
        int id = inlineBannerController.addNative(rootView.findViewById(R.id.llInlineContainer), request);
        inlineBannerController.setNativeClickListener(id, () -> hideInlineContainer(rootView));
    }


    /**
     * Routes clicks from the views bound in onCreateView. Category tiles open the fragment
     * instances created there, while the recycle bin gets a new fragment on each click. Any id not
     * matched shows a coming-soon toast.
     */
    @Override
    public void onClick(View v) {
        // With no activity nothing can be opened, so the click is ignored.
        if (getActivity() == null) return;

        int id = v.getId();

        if (id == R.id.addedRecently) {
            ListAddedRecentlyActivity.start(requireContext(), null);
        } else if (id == R.id.rll_recycler_bin) {
            openFragment(new RecycleBinFragment());
        } else if (id == R.id.rll_file_fragment) {
            openFragment(allFragment);
        } else if (id == R.id.rll_word_fragment) {
            openFragment(wordFragment);
        } else if (id == R.id.rll_excel_fragment) {
            openFragment(excelFragment);
        } else if (id == R.id.rll_pdf_fragment) {
            openFragment(pdfFragment);
        } else if (id == R.id.rll_txt_fragment) {
            openFragment(txtFragment);
        } else if (id == R.id.rll_zip_fragment) {
            openFragment(zipFragment);
        } else if (id == R.id.rll_rar_fragment) {
            openFragment(rarFragment);
        } else if (id == R.id.rll_ppt_fragment) {
            openFragment(pptFragment);
        } else if (id == R.id.rll_scan_files) {
            ListOCRActivity.start(requireContext());
        } else if (id == R.id.rll_convert_files) {
            ListConvertsActivity.start(requireContext());
        } else {
            ToastUtils.showSingleToast(requireContext().getApplicationContext(), getString(R.string.coming_soon));
        }
    }

    /**
     * Binds every tappable tile to onClick and creates the list fragments. It runs again whenever
     * the view is rebuilt, and then replaces all eight list fragments with new instances.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_frame_layout_holder, container, false);
        findAndBindView(view, R.id.rll_recycler_bin);

        fileTool = findAndBindView(view, R.id.rll_file_fragment);
        wordTool = findAndBindView(view, R.id.rll_word_fragment);
        pdfTool = findAndBindView(view, R.id.rll_pdf_fragment);
        excelTool = findAndBindView(view, R.id.rll_excel_fragment);
        pptTool = findAndBindView(view, R.id.rll_ppt_fragment);
        txtTool = findAndBindView(view, R.id.rll_txt_fragment);
        zipTool = findAndBindView(view, R.id.rll_zip_fragment);
        rarTool = findAndBindView(view, R.id.rll_rar_fragment);

        recentFilesView = findAndBindView(view, R.id.addedRecently);
        findAndBindView(view, R.id.rll_scan_files);
        findAndBindView(view, R.id.rll_convert_files);

        // The adapter is kept across view rebuilds. Only the RecyclerView is new, so the adapter
        // is attached to it again.
        if (developmentToolsAdapter == null) {
            developmentToolsAdapter = new ToolAdapter(requireActivity());
        }

        RecyclerView rvDevelopmentTools = view.findViewById(R.id.recyclerViewDevelopmentTools);
        // The development tools list may be absent from the layout. In that case the adapter is
        // kept but not shown.
        if (rvDevelopmentTools != null) {
            rvDevelopmentTools.setAdapter(developmentToolsAdapter);
        }

        storageText = view.findViewById(R.id.tvStorage);
        storageProgress = view.findViewById(R.id.progressStorage);

        allFragment = new AllDocumentsFragment();
        wordFragment = new WordFilesFragment();
        pdfFragment = new PdfFilesFragment();
        excelFragment = new ExcelFilesFragment();
        pptFragment = new PptFilesFragment();
        txtFragment = new TxtFilesFragment();
        zipFragment = new ZipFilesFragment();
        rarFragment = new RarFilesFragment();

        return view;
    }

    /**
     * Releases what loadAds and loadStorageInfo set up. Disposing the subscription stops a late
     * storage result from reaching this fragment.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        interstitialController.destroy();
        inlineBannerController.destroy();
        mrecController.destroy();
        Disposables.dismissAll(storageSubscription);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 0 is the value of View.VISIBLE. The typed list fragments pass 8, the value of View.GONE,
        // so the toolbars return here.
        ToolbarUtils.setToolbarsVisibility(requireActivity(), 0);
        loadAds(view);

        // Before the repository scan finishes, the counts and storage info are not set here.
        // updateFileSizes fills them when it is called later.
        if (FileRepository.getInstance().isScanFinished()) updateFileSizes();

        observeRecentFiles();
    }

    /**
     * Writes each tile's count from the matching FileRepository list, then refreshes the storage
     * info. It returns early when the fragment is detached or has no view, since the tiles belong
     * to the view.
     */
    public void updateFileSizes() {
        if (isDetached()) return;
        if (getView() == null) return;

        fileTool.setFileSize(formatFileSize(FileRepository.getInstance().allFiles.size()));
        wordTool.setFileSize(formatFileSize(FileRepository.getInstance().docFiles.size()));
        pptTool.setFileSize(formatFileSize(FileRepository.getInstance().pptFiles.size()));
        excelTool.setFileSize(formatFileSize(FileRepository.getInstance().excelFiles.size()));
        pdfTool.setFileSize(formatFileSize(FileRepository.getInstance().pdfFiles.size()));
        txtTool.setFileSize(formatFileSize(FileRepository.getInstance().textFiles.size()));
        zipTool.setFileSize(formatFileSize(FileRepository.getInstance().zipFiles.size()));
        rarTool.setFileSize(formatFileSize(FileRepository.getInstance().rarFiles.size()));

        loadStorageInfo();
    }

    /**
     * Inside MainActivity, the activity decides how to show the fragment. Elsewhere, the fragment
     * replaces fragment_container under the tag "fragment" and the change goes on the back stack,
     * so Back returns here.
     */
    public void openFragment(Fragment fragment) {
        if (requireActivity() instanceof MainActivity) {
            ((MainActivity) requireActivity()).showFragment(fragment);
        } else {
            requireActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment, "fragment").addToBackStack(null).commit();
        }
    }

    /**
     * Starts the storage query only when NetworkMonitor reports a network and FragmentNavigator
     * does not mark this fragment unavailable. Each call replaces storageSubscription.
     */
    public final void loadStorageInfo() {

        if (!new NetworkMonitor(requireActivity()).isNetworkAvailable(requireActivity())) return;
        if (FragmentNavigator.isUnavailable(this)) return;

        // The query runs on the io scheduler and delivers on the main thread. The result goes to
        // updateStorageProgress and errors are dropped.
        storageSubscription = FileUtils.getStorageInfoAsync(MainApp.getContext()).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).subscribe(this::updateStorageProgress, FileHomeFragment::ignoreError);
    }

    /**
     * Checks availability again because the result arrives later on the main thread, and the
     * fragment may have gone by then.
     */
    private void updateStorageProgress(StorageInfo storageInfo) throws Exception {
        if (FragmentNavigator.isUnavailable(this)) return;

        storageText.setText(storageInfo.getText());
        storageProgress.setProgress(storageInfo.getProgress());
    }

    /**
     * Reloads list fragments after the data changes. Null entries are skipped. Hidden fragments
     * are left alone, since their own setupView loads the list when they are shown. Each entry is
     * logged at error level with its visibility.
     */
    public final void refreshFragments(BaseFileFragment... fragments) {
        for (BaseFileFragment fragment : fragments) {
            Log.e("Update Data", "fragment: " + fragment + " (" + (fragment != null && fragment.isVisible()) + ")");
            // The all-documents list is reloaded even when it is not visible
            if (fragment != null && (fragment.isVisible() || fragment instanceof AllDocumentsFragment)) {
                fragment.loadFiles();
            }
        }
    }

    /**
     * Passes this fragment, the recent-files stream from FileDatabase and a callback to
     * LifecycleExtKt.collect. Each emission goes to onRecentFilesLoaded.
     */
    public final void observeRecentFiles() {
        LifecycleExtKt.collect(this, FileDatabase.getRecentFiles(null), this::onRecentFilesLoaded);
    }

    /**
     * Handles each recent-files emission. It skips the update when the fragment is unavailable or
     * the view is not bound. The continuation is unused, and null is returned in every case.
     */
    private Object onRecentFilesLoaded(AddedFilesStats recents, Continuation<? super kotlin.Unit> continuation) {
        if (FragmentNavigator.isUnavailable(this)) return null;

        if (recentFilesView != null) {
            recentFilesView.setData(recents);
        }

        return null;
    }

    /**
     * Passes all eight list fragments to refreshFragments, which reloads only the visible ones and
     * the all-documents list.
     */
    public void refreshAllFragments() {
        refreshFragments(allFragment, wordFragment, pdfFragment, excelFragment, pptFragment, txtFragment, zipFragment, rarFragment);
    }
}
