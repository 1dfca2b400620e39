/*
 * Walks the scan flows from the main screen's first development-tools tile. The flows are: the
 * mode dialog and its three buttons; a photo given to CameraActivity that becomes a one-page PDF
 * or a .txt of recognised text; two gallery picks that become a two-page PDF; an unreadable pick
 * that ends in the error toast; and the camera permission asked again after a refusal. Native
 * graphics mode lets real bitmaps be drawn, compressed and decoded. The test answers the capture
 * intent itself by writing a JPEG to its output Uri.
 */
package com.pellezo.filereader.documentedit.screens.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.filereader.documentedit.screens.activities.MainActivity;
import com.pellezo.filereader.documentedit.screens.activities.ViewEditorActivity;
import com.pellezo.filereader.documentedit.screens.ocr.gallery.GalleryActivity;
import com.pellezo.filereader.documenteditor.R;
import com.tom_roush.pdfbox.pdmodel.PDDocument;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

import app.files.FileUtils;
import app.scan.ScanType;

/** The home's scan tile: its mode dialog, the camera (answered by the test), the gallery, the scans list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until the screen finishes, while its save runs on the io thread. */
    private static void awaitFinish(Activity activity) throws InterruptedException {
        // At most 250 rounds of 20 ms, about 5 s. It returns without failing if the screen never
        // finishes, leaving the caller's assertions to catch that.
        for (int i = 0; i < 250 && !activity.isFinishing(); i++) {
            idle();
            Thread.sleep(20);
        }
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // The list has no real window, so it is measured and laid out at 1080×2000 by hand.
        // Otherwise getChildAt would find no rows.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        return list;
    }

    private static MainActivity clickScanTile() {
        // The directory is registered before MainActivity starts.
        ShadowEnvironment.addExternalDir("storage");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // The first child of the laid-out tools list is the scan tile.
        laidOut(main.findViewById(R.id.recyclerViewDevelopmentTools)).getChildAt(0).performClick();
        return main;
    }

    /** The tile, then one of the dialog's buttons; returns the screen started from the main screen. */
    private static Intent chooseMode(int button) {
        MainActivity main = clickScanTile();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        // The screen that the chosen button made the main screen start.
        return shadowOf(main).getNextStartedActivity();
    }

    /** The device camera: writes the photo to the capture intent's output Uri and reports it taken. */
    private static Intent takePhoto(Intent cameraIntent, Bitmap photo) throws Exception {
        ProviderInfo provider = new ProviderInfo();
        provider.authority = "com.pellezo.filereader.documenteditor.provider";
        provider.grantUriPermissions = true;
        // The provider is registered under the app's authority so the output content Uri the
        // camera screen passes can be opened for writing here.
        Robolectric.buildContentProvider(FileProvider.class).create(provider);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, cameraIntent).setup().get();
        // setup ran onCreate with no saved state, so the capture request has already been
        // launched.
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = camera.getContentResolver().openOutputStream(output)) {
            out.write(jpeg(photo));
        }
        // RESULT_OK makes the TakePicture contract report true to onPictureTaken.
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);
        // Right after the result the screen is still open, because recognition or the PDF save
        // runs asynchronously.
        assertFalse(camera.isFinishing());
        awaitFinish(camera);
        return shadowOf(camera).getNextStartedActivity();
    }

    private static Bitmap page(String words) {
        // A 1400×300 white bitmap; savePdf turns it into a 1400×300 pt page.
        Bitmap bitmap = Bitmap.createBitmap(1400, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(110);
        canvas.drawText(words, 40, 190, paint);
        return bitmap;
    }

    private static byte[] jpeg(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The JPEG is what the camera would have written to the output Uri.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    private static File onlyScan(String extension) {
        // Finds scans by extension and asserts there is exactly one.
        File[] files = FileUtils.getSubDir(RuntimeEnvironment.getApplication(), "scans").listFiles((d, n) -> n.endsWith(extension));
        assertEquals(1, files.length);
        return files[0];
    }

    private static int pages(File pdf) throws Exception {
        try (PDDocument document = PDDocument.load(pdf)) {
            return document.getNumberOfPages();
        }
    }

    @Test
    public void scanTileOpensTheModeDialog() {
        clickScanTile();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.btn_OCRText).isShown());
        assertTrue(dialog.findViewById(R.id.btn_scan_image).isShown());
        assertTrue(dialog.findViewById(R.id.btn_gallery).isShown());
    }

    @Test
    public void scanImageGivesAOnePagePdfInTheScansListThatOpensInTheViewer() throws Exception {
        // Granting the permission first lets the main screen start the camera without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent scans = takePhoto(chooseMode(R.id.btn_scan_image), page("Page"));

        File pdf = onlyScan(".pdf");
        assertEquals(1, pages(pdf));
        // The list is built from the intent CameraActivity started, as the real flow would open
        // it.
        ListOCRActivity list = Robolectric.buildActivity(ListOCRActivity.class, scans).setup().get();
        idle();
        RecyclerView rows = laidOut(list.findViewById(R.id.recyclerView));
        // The first row's title must be the saved PDF's file name.
        TextView title = rows.getChildAt(0).findViewById(R.id.txv_item_item_file__title);
        assertEquals(pdf.getName(), title.getText().toString());
        rows.getChildAt(0).performClick();
        idle();
        assertEquals(ViewEditorActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ocrOfPrintedWordsGivesATextFileHoldingThem() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent scans = takePhoto(chooseMode(R.id.btn_OCRText), page("Quarterly report"));

        // The OCR path also ends by opening the scans list.
        assertEquals(ListOCRActivity.class.getName(), scans.getComponent().getClassName());
        String text = new String(Files.readAllBytes(onlyScan(".txt").toPath()));
        assertTrue(text, text.contains("Quarterly report"));
    }

    @Test
    public void galleryWithTwoImagesGivesATwoPagePdf() throws Exception {
        // The images are files in the public Pictures folder, which the gallery walks when
        // MediaStore gives no rows.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        for (String name : new String[]{"one.jpg", "two.jpg"}) {
            Files.write(new File(pictures, name).toPath(), jpeg(page(name)));
        }
        // The gallery gets the intent the dialog's button started, carrying multi mode and the
        // scan type.
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, chooseMode(R.id.btn_gallery)).setup().get();
        RecyclerView grid = laidOut(gallery.findViewById(R.id.rcv_gallery));
        // Two taps put both images into the selection, one page each.
        grid.getChildAt(0).performClick();
        grid.getChildAt(1).performClick();
        gallery.findViewById(R.id.btn_done).performClick();
        // Right after Done the gallery stays open with Done disabled while the save runs.
        assertFalse(gallery.isFinishing());
        assertFalse(gallery.findViewById(R.id.btn_done).isEnabled());
        awaitFinish(gallery);

        assertEquals(ListOCRActivity.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, pages(onlyScan(".pdf")));
    }

    @Test
    public void pickedImageThatCannotBeReadShowsTheErrorInsteadOfAPdf() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // A zero-byte .jpg, which the bitmap decoder cannot read, so savePdf throws.
        new File(pictures, "empty.jpg").createNewFile();
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, chooseMode(R.id.btn_gallery)).setup().get();
        laidOut(gallery.findViewById(R.id.rcv_gallery)).getChildAt(0).performClick();
        gallery.findViewById(R.id.btn_done).performClick();
        awaitFinish(gallery);

        assertEquals(gallery.getString(R.string.request_messages_status_error), ShadowToast.getTextOfLatestToast());
        assertTrue(gallery.isFinishing());
        // The failed save must leave no PDF in the scans folder.
        assertEquals(0, FileUtils.getSubDir(gallery, "scans").listFiles((d, n) -> n.endsWith(".pdf")).length);
    }

    @Test
    public void refusedCameraPermissionIsAskedOnlyWhenPickedAgain() {
        MainActivity main = clickScanTile();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_OCRText).performClick();
        // Without the permission, picking OCR asks for the camera first.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);

        // After a refusal the same request object is still the last one, so the denial itself
        // triggers no new request.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertSame(asked, shadowOf(main).getLastRequestedPermission());
        laidOut(main.findViewById(R.id.recyclerViewDevelopmentTools)).getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_OCRText).performClick();
        // Picking the mode again makes a new request.
        assertNotSame(asked, shadowOf(main).getLastRequestedPermission());
        asked = shadowOf(main).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Once granted, the main screen starts the camera with the chosen mode.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent camera = shadowOf(main).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        // "scan_type" matches the key CameraActivity reads its mode from.
        assertEquals(ScanType.OCR, camera.getSerializableExtra("scan_type"));
    }
}
