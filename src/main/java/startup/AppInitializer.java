package startup;

import android.content.Context;

import androidx.lifecycle.ProcessLifecycleInitializer;

/**
 * Runs the app's androidx.startup components (the process lifecycle), as InitializationProvider
 * does; a component already run is not run again.
 */
public final class AppInitializer {
    private AppInitializer() {
    }

    public static void init(Context context) {
        androidx.startup.AppInitializer.getInstance(context)
                .initializeComponent(ProcessLifecycleInitializer.class);
    }
}
