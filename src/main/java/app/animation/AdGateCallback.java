/*
 * Bridges the auto-start dialog back to AdGate. Cancelling runs the deferred startup callback,
 * while confirming only asks AdPolicy for access and leaves the callback unrun. The context must
 * be an Activity for the cast in onDone.
 */
package app.animation;

import android.app.Activity;
import android.content.Context;

import app.policy.AdPolicy;
import app.ui.AutoStartDialog;

/**
 * Callback cho dialog auto-start.
 */
public final class AdGateCallback extends AutoStartDialog.AutoStartListener {
    private final Context context;
    private final Runnable runnable;

    public AdGateCallback(Context context, Runnable runnable) {
        this.context = context;
        this.runnable = runnable;
    }

    @Override
    public void onCancel() {
        runnable.run();
    }

    @Override
    public void onDone() {
        AdPolicy.instance.requestAccess((Activity) context);
    }
}
