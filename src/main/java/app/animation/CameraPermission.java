/*
 * Opens the camera screen for a chosen scan type, first asking for the CAMERA permission when it
 * isn't granted. requestCamera keeps the scan type in pendingCallback while the system dialog is
 * up. The host activity must forward its permission results to onRequestPermissionsResult, which
 * opens the camera on a grant and clears the type on a denial. showSourcePicker lets the user
 * choose a camera scan mode or the gallery first.
 */
package app.animation;

import android.app.Activity;
import android.os.Build;

import app.scan.ScanType;
import app.ui.ScanModeDialog;

import com.pellezo.filereader.documentedit.screens.ocr.CameraActivity;
import com.pellezo.filereader.documentedit.screens.ocr.gallery.GalleryActivity;

import java.util.ArrayList;

/**
 * Handles CAMERA runtime permission for scan flow.
 */
public final class CameraPermission {

    public final Activity activity;
    /**
     * Fixed at 273; results that carry any other code are left to the caller.
     */
    public final int requestCode;
    /**
     * The scan type waiting for a permission result; null when no request is pending.
     */
    public ScanType pendingCallback;

    public CameraPermission(Activity activity) {
        this.activity = activity;
        this.requestCode = 273;
    }

    public final void requestCamera(ScanType scanType) {
        // Below API level 23 no runtime check is made and the camera opens directly.
        if (Build.VERSION.SDK_INT >= 23) {
            String[] permissions = {"android.permission.CAMERA"};
            ArrayList<String> required = new ArrayList();
            int length = permissions.length;
            for (int i = 0; i < length; i++) {
                String permission = permissions[i];
                // A result other than 0, which is PERMISSION_GRANTED, marks the permission as
                // still needed.
                if (androidx.core.content.ContextCompat.checkSelfPermission(this.activity, permission) != 0) {
                    required.add(permission);
                }
            }
            if (!required.isEmpty()) {
                this.pendingCallback = scanType;
                androidx.core.app.ActivityCompat.requestPermissions(this.activity, (String[]) required.toArray(new String[0]), this.requestCode);
                return;
            }
            openCamera(scanType);
            return;
        }
        openCamera(scanType);
    }

    /**
     * Returns false only for a different request code, so the caller can pass the result to other
     * handlers. An empty result array is still claimed, but it changes nothing and leaves
     * pendingCallback set.
     */
    public final boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(permissions, "permissions");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        if (requestCode != this.requestCode) {
            return false;
        }
        if (!(grantResults.length == 0)) {
            // Only the first entry is read, which matches the single permission that requestCamera
            // asks for.
            if (kotlin.jvm.internal.Intrinsics.areEqual(permissions[0], "android.permission.CAMERA")) {
                ScanType type = this.pendingCallback;
                if (type != null) {
                    if (grantResults[0] == 0) {
                        openCamera(type);
                    } else {
                        // A denial drops the pending scan type without asking again.
                        clearPending();
                    }
                }
            }
            return true;
        }
        return true;
    }

    public final void clearPending() {
        this.pendingCallback = null;
    }

    public final void showSourcePicker() {
        new ScanModeDialog(this.activity, new ScanModeDialog.Listener() {
            @Override
            public void onScanModeSelected(ScanType type) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(type, "type");
                requestCamera(type);
            }

            @Override
            public void onGalleryRequested() {
                // The gallery always opens with ScanType.SCANNER, whatever mode the dialog
                // offered.
                GalleryActivity.start2(activity, ScanType.SCANNER);
            }
        }).show();
    }

    public final void openCamera(ScanType scanType) {
        CameraActivity.start(this.activity, scanType);
        // Clearing here means that a later permission result arriving without a new request does
        // nothing.
        this.pendingCallback = null;
    }
}
