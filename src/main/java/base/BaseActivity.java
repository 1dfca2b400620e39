package base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.files.SettingsStore;
import placement.AdPlacement;

/**
 * Activity base: applies the app's status-bar theme on create; holds the ad placement a
 * processing screen serves, and runs tasks once the current callback has returned.
 */
public class BaseActivity extends AppCompatActivity {
    protected final AdPlacement placement;

    public BaseActivity() {
        super();
        this.placement = null;
    }

    public BaseActivity(@LayoutRes int contentLayoutId) {
        super(contentLayoutId);
        this.placement = null;
    }

    /**
     * No layout id is passed here; the other two constructors leave placement null.
     */
    public BaseActivity(AdPlacement placement) {
        this.placement = placement;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An override of applyAppTheme runs inside super.onCreate, before the subclass's own
        // onCreate code after its super call.
        applyAppTheme();
    }

    /** The status bar of the app's theme; a screen with its own colours overrides it. */
    public void applyAppTheme() {
        SettingsStore.applyTheme(this);
    }

    /** Runs task on the main thread after the current callback, unless the screen is closing. */
    public final void runTask(Runnable task) {
        // Posting defers the task past the current callback. The check runs when the task does,
        // since the screen may have started closing meanwhile.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!isFinishing() && !isDestroyed()) {
                task.run();
            }
        });
    }
}
