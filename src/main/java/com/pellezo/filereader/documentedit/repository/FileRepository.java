/*
 * Keeps an in-memory catalogue of office-type files found under external storage: one combined
 * list plus one list per type, all newest-modified first. When the process comes to the foreground
 * and storage permission is granted, refresh runs a recursive scan on the io scheduler and swaps
 * the finished lists into the fields. Listeners are then notified on the main thread through
 * runThrottled, and FileDatabase.saveAll stores the result. deleteFile, renameFile and addFile
 * edit the lists and FileDatabase in step and post a notification. getInstance must first run on
 * the main thread, because the constructor registers a lifecycle observer.
 */
package com.pellezo.filereader.documentedit.repository;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.artifex.sonui.MainApp;
import com.pellezo.filereader.documentedit.model.FileIconType;
import com.pellezo.filereader.documentedit.repository.db.FileDatabase;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableEmitter;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.permission.PermissionHelper;

import app.files.Disposables;
import app.files.FileUtils;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

/**
 * - Scans on each app open (onStart)
 * - Keeps one shared list of all files plus one list per type
 * - Debounce with 300ms, delay 1s only if refresh within 500ms
 */
public class FileRepository {

    /**
     * Called in registration order by notifyListeners on the main thread; the same listener added
     * twice is called twice.
     */
    public final List<ChangeListener> listeners = new ArrayList<>();

    /**
     * Replaced wholesale by each finished scan, but edited in place by deleteFile, renameFile and
     * addFile, so a reference kept across a scan points to the old list.
     */
    public ArrayList<File> allFiles = new ArrayList<>();
    /**
     * Each scanned file lands in at most one of these type lists, chosen by the first matching
     * extension branch in scanDirectory.
     */
    public ArrayList<File> docFiles = new ArrayList<>();
    public ArrayList<File> pdfFiles = new ArrayList<>();
    public ArrayList<File> excelFiles = new ArrayList<>();
    public ArrayList<File> pptFiles = new ArrayList<>();
    public ArrayList<File> textFiles = new ArrayList<>();
    public ArrayList<File> zipFiles = new ArrayList<>();
    public ArrayList<File> rarFiles = new ArrayList<>();
    public ArrayList<File> rtfFiles = new ArrayList<>();
    /**
     * A refresh call within 300 ms of the last accepted one is dropped.
     */
    private static final long DEBOUNCE_MS = 300;
    /**
     * A scan that ends within 500 ms of its refresh start has its notification deferred.
     */
    private static final long DELAY_WINDOW_MS = 500;
    /**
     * Length of that deferral.
     */
    private static final long DELAY_MS = 1000;

    /**
     * Start time of the last accepted refresh, used both by the debounce and by the runThrottled
     * window; starting at 0 lets the first refresh always pass.
     */
    public long lastRefreshTime = 0;
    /**
     * Cleared the first time runThrottled defers a task, and nothing in this class sets it back,
     * so later notifications run at once.
     */
    public boolean delayAllowed = true;
    /**
     * Set after the first scan ends, by completion or error, and never cleared; addListener reads
     * it.
     */
    public boolean scanFinished = false;

    /**
     * Created lazily by getInstance.
     */
    public static FileRepository instance;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Only held for callers through the three accessors below; the scan never reads it.
     */
    public File currentFile = null;
    /**
     * Buffers one scan so the live lists are replaced only after the whole tree is walked and
     * sorted.
     */
    public static class ScanResult {
        public ArrayList<File> allList = new ArrayList<>();
        public ArrayList<File> docList = new ArrayList<>();
        public ArrayList<File> pdfList = new ArrayList<>();
        public ArrayList<File> excelList = new ArrayList<>();
        public ArrayList<File> pptList = new ArrayList<>();
        public ArrayList<File> textList = new ArrayList<>();
        public ArrayList<File> zipList = new ArrayList<>();
        public ArrayList<File> rarList = new ArrayList<>();
        public ArrayList<File> rtfList = new ArrayList<>();

        /**
         * Sorts each list newest first by lastModified.
         */
        public void sortAll() {
            sortByModified(allList);
            sortByModified(docList);
            sortByModified(pdfList);
            sortByModified(excelList);
            sortByModified(pptList);
            sortByModified(textList);
            sortByModified(zipList);
            sortByModified(rarList);
            sortByModified(rtfList);
        }
    }

