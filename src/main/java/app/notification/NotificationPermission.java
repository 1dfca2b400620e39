package app.notification;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

/** Whether the app may post notifications, and the request for it (API 33+ runtime permission). */
public final class NotificationPermission {
    private NotificationPermission() {
    }

    public static boolean isEnabled(Context context) {
        // From API 33 the runtime permission is needed in addition to the app's notification
        // switch.
        if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(context,
                Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        // Below 33, or once the permission is granted, the user's switch for the app decides.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Runs onGranted when notifications are allowed, at once or after the system prompt. Below API
     * 33, notifications turned off by the user open the app's notification settings and count as
     * denied.
     */
    @SuppressWarnings("unchecked")
    public static void request(ComponentActivity activity, Runnable onGranted, Runnable onDenied) {
        if (isEnabled(activity)) {
            onGranted.run();
        } else if (Build.VERSION.SDK_INT >= 33) {
            // One-element arrays let the callback reach the launcher and the flag, which are set
            // only after the callback is created.
            ActivityResultLauncher<String>[] launcher = new ActivityResultLauncher[1];
            boolean[] answered = new boolean[1];
            // The key is fixed, so the launcher is unregistered after each answer to let a later
            // request register it again.
            launcher[0] = activity.getActivityResultRegistry().register("notification_permission",
                    new ActivityResultContracts.RequestPermission(), granted -> {
                        answered[0] = true;
                        // launcher[0] is still null when the answer arrives during register; the
                        // unregister after register covers that case.
                        if (launcher[0] != null) launcher[0].unregister();
                        if (granted) onGranted.run();
                        else onDenied.run();
                    });
            // An answer to a prompt shown before the screen was recreated is kept by the registry
            // and delivered during register: it is the answer, and no second prompt is shown.
            if (answered[0]) launcher[0].unregister();
            else launcher[0].launch(Manifest.permission.POST_NOTIFICATIONS);
        } else {
            // There is no prompt to wait for here, so onDenied runs at once, whatever the user
            // then chooses in settings.
            activity.startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName()));
            onDenied.run();
        }
    }
}
