/*
 * Wraps the app database and shared preferences behind one object holding file rows (pages,
 * bookmarks, creation times), per-type "added recently" stats, recycle-bin items, and the
 * last-read document with its thumbnail. Writers such as saveAll, insert and delete feed
 * updateAddedRecently, which recomputes a type's notify count and file count. resetRecentFlag
 * zeroes a type's stats once the remote-config interval has passed since they were last read.
 * Readers get flows that join these stats with file rows, and setCurrentType names the type being
 * viewed so that additions to it are not counted. Most writers go through run, while isBookmarked,
 * rename, insert, delete, insertItems and deleteItems use runBlocking and block the caller.
 */
package com.pellezo.filereader.documentedit.repository.db

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.widget.Toast
import com.artifex.sonui.MainApp
import com.pellezo.filereader.documenteditor.R
import app.coroutine.launchCoroutine
import app.animation.BitmapUtils
import java.io.File
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import app.file.AddedFilesStats
import app.file.FileItem
import app.file.FileItem2
import app.file.RecentFileInfo
import app.files.AppPrefs
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

object FileDatabase {

    /**
     * Every access calls getInstance again rather than caching the database in a field.
     */
    val appDataBase: AppDataBase
        get() = AppDataBase.Companion.getInstance(MainApp.getContext())
    /**
     * Holds the launch started by saveAll, so that a new saveAll cancels the one still running.
     */
    private var job: Job? = null
    /**
     * Set by setCurrentType; updateAddedRecently compares it after normalizeKey to decide whether
     * new files add to the notify count.
     */
    private var recentPath: String? = null
    val resetDelayMillis: Long get() = TimeUnit.MINUTES.toMillis(ResetDelayProvider().toLong())
    /**
     * Read once and then cached; on older SDKs, or when the config value's source is 0, it falls
     * back to 720 minutes (12 hours).
     */
    private val intervalMinutes: Int by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val fromConfig = FirebaseRemoteConfig.getInstance().getValue(KEY_CONFIG_RECENT_ADD_CLEAR_INTERVAL)
            if (fromConfig.getSource() != 0) fromConfig.asLong().toInt()
            else 720
        } else {
            720
        }
    }
    /**
     * flatMapLatest drops the previous file query whenever new stats arrive; stats reporting
     * isEmpty use the recently-opened query, otherwise the query for that type, both from the
     * stats' last-read time.
     */
    fun observeRecentFiles(path: String?): Flow<List<FileItem2>> {
        return getRecentFiles(path).flatMapLatest {
            if (it.isEmpty()) appDataBase.fileDao().observeRecentlyOpened(
                it.lastReadRecentAddViewMillis
            )
            else appDataBase.fileDao().observeByType(
                it.type,
                it.lastReadRecentAddViewMillis
            )
        }
    }

    @JvmStatic
    fun getRecentFiles(path: String?): Flow<AddedFilesStats> {
        // With no path the stats of all types are summed; with a path only that type's row is
        // watched.
        return if (path.isNullOrBlank()) {
            appDataBase.addedFilesDao().observeAll().map { list ->
                var count = 0
                var total = 0L
                for (value in list) {
                    // A row that resetRecentFlag has just cleared adds nothing, so a stale type
                    // does not inflate the totals.
                    if (!resetRecentFlag(value)) {
                        count += value.notifyCount
                        total += value.fileCount
                    }
                }
                // The empty type marks the combined stats; the earliest last-read time among all
                // rows is used, or now when there are no rows.
                AddedFilesStats(
                    "",
                    count,
                    total,
                    0L,
                    list.minOfOrNull { it.lastReadRecentAddViewMillis }
                        ?: System.currentTimeMillis()
                )
            }
        } else {
            appDataBase.addedFilesDao().observeByType(normalizeKey(path))
                .map {
                    // A type with no stored row gets zero counts stamped with the current time, so
                    // observers always receive a value.
                    it ?: AddedFilesStats(normalizeKey(path), 0, 0L, 0L, System.currentTimeMillis())
                }
        }
    }

    /**
     * Each emission checks the file system and drops rows whose file no longer exists;
     * observeFiles below does the same.
     */
    fun observeBookmarks() = appDataBase.fileDao().observeBookmarked()
        .map { it.filter { file -> File(file.filePath).exists() } }

    fun observeFiles() = appDataBase.fileDao().observeAll()
        .map { it.filter { file -> File(file.filePath).exists() } }

    fun getItems() = appDataBase.recycleBinDao().observeAll()

    @JvmStatic
    fun isBookmarked(filePath: String): Boolean = runBlocking {
        appDataBase.fileDao().getFile(filePath)?.isBookmark ?: false
    }

    @JvmStatic
    fun saveAll(items: List<File>) {
        // Cancelling first keeps two scans from interleaving their inserts and stats updates.
        job?.cancel()
        job = run {
            val context = MainApp.getContext()
            val paths = items.map { it.absolutePath }
            // On an empty table every path becomes a new item; blank paths yield null from
            // createFileItem and are dropped.
            if (appDataBase.fileDao().isEmpty()) {
                appDataBase.fileDao().updateFiles(paths.mapNotNull { createFileItem(context, it) })
            } else {
                val cached = appDataBase.fileDao().getFilesByPaths(paths)
                // Rows already stored for these paths are written back through insertAll before
                // new paths are computed.
                cached.takeIf { it.isNotEmpty() }?.let { appDataBase.fileDao().insertAll(it) }
                val existPaths = appDataBase.fileDao().getExistingPaths(paths)
                val items =
                    paths.filter { it !in existPaths }.mapNotNull { createFileItem(context, it) }
                appDataBase.fileDao().updateFiles(items)
                // When the scan adds no new files, each type's stats still get the interval check
                // in resetRecentFlag.
                if (items.isEmpty()) {
                    appDataBase.addedFilesDao().getAll().forEach { resetRecentFlag(it) }
                } else {
                    // New files are grouped by type so each type's stats are recomputed once, e.g.
                    // two PDFs and one DOCX give two updateAddedRecently calls.
                    items.groupBy { it.fileType }
                        .forEach { (type, group) -> updateAddedRecently(type, added = group) }
                }
            }
            job = null
        }
    }

    /**
     * A null or blank path gives false without touching the database.
     */
    fun isOnFirstPage(filePath: String?) = filePath?.takeUnless { it.isBlank() }?.let {
        appDataBase.fileDao().getPageOf(it) == 1
    } ?: false

    // Runs the block in the background; on failure the error block runs instead.
    fun run(
        error: suspend CoroutineScope.() -> Unit = {},
        block: suspend CoroutineScope.() -> Unit
    ) = launchCoroutine {
        // Any Exception from block is caught and replaced by the error block, whose default does
        // nothing.
        try {
            block()
        } catch (e: Exception) {
            error()
        }
    }

    @Synchronized
    fun saveRecentFileInfo(data: RecentFileInfo) {
        run { AppPrefs.saveRecentDocument(MainApp.getContext(), data) }
    }

    @JvmStatic
    fun removeBookmark(context: Context, file: File?) {
        // A null file does nothing: no database write and no toast.
        file?.let {
            run {
                appDataBase.fileDao().removeBookmark(file.absolutePath)
                // The toast is shown on the main dispatcher after the database write.
                withContext(Dispatchers.Main) {
                    Toast.makeText(
                        context,
                        context.getString(R.string.removed_bookmark_message),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    fun getRecentFileInfo(): RecentFileInfo {
        return AppPrefs.getRecentDocument(MainApp.getContext())
    }

    @JvmStatic
    fun rename(oldFile: File?, newFile: File?) {
        if (oldFile == null || newFile == null) return
        // Blocks the caller; an old path with no row leaves the database unchanged.
        runBlocking {
            val file = appDataBase.fileDao().getFile(oldFile.absolutePath) ?: return@runBlocking
            // The old row is deleted and a copy under the new path is written, keeping page, page
            // count, times, type and bookmark.
            appDataBase.fileDao().deleteFile(file)
            appDataBase.fileDao().updateFile(file.copy(newFile.absolutePath, file.page, file.pageCount, file.lastOpenTime, file.createdTime, file.fileType, file.bookmark))
        }
    }

    fun loadRecentFiles(type: String?) {
        run {
            // A blank type clears notify counts for every type; otherwise only the normalized
            // type's count is cleared.
            if (type.isNullOrBlank()) appDataBase.addedFilesDao()
                .resetAllNotifyCount() else appDataBase.addedFilesDao()
                .resetNotifyCount(
                    normalizeKey(type)
                )
        }
    }

    @JvmStatic
    fun markObserved(filePath: String) {
        run {
            val file = appDataBase.fileDao().getFile(filePath) ?: return@run
            val files = appDataBase.addedFilesDao().getByType(normalizeKey(file.fileType))
            // Files created before the type's last-read time were never counted, so nothing is
            // decremented for them.
            if ((files?.lastReadRecentAddViewMillis
                    ?: 0L) > file.createdTime
            ) return@run
            // The notify count drops by one but never below 0; if the type has no stats row,
            // nothing is written.
            appDataBase.addedFilesDao()
                .insertAll(files?.copy(files.type, (files.notifyCount - 1).coerceAtLeast(0), files.fileCount, files.timeTrackingMillis, files.lastReadRecentAddViewMillis) ?: return@run)
        }
    }

    @JvmStatic
    fun updateRecentFile(filePath: String, page: Int, pageCount: Int, thumbnail: Bitmap?) {
        run {
            // The second flag is true until the last page is reached, e.g. page 10 of 10 stores
            // false.
            saveRecentFileInfo(
                RecentFileInfo(
                    filePath,
                    page != pageCount,
                    false,
                    0L,
                    false
                )
            )
            appDataBase.fileDao().updatePage(filePath, page, pageCount)
            // Reaching the last page removes the saved thumbnail; otherwise the new one replaces
            // it, or a null bitmap deletes it.
            if (page == pageCount) deleteThumbnail() else saveThumbnail(thumbnail)
        }
    }

    @JvmStatic
    fun insert(file: File) {
        // Blocks the caller while the row is created, stored, and counted as one addition for its
        // type.
        runBlocking {
            val context = MainApp.getContext()
            FileItem2.factory.create(context, file.absolutePath).let {
                appDataBase.fileDao().updateFile(it)
                updateAddedRecently(it.fileType, added = listOf(it))
            }
        }
    }

    @JvmStatic
    fun delete(file: File?) {
        runBlocking {
            if (file == null) return@runBlocking
            appDataBase.fileDao().getFile(file.absolutePath)?.let {
                appDataBase.fileDao().deleteFile(it)
                // The removed row is passed as deleted so the type's notify count can drop if it
                // was created after the last read.
                updateAddedRecently(it.fileType, deleted = listOf(it))
            }
        }
    }

    @JvmStatic
    fun addBookmark(context: Context, file: File?) {
        file?.let {
            run {
                appDataBase.fileDao().addBookmark(file.absolutePath)
                withContext(Dispatchers.Main) {
                    Toast.makeText(
                        context,
                        context.getString(R.string.added_bookmark_message),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    private fun deleteThumbnail() {
        thumbnailFile().takeIf { it.exists() }?.delete()
    }

    private fun saveThumbnail(thumbnail: Bitmap?) {
        if (thumbnail == null) {
            deleteThumbnail()
            return
        }
        // The thumbnail is always written to the same file in the app's files directory, replacing
        // any earlier one.
        BitmapUtils.INSTANCE.saveBitmap(thumbnailFile(), thumbnail, Bitmap.CompressFormat.PNG)
    }

    private fun thumbnailFile() = File(MainApp.getContext().filesDir, THUMBNAIL_FILE_NAME)

    fun getRecentFileThumbnail(): Bitmap? {
        return try {
            val file = thumbnailFile()
            // A missing or zero-length file returns null, as does any exception while decoding.
            if (file.exists() && file.length() > 0) {
                // The bitmap is decoded sampled against the screen width, with -1 passed as the
                // height.
                BitmapUtils.decodeSampledBitmap(
                    file.absolutePath,
                    MainApp.getContext().resources.displayMetrics.widthPixels,
                    -1
                )
            } else null
        } catch (_: Exception) {
            null
        }
    }

    fun getLastReadPage(filePath: String?, action: (Int) -> Unit) = run(
        error = { withContext(Dispatchers.Main) { action(0) } }
    ) {
        // A blank path, a path with no row, or a failure all report page 0, always on the main
        // dispatcher.
        if (filePath.isNullOrBlank()) {
            withContext(Dispatchers.Main) { action(0) }
            return@run
        }
        val file = appDataBase.fileDao().getFile(filePath)
        withContext(Dispatchers.Main) {
            action(file?.page ?: 0)
        }
    }

    fun setCurrentType(path: String?) {
        recentPath = path
    }

    private fun createFileItem(context: Context, path: String): FileItem2? {
        return if (path.isBlank()) null else FileItem2.factory.create(context, path)
    }

    /**
     * Starts from the cached lazy value and re-reads remote config on each call; runCatching keeps
     * a config error from failing the caller.
     */
    private fun recentClearIntervalMillis(): Long {
        var minutes = intervalMinutes
        runCatching {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val fromConfig = FirebaseRemoteConfig.getInstance().getValue(KEY_CONFIG_RECENT_ADD_CLEAR_INTERVAL)
                if (fromConfig.getSource() != 0) {
                    minutes = fromConfig.asLong().toInt()
                }
            }
        }
        return TimeUnit.MINUTES.toMillis(minutes.toLong())
    }

    // Returns true when the stats were cleared because the interval has passed.
    private suspend fun resetRecentFlag(stats: AddedFilesStats): Boolean {
        return withContext(Dispatchers.IO) {
            val interval = recentClearIntervalMillis()
            // With 720 minutes the interval is 43,200,000 ms; stats last read 13 hours ago are
            // cleared, while an interval of 0 or less never clears.
            if (interval > 0 && System.currentTimeMillis() - stats.lastReadRecentAddViewMillis >= interval) {
                // The counts become 0 and the last-read time becomes now, so the next interval is
                // measured from this reset.
                appDataBase.addedFilesDao().insertAll(
                    stats.copy(stats.type, 0, 0L, stats.timeTrackingMillis, System.currentTimeMillis())
                )
                true
            } else {
                false
            }
        }
    }

    @Throws(InterruptedException::class)
    fun insertItems(items: List<FileItem>) {
        // Blocks the caller until the recycle-bin rows are stored; deleteItems blocks the same
        // way.
        runBlocking { appDataBase.recycleBinDao().insertAll(items) }
    }

    fun deleteItems(items: List<FileItem>) {
        runBlocking { appDataBase.recycleBinDao().deleteAll(items) }
    }

    suspend fun updateAddedRecently(
        type: String?,
        added: List<FileItem2> = emptyList(),
        deleted: List<FileItem2> = emptyList()
    ) {
        // A call with neither additions nor deletions leaves the stats untouched.
        if (added.isEmpty() && deleted.isEmpty()) return
        val normalizedType = normalizeKey(type)
        val dao = appDataBase.addedFilesDao()
        val current = dao.getByType(normalizedType) ?: AddedFilesStats(normalizedType, 0, 0L, 0L, 0L)
        // Deletions only reduce the count when a last-read time exists and the deleted file was
        // created at or after it.
        val removedFromBase = if (current.lastReadRecentAddViewMillis <= 0L) {
            0
        } else {
            deleted.count { it.createdTime >= current.lastReadRecentAddViewMillis }
        }
        // Additions to the type in recentPath give a delta of 0; otherwise, for example, count 3,
        // one counted deletion and two additions give (3-1)+2 = 4.
        val delta = if (normalizeKey(recentPath) == normalizedType) 0
        else (current.notifyCount - removedFromBase).coerceAtLeast(0) + added.size
        // The window starts at the earliest added file, or now, and moves back to the stored
        // last-read time when one exists and there is something to count.
        var timestamp = added.minOfOrNull { it.createdTime } ?: System.currentTimeMillis()
        if ((delta > 0 || current.fileCount > 0) && current.lastReadRecentAddViewMillis != 0L) {
            timestamp = minOf(current.lastReadRecentAddViewMillis, timestamp)
        }
        val fileCount = appDataBase.fileDao().countSince(timestamp, normalizedType)
        // When countSince returns 0 or less, the type's stats row is removed instead of being
        // stored with zero counts.
        if (fileCount <= 0L) {
            dao.deleteByType(normalizedType)
            return
        }

        // The notify count is capped at fileCount, e.g. a delta of 4 with a count of 3 stores 3.
        val next = current.copy(
            current.type,
            delta.coerceAtMost(fileCount.toInt()),
            fileCount,
            current.timeTrackingMillis,
            timestamp
        )
        // Skipping an unchanged row avoids a write that would re-emit to the observers of this
        // type.
        if (current == next) return
        dao.insertAll(next)
    }

    /**
     * Locale.ROOT keeps lowercasing independent of the device language, and a null becomes an
     * empty key shared with the combined stats.
     */
    private fun normalizeKey(value: String?) = value?.lowercase(Locale.ROOT) ?: ""

    private const val THUMBNAIL_FILE_NAME = "last_read_thumbnail.png"
    private const val KEY_CONFIG_RECENT_ADD_CLEAR_INTERVAL = "recent_add_clear_interval_minute"
}
