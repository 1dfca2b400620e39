/*
 * Checks bookmarks and recent files in the file database, using real files in the app's files
 * directory. A bookmark appears in the bookmarks flow, survives a later saveAll that includes the
 * same file, and vanishes on removal. Updating a recent file puts it first in the files flow along
 * with its page and page count.
 */
package com.pellezo.filereader.documentedit.repository.db

import org.robolectric.RuntimeEnvironment
import android.content.Context
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FileDatabaseTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun openDatabase() {
        // The database instance is created before each test, since the helpers below read
        // FileDatabase.appDataBase.
        AppDataBase.Companion.getInstance(context)
    }

    /**
     * Polls every 20 ms without idling the main looper and fails after five seconds.
     */
    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    /**
     * A file counts as stored once the file DAO returns a page for its absolute path.
     */
    private fun stored(file: File) = FileDatabase.appDataBase.fileDao().getPageOf(file.absolutePath) != null

    private fun newFile(name: String) =
        File(context.filesDir, "${System.nanoTime()}-$name").apply { writeText("x") }

    @Test
    fun bookmarkShowsInBookmarksUntilRemovedAndSurvivesRescan() = runBlocking {
        val file = newFile("a.pdf")
        FileDatabase.saveAll(listOf(file))
        waitUntil { stored(file) }

        FileDatabase.addBookmark(context, file)
        // Suspends until a bookmarks emission contains the file, and fails after five seconds.
        withTimeout(5000) { FileDatabase.observeBookmarks().first { l -> l.any { it.filePath == file.absolutePath } } }
        assertTrue(FileDatabase.isBookmarked(file.absolutePath))

        // A later scan that finds the same file keeps its bookmark.
        val other = newFile("b.docx")
        // The bookmarked file comes back in the same call as a file the database has not seen yet,
        // so waiting on the new file's row shows that the save went through.
        FileDatabase.saveAll(listOf(file, other))
        waitUntil { stored(other) }
        assertTrue(FileDatabase.isBookmarked(file.absolutePath))

        FileDatabase.removeBookmark(context, file)
        withTimeout(5000) { FileDatabase.observeBookmarks().first { l -> l.none { it.filePath == file.absolutePath } } }
        assertFalse(FileDatabase.isBookmarked(file.absolutePath))
    }

    @Test
    fun openedFileComesFirstInRecentFilesWithItsLastPage() = runBlocking {
        val older = newFile("old.pdf")
        val file = newFile("new.pdf")
        FileDatabase.insert(older)
        FileDatabase.insert(file)

        FileDatabase.updateRecentFile(older.absolutePath, 1, 5, null)
        withTimeout(5000) { FileDatabase.observeFiles().first { l -> l.firstOrNull()?.filePath == older.absolutePath } }
        // Keeps the two updates at least a few milliseconds apart, so they cannot fall in the same
        // millisecond.
        Thread.sleep(5)
        FileDatabase.updateRecentFile(file.absolutePath, 3, 10, null)

        val first = withTimeout(5000) { FileDatabase.observeFiles().first { l -> l.firstOrNull()?.filePath == file.absolutePath } }[0]
        assertEquals(3, first.page)
        assertEquals(10, first.pageCount)
    }
}
