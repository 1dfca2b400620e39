/*
 * Builds a three-column grid of image paths. The paths come from MediaStore's DATA column, newest
 * first; if that yields none, a recursive walk of the public Pictures and DCIM folders supplies
 * them, sorted by modification time. In single mode a tap finishes at once with that path. In
 * multi mode taps toggle paths in the selected list, which drives each cell's check box and
 * whether Done is enabled. finishWith is the shared exit: with a scan type in the intent it saves
 * the picks as one PDF through CameraActivity.savePdf and opens the scans list; otherwise it
 * returns the paths to the caller.
 */
package com.pellezo.filereader.documentedit.screens.ocr.gallery;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.pellezo.filereader.documentedit.screens.ocr.CameraActivity;
import com.pellezo.filereader.documentedit.screens.ocr.ListOCRActivity;
import com.pellezo.filereader.documenteditor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.animation.ImageLoader;
import app.files.ToastUtils;
import app.scan.ScanType;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Picks images on the device: the MediaStore's images (newest first), or, when it lists none,
 * those in the shared Pictures and DCIM folders. A tap returns the image at once; when several
 * may be picked, taps toggle them and Done returns them. The result carries the picked paths as
 * "list_data". Started for the scanner, Done saves the picked images as one PDF in the scans
 * folder and shows the scans list.
 */
public class GalleryActivity extends AppCompatActivity {
    /**
     * One key carries the preselected paths in and the picked paths back out in the result.
     */
    public static final String EXTRA_LIST_DATA = "list_data";
    /**
     * False or absent means single mode, where a tap finishes immediately.
     */
    public static final String EXTRA_MULTI = "multi";
    /**
     * Only the presence of this extra is checked, so any scan type, OCR included, makes Done save
     * a PDF instead of returning a result.
     */
    private static final String EXTRA_SCAN_TYPE = "scan_type";

    /**
     * Filled once in onCreate and read by the adapter by position. It is not changed afterwards,
     * so positions stay stable.
     */
    private final List<String> images = new ArrayList<>();
    /**
     * Kept in tap order after any preselected paths. The result list and the PDF's page order
     * follow it: tapping B and then A gives pages B, A.
     */
    private ArrayList<String> selected;
    private boolean multi;
    /**
     * Kept as a field so taps can update its enabled state.
     */
    private View doneButton;

    /** Opens the picker; selected holds paths that start out picked. */
    public static void startForResult(ActivityResultLauncher<Intent> launcher, Activity activity, ArrayList<String> selected, boolean multi) {
        // selected may be null; onCreate then starts with nothing picked.
        Intent intent = new Intent(activity, GalleryActivity.class);
        intent.putStringArrayListExtra(EXTRA_LIST_DATA, selected);
        intent.putExtra(EXTRA_MULTI, multi);
        launcher.launch(intent);
    }

