/*
 * Shows a non-cancelable dialog while the device is offline, with buttons that open Wi-Fi or
 * mobile-data settings and a close button that unlocks after a countdown. Attaching to a window
 * adds an observer on the process lifecycle. Its onStart registers a connectivity listener,
 * dismisses the dialog if a connection already exists, and runs the countdown as handler ticks on
 * the main looper; its onStop removes the listener and pending ticks. A reported connection or the
 * unlocked close button dismisses the dialog, and every dismissal invokes onDone. Detaching
 * removes the observer, ticks and listener.
 */
package go.app.sdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.base.BaseDialog;

import config.RemoteConfig;

import app.consent.NetworkMonitor;
import app.ads3.ButtonStringRes;

import com.pellezo.filereader.documenteditor.R;

import app.ads3.NoticeStringRes;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import settings.AirplaneMode;
import settings.NetworkSettings;

import tracking.AdStateHelper;

public final class OfflineDialog extends BaseDialog {
    public final Activity activity;
    /**
     * May be null, since the constructor does not check it: registration is then skipped and
     * onStart treats the device as offline, so connectivity never dismisses the dialog.
     */
    public final NetworkMonitor connectivityMonitor;
    public final RemoteConfig offlinePreventionConfig;
    /**
     * Called from the dismiss listener set in onCreate, so it runs for every dismissal, whatever
     * caused it.
     */
    public final Function0<Unit> onDone;
    public final NetworkMonitor.ConnectivityListener connectivityListener;
    public final DefaultLifecycleObserver lifecycleObserver;
    /**
     * Main-looper handler that carries only countdown ticks; cancelCountdown clears every message
     * on it, which relies on nothing else being posted here.
     */
    public final Handler handler;
    /**
     * Milliseconds left on the countdown. It is not reset by onStop, so a countdown paused in
     * background resumes from the last tick rather than from the configured start.
     */
    public long remainingMillis;

