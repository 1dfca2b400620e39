/*
 * Gates the startup popups behind an optional auto-start prompt, then shows at most one of the
 * default-app prompt or the DialogHelper dialog, followed by the rate dialog. showAdOnce hands its
 * popup sequence to runAfterAd as a callback. runAfterAd either runs that callback at once or,
 * when AdPolicy reports no access, defers it to AdGateCallback. The static flags live for the
 * whole process, so each popup is retried on later calls only until it has been shown once.
 */
package app.animation;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.internal.Intrinsics;

import app.files.AppPrefs;
import app.policy.AdPolicy;
import app.ratedialog.AppRater;
import app.ui.AutoStartDialog;
import app.ui.DialogHelper;

import com.pellezo.filereader.documentedit.service.FileJobServiceBelow24;

/**
 * Runs the auto-start prompt, then the startup dialogs.
 */
public final class AdGate {
    public static final AdGate INSTANCE = new AdGate();

    /**
     * Set once the default-app prompt or the DialogHelper dialog has appeared; being static, it
     * holds for the rest of the process.
     */
    public static boolean interstitialShown = false;
    /**
     * Set once the rate dialog has appeared, which stops further tries.
     */
    public static boolean rewardShown = false;
    public static boolean adsSuspended = false;

    public static void showAdOnce(FragmentActivity context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (adsSuspended) {
            return;
        }
        INSTANCE.runAfterAd(context, () -> {
            if (!context.isFinishing()) {
                // At most one of the two prompts appears per call, and showing either ends the
                // call, so AppRater.onAppLaunched is skipped on that call.
                if (!interstitialShown) {
                    if (DefaultAppManager.showAskDefaultPopup(context)) {
                        interstitialShown = true;
                        return;
                    } else if (DialogHelper.Companion.showIfNeeded(context)) {
                        interstitialShown = true;
                        return;
                    }
                }
                AppRater.onAppLaunched(context);
                if (!rewardShown) {
                    if (AppRater.showRateDialogIfNeeded(context)) {
                        rewardShown = true;
                    }
                }
            }
        });
    }

    public void runAfterAd(Context context, Runnable callback) {
        if (AppPrefs.isMainEnabled(context)) {
            if (!AdPolicy.instance.hasAccess(context)) {
                // The callback is not run here; AdGateCallback runs it only if the dialog is
                // cancelled.
                new AutoStartDialog(context, new AdGateCallback(context, callback)).show();
                return;
            }

            // The job flag is consumed once: when it is set, it is cleared and the service start
            // is skipped for this call, and the next call starts the service.
            if (AppPrefs.isJobFlagSet(context)) {
                AppPrefs.setJobFlag(context.getApplicationContext(), false);
            } else {
                FileJobServiceBelow24.Companion.tryStart(context);
            }
            callback.run();
        } else {
            callback.run();
        }
    }

    public void setAdsSuspended(boolean suspended) {
        adsSuspended = suspended;
    }
}
