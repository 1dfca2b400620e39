package language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Applies the app's language to the process default and to the given context's resources.
 */
public final class LanguageManager {
    private LanguageManager() {
    }

    public static void setLocale(Context context, Locale locale) {
        // This also covers code that formats text with Locale.getDefault().
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        // Copied so that the live configuration changes only through updateConfiguration.
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
