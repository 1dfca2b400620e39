/*
 * Builds the settings screen: onCreate inflates the layout, sends every listed button to the
 * single onClick dispatcher and binds three switches to their stored preferences. The switch views
 * are looked up lazily, so their getters work only after setContentView has run. Turning the main
 * switch on or off saves the choice and starts or stops the background file job. If access is
 * missing, an auto-start dialog appears instead, and its callback can turn the switch off again.
 * The premium banner follows the billing state and is refreshed whenever the billing observer
 * fires, and back navigation always returns to the main screen.
 */
package com.pellezo.filereader.documentedit.screens.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.pellezo.filereader.documentedit.service.FileJobServiceBelow24;
import com.pellezo.filereader.documenteditor.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.kyleduo.switchbutton.SwitchButton;

import app.ui.AutoStartDialog;
import app.ui.ChangeThemeDialog;
import app.ui.DefaultReaderDialog;
import app.ui.DialogHelper;
import app.ui.RateFeedbackDialog;

import app.animation.CameraPermission;
import app.animation.FileManagerHelper;

import app.files.AppPrefs;
import app.files.DateFormatter;
import app.files.SettingsStore;

import app.ratedialog.AppRater;

import app.reminder.NotificationAlarmsKt;

import base.BaseActivity;

import app.billing.BillingManager;

import app.notification.NotificationPermission;

