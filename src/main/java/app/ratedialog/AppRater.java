package app.ratedialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Counts app launches and shows RateDialog: on request, or once enough launches have passed while
 * the app is not rated yet. Five stars open the store page.
 */
public final class AppRater {
    /** What the dialog reports: the chosen stars on Rate, and on dismiss whether Rate was pressed. */
    public interface Callback {
        void onRate(int star);

        void onDismiss(boolean rated);
    }

    static final int LAUNCHES_BEFORE_PROMPT = 3;

    private AppRater() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("app_rater", Context.MODE_PRIVATE);
    }

    public static void onAppLaunched(Context context) {
        SharedPreferences p = prefs(context);
        // The count goes back to 0 when the prompt is dismissed without Rate.
        p.edit().putInt("launches", p.getInt("launches", 0) + 1).apply();
    }

    public static boolean showRateDialogIfNeeded(Activity activity) {
        SharedPreferences p = prefs(activity);
        // With LAUNCHES_BEFORE_PROMPT at 3, the prompt first shows on the third counted launch.
        // After any rating it never shows by itself again.
        if (p.getBoolean("rated", false) || p.getInt("launches", 0) < LAUNCHES_BEFORE_PROMPT) return false;
        show(activity);
        return true;
    }

    public static void show(Activity activity) {
        new RateDialog(activity, new Callback() {
            @Override
            public void onRate(int star) {
                // Any star count marks the app rated and stops the automatic prompt; only five
                // stars open the store.
                prefs(activity).edit().putBoolean("rated", true).apply();
                if (star >= 5) openStore(activity);
            }

            @Override
            public void onDismiss(boolean rated) {
                // A dismissed prompt waits for as many launches again.
                if (!rated) prefs(activity).edit().putInt("launches", 0).apply();
            }
        }).show();
    }

    private static void openStore(Activity activity) {
        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }
}
