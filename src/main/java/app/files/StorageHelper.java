package app.files;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.activity.result.ActivityResultLauncher;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Images for the feedback form: the storage permissions of shared storage before Android 10, the
 * system image picker, and the camera writing to a file of the app's cache.
 */
public final class StorageHelper {
    public static final StorageHelper INSTANCE = new StorageHelper();

    private StorageHelper() {
    }

    /** Before scoped storage (Android 10) the storage permissions give access to all files. */
    public boolean hasFullAccess() {
        // From Q on, shared storage is scoped, and these permissions no longer cover every file.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
    }

    /** Opens the system picker for one image; the launcher's callback gets its Uri. */
    public void requestFullAccess(ActivityResultLauncher<String> launcher) {
        launcher.launch("image/*");
    }

    /**
     * Starts the camera with a new cache file as its output. onUri gets the file's Uri before the
     * camera opens.
     */
    public void takePhoto(Context context, ActivityResultLauncher<Intent> launcher, Function1<Uri, Unit> onUri) {
        // The millisecond time gives each shot its own name, but two shots in the same millisecond
        // share one file.
        Uri uri = FileUtils.getFileUri(context, new File(context.getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg"));
        // onUri runs before the launch, so the caller already holds the Uri when the result
        // arrives.
        onUri.invoke(uri);
        // The write grant lets the camera app write its picture to this Uri.
        launcher.launch(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
    }
}