    public OfflineDialog(Activity activity, NetworkMonitor connectivityMonitor, RemoteConfig offlinePreventionConfig, Function0<Unit> onDone) {
        super(activity, ButtonStringRes.okButtonText);
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(offlinePreventionConfig, "offlinePreventionConfig");
        Intrinsics.checkNotNullParameter(onDone, "onDone");
        this.activity = activity;
        this.connectivityMonitor = connectivityMonitor;
        this.offlinePreventionConfig = offlinePreventionConfig;
        this.onDone = onDone;
        // Observer attached to the process lifecycle only while the dialog is on a window. onStop stops
        // listening and drops pending ticks. onStart listens again, dismisses if a connection already
        // exists, and resumes the countdown.
        this.lifecycleObserver = new DefaultLifecycleObserver() {
            @Override
            public void onStop(LifecycleOwner owner) {
                Intrinsics.checkNotNullParameter(owner, "owner");
                OfflineDialog.unregisterListenerFromObserver(OfflineDialog.this);
                OfflineDialog.cancelCountdownFromObserver(OfflineDialog.this);
            }

            @Override
            public void onStart(LifecycleOwner owner) {
                Intrinsics.checkNotNullParameter(owner, "owner");
                OfflineDialog.registerListenerFromObserver(OfflineDialog.this);
                NetworkMonitor monitor = OfflineDialog.getConnectivityMonitor(OfflineDialog.this);
                // A missing monitor counts as offline, so the dialog stays and the countdown runs.
                boolean isConnected = monitor != null ? monitor.isConnected() : false;
                if (isConnected) {
                    OfflineDialog.this.dismiss();
                    AdStateHelper adStateHelper = AdStateHelper.INSTANCE;
                    Context context = OfflineDialog.this.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "context");
                    adStateHelper.onOfflineResolved(context);
                }
                // On the first start after attach this call is what begins the countdown, because
                // adding an observer to a lifecycle that is already started delivers onStart to it
                // at once.
                OfflineDialog.restartCountdown(OfflineDialog.this);
            }
        };
        this.connectivityListener = new NetworkMonitor.ConnectivityListener() {
            @Override
            public void onConnectivityChanged(boolean connected) {
                // Only a report of being connected acts; a report of lost connectivity leaves the
                // dialog as it is.
                if (connected) {
                    OfflineDialog.this.dismiss();
                    AdStateHelper adStateHelper = AdStateHelper.INSTANCE;
                    Context context = OfflineDialog.this.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "context");
                    adStateHelper.onOfflineResolved(context);
                }
            }
        };
        this.handler = new Handler(Looper.getMainLooper());
        this.remainingMillis = offlinePreventionConfig.getCountdownMillis();
    }

    public final void registerListener() {
        // Removing first keeps repeated calls of onStart from adding the same listener twice.
        unregisterListener();
        NetworkMonitor networkMonitor = this.connectivityMonitor;
        if (networkMonitor != null) {
            networkMonitor.addListener(this.connectivityListener);
        }
    }

    public final void unregisterListener() {
        NetworkMonitor networkMonitor = this.connectivityMonitor;
        if (networkMonitor != null) {
            networkMonitor.removeListener(this.connectivityListener);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // ProcessLifecycleOwner follows the whole app's foreground state, not one activity's, so
        // the observer's onStop fires only when the app as a whole goes to background.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this.lifecycleObserver);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Window window = getWindow();
        if (window != null) {
            // A color of 0 is fully transparent, so only the layout's own drawing shows around the
            // content.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        setContentView(R.layout.dialog_offline);
        // Back press and outside touches cannot close it; within this class the ways out are the
        // close button and a reported connection.
        setCancelable(false);
        // Set before any button can dismiss the dialog, so the close button and connectivity paths
        // both end in onDone.
        setOnDismissListener(dialogInterface -> onDialogDismissed(this, dialogInterface));
        // A null title or message keeps the text already set in the layout.
        if (this.offlinePreventionConfig.getTitle() != null) {
            ((AppCompatTextView) findViewById(R.id.titleView)).setText(this.offlinePreventionConfig.getTitle());
        }
        if (this.offlinePreventionConfig.getMessage() != null) {
            ((AppCompatTextView) findViewById(R.id.messageView)).setText(this.offlinePreventionConfig.getMessage());
        }
        ((TextView) findViewById(R.id.wifiButton)).setOnClickListener(view -> onSwitchWifiClick(this, view));
        ((TextView) findViewById(R.id.mobileDataButton)).setOnClickListener(view -> onSwitchMobileDataClick(this, view));
        ((TextView) findViewById(R.id.closeButton)).setOnClickListener(view -> onCloseClick(this, view));
        // The close button stays disabled until the countdown has finished
        ((TextView) findViewById(R.id.closeButton)).setEnabled(false);
        ((TextView) findViewById(R.id.closeButton)).setAlpha(0.5f);
        AdStateHelper.INSTANCE.onOfflineShown(this.activity);
    }

    public static final void onDialogDismissed(OfflineDialog offlineDialog, DialogInterface dialogInterface) {
        Intrinsics.checkNotNullParameter(offlineDialog, "this$0");
        offlineDialog.onDone.invoke();
    }

    public static final void onSwitchWifiClick(OfflineDialog offlineDialog, View view) {
        Intrinsics.checkNotNullParameter(offlineDialog, "this$0");
        NetworkSettings.INSTANCE.openWifiSettings(offlineDialog.activity);
        // The duration 1 is Toast.LENGTH_LONG.
        Toast.makeText(offlineDialog.getContext().getApplicationContext(), "Switch Wi-fi on to restore connection", 1).show();
        AdStateHelper adStateHelper = AdStateHelper.INSTANCE;
        Context context = offlineDialog.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        adStateHelper.onSettingsOpened(context);
    }

    public static final void onSwitchMobileDataClick(OfflineDialog offlineDialog, View view) {
        Intrinsics.checkNotNullParameter(offlineDialog, "this$0");
        NetworkSettings.INSTANCE.openMobileDataSettings(offlineDialog.activity);
        Context applicationContext = offlineDialog.getContext().getApplicationContext();
        String message = "Switch Mobile data on to restore connection";
        // The hint is chosen from airplane mode at the moment of the click and is not updated
        // afterwards.
        if (AirplaneMode.INSTANCE.isAirplaneModeOn(offlineDialog.getContext())) {
            message = "Turn off Airplane mode  & switch Mobile data on to restore connection";
        }
        Toast.makeText(applicationContext, message, 1).show();
        AdStateHelper adStateHelper = AdStateHelper.INSTANCE;
        Context context = offlineDialog.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        adStateHelper.onSettingsOpened(context);
    }

    public static final void onCloseClick(OfflineDialog offlineDialog, View view) {
        Intrinsics.checkNotNullParameter(offlineDialog, "this$0");
        // Dismisses first, then reports onOfflineDismissed; the dismiss listener from onCreate
        // runs onDone for this path as well.
        offlineDialog.dismiss();
        AdStateHelper adStateHelper = AdStateHelper.INSTANCE;
        Context context = offlineDialog.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        adStateHelper.onOfflineDismissed(context);
    }

    /**
     * Renders one countdown step and schedules the next: the label shows remainingMillis / 1000,
     * and a tick one second later stores remainingMillis - 1000 and calls back here. When that
     * next value would be negative the close button is enabled instead. For 3000 ms the labels are
     * (3), (2), (1), and the call with 0 left unlocks the button three seconds after the start.
     * For 2500 ms the labels are (2), (1) and the call with 500 left unlocks. A configured value
     * of 0 unlocks on the first call.
     */
    public final void updateCountdown() {
        long nextMillis = this.remainingMillis - 1000;
        // Testing the next value for less than zero makes the call with exactly 0 left the
        // unlocking one, so a (0) label is never shown.
        if (nextMillis < 0) {
            ((TextView) findViewById(R.id.closeButton)).setEnabled(true);
            ((TextView) findViewById(R.id.closeButton)).setAlpha(1.0f);
            ((TextView) findViewById(R.id.closeButton)).setText(this.activity.getString(NoticeStringRes.titleText));
            // No tick is posted on this branch, which ends the chain.
            return;
        }
        TextView textView = (TextView) findViewById(R.id.closeButton);
        StringBuilder sb = new StringBuilder();
        sb.append(this.activity.getString(NoticeStringRes.titleText));
        sb.append(" (");
        sb.append(this.remainingMillis / 1000);
        sb.append(')');
        textView.setText(sb.toString());
        // The lambda captures nextMillis, so the field changes only when the tick actually runs; a
        // tick removed by cancelCountdown leaves remainingMillis at the value last shown.
        this.handler.postDelayed(() -> onCountdownTick(this, nextMillis), 1000);
    }

    public static final void onCountdownTick(OfflineDialog offlineDialog, long nextMillis) {
        Intrinsics.checkNotNullParameter(offlineDialog, "this$0");
        offlineDialog.remainingMillis = nextMillis;
        offlineDialog.updateCountdown();
    }

    /**
     * A null token matches every callback and message on the handler; remainingMillis is left as
     * is so a later updateCountdown resumes from it.
     */
    public final void cancelCountdown() {
        this.handler.removeCallbacksAndMessages(null);
    }

    public static final void registerListenerFromObserver(OfflineDialog offlineDialog) {
        offlineDialog.registerListener();
    }

    public static final void unregisterListenerFromObserver(OfflineDialog offlineDialog) {
        offlineDialog.unregisterListener();
    }

    public static final void cancelCountdownFromObserver(OfflineDialog offlineDialog) {
        offlineDialog.cancelCountdown();
    }

    /**
     * Not a reset: the countdown continues from the stored remainingMillis.
     */
    public static final void restartCountdown(OfflineDialog offlineDialog) {
        offlineDialog.updateCountdown();
    }

    public static final NetworkMonitor getConnectivityMonitor(OfflineDialog offlineDialog) {
        return offlineDialog.connectivityMonitor;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(this.lifecycleObserver);
        // Mirrors onAttachedToWindow and onStop together, so no tick or connectivity callback
        // reaches the dialog after it leaves the window.
        cancelCountdown();
        unregisterListener();
    }
}
