/*
 * Drives an abstract conversion-progress screen: it inflates fragment_process_convert_file, finds
 * its views lazily, and wires the back handler, cancel button, file icons, toolbar colour and an
 * ad banner once the view exists. initData registers the subclass's tool with
 * DevelopmentToolsService under getToolKey, passing the createTaskParams result and a UiCallback.
 * That callback turns progress values and JobState changes into progress-bar animations and status
 * text through changeProgress, setProgressIndeterminate and updateStatus, and calls processFile on
 * FINISH. onDestroyView releases the same tool key and destroys the banner controller. Subclasses
 * supply the file type, icon resources, task parameters and the processFile step.
 */
package app.process;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import app.ads2.AdRequestOptions;
import app.ads2.AdUnitIds;
import app.animation.ProgressAnimation;
import app.billing.SubscriptionConfig;
import app.callback.UiCallback;
import app.config.FeatureFlags;
import document.DocumentFormat;
import app.files.FragmentNavigator;
import app.pdf.ExportRequest;
import app.pdf.JobState;
import app.ui.ConfirmDialog;

import ads.AdClickListener;
import ads.BannerType;
import adconfig.BannerConfig;
import ads.render.AdStateStore;

import com.pellezo.filereader.documentedit.view.widget.ConvertIconView;
import com.pellezo.filereader.documenteditor.R;
import com.google.android.material.appbar.MaterialToolbar;

import devtools.BaseToolFragment;
import devtools.FragmentBackKt;
import devtools.ToolType;

import java.io.IOException;

import ji.developmenttools.DevelopmentToolsService;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

public abstract class BaseFragment extends BaseToolFragment {
    /**
     * Each of these Lazy fields runs its findViewById lookup on the first getValue and keeps that
     * result for later calls, including null when the fragment has no view yet, so the first
     * getter call must come after the view is created.
     */
    public final Lazy fromIconView = LazyKt.lazy(new Function0<ConvertIconView>() {
        @Override
        public ConvertIconView invoke() {
            View view = getView();
            return view != null ? (ConvertIconView) view.findViewById(R.id.fromFileIcon) : null;
        }
    });

    public final Lazy toIconView = LazyKt.lazy(new Function0<ConvertIconView>() {
        @Override
        public ConvertIconView invoke() {
            View view = getView();
            return view != null ? (ConvertIconView) view.findViewById(R.id.toFileIcon) : null;
        }
    });

    public final Lazy statusText = LazyKt.lazy(new Function0<TextView>() {
        @Override
        public TextView invoke() {
            View view = getView();
            return view != null ? (TextView) view.findViewById(R.id.tvStatus) : null;
        }
    });

    public final Lazy progressText = LazyKt.lazy(new Function0<TextView>() {
        @Override
        public TextView invoke() {
            View view = getView();
            return view != null ? (TextView) view.findViewById(R.id.tvProgress) : null;
        }
    });

    public final Lazy progressBar = LazyKt.lazy(new Function0<ProgressBar>() {
        @Override
        public ProgressBar invoke() {
            View view = getView();
            return view != null ? (ProgressBar) view.findViewById(R.id.progressBar) : null;
        }
    });

    public final Lazy toolbar = LazyKt.lazy(new Function0<MaterialToolbar>() {
        @Override
        public MaterialToolbar invoke() {
            View view = getView();
            return view != null ? (MaterialToolbar) view.findViewById(R.id.toolbar) : null;
        }
    });

    public final Lazy titleBar = LazyKt.lazy(new Function0<TextView>() {
        @Override
        public TextView invoke() {
            View view = getView();
            return view != null ? (TextView) view.findViewById(R.id.title_bar) : null;
        }
    });

    public final Lazy cancelButton = LazyKt.lazy(new Function0<Button>() {
        @Override
        public Button invoke() {
            View view = getView();
            return view != null ? (Button) view.findViewById(R.id.btnCancel) : null;
        }
    });

    public final Lazy progressIndeterminateView = LazyKt.lazy(new Function0<View>() {
        @Override
        public View invoke() {
            View view = getView();
            return view != null ? view.findViewById(R.id.progressIndeterminate) : null;
        }
    });

    public final Lazy previewIconsView = LazyKt.lazy(new Function0<View>() {
        @Override
        public View invoke() {
            View view = getView();
            return view != null ? view.findViewById(R.id.lnPreviewIcons) : null;
        }
    });

    /**
     * Created in initBanner and destroyed in onDestroyView; it stays null if initBanner never ran.
     */
    public AdStateStore bannerController;

    public final ProgressBar getProgressBar() {
        return (ProgressBar) progressBar.getValue();
    }

    public final TextView getStatusText() {
        return (TextView) statusText.getValue();
    }

    public final TextView getTitleBar() {
        return (TextView) titleBar.getValue();
    }


