/*
 * Base fragment for tool screens: it ends the host activity with a cancel or OK result, pushes
 * replacement fragments onto the back stack, shows loading and protection dialogs, and saves
 * status bar settings. It also reaches the host DevelopmentToolsActivity for its config, rewarded
 * ads and the tools service. Subclasses register Rx work in the shared subscriptions container,
 * and both those subscriptions and the loading dialog are torn down in onDestroyView. When the
 * host is not a DevelopmentToolsActivity, the host lookups return null or false or do nothing.
 */
package devtools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import base.BaseFragment;

import com.pellezo.filereader.documentedit.screens.tools.DevelopmentToolsActivity;
import com.pellezo.filereader.documenteditor.R;

import app.files.FragmentNavigator;
import app.files.SettingsStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;

import kotlin.Unit;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import app.file.ProtectionType;

import ji.developmenttools.DevelopmentToolsService;

import app.ui.ConfirmDialog;
import app.ui.LoadingDialog;

public abstract class BaseToolFragment extends BaseFragment {
    /**
     * clear() in onDestroyView disposes the current subscriptions but leaves the container usable,
     * so a recreated view can add new ones.
     */
    public final CompositeDisposable subscriptions = new CompositeDisposable();
    /**
     * Tracked so that showLoading(false) can dismiss it; null whenever no dialog is being tracked.
     */
    public LoadingDialog progressDialog;

    @Override
    public void onDestroyView() {
        // Failures during teardown are swallowed so that super.onDestroyView still runs.
        try {
            subscriptions.clear();
            showLoading(false);
        } catch (Exception ignored) {
        }
        super.onDestroyView();
    }

    public final void replaceFragment(Function0<? extends Fragment> action) {
        Intrinsics.checkNotNullParameter(action, "action");
        // Skipped when the fragment is detached, since requireActivity would throw.
        if (isAdded()) {
            // The supplier is invoked only here, so the fragment is built only when navigation
            // really happens; adding it to the back stack lets back return to this screen.
            FragmentNavigator.INSTANCE.navigate(FragmentNavigator.TransactionOptions.Companion.create(requireActivity()).setContainerId(R.id.fragment_container).withFragment(action.invoke()).setAddToBackStack(true));
        }
    }

    public final void cancel() {
        // Both finish methods below do nothing when the fragment has no activity.
        Activity activity = getActivity();
        if (activity != null) {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        }
    }
    public final void finishWithData(Bundle data) {
        Intrinsics.checkNotNullParameter(data, "data");
        Activity activity = getActivity();
        if (activity != null) {
            // The bundle's extras are put into a fresh Intent that the caller receives with the OK
            // result.
            activity.setResult(Activity.RESULT_OK, new Intent().putExtras(data));
            activity.finish();
        }
    }
    public final void finishWithFilePath(String filePath) {
        Intrinsics.checkNotNullParameter(filePath, "filePath");
        Activity activity = getActivity();
        if (activity != null) {
            // The caller reads the path back under the key "filePath".
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("filePath", filePath));
            activity.finish();
        }
    }
    public final void applyIntOption(int value, boolean bold) {
        // Both values are stored against the host activity; requireActivity throws if the fragment
        // is detached.
        SettingsStore.setLightStatusBar(requireActivity(), bold);
        SettingsStore.setStatusBarColor(requireActivity(), value);
    }

    public final void applyAltIntOption(int value, boolean bold) {
        SettingsStore.setLightStatusBar(requireActivity(), bold);
        SettingsStore.setAltIntOption(requireActivity(), value);
    }

    public final void showProtectedDialog(ProtectionType protectionType, String filePath) {
        Intrinsics.checkNotNullParameter(filePath, "filePath");
        ConfirmDialog dialog = new ConfirmDialog(getContext());
        // Without a protection type the empty-text string fills the title format, so the format
        // still receives its argument.
        int titleRes = protectionType != null ? protectionType.getLabelRes() : R.string.text_empty;
        dialog.setTitleText(getString(R.string.text_protect_file, getString(titleRes)));
        // The message shows only the file name, not the full path.
        dialog.setMessage(getString(R.string.format_text_file_is_protected, new File(filePath).getName()));
        dialog.setIconRes(R.drawable.ic_dialog_permission);
        dialog.setContinueText(R.string.suggest_ok);
        dialog.setCancelVisible(false);
        dialog.show();
    }

    public final void showLoading(boolean isLoading) {
        if (isLoading) {
            // A new dialog is built only when none is tracked or the tracked one is no longer
            // showing, so repeated true calls don't stack dialogs.
            if (progressDialog == null || !progressDialog.isShowing()) {
                progressDialog = new LoadingDialog(requireContext());
                progressDialog.show();
            }
        } else {
            if (progressDialog != null) {
                progressDialog.dismissIfShowing();
            }
            // Cleared so that the next true call builds a fresh dialog.
            this.progressDialog = null;
        }
    }

    public final void showRewardedAd(Function0<Unit> onAdClosed) {
        Intrinsics.checkNotNullParameter(onAdClosed, "onAdClosed");
        FragmentActivity activity = getActivity();
        DevelopmentToolsActivity toolsActivity = activity instanceof DevelopmentToolsActivity ? (DevelopmentToolsActivity) activity : null;
        // False either when the host is some other activity or when showAdIfAvailable reports no
        // ad; onAdClosed later runs through AdClosedCallback only on a true result.
        boolean adAvailable = toolsActivity != null && toolsActivity.showAdIfAvailable(new AdClosedCallback(onAdClosed));
        if (!adAvailable) {
            Context context = getContext();
            Context appContext = context != null ? context.getApplicationContext() : null;
            // No toast is shown when there is no context.
            if (appContext == null) return;
            Toast.makeText(appContext, "No ad available, please turn on internet connection", Toast.LENGTH_LONG).show();
        }
    }

    public final CompositeDisposable getSubscriptions() {
        return this.subscriptions;
    }

    public final DevelopmentToolsConfig getToolsConfig() {
        FragmentActivity activity = getActivity();
        DevelopmentToolsActivity toolsActivity = activity instanceof DevelopmentToolsActivity ? (DevelopmentToolsActivity) activity : null;
        // getToolType and isResultMode turn this null into null and false.
        return toolsActivity != null ? toolsActivity.getConfig() : null;
    }
    public final ToolType getToolType() {
        DevelopmentToolsConfig config = getToolsConfig();
        return config != null ? config.getTool() : null;
    }
    public final boolean isResultMode() {
        DevelopmentToolsConfig config = getToolsConfig();
        return config != null && config.isResult();
    }
    public final void withDevelopmentTools(Function1<? super DevelopmentToolsService, Unit> action) {
        Intrinsics.checkNotNullParameter(action, "action");
        FragmentActivity activity = getActivity();
        if (!(activity instanceof DevelopmentToolsActivity)) {
            activity = null;
        }
        // The action is handed to the host's runWithService; with any other host it is dropped.
        if (activity != null) {
            ((DevelopmentToolsActivity) activity).runWithService(action);
        }
    }
}
