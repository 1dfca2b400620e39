/*
 * Static helpers for the app's file handling. They create working folders on shared or app
 * storage, classify files by extension into a FileIconType, search recent, bookmarked or on-disk
 * files, and rename, copy, share and open files. They also keep pinned launcher shortcuts in step
 * with renamed files. The async variants wrap the blocking helpers in RxJava: work runs on the io
 * scheduler and results arrive on the main thread. For example, renameFileAsync passes its result
 * to onRenameSuccess, which updates shortcuts and refreshes the repository. detectFileType is the
 * shared classifier behind search filtering, opening and shortcut icons, and the only shared state
 * is the two static storage-root fields.
 */
package app.files;

import android.app.Activity;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.IconCompat;

import com.artifex.sonui.ChoosePathActivity;
import com.artifex.sonui.FileBrowser;
import com.artifex.sonui.editor.p_2;
import com.pellezo.filereader.documentedit.model.FileIconType;
import com.pellezo.filereader.documentedit.repository.FileRepository;
import com.pellezo.filereader.documentedit.screens.activities.SplashActivity;
import com.pellezo.filereader.documentedit.screens.activities.ViewEditorActivity;
import com.pellezo.filereader.documenteditor.R;

import app.animation.OperationCallback;
import file.actions.ResultCallback;
import document.DocumentFormat;
import app.file.FileSource;
import app.file.StorageInfo;
import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class FileUtils {


    /**
     * Mutable holder that each search helper appends matches to; searchFiles emits its list once,
     * after the chosen helper has finished.
     */
    public static class SearchResult {
        public ArrayList<File> files;

        public SearchResult() {
            files = new ArrayList<>();
        }
    }
    /**
     * Set once, when the class loads, from the primary shared storage path.
     */
    public static File externalStorageDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
    /**
     * java.io.File drops a trailing separator when it normalizes a path, so this names the same
     * directory as externalStorageDir.
     */
    public static File externalStorageRoot = new File(externalStorageDir + "/");


    /**
     * On API 30 and above the folder is "documents" inside the public Documents directory; below
     * that it sits inside the app's external files dir. If getExternalFilesDir returns null, the
     * empty prefix makes the path "/documents".
     */
    public static File getDocumentsDir(android.content.Context context) {
        String dir;
        if (android.os.Build.VERSION.SDK_INT >= 30) {
            dir = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOCUMENTS) + java.io.File.separator + "documents";
        } else {
            final java.io.File extDir = context.getExternalFilesDir(null);
            dir = (extDir != null ? extDir.getPath() : "") + java.io.File.separator + "documents";
        }
        java.io.File signsDir = new java.io.File(dir);
        if (!signsDir.exists()) {
            // The result of mkdirs is not checked, so the File is returned whether or not the
            // folder could be created.
            signsDir.mkdirs();
        }
        return signsDir;
    }


    /**
     * Resolves a named child of getDocumentsDir, creating both on demand; for example, name
     * "signs" yields <documents dir>/signs.
     */
    public static java.io.File getSubDir(android.content.Context context, String name) {
        java.io.File docsDir = getDocumentsDir(context);
        java.io.File subDir = new java.io.File(docsDir, name);
        if (!subDir.exists()) {
            subDir.mkdirs();
        }
        return subDir;
    }



    /**
     * Each of these getters fixes one subfolder name for getSubDir, for example "protects" here
     * and "pageNumbers" further down.
     */
    public static java.io.File getProtectsDir(android.content.Context context) {
        return getSubDir(context, "protects");
    }

    public static java.io.File getSignsDir(android.content.Context context) {
        return getSubDir(context, "signs");
    }

    public static java.io.File getOrganizeDir(android.content.Context context) {
        return getSubDir(context, "organizes");
    }

    public static java.io.File getPageNumbersDir(android.content.Context context) {
        return getSubDir(context, "pageNumbers");
    }

    /**
     * Null gives false. Otherwise the answer is whatever isDocumentType says for the
     * extension-based type, so ZIP and RAR archives count along with office, PDF and text files.
     */
    public static boolean isOfficeFile(File file) {
            if (file == null) {
                return false;
            }

            FileIconType type = detectFileType(file);
            return isDocumentType(type);
        }

    public static File getWatermarksDir(android.content.Context context) {
        return getSubDir(context, "watermarks");
    }

    public static File getConvertsDir(android.content.Context context) {
        return getSubDir(context, "converts");
    }

    /**
     * destDir is used as the target file path itself. If something already exists there,
     * createUniqueFile picks a " copy" sibling name; the source bytes are then streamed into the
     * chosen file, which is returned. Copy failures surface as the RuntimeException thrown by
     * copyStream.
     */
    public static File copyToUniqueFile(File destDir, File source) throws Exception {
        File dest = createUniqueFile(destDir);
        copyStream(new FileInputStream(source), dest);
        return dest;
    }

    // Appends " copy" to the base name until the name is free.
    public static File createUniqueFile(File candidate) {
        if (!candidate.exists())
            return candidate;

        StringBuilder postFix = new StringBuilder();
        String baseName = FilesKt.getNameWithoutExtension(candidate);
        String ext = "." + FilesKt.getExtension(candidate);

        // Trace for an existing "report.pdf": the first pass rebuilds "report.pdf" with an empty
        // postfix, the next tries "report copy.pdf", then "report copy copy.pdf", and so on until
        // a free name is found.
        while (candidate.exists()) {
            candidate = new File(candidate.getParentFile(),
                    baseName + postFix + ext);
            postFix.append(" copy");
        }
        return candidate;
    }

    /**
     * Reads total and free bytes of primary shared storage through StatFs and turns them into
     * formatted sizes plus a percentage. A missing storage directory short-circuits to all-zero
     * values; the volume-summing branch runs only if StatFs throws.
     */
    public static StorageInfo getStorageInfo(Context context) throws Exception {

            long available = 0;
            long total = 0;

            try {
                File externalStorage = Environment.getExternalStorageDirectory();
                if (externalStorage == null || !externalStorage.exists()) {
                    return new StorageInfo(
                            Disposables.formatSize(0L),
                            Disposables.formatSize(0L),
                            Disposables.formatSize(0L),
                            0
                    );
                }
                StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
                // Both sizes are block counts times block size. The available count covers only
                // blocks usable by apps, so it can be smaller than the raw free space.
                total = statFs.getBlockCountLong() * statFs.getBlockSizeLong();
                available = statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();
            } catch (Exception ignored) {
                // StatFs failed: sum up the storage volumes instead
                try {
                    // The volume-summing branch runs only on Android 12 (S) and above; on older
                    // versions the totals keep whatever values they held when StatFs threw.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        StorageStatsManager stats = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
                        StorageManager manager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);

                        for (StorageVolume volume : manager.getStorageVolumes()) {
                            try {
                                long uuidTotal = 0, uuidAvailable = 0;
                                // A volume without a storage UUID adds zero. A volume whose query
                                // throws is skipped, and the loop continues summing the rest.
                                if (volume != null && volume.getStorageUuid() != null) {
                                    uuidTotal = stats.getTotalBytes(volume.getStorageUuid());
                                    uuidAvailable = stats.getFreeBytes(volume.getStorageUuid());
                                }
                                total += uuidTotal;
                                available += uuidAvailable;
                            } catch (Exception e2) {

                            }
                        }
                    }
                } catch (Exception ignored1) {

                }
            }

            // progress is the free share as a whole percent: 32 GiB free of 128 GiB gives 0.25,
            // which rounds to 25. A zero total leaves it at 0 rather than dividing by zero. The
            // third size is used space, total minus available.
            int progress = 0;
            if (total != 0) {
                double primary = (available) / (total * 1.0);
                progress = (int) Math.round(primary * 100);
            }
            return new StorageInfo(
                    Disposables.formatSize(available),
                    Disposables.formatSize(total),
                    Disposables.formatSize(total - available),
                    progress
            );

    }

    /**
     * Lazy wrapper with no scheduler set; the caller picks threads on subscription, and any
     * exception from getStorageInfo becomes onError.
     */
    public static Single<StorageInfo> getStorageInfoAsync(Context context) {
        return Single.fromCallable(() -> getStorageInfo(context));
    }

    /**
     * The new name is resolved in the same parent folder. Only when renameTo reports success is
     * the repository told about the move; a false return becomes an IllegalStateException, so
     * callers see either the new File or an exception.
     */
    public static File renameFile(File file, String newFileName) throws Exception {
        if (file == null)
            throw new Exception("Null file rename");

        File newFile = siblingFile(file, newFileName);
        if (file.renameTo(newFile)) {
            FileRepository.getInstance().renameFile(file, newFile,false);
            return newFile;
        } else {
            throw new IllegalStateException("error rename file");
        }
    }

    /**
     * A file with no parent, such as a bare name, yields a relative File with the new name.
     */
    public static File siblingFile(File file, String newFileName) {
        File parent = file.getParentFile();
        return parent != null ? new File(parent, newFileName)
                : new File(newFileName);
    }



    public static Disposable renameFileAsync(Context context, File file, String newFileName) {
        return renameFileAsync(context, file, newFileName, null);
    }

    /**
     * Renames on the io scheduler, then calls onRenameSuccess or onRenameError on the main thread.
     * result may be null, and disposing the returned Disposable drops both callbacks.
     */
    public static Disposable renameFileAsync(Context context, File file, String newFileName,
                                             ResultCallback result) {
        return Single.fromCallable(() -> renameFile(file, newFileName))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        newFile -> onRenameSuccess(context, file, result, newFile),
                        throwable -> onRenameError(context, result, throwable)
                );
    }

    /**
     * The old file is passed to the shortcut update because pinned shortcuts are matched by their
     * label against the old name. The shortcut work runs in the background and its Disposable is
     * not kept; the repository refresh, toast and callback follow on this thread.
     */
    public static void onRenameSuccess(Context context, File file, ResultCallback result, File newFile)
            throws Exception {
        createShortcutAsync(context, file, newFile);
        FileRepository.getInstance().refresh();
        ToastUtils.showSingleToast(context.getApplicationContext(), context.getString(R.string.text_rename_success));
        if (result != null)
            result.onSuccess(newFile);
    }

    /**
     * Shows the rename-failure toast, then forwards the original throwable to the optional
     * callback.
     */
    public static void onRenameError(Context context, ResultCallback result, Throwable throwable)
            throws Exception {
        ToastUtils.showSingleToast(context.getApplicationContext(),
                context.getString(R.string.text_error_rename_file));
        if (result != null)
            result.onError(throwable);
    }


    /**
     * When the file is not on disk, its path is parsed as a Uri. The helper's result is put after
     * "SomeFileName." and that placeholder name is classified instead, so only its extension
     * decides the type.
     */
    public static FileIconType resolveFileType(Context context, File file) {
        if (!file.exists()) {
            String fakeName = "SomeFileName." + com.artifex.solib.a_2.a(context, Uri.parse(file.getAbsolutePath()));
            file = new File(fakeName);
        }
        return detectFileType(file);
    }

    /**
     * Same as resolveFileType, but starts from a raw path string.
     */
    public static FileIconType resolveFileTypeFromPath(Context context, String path) {
        File file = new File(path);
        if (!file.exists()) {
            String fakeName = "SomeFileName." + com.artifex.solib.a_2.a(context, Uri.parse(path));
            file = new File(fakeName);
        }
        return detectFileType(file);
    }




    /**
     * The search runs on the io scheduler and results arrive on the main thread.
     */
    public static Observable<ArrayList<File>> searchFilesAsync(Context context, File root, FileSource source, String queryKey) {
        // create runs searchFiles once per subscription, so each new subscriber triggers a fresh
        // search rather than sharing an earlier result.
        return Observable
                .<ArrayList<File>>create(emitter ->
                        searchFiles(source,queryKey,context,root,emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits exactly one list and then completes. A source outside the three handled cases emits an
     * empty list, and an exception thrown inside is delivered by Observable.create as onError.
     */
    public static void searchFiles(FileSource source, String key,Context context,File rootDir,ObservableEmitter<ArrayList<File>> emitter) throws Exception {
        SearchResult result = new SearchResult();
        switch (source) {
            case RECENT:
                searchRecentFiles(key, result);
                break;
            case BOOKMARK:
                searchBookmarkFiles(context, key, result);
                break;
            case ALL:
                collectFilesRecursive(rootDir, key, result);
                break;
            default:
                break;
        }
        emitter.onNext(result.files);
        emitter.onComplete();
    }

    /**
     * Case-insensitive substring match on the file name with no type filter. An empty key matches
     * every recent file, since any string contains "".
     */
    public static void searchRecentFiles(String key, SearchResult result) {
        List<File> recents = FileStore.getInstance().getRecentFiles();
        String lowerKey = key.toLowerCase();
        for (File file : recents) {
            String name = file.getName().toLowerCase();
            if (name.contains(lowerKey)) {
                result.files.add(file);
            }
        }
    }


    /**
     * Depth-first walk from root. Directories whose absolute path contains a fixed app cache
     * fragment are not entered. Files are kept only if their lowercased name contains the key and
     * isOfficeFile accepts them, so an image named "report.png" is skipped. An unreadable or empty
     * folder, for which listFiles gives null or no entries, ends that branch.
     */
    public static void collectFilesRecursive(File root, String key, FileUtils.SearchResult result) {
        final File[] files = root.listFiles();

        if (files == null || files.length <= 0)
            return;

        for (int i=0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                String absFilepath = files[i].getAbsolutePath();
                if (!TextUtils.isEmpty(absFilepath) && !absFilepath.contains("data/com.pellezo.filereader.documenteditor/cache")) {
                    collectFilesRecursive(files[i], key.toLowerCase(), result);
                }
            } else {
                String name = files[i].getName().toLowerCase();
                if (name.contains(key.toLowerCase())) {
                    boolean isOfficeFile = isOfficeFile(files[i]);
                    if (isOfficeFile) {
                        result.files.add(files[i]);
                    }
                }
            }
        }
    }

    /**
     * Same matching rule as searchRecentFiles, applied to the stored bookmark list.
     */
    public static void searchBookmarkFiles(Context context, String key, SearchResult result) {
        List<File> bookmarks = FileStore.getInstance().getBookmarkFiles();  // 書籤
        String lowerKey = key.toLowerCase();
        for (File bookmark : bookmarks) {
            String name = bookmark.getName().toLowerCase();
            if (name.contains(lowerKey)) {
                result.files.add(bookmark);
            }
        }
    }

    public static void createShortcut(Context context, File file) {
        // The shortcut is built and the success toast shown only when pinning shortcuts is supported;
        // otherwise nothing happens.
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            // The launch intent carries the absolute path as "fileName" and page 0, which is the
            // extra layout createShortcuts writes back when it repoints a shortcut.
            Intent i = new Intent(new Intent(context, SplashActivity.class));
            i.setAction(Intent.ACTION_VIEW);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("fileName", file.getAbsolutePath());
            i.putExtra("pageNum", 0);

            FileIconType type = FileUtils.detectFileType(file);
            // A random UUID is the shortcut id, so each call pins a separate shortcut even for the
            // same file. The label is the file name, which is what matchesShortcut later compares
            // against.
            ShortcutInfoCompat shortcut = new ShortcutInfoCompat
                    .Builder(context,UUID.randomUUID().toString())
                    .setIntent(i)
                    .setShortLabel(file.getName())
            .setIcon(IconCompat.createWithResource(context, type.iconRes))
           .build();
        // The toast follows the request call directly and does not wait for the outcome of the pin
        // dialog.
        ShortcutManagerCompat.requestPinShortcut(context,shortcut,null);
        Toast.makeText(context, "Create shortcut success!", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Null or empty paths do nothing; the delete result and any exception are ignored, so callers
     * get no signal of failure.
     */
    public static void deleteFile(String path) {
        try {
            if (!TextUtils.isEmpty(path)) {
                File f = new File(path);
                if (f.exists())
                    f.delete();
            }
        } catch (Exception e) {}
    }


    /**
     * Lives under the app's internal files directory, not the platform cache dir, so the system
     * does not clear it on its own; it is created on demand.
     */
    public static File getConvertsCacheDir(Context context) {
        File cacheDir = new File(context.getFilesDir(), "converts-cache");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }



    public static File getCacheDir(Context context) {
        File cacheDir = new File(context.getFilesDir(), "cache");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    /**
     * With clear set, only direct children are deleted; File.delete fails on non-empty subfolders,
     * which therefore stay. The returned File is a handle only and is not created.
     */
    public static File getCacheFile(Context context, String name, boolean clear) {
        File cacheFileDir  = getCacheDir(context);
        if (clear) {
            try {
                File[] cacheFiles = cacheFileDir.listFiles();
                if (cacheFiles != null) {
                    for (File cacheFile : cacheFiles) {
                        cacheFile.delete();
                    }
                }
            } catch (Exception ignored) {}
        }
        return new File(cacheFileDir, name);
    }

    /**
     * Resolves a name inside the converts cache folder without creating the file or clearing
     * siblings.
     */
    public static File getConvertsCacheFile(Context context,  String name) {
        File cacheFileDir = getConvertsCacheDir(context);
        return new File(cacheFileDir, name);
    }

    /**
     * Deletes the direct children of the converts cache folder and ignores failures; the folder
     * itself remains.
     */
    public static void clearConvertsCache(Context context) {

        try {
            File cacheFileDir = getConvertsCacheDir(context);
            File[] cacheFiles = cacheFileDir.listFiles();
            if (cacheFiles != null) {
                for (File cacheFile : cacheFiles) {
                    cacheFile.delete();
                }
            }

        } catch (Exception ignored) {}
    }

    /**
     * Opens in the editor at the given page as a regular document, not a template.
     */
    public static void openFileAtPage(Context context, File file, int page) {
        openFile(context, file, page,false);
    }

    /**
     * Routes by extension type. Because default is listed with the document cases, every type
     * except ZIP and RAR, including FOLDER, IMAGE and OTHER, goes to ViewEditorActivity with the
     * start page and template flag as extras.
     */
    public static void openFile(Context context, File file, int page, boolean isTemplate) {

            FileIconType type = FileUtils.detectFileType(file);
            switch (type) {
                default:
                case DOC:
                case EXCEL:
                case PDF:
                case PPT:
                case TEXT:
                    Uri uri = Uri.fromFile(file);
                    Intent intent = new Intent(context, ViewEditorActivity.class);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    intent.putExtra("STARTED_FROM_EXPLORER", true);
                    intent.putExtra("START_PAGE", page);
                    intent.putExtra("IS_TEMPLATE", isTemplate);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;

                case ZIP:
                case RAR:
                    // Archives are handed to an external app through a content Uri under the
                    // authority packageName + ".provider". getUriForFile runs outside the try, so
                    // a file outside the provider's configured paths throws to the caller; only
                    // the chooser launch is guarded.
                    Uri tempUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
                    Intent tempIntent = new Intent(Intent.ACTION_VIEW);
                    tempIntent.setDataAndType(tempUri, type.mimetype);
                    tempIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    tempIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    try {
                        context.startActivity(Intent.createChooser(tempIntent, "Select to open"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }

    }

    public static void shareFile(Context context, File file) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("file/*");
            Uri uri;
            try{
                uri = FileProvider.getUriForFile(context, "com.pellezo.filereader.documenteditor.provider", file);
            }catch (Exception e){
                uri = Uri.fromFile(file);
            }

            intent.putExtra(Intent.EXTRA_STREAM, uri);
            context.startActivity(Intent.createChooser(intent, "Share Document!"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }





    /**
     * Uses binary units, and values over 100 drop the decimal. For example 512 gives "512 B", 1536
     * gives "1.5 KB", 153600 gives "150 KB", and 5 × 1024³ gives "5.0 GB". String.format uses the
     * default locale, so the decimal separator can be a comma.
     */
    public static String formatFileSize(final long size) {
        if (size >= 1024 * 1024 * 1024) {
            float gb = (float) size / (1024 * 1024 * 1024);
            return String.format("%.1f GB", gb);
        } else if (size >= 1024 * 1024) {
            float mb = (float) size / (1024 * 1024);
            return String.format((mb > 100 ? "%.0f MB" : "%.1f MB"), mb);
        } else if (size >= 1024) {
            float kb = (float) size / 1024f;
            return String.format((kb > 100 ? "%.0f KB" : "%.1f KB"), kb);
        } else {
            return String.format("%d B", size);
        }

    }

    public static void shareFiles(Context context, List<File> files) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("file/*");
            ArrayList<Uri> uris = new ArrayList<>();
            for (File file : files) {

                Uri uri;
                try{
                    uri = FileProvider.getUriForFile(context, "com.pellezo.filereader.documenteditor.provider", file);
                }catch (Exception e){
                    uri = Uri.fromFile(file);
                }

                if (uri != null)
                    uris.add(uri);
            }
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            context.startActivity(Intent.createChooser(intent, "Share Document!"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests any MIME type; a launch exception, such as one from a launcher that was not
     * registered, is only logged.
     */
    public static void launchFilePicker(ActivityResultLauncher<String> pickPdfLauncher) {
        try {
            pickPdfLauncher.launch("*/*");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same editor extras as openFile at page 0 as a non-template, but it takes a Uri directly, so
     * non-file sources can be opened.
     */
    public static void openEditor(Context context, Uri uri) {
        Intent intent = new Intent(context, ViewEditorActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        intent.putExtra("STARTED_FROM_EXPLORER", true);
        intent.putExtra("START_PAGE", 0);
        intent.putExtra("IS_TEMPLATE", false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Copies in 1 KB chunks until read returns -1, then closes both streams. Any failure is logged
     * and rethrown as a RuntimeException, which propagates out of copyToUniqueFile and so reaches
     * copyFileAsync's error path.
     */
    public static void copyStream(InputStream input, File file) {
        try {
            FileOutputStream output = new FileOutputStream(file);
            byte[] buffer = new byte[1024];

            for (int read = input.read(buffer); read >= 0; read = input.read(buffer)) {
                output.write(buffer, 0, read);
            }

            input.close();
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Does nothing if either argument is null. Otherwise it opens a folder picker seeded with the
     * file's name, and the chosen destination is passed to copyFileAsync with callback as the
     * progress listener.
     */
    public static void chooseSaveLocation(Activity activity, File file, OperationCallback callback) {

        if (file == null || activity == null)
            return;

        ChoosePathActivity.V(activity, 3, false, new ChoosePathActivity.b_2() {
            @Override
            public void a() {

            }

            // The name typed in the browser gets the source file's extension appended, so "draft"
            // for a.pdf becomes "draft.pdf"; the full path is then built from the picked folder
            // and handed to onPathSelected.
            @Override
            public void a(FileBrowser fileBrowser) {
                String fileName = fileBrowser.getFileName();
                if (!p_2.R(fileName)) {
                    p_2.l0(activity, "", activity.getString(R.string.sodk_editor_invalid_file_name));
                } else {
                    fileName = fileName + "." + FilesKt.getExtension(file);
                    String path = fileBrowser.getFolderAppFile().t(fileName).H();
                    onPathSelected(path);
                }
            }

            // Starts the copy and gives the Disposable to callback.onStart so the caller can
            // cancel it. If the target already exists, a " copy" name is chosen instead of
            // overwriting, and completion reports true or false through onComplete.
            public void onPathSelected(String s) {
                File destFile = new File(s);
                 Disposable disposable = copyFileAsync(file, destFile,
                        () -> notifySuccess(callback),
                        () -> notifyFailure(callback));
                if (callback != null) {
                    callback.onStart(disposable);
                }
            }

            private void notifySuccess(OperationCallback callback) {
                if (callback != null)
                    callback.onComplete(true);
            }

            private void notifyFailure(OperationCallback callback) {
                if (callback != null)
                    callback.onComplete(false);
            }
        }, file.getName());


    }

    /**
     * Note the argument order: destFile is the target path and baseFile the source. The copy runs
     * on the io scheduler and the callbacks run on the main thread; the File actually written is
     * not passed to resultCallback.
     */
    public static Disposable copyFileAsync(File baseFile, File destFile, Runnable resultCallback, Runnable errorCallback) {
        return Single.fromCallable(() -> copyToUniqueFile(destFile, baseFile))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newFile -> onCopySuccess(resultCallback, newFile), throwable -> onCopyError(errorCallback, throwable));

    }

    /**
     * Either runnable may be null; the copied file and the throwable are both dropped here.
     */
    public static void onCopySuccess(Runnable resultCallback, File file)
            throws Exception {
        if (resultCallback != null)
            resultCallback.run();
    }

    public static void onCopyError(Runnable errorCallback, Throwable throwable) throws Exception {
        if (errorCallback != null)
            errorCallback.run();
    }

    /**
     * Null gives an empty string. The year is left out when DateFormatter.isCurrentYear accepts
     * the modification time; month names follow the default locale.
     */
    public static String formatModifiedDate(File file) {
        if (file == null) {
            return "";
        }
        SimpleDateFormat simpleDateFormat;
        simpleDateFormat = new SimpleDateFormat(DateFormatter.isCurrentYear(file.lastModified()) ? "dd MMMM" : "dd MMMM yyyy", Locale.getDefault());
        return simpleDateFormat.format(new Date(file.lastModified()));
    }

    /**
     * Uses a 24-hour clock followed by the full date with year. A missing file has lastModified of
     * 0, so the epoch time is formatted.
     */
    public static String formatModifiedTime(File file) {
        if (file == null) {
            return "";
        }
        return new SimpleDateFormat("HH:mm, MMMM dd, yyyy", Locale.getDefault()).format(new Date(file.lastModified()));
    }


    /**
     * Exactly seven types count as documents, archives included; ODT, RTF, FOLDER, media and OTHER
     * all return false.
     */
    public static boolean isDocumentType(FileIconType type) {
        switch (type) {
            case ZIP:
            case DOC:
            case EXCEL:
            case PDF:
            case TEXT:
            case PPT:
            case RAR:
                return true;
        }
        return false;
    }

    /**
     * Maps a format to its blank template file name; null or any unlisted format gives "".
     */
    public static String getBlankTemplateName(DocumentFormat format) {
        DocumentFormat base = format;
        if (base == null)
            return "";
        switch (base) {
            case DOC:
                return "document-office2003.doc";
            case DOCX:
                return  "document-blank.docx";
            case XLS:
                return "spreadsheet-office2003.xls";
            case XLSX:
                return "spreadsheet-blank.xlsx";
            case PPT:
                return "presentation-office2003.ppt";
            case PPTX:
                return  "presentation-blank.pptx";
            case PDF:
                return "blank.pdf";
            case TXT:
                return "blank.txt";
        }
        return "";
    }

    /**
     * Returns null for a null file or when FileProvider rejects the path, instead of throwing as
     * openFile's archive branch does.
     */
    public static Uri getFileUri(Context context, File file) {
        if (file == null) {
            return null;
        }
        try {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Wraps a single rename pair into the list form, so the file and the edited file share index
     * 0.
     */
    public static Disposable createShortcutAsync(Context context, File file, File editedFile) {
        return updateShortcutsAsync(context, Collections.singletonList(file), Collections.singletonList(editedFile));
    }

    /**
     * Shortcut updates run on the io scheduler; success and errors are both ignored.
     */
    public static Disposable updateShortcutsAsync(Context context, List<File> files, List<File> editedFiles) {
    // Both method references are supplied so that errors are swallowed here instead of reaching
    // RxJava's global error handler. No observeOn is needed because nothing touches the UI.
    return Completable.fromAction(() -> {
    updateShortcuts(context, files, editedFiles);})
            .subscribeOn(Schedulers.io())
            .subscribe(
            FileUtils::onShortcutsDone,FileUtils::onShortcutsError);
    }

    public  static void onShortcutsDone() throws Exception {};

    public static void onShortcutsError(Throwable throwable) throws Exception {};

    /**
     * Thin checked-exception wrapper so the Completable action can call createShortcuts.
     */
    public static void updateShortcuts(Context context, List<File> files, List<File> editedFiles) throws Exception {
        createShortcuts(context, files, editedFiles);
    }
    
    // Points pinned shortcuts of the given files at their new versions, or marks them deleted.
    public static void createShortcuts(Context context, List<File> files, List<File> editedFiles) {
        // A null or empty files list returns before any shortcut query.
        List<ShortcutInfoCompat> shortcuts = new ArrayList<>();
        if (files == null || files.isEmpty())
            return;

        // Only pinned shortcuts are considered; dynamic or manifest shortcuts are left alone.
        List<ShortcutInfoCompat> allShortcuts = ShortcutManagerCompat.getShortcuts(context, ShortcutManagerCompat.FLAG_MATCH_PINNED);
        for (ShortcutInfoCompat shortcut : allShortcuts) {
            if (shortcut == null)
                continue;
            // The first file whose name equals the shortcut's label wins, so two files with the
            // same name both map to the lower index.
            int i = CollectionsKt.indexOfFirst(
                    files,
                    oldFile -> matchesShortcut(shortcut, oldFile)
            );
            if (i == -1)
                continue;
            File oldFile = files.get(i);
            // editedFiles is read by the same index as files. A null list, a short list or a null
            // entry all mean the file is gone. For example, files [a.pdf] with editedFiles [b.pdf]
            // relabels the "a.pdf" shortcut to "b.pdf" and points its "fileName" extra at b.pdf's
            // path.
            File editedFile = editedFiles == null ? null : CollectionsKt.getOrNull(editedFiles, i);
            Intent intent = null;
            if (editedFile == null) {
                // A deleted file's shortcut keeps launching the splash screen but carries no
                // "fileName" extra.
                intent = new Intent(context, SplashActivity.class);
            }else {
               intent = new Intent(context, SplashActivity.class)
                        .putExtra("fileName", editedFile.getAbsolutePath())
                        .putExtra("pageNum", 0);
            }

            intent.setAction(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The icon comes from the old file's extension, not the edited one's; deleted files
            // get the deleted-file drawable.
            int resId = editedFile == null ? R.drawable.ic_file_deleted :
                    FileUtils.detectFileType(oldFile).iconRes;
            // Reusing the existing shortcut id makes updateShortcuts replace the pinned entry in
            // place rather than add a new one.
            ShortcutInfoCompat newShort = new ShortcutInfoCompat
                    .Builder(context, shortcut.getId())
                    .setIntent(intent)
                    .setShortLabel(editedFile == null ?
                            context.getString(R.string.text_delete_success) :
                            editedFile.getName())
                    .setIcon(IconCompat.createWithResource(context, resId))
                    .build();
            shortcuts.add(newShort);

        }
        // Skips the update call when no pinned shortcut matched.
        if (!shortcuts.isEmpty()) {
            ShortcutManagerCompat.updateShortcuts(context, shortcuts);
        }
    
    }
    
    /**
     * Compares the whole file name, case-sensitively, against the label; a null file never
     * matches.
     */
    public static Boolean matchesShortcut(ShortcutInfoCompat shortcut, File oldFile) {
        return oldFile != null && oldFile.getName().contentEquals(shortcut.getShortLabel());
    }

    /**
     * Opens baseFile in edit mode and passes the save target's path and page separately from the
     * page to start on.
     */
    public static void openEditorForSave(Context context, File baseFile, File targetFile, int targetPage, int startPage) {

        Uri uri = Uri.fromFile(baseFile);
        Intent intent = new Intent(context, ViewEditorActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        intent.putExtra("TARGET_FILE", targetFile.getAbsolutePath());
        intent.putExtra("TARGET_SAVE_PAGE", targetPage);
        intent.putExtra("IS_EDIT", true);
        intent.putExtra("STARTED_FROM_EXPLORER", true);
        intent.putExtra("START_PAGE", startPage);
        intent.putExtra("IS_TEMPLATE", false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static FileIconType detectFileType(File file) {
        // Directories are checked first, so a folder named "x.pdf" is FOLDER. A path that does not
        // exist is not a directory, which lets resolveFileType classify placeholder names by
        // extension alone.
        if (file.isDirectory()) {
            return FileIconType.FOLDER;
        } else {
            // With no dot, lastIndexOf returns -1 and the whole name is taken as the extension.
            // Matching ignores case, so "REPORT.PDF" is PDF.
            String ext = file.getName().substring(file.getName().lastIndexOf(".") + 1).toLowerCase(Locale.ROOT);
            // Only the listed extensions are recognised; anything else, such as "jpeg" or "csv",
            // falls through to OTHER.
            switch (ext) {
                case "3gp":
                case "avi":
                case "flv":
                case "mkv":
                case "mp4":
                case "wmv":
                case "rmvb":
                    return FileIconType.VIDEO;
                case "ape":
                case "mp3":
                case "wav":
                case "flac":
                    return FileIconType.AUDIO;
                case "bmp":
                case "gif":
                case "jpg":
                case "png":
                    return FileIconType.IMAGE;
                case "css":
                case "html":
                case "js":
                case "java":
                case "xml":
                case "json":
                    return FileIconType.WEB;
                case "doc":
                case "docx":
                case "docb":
                case "dotx":
                    return FileIconType.DOC;
                case "xlsx":
                case "xls":
                    return FileIconType.EXCEL;
                case "ppt":
                case "pptx":
                    return FileIconType.PPT;
                case "pdf":
                    return FileIconType.PDF;
                case "txt":
                    return FileIconType.TEXT;
                case "odt":
                    return FileIconType.ODT;
                case "rtf":
                    return FileIconType.RTF;
                case "zip":
                    return FileIconType.ZIP;
                case "rar":
                    return FileIconType.RAR;
                default:
                    return FileIconType.OTHER;
            }
        }
    }


}
