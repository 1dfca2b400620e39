/*
 * Moves files into an app-private recycle folder, restores them, deletes them for good, and drops
 * entries older than ninety days. Each Rx operation does its file I/O and FileDatabase changes on
 * the io scheduler, then handles the result on the main thread, mostly through toasts; the
 * returned Disposable lets the caller cancel that work. Moving a file copies it into the recycle
 * folder, deletes the original only when the copy's length matches, and records a FileItem.
 * Restoring reverses this and removes the record. getItemsFlow and loadItems split records by
 * remaining days and delete the copies of expired ones.
 */
package com.pellezo.filereader.documentedit.repository

import android.content.Context
import android.content.SharedPreferences
import app.file.FileItem
import app.files.FileUtils
import app.files.ToastUtils
import com.artifex.sonui.MainApp
import com.pellezo.filereader.documenteditor.R
import com.pellezo.filereader.documentedit.repository.db.FileDatabase
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlin.io.FileAlreadyExistsException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.withContext
import java.io.File
import java.util.concurrent.TimeUnit

object RecycleBinRepository {
    /**
     * Tally for one batch: how many items succeeded, how many failed, and, for restore, a recorded
     * exception.
     */
    data class Result(
        val success: Int,
        val failed: Int,
        val exception: Throwable? = null
    )

