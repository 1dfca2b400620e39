package app.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Access to the documents in shared storage: all-files access from Android 11, the storage
 * permission below it.
 */
public final class PermissionHelper {
    private PermissionHelper() {
    }

    public static boolean hasStoragePermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // From R on, only all-files access counts here, and READ_EXTERNAL_STORAGE is not
            // checked.
            return Environment.isExternalStorageManager();
        }
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * From Android 11 the system's all-files access page opens and the answer comes back to
     * onActivityResult with this code; below it, to onRequestPermissionsResult.
     */
    public static void requestStoragePermission(int requestCode, Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // The package Uri opens this app's own access page rather than the list of all apps.
            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName()));
            // The result code does not say whether access was given, so check hasStoragePermission
            // when the result comes back.
            activity.startActivityForResult(intent, requestCode);
        } else {
            // Both permissions are asked for together, so a single request covers reading and
            // writing.
            ActivityCompat.requestPermissions(activity, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
        }
    }

    /** The launcher's own callback gets the answer (used below Android 12). */
    public static void requestStoragePermission(ActivityResultLauncher<String> launcher) {
        launcher.launch(Manifest.permission.READ_EXTERNAL_STORAGE);
    }
}