    /**
     * Handle of the running scan; disposing it makes emitter.isDisposed return true, so
     * scanDirectory stops at its next entry.
     */
    public Disposable scanSubscription;
    /**
     * Handle of a pending deferred notification, cancelled by disposeScan.
     */
    public Disposable delayedSubscription;
    public interface ChangeListener {
        void onChanged();
    }

    /**
     * Adding an observer while the process is already started brings it up to the current state,
     * so onStart, and thus a refresh, can run during construction.
     */
    public FileRepository() {
        DefaultLifecycleObserver appObserver = new DefaultLifecycleObserver() {
            @Override
            public void onStart(@NonNull LifecycleOwner owner) {
                // Without permission nothing is scanned, scanFinished stays false, and addListener
                // gives no immediate callback.
                if (!PermissionHelper.hasStoragePermission(MainApp.getAppContext()))
                    return;
                refresh();
            }
        };
        ProcessLifecycleOwner.get().getLifecycle().addObserver(appObserver);
    }

    public static FileRepository getInstance() {
        if (instance == null) {
            instance = new FileRepository();
        }
        return instance;
    }

    public void setCurrentFile(File file) {
        this.currentFile = file;
    }

    public void clearCurrentFile() {
        this.currentFile = null;
    }

    public File getCurrentFile() {
        return currentFile;
    }

    /**
     * If a scan already ended the new listener is called at once, so it can read the lists without
     * waiting for the next scan.
     */
    public void addListener(@androidx.annotation.NonNull ChangeListener listener) {
        listeners.add(listener);
        if (scanFinished) {
            listener.onChanged();
        }
    }

    public void removeListener(ChangeListener listener) {
        listeners.remove(listener);
    }

    // Thread-safe notification
    public void postNotifyListeners() {
        // The post moves notification to the main thread. Callers of deleteFile may run on any
        // thread.
        mainHandler.post(this::notifyListeners);
    }

    /**
     * The list must not change during this loop, since the for-each iterator would then throw.
     */
    private void notifyListeners() {
        for (ChangeListener listener : listeners) {
            listener.onChanged();
        }
    }

    /**
     * Run at the start of each accepted refresh so an older scan stops and its deferred
     * notification cannot fire during the new scan.
     */
    public final void disposeScan() {
        Disposables.dismissAll(scanSubscription, delayedSubscription);
    }

