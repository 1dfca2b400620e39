/*
 * Handles the outcome of the auto-start dialog opened from the settings main switch: confirming
 * asks the ad policy for access, and cancelling turns the main feature and its switch back off.
 */
package com.pellezo.filereader.documentedit.screens.activities;

import app.files.AppPrefs;
import app.ui.AutoStartDialog;

import app.policy.AdPolicy;

public final class PermissionDialogCallback extends AutoStartDialog.AutoStartListener {
    public final SettingsActivity activity;

    public PermissionDialogCallback(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public void onDone() {
        AdPolicy.instance.requestAccess(this.activity);
    }

    @Override
    public void onCancel() {
        AppPrefs.setMainEnabled(this.activity, false);
        SettingsActivity.switchOf(this.activity).setChecked(false);
    }
}
