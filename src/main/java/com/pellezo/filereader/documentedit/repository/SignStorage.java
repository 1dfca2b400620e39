/*
 * Saves signature bitmaps as PNG, either as a new timestamped file in a "signs" folder under the
 * app's internal files directory or over one temporary file in the cache directory, and lists and
 * deletes the saved ones. saveSign and loadSignFiles return lazy Singles, so their work runs only
 * when subscribed and on the subscriber's scheduler. After each save attempt, successful or not,
 * every registered callback runs; each callback also runs once when it is added.
 */
package com.pellezo.filereader.documentedit.repository;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.artifex.sonui.MainApp;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Single;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

/**
 * Stores signature PNG files under <filesDir>/signs and exposes helpers to
 * list files. Notifies callbacks after each save.
 */
public final class SignStorage {
    private SignStorage() {}

    public static final SignStorage INSTANCE = new SignStorage();

    public interface SyncCallback {
        void onSync();
    }

    /**
     * Static and shared by all callers; callbacks run on the thread where a save Single
     * terminates.
     */
    public static final List<SyncCallback> callbacks = new ArrayList<>();

    /**
     * The immediate call lets the caller load the current files without waiting for a save.
     */
    public void addCallback(@NonNull SyncCallback callBack) {
        callbacks.add(callBack);
        callBack.onSync();
    }

    public void removeCallback(@NonNull SyncCallback callBack) {
        callbacks.remove(callBack);
    }

    /**
     * The result of mkdirs is not checked, so the returned directory may not exist, in which case
     * listFiles returns null.
     */
    public File getSignDir() {
        Context context = MainApp.getContext();
        File dir = new File(context.getFilesDir(), "signs");
        if (!dir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Two saves within the same millisecond get the same name, and the second overwrites the
     * first.
     */
    public File newSignFile() {
        return new File(getSignDir(), "sign_" + System.currentTimeMillis() + ".png");
    }

    /**
     * With isStorageDir false, each call replaces the single cache file "tmp_sign.png" instead of
     * adding to the list.
     */
    public Single<String> saveSign(@NonNull Bitmap bitmap, boolean isStorageDir) {
        return Single.fromCallable(() -> {
                    File file;
                    if (isStorageDir) {
                        file = newSignFile();
                    } else {
                        file = new File(MainApp.getContext().getCacheDir(), "tmp_sign.png");
                        if (file.getParentFile() != null && !file.getParentFile().exists()) {
                            //noinspection ResultOfMethodCallIgnored
                            file.getParentFile().mkdirs();
                        }
                        if (file.exists()) {
                            //noinspection ResultOfMethodCallIgnored
                            file.delete();
                        }
                    }
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        // PNG is lossless, so the quality value 100 is ignored by the compressor.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                    // The path is returned after try-with-resources has closed the stream.
                    return file.getAbsolutePath();
                })
                .doFinally(() -> {
                    // doFinally runs this loop after success, error or disposal, so callbacks fire
                    // even when opening or writing the file fails.
                    for (SyncCallback it : callbacks) {
                        it.onSync();
                    }
                });
    }

    public Single<List<String>> loadSignFiles() {
        return Single.fromCallable(() -> {
            File dir = getSignDir();
            File[] files = dir.listFiles();
            // Sorted newest first; every entry in the directory is listed, not only PNG files.
            if (files != null && files.length > 1) {
                ArraysKt.sortWith(files, new ModifiedTimeComparator<>());
            }
            // A missing or unreadable directory gives null, which becomes an empty list.
            if (files == null) {
                return CollectionsKt.emptyList();
            }
            List<String> result = new ArrayList<>(files.length);
            for (File file : files) {
                result.add(file.getAbsolutePath());
            }
            return result;
        });
    }

    /**
     * An empty path is ignored and any exception is swallowed; no callbacks are run after a
     * delete.
     */
    public void deleteSignFile(@NonNull String signFilePath) {
        try {
            if (!TextUtils.isEmpty(signFilePath)) {
                File file = new File(signFilePath);
                if (file.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    file.delete();
                }
            }
        } catch (Exception ignored) {
        }
    }
}
