package base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.files.SettingsStore;

/**
 * Base of the app's activities: applies the app's status-bar theme on create.
 */
public class BaseActivity extends AppCompatActivity {

    public BaseActivity() {
        super();
    }

    public BaseActivity(@LayoutRes int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyAppTheme();
    }

    /** The status bar of the app's theme; a screen with its own colours overrides it. */
    public void applyAppTheme() {
        SettingsStore.applyTheme(this);
    }

    /** Runs the task on the main thread after the current step, unless the screen is closing. */
    public void runTask(Runnable task) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!isFinishing() && !isDestroyed()) task.run();
        });
    }
}
