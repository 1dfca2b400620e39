/*
 * Takes one photo through the system capture contract into a fixed cache file, then turns it into
 * a scan. In OCR mode, ML Kit recognises the text and saveText writes it to a new .txt in the
 * scans subfolder. In any other mode, savePdf writes a one-page PDF there on an RxJava io thread.
 * On success, showScans opens the scans list and finishes; on failure, onScanFailed logs, shows a
 * toast and finishes. savePdf is static, so the gallery screen also uses it for a list of picked
 * image paths.
 */
package com.pellezo.filereader.documentedit.screens.ocr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;
import com.pellezo.filereader.documenteditor.R;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.files.FileUtils;
import app.files.ToastUtils;
import app.scan.ScanType;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * The scanner's camera: the device's camera takes a photo (the system capture intent); in SCANNER
 * mode the page is saved as a PDF in the scans folder, in OCR mode its recognised text as a .txt
 * there. Then the scans list shows it.
 */
public class CameraActivity extends AppCompatActivity {
    /**
     * Key under which start stores the ScanType. onPictureTaken compares it with OCR, so any other
     * value, or a missing extra (null), takes the PDF branch.
     */
    private static final String EXTRA_SCAN_TYPE = "scan_type";

    /**
     * Registered as a field initializer so registration happens before the activity reaches
     * STARTED, as the result API requires. The callback receives true only when the camera reports
     * the picture written to the Uri given to launch.
     */
    private final ActivityResultLauncher<Uri> takePicture =
            registerForActivityResult(new ActivityResultContracts.TakePicture(), this::onPictureTaken);
    /**
     * Assigned in every onCreate, including after recreation, so a result delivered to a recreated
     * screen still finds the file the camera wrote.
     */
    private File photo;

    /**
     * The scan type travels as a Serializable extra and is read back with getSerializableExtra.
     */
    public static void start(Activity activity, ScanType scanType) {
        activity.startActivity(new Intent(activity, CameraActivity.class).putExtra(EXTRA_SCAN_TYPE, scanType));
    }

    /** Saves the images as one PDF in the scans folder, a page each at the image's size. */
    public static File savePdf(Context context, List<String> imagePaths) throws IOException {
        // The target name is chosen first, but document.save at the end is this method's only
        // write to it, so a decode failure throws before anything is saved.
        File file = newScanFile(context, ".pdf");
        try (PDDocument document = new PDDocument()) {
            for (String path : imagePaths) {
                // decodeFile returns null for a file it cannot read as an image, such as a
                // zero-byte .jpg. That becomes an IOException, so callers take their error path
                // instead of adding an empty page.
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap == null) throw new IOException("Cannot decode image: " + path);
                // The page is sized in points equal to the bitmap's pixels. A 1400×300 bitmap
                // gives a 1400×300 pt page, so drawing at the origin with no size fills it at
                // scale 1.
                PDPage page = new PDPage(new PDRectangle(bitmap.getWidth(), bitmap.getHeight()));
                document.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                    // Each page's content stream is closed before the next page is started.
                    content.drawImage(LosslessFactory.createFromImage(document, bitmap), 0f, 0f);
                }
            }
            // Saving inside the try means the document is closed even when save throws.
            document.save(file);
        }
        return file;
    }

    private static File newScanFile(Context context, String extension) {
        // Local time to the second, e.g. "Scan_" + eight date digits + "_" + HHmmss + extension.
        // Locale.US keeps the digits ASCII whatever the device locale. Two scans in the same
        // second share this base name before it goes through FileUtils.createUniqueFile.
        String name = "Scan_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        return FileUtils.createUniqueFile(new File(FileUtils.getSubDir(context, "scans"), name + extension));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One fixed name in the cache dir, so each capture overwrites the previous photo.
        photo = new File(FileUtils.getCacheDir(this), "scan.jpg");
        // Launched only on first creation. After recreation, the pending result comes back to the
        // re-registered launcher, so launching again would open a second camera.
        if (savedInstanceState == null) takePicture.launch(FileUtils.getFileUri(this, photo));
    }

    private void onPictureTaken(boolean taken) {
        // False when the user cancels or the camera saves nothing; the screen closes without a
        // message.
        if (!taken) {
            finish();
            return;
        }
        try {
            // Recognition listeners are registered with this activity as their scope, so they run
            // on the main thread and are dropped once the activity stops.
            if (getIntent().getSerializableExtra(EXTRA_SCAN_TYPE) == ScanType.OCR) {
                // InputImage.fromFilePath reads the photo and can throw IOException, which is why
                // the whole branch sits in the try.
                TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)
                        .process(InputImage.fromFilePath(this, Uri.fromFile(photo)))
                        .addOnSuccessListener(this, text -> saveText(text.getText()))
                        .addOnFailureListener(this, this::onScanFailed);
            } else {
                // The PDF is built on the io scheduler and observed on the main thread, so
                // showScans and onScanFailed touch the UI from the main thread.
                Single.fromCallable(() -> savePdf(this, Collections.singletonList(photo.getPath())))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(file -> showScans(), this::onScanFailed);
            }
        } catch (IOException e) {
            onScanFailed(e);
        }
    }

    private void saveText(String text) {
        // Runs in the recognition success listener. When nothing is recognised, getText is empty
        // and an empty .txt is still written.
        try (FileOutputStream out = new FileOutputStream(newScanFile(this, ".txt"))) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            showScans();
        } catch (IOException e) {
            onScanFailed(e);
        }
    }

    private void showScans() {
        // The list is opened before finishing, so Back from the list does not return to this empty
        // screen.
        ListOCRActivity.start(this);
        finish();
    }

    /**
     * The single failure path for recognition, PDF saving and text writing: it logs, toasts the
     * generic error and closes the screen.
     */
    private void onScanFailed(Throwable e) {
        e.printStackTrace();
        ToastUtils.showSingleToast(this, getString(R.string.request_messages_status_error));
        finish();
    }
}