    public final void setProgress(int progress) {
        ProgressBar progressBar = getProgressBar();
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    public final View getProgressIndeterminateView() {
        return (View) progressIndeterminateView.getValue();
    }

    public final TextView getProgressText() {
        return (TextView) progressText.getValue();
    }

    public View getPreviewIconsView() {
        return (View) previewIconsView.getValue();
    }

    public final ConvertIconView getFromIcon() {
        return (ConvertIconView) fromIconView.getValue();
    }

    public final ConvertIconView getToIcon() {
        return (ConvertIconView) toIconView.getValue();
    }

    public final MaterialToolbar getToolbar() {
        return (MaterialToolbar) toolbar.getValue();
    }

    /**
     * INVISIBLE rather than GONE hides the percentage text while keeping its layout space, so
     * nearby views do not shift when the bar switches modes.
     */
    public final void setProgressIndeterminate(boolean value) {
        ProgressBar progressBar = getProgressBar();
        if (progressBar != null) {
            progressBar.setIndeterminate(value);
        }

        View view = getProgressText();
        if (view != null) {
            view.setVisibility(value ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * Animates the bar from its current value to newProgress over duration milliseconds, replacing
     * any running animation. For example, with the bar at 60 an unforced call for 40 is ignored,
     * while a call for 0 always passes because only positive targets are checked.
     */
    public final void changeProgress(int newProgress, boolean force, long duration) {
        ProgressBar progressBar = getProgressBar();
        if (progressBar == null) {
            return;
        }

        // Unless forced, never animate back to a lower positive value
        int progress = progressBar.getProgress();
        if (!force && newProgress > 0 && progress > newProgress) {
            return;
        }

        // A running animation is cancelled first so that two ProgressAnimation instances never
        // drive the same bar at once.
        Animation animation = progressBar.getAnimation();
        if (animation != null) {
            animation.cancel();
        }

        animation = new ProgressAnimation(progressBar, getProgressText(), progressBar.getProgress(), newProgress);
        animation.setDuration(duration);
        progressBar.startAnimation(animation);
    }

    public final Button getCancelButton() {
        return (Button) cancelButton.getValue();
    }

    public abstract DocumentFormat getFileType();

    public abstract int getIconResId();

    public abstract int getTabIconResId();


    /**
     * Asks before abandoning the conversion. onConfirm rechecks that the fragment is still
     * attached and has a view, because the dialog can outlive the view it was opened from.
     */
    public final void showCancelDialog() {
        ConfirmDialog dialog = new ConfirmDialog(requireContext());
        dialog.setTitle(R.string.confirm);
        dialog.setMessageRes(R.string.text_cancel_convert);
        dialog.setContinueText(R.string.yes);
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            public void onConfirm() {
                if (!BaseFragment.this.isDetached() && BaseFragment.this.getView() != null) {
                    BaseFragment.this.closeHost();
                }
            }

            public void onCancel() {
            }
        });
        dialog.show();
    }

    /**
     * One button serves two roles: after a failed job it restarts the work through initData, which
     * matches the retry label that updateStatus sets on ERROR; in any other state it asks for
     * confirmation before cancelling.
     */
    public static final void onCancelClick(BaseFragment fragment, View view) {

        fragment.withDevelopmentTools(new Function1<DevelopmentToolsService, Unit>() {
            public final Unit invoke(DevelopmentToolsService service) {
                JobState status = service.getToolStatus(fragment.getToolKey());
                if (status == JobState.ERROR) {
                    fragment.initData();
                } else {
                    fragment.showCancelDialog();
                }

                return Unit.INSTANCE;
            }
        });
    }

    public abstract void processFile();

    public abstract ExportRequest createTaskParams();

    /**
     * An IOException gives the generic tools error. Any other exception gives the API error text
     * with the tool's title inserted, or text_empty when there is no tool type.
     */
    public String getErrorMessage(Exception exception) {
        Log.e("Error:", String.valueOf(exception));
        if (exception instanceof IOException) {
            return getString(R.string.format_text_error_tools);
        }
        ToolType toolType = getToolType();
        return getString(R.string.format_text_error_tools_api,
                getString(toolType != null ? toolType.getTitleRes() : R.string.text_empty));
    }

    @Override
    public void onViewCreated(View view) {
        // A back press goes through the same confirmation as the cancel button instead of leaving
        // the screen directly.
        FragmentBackKt.registerBackHandler(this, () -> {
            showCancelDialog();
            return Unit.INSTANCE;
        });

        View previewIconsView = getPreviewIconsView();
        if (previewIconsView != null) {
            // In result mode the from/to preview icons are hidden.
            previewIconsView.setVisibility(isResultMode() ? View.GONE : View.VISIBLE);
        }
        Button cancelButton = getCancelButton();
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    BaseFragment.onCancelClick(BaseFragment.this, view);
                }
            });
        }
        ConvertIconView fromIcon = getFromIcon();
        if (fromIcon != null) {
            fromIcon.setIconResource(getIconResId(), true);
        }
        ConvertIconView toIcon = getToIcon();
        if (toIcon != null) {
            toIcon.setIconResource(getTabIconResId(), false);
        }

        MaterialToolbar toolbar = getToolbar();
        if (toolbar != null) {
            styleToolbar(toolbar, getTitleBar());
        }

        // The banner container is looked up in this view, so banner setup is skipped when no view
        // is passed in.
        if (view == null) return;
        initBanner(view);
    }

    /**
     * Builds the banner controller and attaches one banner to llBannerMain. The controller is
     * created before the activity checks, so when there is no activity it exists but holds no
     * banner, and onDestroyView still destroys it.
     */
    public final void initBanner(View fragmentView) {
        BannerEnabledSupplier bannerEnabledSupplier = BannerEnabledSupplier.INSTANCE;
        Lifecycle lifecycle = getLifecycle();
        Intrinsics.checkNotNullExpressionValue(lifecycle, "lifecycle");
        bannerController = new AdStateStore(bannerEnabledSupplier, lifecycle);
        ViewGroup llBannerMain = fragmentView.findViewById(R.id.llBannerMain);

        BannerConfig bannerConfig = new BannerConfig();
        bannerConfig.setAdUnitId(AdUnitIds.INSTANCE.getBannerAd());
        // The collapsible bottom banner is chosen only when the use_collapsible_convert_process
        // flag is on; otherwise a standard banner is used.
        bannerConfig.setBannerType(FeatureFlags.INSTANCE.isEnabled("use_collapsible_convert_process")
                ? BannerType.COLLAPSIBLE_BOTTOM
                : BannerType.BANNER);
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        bannerConfig.setRequestOptions(AdRequestOptions.createDefaultVideoOptions(activity).build());
        FragmentActivity activity1 = getActivity();
        if (activity1 != null) {
            bannerConfig.setActivity(activity1);
        } else {
            return;
        }
        bannerConfig.remoteConfigName = "banner_config_convert_process";

        AdStateStore adStateStore = bannerController;
        if (adStateStore != null) {
            // addBanner returns an id, and the click listener is registered against that same id.
            int bid = adStateStore.addBanner(llBannerMain, bannerConfig);
            AdStateStore adStateStore2 = bannerController;
            if (adStateStore2 != null) adStateStore2.setBannerClickListener(bid, new AdClickListener() {
                @Override
                public void onAdClicked() {
                    // The flag is read when the ad is clicked, not during setup, so it can change
                    // while the screen is open; when it is on, the whole banner container is
                    // removed from the layout.
                    if (!FeatureFlags.INSTANCE.isEnabled("hide_banner_when_click")) {
                        return;
                    }
                    llBannerMain.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Passed to AdStateStore as the ads-enabled check; every invoke reads
     * SubscriptionConfig.shouldShowAds() again instead of using a value fixed at construction.
     */
    public static final class BannerEnabledSupplier implements Function0<Boolean> {
        public static final BannerEnabledSupplier INSTANCE = new BannerEnabledSupplier();

        public final Boolean invoke() {
            return SubscriptionConfig.shouldShowAds();
        }
    }

    /**
     * The toolbar background comes from the colour resource of the subclass's DocumentFormat, and
     * the same resolved colour goes to applyAltIntOption.
     */
    public void styleToolbar(MaterialToolbar toolbar, TextView titleBar) {
        Intrinsics.checkNotNullParameter(toolbar, "toolbar");
        int bgColor = ContextCompat.getColor(requireContext(), getFileType().getColorRes());
        toolbar.setBackgroundColor(bgColor);
        applyAltIntOption(bgColor, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_process_convert_file, container, false);
    }

    @Override
    public void onDestroyView() {
        // Releases the tool under the same key that initData registered, so getToolKey must return
        // the same value for the whole life of the view.
        withDevelopmentTools(new Function1<DevelopmentToolsService, Unit>() {
            public final Unit invoke(DevelopmentToolsService service) {
                Intrinsics.checkNotNullParameter(service, "service");
                service.releaseTool(BaseFragment.this.getToolKey());
                return Unit.INSTANCE;
            }
        });
        super.onDestroyView();
        AdStateStore adStateStore = bannerController;
        if (adStateStore != null) adStateStore.destroy();
    }

    @Override
    public void initData() {
        final BaseFragment fragment = this;
        // The callbacks check isDetached and getView before touching the UI, because service
        // updates can arrive after the view is gone.
        withDevelopmentTools(new Function1<DevelopmentToolsService, Unit>() {
            public final Unit invoke(DevelopmentToolsService service) {
                Intrinsics.checkNotNullParameter(service, "service");
                service.registerTool(fragment.getToolKey(), fragment.createTaskParams(), new UiCallback() {
                    public void onProgress(float progress) {
                        if (!fragment.isDetached() && fragment.getView() != null) {
                            // Progress is rounded and not forced, so a value below the bar's
                            // current one is dropped by changeProgress. Values of 1.0 or less keep
                            // the bar indeterminate: 0.5 stays indeterminate, while 2.4 rounds to
                            // 2 and shows a determinate bar.
                            fragment.changeProgress(MathKt.roundToInt(progress), false, 300L);
                            fragment.setProgressIndeterminate(progress <= 1.0F);
                        }
                    }

                    public void onStatusChanged(JobState status, Exception exception) {
                        Intrinsics.checkNotNullParameter(status, "status");
                        if (!fragment.isDetached() && fragment.getView() != null) {
                            switch (status) {
                                case IDLE:
                                case CREATE:
                                case WAIT:
                                    fragment.changeProgress(0, true, 300L);
                                    fragment.setProgressIndeterminate(true);
                                    break;
                                case UPLOAD:
                                case DOWNLOAD:
                                    fragment.setProgressIndeterminate(false);
                                    fragment.setProgress(0);
                                    // During a transfer the bar restarts at 0 and fills steadily
                                    // toward 100 over 60 seconds. Real onProgress values then
                                    // replace that animation only when they are not below the
                                    // bar's current value.
                                    fragment.changeProgress(100, true, 60000L);
                                    break;
                                case FINISH:
                                    // Setting 100 through onProgress also makes the bar
                                    // determinate before processFile runs.
                                    onProgress(100.0F);
                                    fragment.processFile();
                                    break;
                                case ERROR:
                                    fragment.changeProgress(0, true, 300L);
                                    fragment.setProgressIndeterminate(false);
                                    break;
                            }
                            // Runs after the switch, so updateStatus sees the indeterminate state
                            // that this status has just set when it decides whether to show the
                            // progress text.
                            fragment.updateStatus(status, exception);
                        }
                    }
                });

                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Uses the tool type's enum constant name, or an empty string when getToolType returns null.
     */
    public String getToolKey() {
        String name;
        ToolType toolType = getToolType();
        if (toolType != null) {
            name = toolType.name();
        } else {
            name = null;
        }
        return name == null ? "" : name;
    }

    public final void updateStatus(JobState status, Exception exception) {
        String message;
        Intrinsics.checkNotNullParameter(status, "status");

        switch (status) {
            case IDLE:
            case CREATE:
                message = getString(R.string.text_preprocessing);
                break;
            case UPLOAD:
                message = getString(R.string.text_uploading);
                break;
            case WAIT:
                message = getString(R.string.text_processing);
                break;
            case DOWNLOAD:
                message = getString(R.string.text_downloading);
                break;
            case FINISH:
                message = getString(R.string.text_finish);
                break;
            case ERROR:
                message = getErrorMessage(exception);
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        Intrinsics.checkNotNullExpressionValue(message, "when (status) {\n        \u2026sage(exception)\n        }");

        TextView statusText = getStatusText();
        if (statusText != null) {
            statusText.setText(message);
        }
        View progressIndeterminate = getProgressIndeterminateView();
        if (progressIndeterminate != null) {
            // The small indeterminate indicator is shown in every state except ERROR and FINISH.
            progressIndeterminate.setVisibility(status != JobState.ERROR && status != JobState.FINISH ? View.VISIBLE : View.GONE);
        }
        TextView progressText = getProgressText();
        if (progressText != null) {
            // The percentage text is hidden on ERROR or while the bar is indeterminate.
            boolean isIndeterminate = (status == JobState.ERROR || (getProgressBar() != null && getProgressBar().isIndeterminate()));
            progressText.setVisibility(isIndeterminate ? View.INVISIBLE : View.VISIBLE);
        }

        Button cancelButton = getCancelButton();
        if (cancelButton != null) {
            // On ERROR the cancel button is restyled as a retry button with error colours, which
            // matches the retry branch in onCancelClick.
            boolean isError = status == JobState.ERROR;

            int bgColorRes = isError ? R.color.color_error : R.color.color_line;
            int textColorRes = isError ? R.color.color_primary_text_inv : R.color.color_fourth_text;
            int textRes = isError ? R.string.text_retry : R.string.cancel;

            cancelButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(requireContext(), bgColorRes)));
            cancelButton.setTextColor(ContextCompat.getColor(requireContext(), textColorRes));
            cancelButton.setText(textRes);
        }
    }

    /**
     * The default close pops the activity's back stack through FragmentNavigator; subclasses can
     * override it.
     */
    public void closeHost() {
        FragmentNavigator.INSTANCE.popBackStack(requireActivity());
    }
}
