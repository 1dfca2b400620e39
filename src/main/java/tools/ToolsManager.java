package tools;

import android.content.Context;

import java.util.function.Supplier;

/**
 * Holds the tools' key configuration, read on demand from the supplier given at start.
 */
public final class ToolsManager {
    private static Context context;
    private static Supplier<String> config;

    private ToolsManager() {
    }

    public static void init(Context appContext, Supplier<String> toolsConfig) {
        // Keeps the application context, so a passed Activity is not held by this static field.
        context = appContext.getApplicationContext();
        // Stored without calling it.
        config = toolsConfig;
    }
}
