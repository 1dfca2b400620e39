/*
 * Checks the recycle bin against the real database. Moving a file removes it and leaves a saved
 * copy plus a bin row; restoring puts the file back and removes both; deleting forever removes the
 * file, the copy and the row. A batch that includes a missing file still bins and restores the
 * other file. Items older than ninety days are dropped when the bin is read. Rows are matched by
 * original absolute path, and each step waits by polling, because the repository's work finishes
 * later.
 */
package com.pellezo.filereader.documentedit.repository

import android.os.Looper
import app.file.FileItem
import com.pellezo.filereader.documentedit.repository.db.AppDataBase
import com.pellezo.filereader.documentedit.repository.db.FileDatabase
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RecycleBinRepositoryTest {
    private val context = RuntimeEnvironment.getApplication()
    private val db = AppDataBase.Companion.getInstance(context)

    /**
     * Polls every 20 ms and idles the main looper so posted work can run; it fails after five
     * seconds.
     */
    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Takes the first emission of the bin flow, a snapshot of all rows at this moment.
     */
    private fun binRows() = runBlocking { db.recycleBinDao().observeAll().first() }

    private fun binned(file: File) = binRows().firstOrNull { it.filePath == file.absolutePath }

    @Test
    fun moveToBinRestoreAndDeleteForever() {
        val file = File(context.filesDir, "${System.nanoTime()}.docx").apply { writeText("report") }

        RecycleBinRepository.moveFileToRecycleBin(context, file)
        waitUntil { binned(file) != null }
        assertFalse(file.exists())
        val item = binned(file)!!
        assertTrue(File(item.savedRecyclePath).exists())

        RecycleBinRepository.restoreItem(context, item)
        waitUntil { binned(file) == null }
        assertTrue(file.exists())
        assertFalse(File(item.savedRecyclePath).exists())

        RecycleBinRepository.moveFileToRecycleBin(context, file)
        waitUntil { binned(file) != null }
        val again = binned(file)!!
        RecycleBinRepository.deleteForever(listOf(again))
        waitUntil { binned(file) == null }
        assertFalse(file.exists())
        assertFalse(File(again.savedRecyclePath).exists())
    }

    @Test
    fun fileMovedWithOneDeletedMeanwhileStaysRestorableFromTheBin() {
        val kept = File(context.filesDir, "${System.nanoTime()}.docx").apply { writeText("minutes") }
        // This file is never written, so the batch holds one path that does not exist.
        val gone = File(context.filesDir, "${System.nanoTime()}.pdf")

        RecycleBinRepository.moveFilesToRecycleBin(context, listOf(kept, gone))
        waitUntil { binned(kept) != null }
        assertFalse(kept.exists())
        RecycleBinRepository.restoreItem(context, binned(kept)!!)
        waitUntil { binned(kept) == null }
        assertEquals("minutes", kept.readText())
    }

    @Test
    fun itemOlderThanNinetyDaysIsDropped() {
        val saved = File(context.filesDir, "${System.nanoTime()}.pdf").apply { writeText("old") }
        // Saved 91 days ago, one day past the ninety-day limit; fresh is saved now under a
        // different copy path.
        val old = FileItem("/gone/old.pdf", saved.absolutePath, System.currentTimeMillis() - TimeUnit.DAYS.toMillis(91), false)
        val fresh = FileItem("/gone/new.pdf", saved.absolutePath + ".new", System.currentTimeMillis(), false)
        FileDatabase.insertItems(listOf(old, fresh))

        // Reading the flow drops the old item: it is missing from the result, its saved copy is
        // deleted and its row is gone.
        val shown = runBlocking { RecycleBinRepository.getItemsFlow().first() }
        assertTrue(fresh in shown)
        assertFalse(old in shown)
        assertFalse(saved.exists())
        assertTrue(binRows().none { it.filePath == old.filePath })
    }
}
