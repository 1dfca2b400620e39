/*
 * A singleton that writes each non-fatal throwable to the error log under the tag CrashReporter
 * and also sends it to Firebase Crashlytics.
 */
package crash;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Records non-fatal errors: to the log and to Crashlytics.
 */
public final class CrashReporter {
    private static final CrashReporter INSTANCE = new CrashReporter();

    private CrashReporter() {
    }

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        // String.valueOf lets a throwable without a message still be logged, as the text "null".
        Log.e("CrashReporter", String.valueOf(throwable.getMessage()), throwable);
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }
}