    /**
     * Empty consumer; passing it as the error handler in removeFilesAsync keeps errors from going
     * to RxJava's global error handler.
     */
    public static void ignoreError(Throwable e) throws Exception { }
    /**
     * Example: calls at t=1000 and t=1200 ms; the second is dropped because 200 < 300. A call at
     * t=1400 passes (400 ≥ 300), disposes the running scan and starts a new one. The gap is
     * measured from the start of the last accepted refresh, not its end.
     */
    public void refresh() {
        long now = System.currentTimeMillis();
        if (now - lastRefreshTime < DEBOUNCE_MS) {
            return;
        }
        disposeScan();
        lastRefreshTime = System.currentTimeMillis();

        Completable.create((CompletableEmitter emitter) -> {
            ScanResult result = new ScanResult();
            // The disposal check is passed in so the walk can stop early.
            scanDirectory(FileUtils.externalStorageDir, result, emitter::isDisposed);
            result.sortAll();

            // These writes run on the io thread before completion is delivered on the main thread.
            allFiles = result.allList;
            docFiles = result.docList;
            pdfFiles = result.pdfList;
            excelFiles = result.excelList;
            pptFiles = result.pptList;
            textFiles = result.textList;
            zipFiles = result.zipList;
            rarFiles = result.rarList;
            rtfFiles = result.rtfList;

            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Kept so disposeScan can cancel this scan.
                        scanSubscription = d;
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Listeners are still notified after an error so they stop waiting for a
                        // scan.
                        scanFinished = true;
                        runThrottled(() -> notifyAfterError());
                    }

                    @Override
                    public void onComplete() {
                        scanFinished = true;
                        runThrottled(() -> notifyAfterComplete());
                        // Runs on the main thread right away, even when the listener notification
                        // was deferred by one second.
                        FileDatabase.saveAll(allFiles);
                    }

                    // Both paths go through postNotifyListeners, so even an immediate run reaches
                    // listeners in a later main-loop message.
                    private void notifyAfterError() {
                        postNotifyListeners();
                    }

                    private void notifyAfterComplete() {
                        postNotifyListeners();
                    }
                });
    }
    /**
     * Example: a refresh at t=0 whose scan ends at t=400 gives 400 ≤ 500, so the task runs on a
     * timer at about t=1400 and delayAllowed turns false. A scan ending at t=700 runs the task at
     * once, as does every later one once the delay has been used.
     */
    public final void runThrottled(@NonNull Runnable task) {
        long now = System.currentTimeMillis();
        if (delayAllowed && now - lastRefreshTime <= DELAY_WINDOW_MS) {
            // The timer fires on the main thread, and its handle is stored so disposeScan can
            // cancel it.
            delayedSubscription = Completable.timer(DELAY_MS, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .subscribe(task::run);
            delayAllowed = false;
        } else {
            task.run();
        }
    }
    /**
     * Depth-first walk that fills result with office files. It stops quietly on a directory that
     * lists as null (unreadable or not a directory) or as empty, and it checks for cancellation
     * before every entry at every level of recursion.
     */
    public static void scanDirectory(File dir, ScanResult result, Function0<Boolean> isCancelled) {
        File[] files = dir.listFiles();
        if (files == null || files.length <= 0) {
            return;
        }
        for (int i = 0; i < files.length; i++) {
            if (isCancelled.invoke()) break;
            if (files[i].isDirectory()) {
                String path = files[i].getAbsolutePath();
                // Keeps the walk out of this application's own cache folder.
                if (!TextUtils.isEmpty(path) && !path.contains("data/com.pellezo.filereader.documenteditor/cache")) {
                    scanDirectory(files[i], result, isCancelled);
                }
            } else {
                // Extension tests ignore case. An office file that matches no branch is listed
                // only in allList.
                if (FileUtils.isOfficeFile(files[i])) {
                    // Locale.ROOT keeps lowercasing independent of the device language, so
                    // "REPORT.PDF" always matches ".pdf".
                    String name = files[i].getName().toLowerCase(Locale.ROOT);
                    result.allList.add(files[i]);
                    // Branch order matters: the first matching extension wins, so a file is never
                    // put in two type lists.
                    if (name.endsWith(".pdf")) {
                        result.pdfList.add(files[i]);
                    } else if (name.endsWith(".xls") || name.endsWith(".xlsx")) {
                        result.excelList.add(files[i]);
                    } else if (name.endsWith(".ppt") || name.endsWith(".pptx")) {
                        result.pptList.add(files[i]);
                    } else if (name.endsWith(".docb") || name.endsWith(".docx")
                            || name.endsWith(".doc") || name.endsWith(".dotx")) {
                        result.docList.add(files[i]);
                    }  else if (name.endsWith(".txt")) {
                        result.textList.add(files[i]);
                    } else if (name.endsWith(".zip")) {
                        result.zipList.add(files[i]);
                    }else if (name.endsWith(".rtf")) {
                        result.rtfList.add(files[i]);
                    }else if (name.endsWith(".rar")) {
                        result.rarList.add(files[i]);
                    }
                }
            }
        }
    }

    /**
     * Kotlin's sortByDescending is a stable sort, so files with equal times keep their scan order.
     */
    public static void sortByModified(ArrayList<File> fileList) {
        CollectionsKt.sortByDescending(fileList, file -> getLastModified(file));
    }

    /**
     * A null file gets 0, and File.lastModified also gives 0 for a missing file, so both sort to
     * the end.
     */
    public static Long getLastModified(File file) {
        if (file != null) return file.lastModified();
        return 0L;
    }

    public boolean isScanFinished() {
        return scanFinished;
    }

    /**
     * Entries are removed on the main thread. One notification follows, only if the list was
     * non-empty and isRemoveNotify is set. Errors are dropped.
     */
    public Disposable removeFilesAsync(List<File> list, boolean isRemoveNotify) {
        // subscribeOn(main) means removeFiles runs later as a main-thread message, and disposing
        // the returned handle before then cancels it.
        return Single.fromCallable(() -> removeFiles(list))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> refreshAfterRemove(isRemoveNotify, result), error -> ignoreError(error));
    }

    /** Remove files from the lists (sync deletion). */
    private Boolean removeFiles(List<File> post) throws Exception {
        // An empty list yields false, which suppresses the notification.
        if (post.isEmpty()) {
            return false;
        } else {
            for (int i = 0; i < post.size(); i++) {
                // Passing false stops deleteFile from notifying per file, so a batch gives at most
                // one notification.
                deleteFile(post.get(i), false);
            }
            return true;
        }
    }

    /**
     * Notifies only when files were processed and the caller asked for it.
     */
    private void refreshAfterRemove(boolean isSuccessRemove, Boolean result) throws Exception {
        if (result && isSuccessRemove) {
            postNotifyListeners();
        }
    }

    /**
     * Drops the file from FileDatabase, from allFiles and from the type list chosen by
     * FileUtils.detectFileType; a type without a case here is removed only from allFiles.
     */
    public void deleteFile(File file, boolean isRemoveNotify) {
        FileDatabase.delete(file);
        FileIconType type = FileUtils.detectFileType(file);
        removeFromList(allFiles, file);

        switch (type) {
            case DOC:
                removeFromList(docFiles, file);
                break;
            case PDF:
                removeFromList(pdfFiles, file);
                break;
            case EXCEL:
                removeFromList(excelFiles, file);
                break;
            case PPT:
                removeFromList(pptFiles, file);
                break;
            case TEXT:
                removeFromList(textFiles, file);
                break;
            case ZIP:
                removeFromList(zipFiles, file);
                break;
            case RAR:
                removeFromList(rarFiles, file);
                break;
            case RTF:
                removeFromList(rtfFiles, file);
                break;
        }

        if (isRemoveNotify) {
            postNotifyListeners();
        }
    }

    /** Replace oldFile with newFile in the shared list and its type list (sync rename). */
    public void renameFile(@androidx.annotation.NonNull File oldFile, @androidx.annotation.NonNull File newFile, boolean isRenameNotify) {
        FileDatabase.rename(oldFile, newFile);
        // The type comes from oldFile, so a rename that changes the extension, such as a.txt to
        // a.rtf, leaves the new file in textFiles.
        FileIconType type = FileUtils.detectFileType(oldFile);

        // The entry keeps its position, and the list is not re-sorted.
        replaceInList(allFiles, oldFile, newFile);

        switch (type) {
            case DOC:
                replaceInList(docFiles, oldFile, newFile);
                break;
            case PDF:
                replaceInList(pdfFiles, oldFile, newFile);
                break;
            case EXCEL:
                replaceInList(excelFiles, oldFile, newFile);
                break;
            case PPT:
                replaceInList(pptFiles, oldFile, newFile);
                break;
            case TEXT:
                replaceInList(textFiles, oldFile, newFile);
                break;
            case ZIP:
                replaceInList(zipFiles, oldFile, newFile);
                break;
            case RAR:
                replaceInList(rarFiles, oldFile, newFile);
                break;
            case RTF:
                replaceInList(rtfFiles, oldFile, newFile);
                break;
        }

        if (isRenameNotify) {
            postNotifyListeners();
        }
    }
    /**
     * Matches by File.equals, which compares pathnames, so a new File with the same path finds the
     * entry; only the first occurrence is removed.
     */
    public final void removeFromList(List<File> list, File target) {
        int i = list.indexOf(target);
        if (i != -1) {
            list.remove(i);
        }
    }

    /**
     * Only the first occurrence is replaced, and an absent oldFile leaves the list unchanged.
     */
    public final void replaceInList(List<File> list, File oldFile, File newFile) {
        int i = list.indexOf(oldFile);
        if (i != -1) {
            list.set(i, newFile);
        }
    }

    /**
     * Inserts at index 0 to match the newest-first order without re-sorting; a file already listed
     * is not checked for and appears twice.
     */
    public void addFile(File file) {
        FileIconType type = FileUtils.detectFileType(file);
        allFiles.add(0,file);

        switch (type) {
            case DOC:
                docFiles.add(0,file);
                break;
            case PDF:
                pdfFiles.add(0,file);
                break;
            case EXCEL:
                excelFiles.add(0,file);
                break;
            case PPT:
                pptFiles.add(0,file);
                break;
            case TEXT:
                textFiles.add(0,file);
                break;
            case ZIP:
                zipFiles.add(0,file);
                break;
            case RAR:
                rarFiles.add(0,file);
                break;
            case RTF:
                rtfFiles.add(0,file);
                break;
        }
        FileDatabase.insert(file);
        postNotifyListeners();
    }
}
