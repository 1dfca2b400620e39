/*
 * Confirmation screen shown before a PDF is signed. It reads a source path from its arguments and
 * previews page thumbnails and signature items taken from development-tool objects. It also
 * settles the output file, and on confirm it shows an MREC ad, then replaces itself with the
 * SignPdfFragment that does the signing. Views are found through lazily cached lookups, and an
 * AdStateStore tied to the view lifecycle holds the banner. The output file is worked out once and
 * kept in outputFile, which renameFile later rewrites; a non-blank target path from the
 * development tools config overrides both the default location and the overwrite prompt.
 */
package app.convert.confirm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import adconfig.BannerConfig;
import ads.AdCloseListener;
import ads.BannerType;
import app.ads2.AdRequestOptions;
import ads.render.AdStateStore;
import app.anim.AnimationUtils;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.Unit;
import app.billing.SubscriptionConfig;
import androidx.core.os.BundleKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.config.FeatureFlags;
import app.convert.SignPdfTool;
import app.convert.ThumbnailPdfTools;
import document.DocumentFormat;
import kotlin.jvm.functions.Function0;
import app.process.SignPdfFragment;
import kotlin.text.StringsKt;
import app.files.FileUtils;
import app.files.FragmentNavigator;
import androidx.core.view.OneShotPreDrawListener;
import kotlin.collections.CollectionsKt;

import com.pellezo.filereader.documentedit.screens.tools.sign.SignContainerView;
import com.pellezo.filereader.documenteditor.R;
import com.google.android.material.appbar.MaterialToolbar;

import devtools.DevelopmentToolsConfig;

import java.io.File;

public final class ConfirmSignPdfFragment extends FileActionFragment {
    public static final Factory factory = new Factory(null);
    /**
     * Null until getOutputFile first runs; after that it is only replaced by renameFile.
     */
    public File outputFile;

    /**
     * Each view lookup keeps its first result, so reading it before the view exists caches null
     * for the rest of the fragment's life.
     */
    public final Lazy toolbar$delegate = LazyKt.lazy(() -> {
        View view = getView();
        return view != null ? (MaterialToolbar) view.findViewById(R.id.toolbar_fragments) : null;
    });

    public final Lazy loadingView$delegate = LazyKt.lazy(() -> {
        View view = getView();
        return view != null ? view.findViewById(R.id.loading_view) : null;
    });

    public final Lazy signContainerView$delegate = LazyKt.lazy(() -> {
        View view = getView();
        return view != null ? (SignContainerView) view.findViewById(R.id.signContainerView) : null;
    });

    /**
     * A missing "filePath" argument yields File(""), not null, so later absolutePath calls still
     * succeed.
     */
    public final Lazy fileArgument$delegate = LazyKt.lazy(() -> {
        Bundle arguments = getArguments();
        String string = arguments != null ? arguments.getString("filePath") : null;
        if (string == null) {
            string = "";
        }
        return new File(string);
    });

    /**
     * Reading this before onCreateView or after onDestroyView throws, because
     * getViewLifecycleOwner has no view lifecycle then; the supplier is asked each time, so ad
     * visibility follows the current subscription state.
     */
    public final Lazy signController$delegate = LazyKt.lazy(() -> {
        Lifecycle lifecycle = this.getViewLifecycleOwner().getLifecycle();
        Intrinsics.checkNotNullExpressionValue(lifecycle, "viewLifecycleOwner.lifecycle");
        return new AdStateStore(() -> SubscriptionConfig.shouldShowAds(), lifecycle);
    });

    public final AdStateStore getSignController() {
        return (AdStateStore) signController$delegate.getValue();
    }

    public final MaterialToolbar getToolbar() {
        return (MaterialToolbar) toolbar$delegate.getValue();
    }

    public final View getLoadingView() {
        return (View) loadingView$delegate.getValue();
    }

    public final SignContainerView getSignContainerView() {
        return (SignContainerView) signContainerView$delegate.getValue();
    }

    public final File getFileArgument() {
        return (File) fileArgument$delegate.getValue();
    }

    @Override
    public String getScreenName() {
        return "ConfirmSignPDFFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_confirm_sign_pdf, viewGroup, false);
    }

