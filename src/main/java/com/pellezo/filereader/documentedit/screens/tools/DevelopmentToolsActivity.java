/*
 * Hosts one document tool per launch. The tool and its paths come from a DevelopmentToolsConfig
 * extra that is read lazily from the intent, and createToolFragment turns it into the first
 * screen. Later screens are pushed through replaceFragment onto the same container and back stack.
 * onCreate sets up ads and starts binding DevelopmentToolsService before the first fragment is
 * shown, so that fragment can call showAdIfAvailable and runWithService right away. Work needing
 * the service waits in pendingActions until the binding callback stores the service and drains the
 * queue. onDestroy releases the service's work unless this is a multi-instance launch, then
 * unbinds and destroys the ads.
 */
package com.pellezo.filereader.documentedit.screens.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import adconfig.InterstitialConfig;
import app.ads3.AdManager;
import ads.InterstitialAdType;
import ads.render.AdStateStore;
import app.ads2.AdUnitIds;
import app.analytics.Analytics;
import base.BaseActivity;
import app.format.choose.ChooseFormatFragment;
import com.pellezo.filereader.documenteditor.R;
import com.pellezo.filereader.documentedit.screens.tools.sign.SignPDFFragment;
import app.convert.confirm.ConfirmOptimizeFileFragment;
import app.convert.confirm.ConfirmProtectFileFragment;
import app.convert.confirm.ConfirmWatermarkFileFragment;
import app.convert.confirm.PageNumberFragment;
import app.convert.confirm.UnlockFileFragment;
import devtools.BaseToolFragment;
import devtools.DevelopmentToolsConfig;
import devtools.ToolType;
import document.DocumentFormat;
import documenttype.SelectDocumentFileFragment;
import documenttype.SelectDocumentTypeFragment;
import app.file.ProtectionType;
import app.config.FeatureFlags;
import ji.developmenttools.DevelopmentToolsService;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import app.files.FragmentNavigator;
import app.organize.OrganizePdfFragment;
import pdf.split.PdfContentSplitFragment;
import app.process.FixFileFragment;
import app.process.ProcessConvertFileFragment;
import app.process.SavePdfContentFragment;
import app.prinoro.SelectDocumentFileWithProtectFragment;
import app.split.ConfirmSplitFragment;
import app.split.SelectSplitPDFFileFragment;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public final class DevelopmentToolsActivity extends BaseActivity {

    /**
     * The one shared launcher behind the static launch helpers; the marker constructor only
     * delegates to the no-arg one.
     */
    public static final Launcher launcher = new Launcher(null);

    /**
     * Resolved on the first getConfig call. With no intent or no "config" extra it falls back to a
     * CONVERT config with null paths, which createToolFragment routes to
     * SelectDocumentTypeFragment because both path checks see blank.
     */
    public final Lazy config = LazyKt.lazy(new Function0<DevelopmentToolsConfig>() {
        @Override
        public final DevelopmentToolsConfig invoke() {
            Intent intent = DevelopmentToolsActivity.this.getIntent();
            DevelopmentToolsConfig config = intent != null ? (DevelopmentToolsConfig) intent.getParcelableExtra("config") : null;
            return config == null ? new DevelopmentToolsConfig(ToolType.CONVERT, null, null, null, false, 0, 62, null) : config;
        }
    });
    /**
     * Null until the binding callback in setupService runs, which is why runWithService and
     * onDestroy test it.
     */
    public DevelopmentToolsService service;
    /**
     * Returned by bindService in setupService and kept so onDestroy can unbind.
     */
    public ServiceConnection serviceConnection;
    /**
     * Holds actions queued before the service binds. As a HashSet, it does not keep insertion
     * order, so queued actions may run in any order; each runWithService call adds a distinct
     * Runnable, so none are merged.
     */
    public final HashSet<Runnable> pendingActions = new HashSet<>();
    /**
     * Built in the field initializer, so getLifecycle is read while the activity is being
     * constructed; NativeInterProvider lets the store ask SubscriptionConfig whether ads should
     * show.
     */
    public AdStateStore ads = new AdStateStore(NativeInterProvider.INSTANCE, getLifecycle());

    /**
     * Picks the first screen for the configured tool. Most tools branch on isBlank of the target
     * path: one branch opens the tool's screen directly on that path, the other opens a file or
     * type picker.
     */
    /** A missing (null) path counts as blank, as from Launcher.start. */
    private static boolean isBlank(String path) {
        return path == null || path.trim().isEmpty();
    }

    /**
     * Example: SPLIT with a target path of "  " counts as blank and gets
     * SelectSplitPDFFileFragment, while "/a.pdf" gets ConfirmSplitFragment for that path.
     */
    public final Fragment createToolFragment() {
        BaseToolFragment newInstance;
        switch (getConfig().getTool()) {
            case MERGE:
                // MERGE passes the target path without a blank check, as do FIX,
                // EXPORT_EDIT_PDF_CONTENT and SAVE_EDIT_PDF_CONTENT, even when the path is null.
                newInstance = select.merge.SelectDocumentFileFragment.Companion.newInstance(getConfig().getTargetFilePath());
                break;
            case SPLIT:
                if (!isBlank(getConfig().getTargetFilePath())) {
                    newInstance = ConfirmSplitFragment.Companion.newInstance(getConfig().getTargetFilePath());
                    break;
                } else {
                    newInstance = new SelectSplitPDFFileFragment();
                    break;
                }
            case FIX:
                newInstance = FixFileFragment.companion.newInstance(getConfig().getTargetFilePath());
                break;
            case CONVERT:
                // Conversion starts directly only when both a destination path and a format are
                // set. A destination with a null format falls to the next check, where a source
                // path alone leads to choosing a format. With neither, the user starts at the
                // document type picker.
                if (!isBlank(getConfig().getToFilePath()) && getConfig().getFormat() != null) {
                    DocumentFormat format = getConfig().getFormat();
                    newInstance = ProcessConvertFileFragment.Factory.newInstance(getConfig().getTargetFilePath(), getConfig().getToFilePath(), format == null ? DocumentFormat.PDF : format);
                    break;
                } else if (!isBlank(getConfig().getTargetFilePath())) {
                    newInstance = ChooseFormatFragment.FACTORY.newInstance(getConfig().getTargetFilePath());
                    break;
                } else {
                    newInstance = new SelectDocumentTypeFragment();
                    break;
                }
            case EXPORT_EDIT_PDF_CONTENT:
                newInstance = PdfContentSplitFragment.FACTORY.newInstance(getConfig().getTargetFilePath());
                break;
            case SAVE_EDIT_PDF_CONTENT:
                // The target, destination, page and format from the config are all passed straight
                // through, with no blank checks.
                newInstance = SavePdfContentFragment.companion.newInstance(getConfig().getTargetFilePath(), getConfig().getToFilePath(), getConfig().getPage(), getConfig().getFormat());
                break;
            case OPTIMIZE:
                if (!isBlank(getConfig().getTargetFilePath())) {
                    newInstance = ConfirmOptimizeFileFragment.Companion.newInstance(getConfig().getTargetFilePath());
                    break;
                } else {
                    // Without a file, OPTIMIZE and WATERMARK fall back to the same type picker
                    // that CONVERT uses.
                    newInstance = new SelectDocumentTypeFragment();
                    break;
                }
            case WATERMARK:
                if (!isBlank(getConfig().getTargetFilePath())) {
                    newInstance = ConfirmWatermarkFileFragment.Factory.newInstance(getConfig().getTargetFilePath());
                    break;
                } else {
                    newInstance = new SelectDocumentTypeFragment();
                    break;
                }
            case PROTECT_PDF:
                if (!isBlank(getConfig().getTargetFilePath())) {
                    newInstance = ConfirmProtectFileFragment.FACTORY.newInstance(getConfig().getTargetFilePath());
                    break;
                } else {
                    // PROTECT_PDF and UNPROTECT_PDF share one picker built with
                    // ProtectionType.PDF, so both open the same file selection when no path is
                    // given.
                    newInstance = SelectDocumentFileWithProtectFragment.FACTORY.create(ProtectionType.PDF);
                    break;
                }
            case UNPROTECT_PDF:
                if (!isBlank(getConfig().getTargetFilePath())) {
                    newInstance = UnlockFileFragment.factory.newInstance(getConfig().getTargetFilePath());
                    break;
                } else {
                    newInstance = SelectDocumentFileWithProtectFragment.FACTORY.create(ProtectionType.PDF);
                    break;
                }
            case SIGN:
                if (!isBlank(getConfig().getTargetFilePath())) {
                    newInstance = SignPDFFragment.Companion.newInstance(getConfig().getTargetFilePath());
                    break;
                } else {
                    // The picker reports the chosen path through this callback, which pushes the
                    // sign screen via replaceFragment. The provider delays building
                    // SignPDFFragment until replaceFragment has checked that the activity is still
                    // alive.
                    newInstance = SelectDocumentFileFragment.Factory.newInstance(ProtectionType.PDF, false, new Function1<String, Unit>() {
                        @Override
                        public Unit invoke(String str) {
                            onFileSelected(str);
                            return Unit.INSTANCE;
                        }

                        public final void onFileSelected(String filePath) {
                            // A null path from the picker throws here, before any navigation
                            // happens.
                            Intrinsics.checkNotNullParameter(filePath, "filePath");
                            DevelopmentToolsActivity.this.replaceFragment(new SignFragmentProvider(filePath));
                        }
                    });
                    break;
                }
            case PAGE_NUMBER_PDF:
                if (!isBlank(getConfig().getTargetFilePath())) {
                    newInstance = PageNumberFragment.FACTORY.newInstance(getConfig().getTargetFilePath());
                    break;
                } else {
                    // Same picker pattern as SIGN, but the chosen file opens the page-number
                    // screen.
                    newInstance = SelectDocumentFileFragment.Factory.newInstance(ProtectionType.PDF, false, new Function1<String, Unit>() {
                        @Override
                        public Unit invoke(String str) {
                            onFileSelected(str);
                            return Unit.INSTANCE;
                        }

                        public final void onFileSelected(String filePath) {
                            Intrinsics.checkNotNullParameter(filePath, "filePath");
                            DevelopmentToolsActivity.this.replaceFragment(new PageNumberFragmentProvider(filePath));
                        }
                    });
                    break;
                }
            case ORGANIZE_PDF:
                if (!isBlank(getConfig().getTargetFilePath())) {
                    newInstance = OrganizePdfFragment.Companion.newInstance(getConfig().getTargetFilePath());
                    break;
                } else {
                    // Same picker pattern again, leading to the organize screen for the chosen
                    // file.
                    newInstance = SelectDocumentFileFragment.Factory.newInstance(ProtectionType.PDF, false, new Function1<String, Unit>() {
                        @Override
                        public Unit invoke(String str) {
                            onFileSelected(str);
                            return Unit.INSTANCE;
                        }

                        public final void onFileSelected(String filePath) {
                            Intrinsics.checkNotNullParameter(filePath, "filePath");
                            DevelopmentToolsActivity.this.replaceFragment(new OrganizeFragmentProvider(filePath));
                        }
                    });
                    break;
                }
            default:
                // Tool types without a case above start at the document type picker.
                newInstance = new SelectDocumentTypeFragment();
                break;
        }
        return newInstance;
    }

    /**
     * Must run before the first fragment is shown, since tool screens may call showAdIfAvailable.
     * The interstitial kind follows the "use_native_inter" flag, and only CONVERT refreshes the
     * sixth banner unit.
     */
    public final void setupAds() {
        InterstitialConfig adConfig = new InterstitialConfig();
        adConfig.setAdId(AdUnitIds.INSTANCE.getRewardedAd());
        adConfig.setAdType(FeatureFlags.INSTANCE.isEnabled("use_native_inter") ? InterstitialAdType.NATIVE_INTER : InterstitialAdType.INTERSTITIAL);
        this.ads.initMrecs(this, adConfig);
        this.ads.initRewarded(this, AdUnitIds.INSTANCE.getNativeAd(), true);
        if (getConfig().getTool() == ToolType.CONVERT) {
            AdManager.instance.updateAdState(this, AdUnitIds.INSTANCE.getBannerSixth());
        }
    }

    /**
     * The fragment is built from the provider only after the finishing/destroyed check, so a
     * picker callback that arrives while the activity closes neither creates a fragment nor
     * navigates. Each call adds to the back stack, so Back returns to the picker.
     */
    public final void replaceFragment(Function0<? extends Fragment> fragmentProvider) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        FragmentNavigator.INSTANCE.navigate(FragmentNavigator.TransactionOptions.Companion.create(this).setContainerId(R.id.fragment_container).withFragment(fragmentProvider.invoke()).setAddToBackStack(true));
    }

    /**
     * When the service is already bound, action runs immediately on the calling thread. Otherwise
     * it is wrapped for the drain in setupService, and the wrapper reads the service field again
     * at run time instead of capturing it now.
     */
    public final void runWithService(Function1<? super DevelopmentToolsService, Unit> action) {
        Intrinsics.checkNotNullParameter(action, "action");
        DevelopmentToolsService developmentToolsService = this.service;
        if (developmentToolsService != null) {
            action.invoke(developmentToolsService);
        } else {
            // Runs once the service is bound
            this.pendingActions.add(new Runnable() {
                @Override
                public final void run() {
                    DevelopmentToolsService developmentToolsService2 = DevelopmentToolsActivity.this.service;
                    if (developmentToolsService2 != null) {
                        action.invoke(developmentToolsService2);
                    }
                }
            });
        }
    }

    /**
     * Returns true when an ad was shown; onAdClosed is then called later through AdClosedCallback
     * with a fresh flag that starts false. On false nothing calls onAdClosed, so the caller must
     * continue on its own, and a preload starts so a later call may find an ad ready.
     */
    public final boolean showAdIfAvailable(Function1<? super Boolean, Unit> onAdClosed) {
        Intrinsics.checkNotNullParameter(onAdClosed, "onAdClosed");
        if (this.ads.isRewardedReady()) {
            this.ads.showAppOpen(this, new AdClosedCallback(onAdClosed, new Ref.BooleanRef()));
            return true;
        }
        this.ads.preloadRewarded(this);
        return false;
    }

    @Override
    public void onBackPressed() {
        // onCreate also put the first screen on the back stack, so at the root the activity
        // finishes rather than popping it.
        if (FragmentNavigator.INSTANCE.isRoot(this)) {
            finish();
            return;
        }
        super.onBackPressed();
        // Read after super.onBackPressed, so the fragment just popped is no longer in the list.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        Intrinsics.checkNotNullExpressionValue(fragments, "supportFragmentManager.fragments");
        // Resume the topmost fragment that is still visible after popping
        ListIterator<Fragment> iterator = fragments.listIterator(fragments.size());
        Fragment visibleFragment = null;
        while (iterator.hasPrevious()) {
            Fragment fragment = iterator.previous();
            if (fragment.isVisible()) {
                visibleFragment = fragment;
                break;
            }
        }
        // At most one fragment is resumed, since the loop stops at the first visible match; if
        // none is visible, nothing is called.
        if (visibleFragment != null) {
            visibleFragment.onResume();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first so that R.id.fragment_container exists when the first
        // fragment is navigated to.
        setContentView(R.layout.activity_development_tools);
        setupAds();
        // Binding completes asynchronously; runWithService calls made by the first fragment before
        // then go into pendingActions.
        setupService();
        FragmentNavigator.INSTANCE.navigate(FragmentNavigator.TransactionOptions.Companion.create(this).setContainerId(R.id.fragment_container).withFragment(createToolFragment()).setAddToBackStack(true));
        // For example, a tool name of "sign" gives click_development_tools_sign; the event is
        // logged on every onCreate, including a recreation.
        String eventName = String.format("click_development_tools_%s", Arrays.copyOf(new Object[]{getConfig().getTool().getToolName()}, 1));
        Intrinsics.checkNotNullExpressionValue(eventName, "format(format, *args)");
        Analytics.logEvent(eventName);
    }

    @Override
    public void onDestroy() {
        // isMultiInstance is true only for Launcher.startWithFlags with non-zero flags; those
        // launches skip releaseAll, and every other launch calls it.
        if (!getIntent().getBooleanExtra("isMultiInstance", false)) {
            DevelopmentToolsService developmentToolsService = this.service;
            if (developmentToolsService != null) {
                developmentToolsService.releaseAll();
            }
        }
        // Unbinding happens only once the connection callback has stored the service.
        if (this.service != null) {
            ServiceConnection serviceConnection = this.serviceConnection;
            if (serviceConnection != null) {
                unbindService(serviceConnection);
            }
        }
        // Releases the ad store created in the field initializer.
        this.ads.destroy();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the activity's resume to the active fragment, so returning to this activity
        // also reruns that fragment's onResume.
        Fragment activeFragment = FragmentNavigator.INSTANCE.getActiveFragment(this);
        if (activeFragment != null) {
            activeFragment.onResume();
        }
    }

    public final void setupService() {
        // The returned connection is kept for onDestroy; the callback below runs when binding
        // completes.
        this.serviceConnection = DevelopmentToolsService.Companion.bindService(this, new Function1<DevelopmentToolsService, Unit>() {
            @Override
            public Unit invoke(DevelopmentToolsService developmentToolsService) {
                onServiceConnected(developmentToolsService);
                return Unit.INSTANCE;
            }

            // The service is stored before draining, so each queued runnable sees it non-null. A
            // runWithService call made during the drain runs directly instead of adding to the set
            // being iterated.
            public final void onServiceConnected(DevelopmentToolsService service) {
                Intrinsics.checkNotNullParameter(service, "service");
                DevelopmentToolsActivity.this.service = service;
                Iterator<Runnable> it = DevelopmentToolsActivity.this.pendingActions.iterator();
                while (it.hasNext()) {
                    ((Runnable) it.next()).run();
                }
                // Cleared after the loop, so each queued action runs at most once.
                DevelopmentToolsActivity.this.pendingActions.clear();
            }
        });
    }

    public final DevelopmentToolsConfig getConfig() {
        // The first call runs the lazy initializer above; later calls return the same config.
        return (DevelopmentToolsConfig) this.config.getValue();
    }

    /**
     * These static shortcuts all delegate to the shared launcher.
     */
    public static final void launch(Context context, ToolType toolType) {
        launcher.start(context, toolType);
    }

    public static final void launchWithFile(Context context, ToolType toolType, File file) {
        launcher.startWithFile(context, toolType, file);
    }

    public static final void launchForResult(Activity activity, DevelopmentToolsConfig developmentToolsConfig, int requestCode) {
        launcher.startForResult(activity, developmentToolsConfig, requestCode);
    }

    public static final class Launcher {
        public Launcher() {
        }

        public final void start(Context context, ToolType tool) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(tool, "tool");
            // Only the tool is set and the paths are null, so tools that check for a path start at
            // a picker in createToolFragment.
            context.startActivity(new Intent(context, (Class<?>) DevelopmentToolsActivity.class).putExtra("config", new DevelopmentToolsConfig(tool, null, null, null, false, 0, 62, null)));
        }

        public final void startWithFile(Context context, ToolType tool, File targetFile) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(tool, "tool");
            Intrinsics.checkNotNullParameter(targetFile, "targetFile");
            Intent intent = new Intent(context, (Class<?>) DevelopmentToolsActivity.class);
            String absolutePath = targetFile.getAbsolutePath();
            Intrinsics.checkNotNullExpressionValue(absolutePath, "targetFile.absolutePath");
            // The file's absolute path goes into the config along with the tool.
            context.startActivity(intent.putExtra("config", new DevelopmentToolsConfig(tool, absolutePath, null, null, false, 0, 60, null)));
        }

        public final void startWithFlags(Activity activity, DevelopmentToolsConfig config, int requestCode, int flags) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intrinsics.checkNotNullParameter(config, "config");
            Intent putExtra = new Intent(activity, (Class<?>) DevelopmentToolsActivity.class).putExtra("config", config);
            // Records whether any flags were given, for onDestroy's releaseAll check; with flags
            // of 0, as from startForResult, no flags are added to the intent.
            putExtra.putExtra("isMultiInstance", flags != 0);
            if (flags != 0) {
                putExtra.addFlags(flags);
            }
            activity.startActivityForResult(putExtra, requestCode);
        }

        public Launcher(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final void startForResult(Activity activity, DevelopmentToolsConfig config, int requestCode) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intrinsics.checkNotNullParameter(config, "config");
            // Zero flags make isMultiInstance false, so this launch releases the service's work on
            // destroy.
            startWithFlags(activity, config, requestCode, 0);
        }
    }
}
