/*
 * Sends named events, with optional parameters, to Firebase Analytics through the application
 * context, so callers need no Context of their own.
 */
package app.analytics;

import android.os.Bundle;

import com.artifex.sonui.MainApp;
import com.google.firebase.analytics.FirebaseAnalytics;

/** The app's usage events, sent to Firebase Analytics. */
public final class Analytics {
    private Analytics() {
    }

    public static void logEvent(String name) {
        logEvent(name, null);
    }

    public static void logEvent(String name, Bundle params) {
        FirebaseAnalytics.getInstance(MainApp.getAppContext()).logEvent(name, params);
    }
}
