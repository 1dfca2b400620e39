/*
 * Checks that the repository's scan sorts files under external storage into per-type lists by
 * extension, ignoring case, with the newest file first. Each test writes its files into a fresh
 * folder and resets the refresh state as if no scan had run. It then starts a refresh and pumps
 * the main looper until the scan reports that it has finished.
 */
package com.pellezo.filereader.documentedit.repository

import android.os.Looper
import app.files.FileUtils
import com.pellezo.filereader.documentedit.repository.db.AppDataBase
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FileRepositoryTest {
    @Test
    fun scanListsEachFileUnderItsType() {
        // The last name, a PNG, belongs to no listed type and is left out of allFiles too.
        val names = listOf("a.pdf", "b.docx", "c.xlsx", "d.pptx", "e.txt", "f.zip", "g.rar", "skip.png")
        val (dir, repository) = scanWith(*names.toTypedArray())

        // The lists can hold files from other folders under the shared storage root, so only this
        // test's folder is compared.
        fun names(list: List<File>) = list.filter { it.parentFile == dir }.map { it.name }
        assertEquals(listOf("a.pdf"), names(repository.pdfFiles))
        assertEquals(listOf("b.docx"), names(repository.docFiles))
        assertEquals(listOf("c.xlsx"), names(repository.excelFiles))
        assertEquals(listOf("d.pptx"), names(repository.pptFiles))
        assertEquals(listOf("e.txt"), names(repository.textFiles))
        assertEquals(listOf("f.zip"), names(repository.zipFiles))
        assertEquals(listOf("g.rar"), names(repository.rarFiles))
        assertEquals(names.dropLast(1).toSet(), names(repository.allFiles).toSet())
    }

    /** A new folder below the storage root holding [names], then a fresh scan as in a new process. */
    private fun scanWith(vararg names: String): Pair<File, FileRepository> {
        AppDataBase.Companion.getInstance(RuntimeEnvironment.getApplication())
        // The nanoTime suffix gives each call its own folder, so files from earlier tests never
        // mix in.
        val dir = File(FileUtils.externalStorageDir, "scan-${System.nanoTime()}/sub").apply { mkdirs() }
        // Modification times rise by 1000 ms per position, so a later name is newer: the first
        // file gets 1000, the second 2000.
        names.forEachIndexed { i, name -> File(dir, name).apply { writeText("x") }.setLastModified(1000L * (i + 1)) }
        val repository = FileRepository.getInstance()
        repository.lastRefreshTime = 0 // as in a new process: no scan yet
        repository.scanFinished = false
        repository.refresh()
        val end = System.currentTimeMillis() + 5000
        // Idling the main looper runs anything the scan posts there; the check fails the test
        // after five seconds.
        while (!repository.isScanFinished) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return dir to repository
    }

    @Test
    fun upperCaseExtensionIsListedAsPdf() {
        val (dir, repository) = scanWith("REPORT.PDF")
        assertEquals(listOf("REPORT.PDF"), repository.pdfFiles.filter { it.parentFile == dir }.map { it.name })
    }

    @Test
    fun scanListsTheNewestFileFirst() {
        val (dir, repository) = scanWith("older.pdf", "newer.pdf") // modified at 1000 and 2000
        assertEquals(listOf("newer.pdf", "older.pdf"), repository.pdfFiles.filter { it.parentFile == dir }.map { it.name })
    }
}