import app.policy.AdPolicy;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class SettingsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the static start helper that the static start method delegates to.
     */
    public static final Companion Companion = new Companion();
    /**
     * Stays null until startScan first runs; it is then reused for later permission results and
     * cleared in onDestroy.
     */
    public CameraPermission presenter;
    /**
     * Each lazy lookup runs findViewById on its first getValue, so none of these may be read
     * before the layout is set.
     */
    public final Lazy mainSwitch = LazyKt.lazy(() -> (SwitchButton) findViewById(R.id.sw));
    public final Lazy keepScreenOnSwitch = LazyKt.lazy(() -> (SwitchButton) findViewById(R.id.sw_keep_screen_on));
    public final Lazy notificationSwitch = LazyKt.lazy(() -> (SwitchButton) findViewById(R.id.sw_notification));
    public final Lazy premiumBanner = LazyKt.lazy(() -> findViewById(R.id.btn_premium_banner));
    public final FileManagerHelper fileManagerHelper = new FileManagerHelper(this);

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.settings_activity);
        // Sets the banner once from the current premium state before the observer starts
        // delivering changes.
        updatePremiumBanner();
        // Refresh the premium banner whenever the purchase state changes
        BillingManager.observer.observe(this, result -> refreshPremiumBanner(this));
        ((MaterialToolbar) findViewById(R.id.toolbar))
                .setNavigationOnClickListener(view -> onToolbarNavigation(this, view));

        // Every id here must exist in the layout, because the findViewById result is used without
        // a null check; each click then lands in onClick.
        setClickListeners(
                R.id.btn_default_app, R.id.btn_file_manager, R.id.btn_scan,
                R.id.btn_share, R.id.btn_theme, R.id.btn_language,
                R.id.btn_feedback, R.id.btn_rate, R.id.btn_premium_banner,
                R.id.btn_notification, R.id.btn_keep_screen_on, R.id.btn_widget, R.id.btnEnableDocumentObservation
        );
        initMainSwitch();
        initNotificationSwitch();
        initKeepScreenOnSwitch();
    }


    @Override
    public void onClick(View view) {
        // A null view or an unknown id falls through every branch and does nothing; each matching
        // id runs exactly one action.
        Integer integer = view != null ? view.getId() : null;
        if (integer == null || integer != R.id.btn_default_app) {
            if (integer == null || integer != R.id.btn_file_manager) {
                if (integer == null || integer != R.id.btn_scan) {
                    if (integer == null || integer != R.id.btn_share) {
                        if (integer == null || integer != R.id.btn_theme) {
                            if (integer == null || integer != R.id.btn_language) {
                                if (integer == null || integer != R.id.btn_feedback) {
                                    if (integer == null || integer != R.id.btn_rate) {
                                        if (integer == null || integer != R.id.btn_premium_banner) {
                                            if (integer == null || integer != R.id.btn_notification) {
                                                if (integer == null || integer != R.id.btn_keep_screen_on) {
                                                    if (integer == null || integer != R.id.btnEnableDocumentObservation) {
                                                        if (integer != null && integer == R.id.btn_widget)
                                                            DialogHelper.widget.show(this);
                                                    } else {
                                                        // Wrapping the toggle in setPressed true and false
                                                        // makes onMainSwitchChanged treat this row click as
                                                        // a user change, since that handler ignores changes
                                                        // made while the switch is not pressed.
                                                        getMainSwitch().setPressed(true);
                                                        getMainSwitch().setChecked(!getMainSwitch().isChecked());
                                                        getMainSwitch().setPressed(false);
                                                    }
                                                } else
                                                    getKeepScreenOnSwitch().setChecked(!getKeepScreenOnSwitch().isChecked());
                                            } else toggleNotificationPermission();
                                        } else PremiumActivity.launch(this);
                                    } else AppRater.show(this);
                                } else RateFeedbackDialog.Companion.show(this);
                            } else SelectLanguageActivity.start(this, false);
                        } else new ChangeThemeDialog(this).show();
                    } else DateFormatter.shareApp(this);
                } else startScan();
            } else fileManagerHelper.open();
        } else new DefaultReaderDialog(this).show();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter exists only if a scan was started, hence the null check.
        if (this.presenter != null) this.presenter.clearPending();
        this.fileManagerHelper.release();
    }

    @Override
    public void onBackPressed() {
        // Back always opens MainActivity and closes settings rather than returning to whatever was
        // below.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded only if a scan flow created the presenter.
        if (this.presenter != null) this.presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public final void initMainSwitch() {
        // The listener is attached before the stored value is applied, but the pressed guard in
        // onMainSwitchChanged keeps this initial setChecked from saving the preference or starting
        // the job.
        getMainSwitch().setOnCheckedChangeListener((buttonView, isChecked) -> onMainSwitchChanged(this, buttonView, isChecked));
        getMainSwitch().setChecked(AppPrefs.isMainEnabled(this));
    }

    public final void initKeepScreenOnSwitch() {
        // This handler has no pressed guard, so if applying the stored value changes the switch,
        // the handler runs and writes that same value back.
        getKeepScreenOnSwitch().setOnCheckedChangeListener((buttonView, isChecked) -> onKeepScreenOnChanged(this, buttonView, isChecked));
        getKeepScreenOnSwitch().setChecked(AppPrefs.isKeepScreenOn(this));
    }

    public final void initNotificationSwitch() {
        // If restoring the stored value flips this switch, onNotificationChanged runs its alarm
        // handling at screen start as well.
        getNotificationSwitch().setOnCheckedChangeListener((buttonView, isChecked) -> onNotificationChanged(this, buttonView, isChecked));
        getNotificationSwitch().setChecked(AppPrefs.isNotificationEnabled(this));
    }

    public final void setClickListeners(int... ids) {
        for (int id : ids) findViewById(id).setOnClickListener(this);
    }

    public final void startScan() {
        // One presenter is kept across scans so that its pending state can be cleared in
        // onDestroy.
        if (this.presenter == null) this.presenter = new CameraPermission(this);
        if (this.presenter != null) this.presenter.showSourcePicker();
    }

    public final void toggleNotificationPermission() {
        // Turning on goes through the permission request, and the switch is checked only from the
        // grant callback; turning off needs no permission.
        if (!getNotificationSwitch().isChecked()) {
            NotificationPermission.request(this, () -> onPermissionGranted(this), () -> onPermissionDenied(this));
            return;
        }
        getNotificationSwitch().setChecked(false);
    }

    public final void updatePremiumBanner() {
        View view = getPremiumBanner();
        // 0 and 8 are View.VISIBLE and View.GONE, so the banner shows only for users who are not
        // premium.
        view.setVisibility(!BillingManager.isPremium() ? 0 : 8);
    }

    public final SwitchButton getMainSwitch() {
        return (SwitchButton) this.mainSwitch.getValue();
    }

    public final SwitchButton getKeepScreenOnSwitch() {
        return (SwitchButton) this.keepScreenOnSwitch.getValue();
    }

    public final SwitchButton getNotificationSwitch() {
        return (SwitchButton) this.notificationSwitch.getValue();
    }

    public final View getPremiumBanner() {
        return (View) this.premiumBanner.getValue();
    }

    public static final void onPermissionGranted(SettingsActivity activity) {
        // The switch was off when the request began, so checking it here also runs
        // onNotificationChanged before the explicit reschedule on the next line.
        activity.getNotificationSwitch().setChecked(true);
        NotificationAlarmsKt.rescheduleAllAlarms(activity);
    }

    public static final void onPermissionDenied(SettingsActivity activity) {
        activity.getNotificationSwitch().setChecked(false);
    }

    public static final void onMainSwitchChanged(SettingsActivity activity, CompoundButton buttonView, boolean isChecked) {
        // Only react to changes made by the user, not to programmatic ones
        if (buttonView.isPressed()) {
            // The preference is saved before the access check, so it reads enabled while the
            // auto-start dialog is open; cancelling that dialog resets it to off.
            AppPrefs.setMainEnabled(activity, isChecked);
            if (isChecked) {
                // Without access the job is not started here; the dialog's done callback asks the
                // ad policy for access instead.
                if (AdPolicy.instance.hasAccess(activity)) {
                    FileJobServiceBelow24.Companion.tryStart(activity);
                } else {
                    new AutoStartDialog(activity, new PermissionDialogCallback(activity)).show();
                }
            } else {
                // Turning off stops the job whatever the access state is.
                FileJobServiceBelow24.Companion.tryStop(activity);
            }
        }
    }

    /**
     * Saves first, then applies the new value to this window.
     */
    public static final void onKeepScreenOnChanged(SettingsActivity activity, CompoundButton buttonView, boolean isChecked) {
        AppPrefs.setKeepScreenOn(activity, isChecked);
        SettingsStore.setKeepScreenOn(activity, isChecked);
    }

    public static final void onNotificationChanged(SettingsActivity activity, CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            NotificationAlarmsKt.rescheduleAllAlarms(activity);
        } else {
            NotificationAlarmsKt.scheduleAllReminders(activity);
        }
        // The preference is written only after the alarms have been handled for the new state.
        AppPrefs.setNotificationEnabled(activity, isChecked);
    }

    public static final void onToolbarNavigation(SettingsActivity activity, View view) {
        activity.onBackPressed();
    }

    /**
     * Gives PermissionDialogCallback the main switch to uncheck on cancel; that change is not
     * pressed, so onMainSwitchChanged ignores it.
     */
    public static final SwitchButton switchOf(SettingsActivity activity) {
        return activity.getMainSwitch();
    }

    public static final void refreshPremiumBanner(SettingsActivity activity) {
        activity.updatePremiumBanner();
    }

    /**
     * Static entry point for other screens; it behaves the same as Companion.start.
     */
    public static final void start(Context context) {
        Companion.start(context);
    }

    public static final class Companion {
        private Companion() {
        }

        public final void start(Context context) {
            context.startActivity(new Intent(context, SettingsActivity.class));
        }
    }
}
