/*
 * Lets the user pick a light, dark or system-following theme and applies the pick to the given
 * activity. The a override preselects the radio button for the current mode held by
 * NightModeManager. The b override inflates the layout, stretches the window to screen width and
 * binds the radio group and continue button. Continue closes the dialog, stores the checked choice
 * in NightModeManager and applies it to the activity. radioGroup is filled only in bindViews, so
 * applyTheme depends on b having run first.
 */
package app.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.base.BaseDialog;
import app.files.NightModeManager;
import com.pellezo.filereader.documenteditor.R;

public class ChangeThemeDialog extends BaseDialog {
    /**
     * Assigned in bindViews; applyTheme reads its checked id, so it is null until b has run.
     */
    public RadioGroup radioGroup;

    public Activity activity;

    public ChangeThemeDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void a() {
        RadioButton selectedRadioButton;
        // Following the system is checked first, so a device in dark mode that follows the system
        // preselects System rather than Dark.
        if (NightModeManager.getInstance().isFollowingSystem()) {
            selectedRadioButton = findViewById(R.id.rdSystem);
        } else if (NightModeManager.getInstance().isNightMode(activity)) {
            selectedRadioButton = findViewById(R.id.rdDark);
        } else {
            selectedRadioButton = findViewById(R.id.rdLight);
        }
        // findViewById returns null before the layout is set, so this call needs the content view
        // from b to be in place.
        selectedRadioButton.setChecked(true);
    }

    @Override
    public void b() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_change_theme);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Width is the screen width in pixels; height wraps the layout.
            dialogWindow.setLayout(getContext().getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        bindViews();
    }

    public final void applyTheme() {
        // With nothing checked the id is -1, no case matches, and only applyNightMode below runs
        // with the stored setting unchanged.
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.rdDark:
                NightModeManager.getInstance().setNightMode(true);
                break;
            case R.id.rdLight:
                NightModeManager.getInstance().setNightMode(false);
                break;
            case R.id.rdSystem:
                NightModeManager.getInstance().resetToSystem();
        }
        // Runs for every outcome, pushing whichever mode NightModeManager now holds onto the
        // activity.
        NightModeManager.getInstance().applyNightMode(activity);
    }

    public final void bindViews() {
        radioGroup = findViewById(R.id.rdGroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
            }
        });
        findViewById(R.id.btn_continue).setOnClickListener(v -> {
            onContinue(v);
        });
    }

    private void onContinue(View view) {
        // The dialog is closed before the choice is stored and applied to the activity.
        dismiss();
        applyTheme();
    }
}
