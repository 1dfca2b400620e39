package startup;

import android.content.Context;
import android.content.pm.ProviderInfo;

import androidx.startup.InitializationProvider;

/**
 * Runs the app's androidx.startup components (the process lifecycle) as InitializationProvider
 * does, from the manifest's list; a component already run is not run again.
 */
public final class AppInitializer {
    private AppInitializer() {
    }

    public static void init(Context context) {
        ProviderInfo info = new ProviderInfo();
        // Same authority as the library's own provider entry, the package name followed by
        // ".androidx-startup".
        info.authority = context.getPackageName() + ".androidx-startup";
        // attachInfo runs the provider's onCreate, and that starts the discovery.
        new InitializationProvider().attachInfo(context, info);
    }
}