    /** Opens the picker for the scanner, several images at a time. */
    public static void start2(Activity activity, ScanType scanType) {
        // Starts without a result: multi mode plus the scan type, so Done saves the PDF itself.
        activity.startActivity(new Intent(activity, GalleryActivity.class).putExtra(EXTRA_MULTI, true).putExtra(EXTRA_SCAN_TYPE, scanType));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        multi = getIntent().getBooleanExtra(EXTRA_MULTI, false);
        ArrayList<String> preselected = getIntent().getStringArrayListExtra(EXTRA_LIST_DATA);
        // Copied so toggling does not change the list held by the intent.
        selected = preselected != null ? new ArrayList<>(preselected) : new ArrayList<>();

        MaterialToolbar toolbar = findViewById(R.id.toolbar_gallery);
        toolbar.setNavigationOnClickListener(v -> finish());
        doneButton = findViewById(R.id.btn_done);
        // Hidden in single mode, where a tap is the only way to finish.
        doneButton.setVisibility(multi ? View.VISIBLE : View.GONE);
        // Disabled until something is picked; a preselected path enables it at once.
        doneButton.setEnabled(!selected.isEmpty());
        // Passes the live list; finishWith copies it before any background work.
        doneButton.setOnClickListener(v -> finishWith(selected));

        // The images are loaded synchronously on the main thread before the adapter is attached.
        images.addAll(loadImages());
        findViewById(R.id.tv_empty).setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
        RecyclerView recyclerView = findViewById(R.id.rcv_gallery);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new ImageAdapter());
    }

    private void finishWith(ArrayList<String> paths) {
        // A scan-type extra selects the save-and-open-list path; without one, the paths go back as
        // an activity result.
        if (getIntent().hasExtra(EXTRA_SCAN_TYPE)) {
            // Disabled so a second tap cannot start another save. The screen stays open until the
            // io work reports back.
            doneButton.setEnabled(false);
            // A snapshot, because the worker reads it off the main thread while taps can still
            // change selected.
            List<String> picked = new ArrayList<>(paths);
            Single.fromCallable(() -> CameraActivity.savePdf(this, picked))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(file -> {
                        ListOCRActivity.start(this);
                        finish();
                    }, e -> {
                        // For example, an unreadable pick makes savePdf throw IOException. The
                        // screen then toasts the error and finishes with no result and no scans
                        // list.
                        e.printStackTrace();
                        ToastUtils.showSingleToast(this, getString(R.string.request_messages_status_error));
                        finish();
                    });
            return;
        }
        // In single mode this is a one-element list built from the tapped path.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_LIST_DATA, paths));
        finish();
    }

    private List<String> loadImages() {
        List<String> paths = new ArrayList<>();
        // Only the file-path column is requested, hence getString(0) below.
        String[] projection = {MediaStore.Images.Media.DATA};
        // query may return null; try-with-resources skips close on a null resource, and the loop
        // condition checks for null.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows whose path is null or no longer names an existing file are skipped.
                if (path != null && new File(path).isFile()) paths.add(path);
            }
        } catch (RuntimeException e) {
            // A runtime failure of the query, such as a SecurityException, is logged. The paths
            // gathered so far are kept, and the folder fallback runs if there are none.
            e.printStackTrace();
        }
        // The folders are scanned only when MediaStore yields nothing at all, not to top up a
        // partial list.
        if (paths.isEmpty()) {
            collectImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), paths);
            collectImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), paths);
            // Newest first: with a modified at 100 and b at 200, compare(200, 100) is positive, so
            // b sorts before a.
            Collections.sort(paths, (a, b) -> Long.compare(new File(b).lastModified(), new File(a).lastModified()));
        }
        return paths;
    }

    private static void collectImages(File dir, List<String> out) {
        // listFiles returns null when the folder is missing, is not a directory or cannot be read.
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            // Lower-cased with ROOT so ".JPG" matches and device locale casing rules cannot change
            // the suffix.
            String name = file.getName().toLowerCase(Locale.ROOT);
            if (file.isDirectory()) {
                // Subfolders are walked recursively, so images under nested DCIM folders are found
                // too.
                collectImages(file, out);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".webp") || name.endsWith(".bmp")) {
                out.add(file.getAbsolutePath());
            }
        }
    }

    private final class ImageAdapter extends RecyclerView.Adapter<ImageHolder> {
        @Override
        public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery_image, parent, false));
        }

        @Override
        public void onBindViewHolder(ImageHolder holder, int position) {
            String path = images.get(position);
            ImageLoader.loadInto(new File(path), holder.image);
            // The check box is shown only in multi mode and rebound from selected on every bind.
            holder.check.setVisibility(multi ? View.VISIBLE : View.GONE);
            holder.check.setChecked(selected.contains(path));
            holder.itemView.setOnClickListener(v -> {
                if (!multi) {
                    // A fresh mutable ArrayList, since finishWith takes an ArrayList for the
                    // result extra.
                    finishWith(new ArrayList<>(Collections.singletonList(path)));
                    return;
                }
                // remove returns false when the path was not picked, so one tap toggles it in or
                // out and duplicates never arise.
                if (!selected.remove(path)) selected.add(path);
                doneButton.setEnabled(!selected.isEmpty());
                // Uses the holder's current position rather than the bound one, which may be stale
                // by the time of the click.
                notifyItemChanged(holder.getBindingAdapterPosition());
            });
        }

        @Override
        public int getItemCount() {
            return images.size();
        }
    }

    private static final class ImageHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final CheckBox check;

        ImageHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            check = itemView.findViewById(R.id.iv_check);
        }
    }
}