    @Override
    public int getBackgroundResId() {
        return R.drawable.admob_cta_pdf_background;
    }

    @Override
    public void setupViews(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        MaterialToolbar toolbar = getToolbar();
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(v -> {
                requireActivity().onBackPressed();
            });
        }
    }

    @Override
    public void initData() {
        SignContainerView signContainerView = getSignContainerView();
        if (signContainerView != null) {
            // The preview waits until just before the container's next draw and runs only once;
            // the outer check only asserts that the listener was registered.
            Intrinsics.checkNotNullExpressionValue(OneShotPreDrawListener.add(signContainerView, () -> {
                // Skips all work when the fragment can no longer use its views, such as after it
                // has been navigated away from before the draw.
                if (FragmentNavigator.isUnavailable(this)) {
                    return;
                }
                withDevelopmentTools(dt -> {
                    ThumbnailPdfTools thumbnailPdfTools = (ThumbnailPdfTools) dt.getTool("SIGN_PREVIEW_PDF_TOOL_KEY");
                    if (thumbnailPdfTools != null) {
                        SignContainerView signContainerView2 = this.getSignContainerView();
                        if (signContainerView2 != null) {
                            // Passes an empty page list, so the thumbnails shown depend entirely
                            // on how the preview tool filters with no page selection.
                            signContainerView2.setData(thumbnailPdfTools.filterThumbnails(CollectionsKt.emptyList()));
                        }
                    }
                    SignPdfTool signPdfTool = (SignPdfTool) dt.getTool("SIGN_PDF_TOOL_KEY");
                    if (signPdfTool != null) {
                        SignContainerView signContainerView3 = this.getSignContainerView();
                        if (signContainerView3 != null) {
                            signContainerView3.setSignItems(signPdfTool.getSigns());
                        }
                    }
                    View loadingView = this.getLoadingView();
                    if (loadingView != null) {
                        // 8 is View.GONE; the spinner is removed only after both tools have been
                        // read, even if either tool was absent.
                        loadingView.setVisibility(8);
                    }
                    // Fades the container in over 200 ms from fully transparent to opaque.
                    AnimationUtils.animateAlpha(200L, 0.0f, 1.0f, this.getSignContainerView());
                    return Unit.INSTANCE;
                });
            }), "View.doOnPreDraw(\n    cr…dd(this) { action(this) }");
        }
    }

    @Override
    public void loadBanner() {
        // Quits with no request when the layout has no ln_banner container or the fragment has no
        // activity.
        View findViewById = null;
        View view = getView();
        if (view != null) {
            findViewById = view.findViewById(R.id.ln_banner);
        }
        View vw = findViewById;
        if (vw == null) {
            return;
        }
        BannerConfig cfg = new BannerConfig();
        cfg.setAdUnitId(getAdConfig());
        // Example: with the "use_collapsible_sign_pdf" flag on, the banner is a collapsible one
        // anchored at the bottom; otherwise it is a standard banner.
        cfg.setBannerType(FeatureFlags.INSTANCE.isEnabled("use_collapsible_sign_pdf") ? BannerType.COLLAPSIBLE_BOTTOM : BannerType.BANNER);
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        cfg.setRequestOptions(AdRequestOptions.createDefaultVideoOptions(activity).build());
        FragmentActivity activity2 = getActivity();
        if (activity2 != null) {
            cfg.setActivity(activity2);
            cfg.remoteConfigName = "banner_config_sign_pdf";
            // The store created from the view lifecycle owns the banner and is destroyed in
            // onDestroyView.
            getSignController().addBanner(vw, cfg);
        }
    }

    @Override
    public void confirmOverwrite(File file, Function0<Unit> onValid) {
        Intrinsics.checkNotNullParameter(onValid, "onValid");
        DevelopmentToolsConfig toolsConfig = getToolsConfig();
        String targetFilePath = toolsConfig != null ? toolsConfig.getTargetFilePath() : null;
        // A non-blank configured target means the user never sees the base class's overwrite
        // check; blank or missing targets fall through to it.
        if (targetFilePath != null && !StringsKt.isBlank(targetFilePath)) {
            onValid.invoke();
        } else {
            super.confirmOverwrite(file, onValid);
        }
    }

    @Override
    public File getOutputFile() {
        if (this.outputFile == null) {
            File buildOutputFile;
            DevelopmentToolsConfig toolsConfig = getToolsConfig();
            String targetFilePath = toolsConfig != null ? toolsConfig.getTargetFilePath() : null;
            // Example: a target path of "  " counts as blank, so the file is built in the signs
            // folder instead.
            if (targetFilePath != null && !StringsKt.isBlank(targetFilePath)) {
                // a target path configured in the development tools wins over the default location
                buildOutputFile = new File(targetFilePath);
            } else {
                DocumentFormat documentFormat = DocumentFormat.PDF;
                File signsFolder = FileUtils.getSignsDir(requireContext());
                Intrinsics.checkNotNullExpressionValue(signsFolder, "getSignsFolder(requireContext())");
                // The name is derived from the source file with the "Signed" label; the exact
                // naming is left to DocumentFormat.createOutputFile.
                buildOutputFile = documentFormat.createOutputFile(signsFolder, getFileArgument(), "Signed");
            }
            this.outputFile = buildOutputFile;
        }
        return this.outputFile;
    }

    @Override
    public void onConfirm() {
        // Uses the getter rather than the field, so the output path is created here if it has not
        // been set yet.
        File toFile = getOutputFile();
        if (toFile == null) {
            return;
        }
        AdStateStore adStateStore = getAdStateStore();
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Navigation waits for the ad to close, and the output file captured here is used even if
        // renameFile runs in the meantime.
        adStateStore.showMrec(activity, true, new AdCloseListener() {
            @Override
            public void onAdClosed() {
                FragmentActivity fragmentActivity = ConfirmSignPdfFragment.this.getActivity();
                if (fragmentActivity != null) {
                    // Does not replace the fragment when the activity is gone or finishing, so no
                    // transaction runs on a dying activity.
                    if (!fragmentActivity.isFinishing()) {
                    } else {
                        return;
                    }
                } else {
                    return;
                }
                replaceFragment(() -> {
                    String absolutePath = getFileArgument().getAbsolutePath();
                    Intrinsics.checkNotNullExpressionValue(absolutePath, "file.absolutePath");
                    String absolutePath2 = toFile.getAbsolutePath();
                    Intrinsics.checkNotNullExpressionValue(absolutePath2, "toFile.absolutePath");
                    return SignPdfFragment.factory.newInstance(absolutePath, absolutePath2);
                });
            }
        });
    }

    @Override
    public void renameFile(String newName) {
        Intrinsics.checkNotNullParameter(newName, "newName");
        File file = this.outputFile;
        if (file == null) {
            return;
        }

        // Only applies once an output file exists; before that the new name is dropped.
        this.outputFile = FileUtils.siblingFile(file, newName);
    }

    @Override
    public void onResume() {
        super.onResume();
        applyIntOption(R.color.color_pdf, false);
    }

    @Override
    public void onDestroyView() {
        // Destroys the ad store before the base teardown, while the view lifecycle it was built on
        // is still current.
        getSignController().destroy();
        super.onDestroyView();
    }

    /**
     * Static forwarders giving outside code access to the private-style getters.
     */
    public static final File access$getFileArgument(ConfirmSignPdfFragment $this) {
        return $this.getFileArgument();
    }

    public static final View access$getLoadingView(ConfirmSignPdfFragment $this) {
        return $this.getLoadingView();
    }

    public static final SignContainerView access$getSignContainerView(ConfirmSignPdfFragment $this) {
        return $this.getSignContainerView();
    }

    public static final class Factory {
        public Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The "filePath" key must match the one fileArgument reads; an empty path is allowed here
         * but points at File("").
         */
        public final ConfirmSignPdfFragment create(String filePath) {
            Intrinsics.checkNotNullParameter(filePath, "filePath");
            ConfirmSignPdfFragment fragment = new ConfirmSignPdfFragment();
            fragment.setArguments(BundleKt.bundleOf(TuplesKt.to("filePath", filePath)));
            return fragment;
        }
    }
}
