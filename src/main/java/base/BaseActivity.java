package base;

import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import placement.AdPlacement;

/**
 * Activity base: the ad placement the screen serves, and tasks run once the current callback
 * has returned.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected final AdPlacement placement;

    public BaseActivity(AdPlacement placement) {
        this.placement = placement;
    }

    /** Runs task on the main thread after the current callback, unless the screen is closing. */
    public final void runTask(Runnable task) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!isFinishing() && !isDestroyed()) {
                task.run();
            }
        });
    }
}