    fun moveFilesToRecycleBin(context: Context, files: List<File>): Disposable =
        Single.fromCallable {
            val recycleBinItemList = ArrayList<FileItem>()
            val results = ArrayList<Boolean>()

            for (item in files) {
                // This timestamp is stored as FileItem.deletedDate, which getRemainingDays later
                // measures against.
                val deletedDate = System.currentTimeMillis()
                val filePath = item.absolutePath
                val itemSize = item.length()

                // Bookmark status is read before the original is deleted so it can be saved with
                // the record.
                val isBookmark = FileDatabase.isBookmarked(item.absolutePath)
                // The copy is named from the current millisecond count plus the original
                // extension, such as 1234.pdf, and that candidate is passed through
                // createUniqueFile.
                val recyclePath =
                    FileUtils.createUniqueFile(File(getRecycleBinDir(context = context), "${System.currentTimeMillis()}.${item.extension}"))

                val copy = try {
                    item.copyTo(recyclePath, overwrite = true, bufferSize = 1024)
                } catch (e: Exception) {
                    results += false
                    continue
                }

                // Success is judged by byte length alone: a 2048-byte source must give a 2048-byte
                // copy before the original is deleted.
                val isSuccessful = copy.length() == itemSize
                results += isSuccessful

                if (isSuccessful) {
                    item.delete()
                    recycleBinItemList += FileItem(filePath, recyclePath.absolutePath, deletedDate, isBookmark)
                }
            }
            /**
             * Records are inserted in one batch after the loop, so only files that were actually
             * moved get a record.
             */
            FileDatabase.insertItems(recycleBinItemList)
            /**
             * Every requested file is passed here, including those that failed to move.
             */
            FileUtils.updateShortcutsAsync(context, files, null)

            Result(
                success = results.count { it },
                failed = results.count { !it }
            )
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                FileRepository.getInstance().removeFilesAsync(files.filterNot { it.exists() }, true)
                // FileRepository has just dropped only the files that no longer exist on disk.
                // With failures the toast shows both counts, so 3 moved and 1 failed formats
                // text_delete_mutiple with 3 and 1.
                if (result.failed > 0) {
                    ToastUtils.showSingleToast(
                        context, context.getString(
                            R.string.text_delete_mutiple,
                            result.success,
                            result.failed
                        )
                    )
                } else
                    ToastUtils.showSingleToast(context, context.getString(R.string.text_delete_success))
            }, { error ->
                error.printStackTrace()
            })

    fun moveFileToRecycleBin(context: Context, file: File): Disposable =
        moveFilesToRecycleBin(context, listOf(file))

    /**
     * Deletes each saved copy, then all the given records. Both subscriber callbacks are empty, so
     * errors are ignored.
     */
    fun deleteForever(items: List<FileItem>): Disposable =
        Completable.fromAction {
            items.forEach {
                File(it.savedRecyclePath).delete()
            }

            FileDatabase.deleteItems(items)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
            }, {
            })

    /**
     * Coroutine counterpart used by getItemsFlow. It skips copies that are already missing, then
     * removes every given record.
     */
    suspend fun deleteForeverSuspend(fileList: List<FileItem>) {
        withContext(Dispatchers.IO) {
            fileList.forEach {
                val file = File(it.savedRecyclePath)
                if (file.exists()) {
                    file.delete()
                }
            }

            FileDatabase.deleteItems(fileList)
        }
    }

    fun restoreItem(context: Context, file: FileItem): Disposable =
        restoreItemsWithContext(context, listOf(file))


    fun restoreItemsWithContext(context: Context, items: List<FileItem>): Disposable =
        Single.fromCallable {
            val results = ArrayList<Boolean>()
            var exception: Throwable? = null

            val deleteItems = ArrayList<FileItem>()
            for (deletedItem in items) {
                val file = File(deletedItem.filePath)
                // An existing file at the original path is never overwritten. The item counts as
                // failed, and the exception is kept for the toast.
                if (file.exists()) {
                    results.add(false)
                    exception = FileAlreadyExistsException(file)
                    continue
                }

                // With overwrite=false, copyTo throws if the target exists. A throw here ends the
                // whole batch in the error callback, and no records are removed.
                val copy = File(deletedItem.savedRecyclePath).copyTo(file, overwrite = false, bufferSize = 1024)
                // A restore counts as successful only if the file now exists and can be read.
                val isCopySuccessful = copy.exists() && copy.canRead()
                results.add(isCopySuccessful)

                if (isCopySuccessful) {
                    File(deletedItem.savedRecyclePath).delete()

                    deleteItems += deletedItem
                }
            }

            // Only restored items leave the database; failed ones stay in the bin.
            FileDatabase.deleteItems(deleteItems)

            Result(
                success = results.count { it },
                failed = results.count { false == it },
                exception = exception
            )
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                if (result.failed > 0) {
                    // The exception is set only in the file-exists branch. So one blocked item in
                    // the batch selects the file-exists message, and other failures get the
                    // generic one.
                    val message = if (result.exception is FileAlreadyExistsException)
                        R.string.text_restore_failed_file_exists
                    else
                        R.string.text_restore_failed
                    ToastUtils.showSingleToast(
                        context, context.getString(message)
                    )
                }
            }, { error ->
                error.printStackTrace()
            })

    private fun getRecycleBinDir(context: Context): File {
        // The folder lives under filesDir and is created on first use.
        return File(context.filesDir, "RecycleBin").apply {
            if (!exists()) mkdirs()
        }
    }

    fun getPrefs(context: Context): SharedPreferences {
        // This preferences file is read by loadItems and cleared by clearPreferences.
        return context.getSharedPreferences("recycleBind", Context.MODE_PRIVATE)
    }


    // Items stay in the recycle bin for 90 days after deletion.
    fun getRemainingDays(item: FileItem): Int {
        val deletedDateInMillis = System.currentTimeMillis() - item.deletedDate
        // Days are truncated: an item deleted 10.9 days ago gives 90 - 10 = 80. At 90 days the
        // result is 0, and older items go negative, which the callers treat as expired.
        val restDay = 90 - TimeUnit.MILLISECONDS.toDays(deletedDateInMillis).toInt()
        return restDay
    }

    fun clearPreferences() {
        // Uses the application context, so callers need not supply one.
        getPrefs(MainApp.getContext()).edit().clear().apply()
    }

    fun loadItems(context: Context): List<FileItem> {
        val recycleBin = ArrayList<FileItem>()

        try {
            // Reads a JSON list of FileItem; a missing or blank value yields an empty list.
            val fromJson = getPrefs(context).getString("PREF_RECYCLE_BIN", "")
            if (fromJson.isNullOrBlank()) {
                return emptyList()
            }

            Gson().fromJson<List<FileItem>>(
                fromJson, object : TypeToken<List<FileItem>>() {}.type
            ).forEach {
                // Expired entries lose their copy and are left out of the result, but the stored
                // JSON is not rewritten.
                if (getRemainingDays(it) > 0)
                    recycleBin += it
                else {
                    val file = File(it.savedRecyclePath)
                    if (file.exists()) {
                        file.delete()
                    }

                }
            }
        } catch (e: Exception) {
        }

        // Any parse error is swallowed, so this returns whatever was collected before the failure.
        return recycleBin
    }

    fun getItemsFlow(): Flow<List<FileItem>> {
        // mapLatest cancels processing of an older database emission when a newer one arrives.
        return FileDatabase.getItems().mapLatest { fileList ->
            val recycleBin = ArrayList<FileItem>()

            val deleteList = ArrayList<FileItem>()

            fileList.forEach {
                if (getRemainingDays(it) > 0)
                    recycleBin += it
                else
                    deleteList += it
            }

            // Expired items are purged from disk and the database inside the flow, before the live
            // list is emitted.
            if (deleteList.isNotEmpty())
                deleteForeverSuspend(deleteList)

            recycleBin
        }
    }
}
