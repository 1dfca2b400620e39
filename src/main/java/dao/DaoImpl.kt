/*
 * Room DAOs for the files, added_recently and recycler_bin tables, plus the 1→2 and 2→3
 * migrations. Four private helpers do the work. write runs one statement in a transaction. read
 * maps every cursor row into a list. execute runs a block as a suspend call in a transaction.
 * observe wraps a query in a Flow that reruns when its table changes. Each DAO builds its SQL on
 * these helpers, and extension functions turn a cursor row into an item by reading columns by
 * name.
 */
package dao

import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteDatabase
import app.db.RecentFilesDbCallback
import app.file.AddedFilesStats
import app.file.FileItem
import app.file.FileItem2
import com.pellezo.filereader.documentedit.repository.db.AddedFilesDao
import com.pellezo.filereader.documentedit.repository.db.FileDao
import kotlinx.coroutines.flow.Flow

/*
 * The DAO implementations and auto migrations that AppDataBase_Impl names, written by hand in the
 * place of Room's generated code. Every value goes in as a bound argument.
 */

private fun RoomDatabase.write(sql: String, vararg args: Any?) =
    runInTransaction(Runnable { openHelper.writableDatabase.execSQL(sql, args) })

/**
 * use closes the cursor even if row throws. Positions are visited 0..count−1, so the list keeps
 * query order, and an empty result gives an empty list.
 */
private fun <T> RoomDatabase.read(sql: String, vararg args: Any?, row: (Cursor) -> T): List<T> =
    query(SimpleSQLiteQuery(sql, args)).use { c -> List(c.count) { c.moveToPosition(it); row(c) } }

/**
 * CoroutinesRoom.execute with the transaction flag set, so each suspend DAO call runs off the main
 * thread inside one transaction.
 */
private suspend fun <T> RoomDatabase.execute(block: () -> T): T = CoroutinesRoom.execute(this, true) { block() }

/**
 * The transaction flag is off here. The flow rereads by running block again each time Room marks
 * the named table changed.
 */
private fun <T> RoomDatabase.observe(table: String, block: () -> T): Flow<T> =
    CoroutinesRoom.createFlow(this, false, arrayOf(table)) { block() }

/**
 * For example, placeholders(3) gives "?,?,?". The only callers pass non-empty chunks from chunked,
 * so a count of zero never reaches it.
 */
private fun placeholders(n: Int) = List(n) { "?" }.joinToString(",")

/**
 * getColumnIndexOrThrow throws if the query has no column of that name.
 */
private fun Cursor.long(name: String) = getLong(getColumnIndexOrThrow(name))

/**
 * Integer columns are read as long and narrowed with toInt. is_bookmark counts as true for any
 * nonzero value.
 */
private fun Cursor.fileItem2() = FileItem2(
    getString(getColumnIndexOrThrow("filePath")), long("page").toInt(), long("pageCount").toInt(),
    long("last_open_time"), long("created_time"), getString(getColumnIndexOrThrow("file_type")), long("is_bookmark") != 0L
)

private fun Cursor.addedFilesStats() = AddedFilesStats(
    getString(getColumnIndexOrThrow("type")), long("notifyCount").toInt(), long("file_count"),
    long("time_tracking_mil"), long("last_read_recent_add_view_time_mil")
)

private fun Cursor.recycleBinItem() = FileItem(
    getString(getColumnIndexOrThrow("filePath")), getString(getColumnIndexOrThrow("saved_recycle_path")),
    long("deleted_date"), long("is_bookmark") != 0L
)

class FileDaoImpl(private val db: RoomDatabase) : FileDao {
    // INSERT OR REPLACE is keyed on filePath, so an existing row is overwritten whole, bookmark
    // and page included, with the item's values. Each write's own transaction nests inside this
    // one, so the batch commits together.
    private fun upsert(files: List<FileItem2>) = db.runInTransaction(Runnable {
        files.forEach {
            db.write(
                "INSERT OR REPLACE INTO files (filePath, page, pageCount, last_open_time, created_time, file_type, is_bookmark) VALUES (?, ?, ?, ?, ?, ?, ?)",
                it.filePath, it.page, it.pageCount, it.lastOpenTime, it.createdTime, it.fileType, it.bookmark
            )
        }
    })

    // The where text is inserted as written. The callers pass fixed SQL and bind the values
    // through args.
    private fun select(where: String, vararg args: Any?) = db.read("SELECT * FROM files $where", *args) { it.fileItem2() }

    override suspend fun insertAll(files: List<FileItem2>) = db.execute { upsert(files) }

    override suspend fun updateFile(file: FileItem2) = db.execute { upsert(listOf(file)) }

    override suspend fun updateFiles(files: List<FileItem2>) = db.execute { upsert(files) }

    override suspend fun deleteFile(file: FileItem2) = deleteByPath(file.filePath)

    override suspend fun deleteByPath(filePath: String) = db.execute { db.write("DELETE FROM files WHERE filePath = ?", filePath) }

    // Gives null when no row has that path.
    override suspend fun getFile(filePath: String) = db.execute { select("WHERE filePath = ?", filePath).firstOrNull() }

    // COUNT(*) always returns exactly one row, so first() cannot fail here.
    override suspend fun isEmpty() = db.execute { db.read("SELECT COUNT(*) FROM files") { it.getLong(0) }.first() == 0L }

    // Only files opened at least once appear, because last_open_time defaults to 0. They come
    // newest-opened first.
    override fun observeAll() = db.observe("files") { select("WHERE last_open_time > 0 ORDER BY last_open_time DESC") }

    // Returns rows whose created_time is at or after offset, newest first.
    override fun observeRecentlyOpened(offset: Long) =
        db.observe("files") { select("WHERE created_time >= ? ORDER BY created_time DESC", offset) }

    override fun observeByType(type: String, fromTime: Long) =
        db.observe("files") { select("WHERE file_type = ? AND created_time >= ? ORDER BY created_time DESC", type, fromTime) }

    override suspend fun updatePage(filePath: String, page: Int, pageCount: Int, lastOpen: Long) = db.execute {
        db.write("UPDATE files SET page = ?, pageCount = ?, last_open_time = ? WHERE filePath = ?", page, pageCount, lastOpen, filePath)
    }

    // This is not a suspend call: the query runs on the caller's thread. It gives null when the
    // path has no row.
    override fun getPageOf(filePath: String) =
        db.read("SELECT page FROM files WHERE filePath = ?", filePath) { it.getInt(0) }.firstOrNull()

    // Counts the files of one type created at or after fromTime. For example, type "pdf" with
    // fromTime 0 counts every pdf row.
    override suspend fun countSince(fromTime: Long, type: String) = db.execute {
        db.read("SELECT COUNT(*) FROM files WHERE file_type = ? AND created_time >= ?", type, fromTime) { it.getLong(0) }.first()
    }

    override fun observeBookmarked() = db.observe("files") { select("WHERE is_bookmark = 1") }

    // An UPDATE changes only existing rows, so a path without a row stays unbookmarked.
    // removeBookmark works the same way.
    override suspend fun addBookmark(filePath: String) = db.execute { db.write("UPDATE files SET is_bookmark = 1 WHERE filePath = ?", filePath) }

    override suspend fun removeBookmark(filePath: String) = db.execute { db.write("UPDATE files SET is_bookmark = 0 WHERE filePath = ?", filePath) }

    // Chunks of 500 keep each IN list's bound arguments under SQLite's per-statement limit. For
    // example, 1200 paths run three queries of 500, 500 and 200, and the results are joined in
    // chunk order. An empty list runs no query.
    override suspend fun getFilesByPaths(paths: List<String>) = db.execute {
        paths.chunked(500).flatMap { select("WHERE filePath IN (${placeholders(it.size)})", *it.toTypedArray()) }
    }

    // Returns only the paths that already have a row, chunked the same way as getFilesByPaths.
    override suspend fun getExistingPaths(paths: List<String>) = db.execute {
        paths.chunked(500).flatMap {
            db.read("SELECT filePath FROM files WHERE filePath IN (${placeholders(it.size)})", *it.toTypedArray()) { c -> c.getString(0) }
        }
    }

    companion object {
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}

class AddedFilesDaoImpl(private val db: RoomDatabase) : AddedFilesDao {
    /**
     * An empty where string reads the whole table.
     */
    private fun select(where: String, vararg args: Any?) = db.read("SELECT * FROM added_recently $where", *args) { it.addedFilesStats() }

    /**
     * Rows are keyed by type, so a repeated type replaces the earlier row whole. All rows commit
     * in one transaction.
     */
    override suspend fun insertAll(vararg stats: AddedFilesStats) = db.execute {
        db.runInTransaction(Runnable {
            stats.forEach {
                db.write(
                    "INSERT OR REPLACE INTO added_recently (type, notifyCount, file_count, time_tracking_mil, last_read_recent_add_view_time_mil) VALUES (?, ?, ?, ?, ?)",
                    it.type, it.notifyCount, it.fileCount, it.timeTrackingMillis, it.lastReadRecentAddViewMillis
                )
            }
        })
    }

    override suspend fun getAll() = db.execute { select("") }

    override fun observeAll() = db.observe("added_recently") { select("") }

    /**
     * Emits null whenever the type has no row.
     */
    override fun observeByType(type: String) = db.observe("added_recently") { select("WHERE type = ?", type).firstOrNull() }

    override suspend fun getByType(type: String) = db.execute { select("WHERE type = ?", type).firstOrNull() }

    override suspend fun deleteAll() = db.execute { db.write("DELETE FROM added_recently") }

    override suspend fun deleteByType(type: String) = db.execute { db.write("DELETE FROM added_recently WHERE type = ?", type) }

    /**
     * Changes only an existing row. A missing type stays missing and is not created with a count
     * of 1.
     */
    override suspend fun incrementNotifyCount(type: String) =
        db.execute { db.write("UPDATE added_recently SET notifyCount = notifyCount + 1 WHERE type = ?", type) }

    /**
     * Sets the count to zero and stamps the tracking time in one statement, so both always change
     * together.
     */
    override suspend fun resetNotifyCount(type: String, time: Long) =
        db.execute { db.write("UPDATE added_recently SET notifyCount = 0, time_tracking_mil = ? WHERE type = ?", time, type) }

    override suspend fun resetAllNotifyCount(time: Long) =
        db.execute { db.write("UPDATE added_recently SET notifyCount = 0, time_tracking_mil = ?", time) }

    companion object {
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}

/**
 * Recycle-bin entries are keyed by the original filePath, so deleting the same path again replaces
 * the earlier entry.
 */
class RecycleBinDaoImpl(private val db: RoomDatabase) : RecycleBinDao {
    override suspend fun insertAll(items: List<FileItem>) = db.execute {
        db.runInTransaction(Runnable {
            items.forEach {
                db.write(
                    "INSERT OR REPLACE INTO recycler_bin (filePath, saved_recycle_path, deleted_date, is_bookmark) VALUES (?, ?, ?, ?)",
                    it.filePath, it.savedRecyclePath, it.deletedDate, it.isBookmark
                )
            }
        })
    }

    /**
     * Only filePath is matched. The item's other fields do not affect which row is removed.
     */
    override suspend fun deleteAll(items: List<FileItem>) = db.execute {
        db.runInTransaction(Runnable { items.forEach { db.write("DELETE FROM recycler_bin WHERE filePath = ?", it.filePath) } })
    }

    /**
     * Most recently deleted first.
     */
    override fun observeAll() = db.observe("recycler_bin") {
        db.read("SELECT * FROM recycler_bin ORDER BY deleted_date DESC") { it.recycleBinItem() }
    }

    companion object {
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}

// Version 2 brought the files table in place of the cached path lists.
class FileTableMigration_Impl : Migration(1, 2) {
    /**
     * IF NOT EXISTS lets the step run over a table that already exists. The column defaults fill
     * rows inserted without those columns, while recycler_bin has no defaults, so every column
     * must be given.
     */
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `files` (`filePath` TEXT NOT NULL, `page` INTEGER NOT NULL DEFAULT 0, `pageCount` INTEGER NOT NULL DEFAULT 0, `last_open_time` INTEGER NOT NULL DEFAULT 0, `created_time` INTEGER NOT NULL DEFAULT 0, `file_type` TEXT NOT NULL DEFAULT '', `is_bookmark` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`filePath`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `recycler_bin` (`filePath` TEXT NOT NULL, `saved_recycle_path` TEXT NOT NULL, `deleted_date` INTEGER NOT NULL, `is_bookmark` INTEGER NOT NULL, PRIMARY KEY(`filePath`))")
    }
}

// Version 3 added added_recently; its spec then refills the tables from the old caches.
class AddedFilesTableMigration_Impl : Migration(2, 3) {
    /**
     * The RecentFilesDbCallback is held as an AutoMigrationSpec, and only its onPostMigrate is
     * used.
     */
    private val callback: AutoMigrationSpec = RecentFilesDbCallback()

    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `added_recently` (`type` TEXT NOT NULL, `notifyCount` INTEGER NOT NULL, `file_count` INTEGER NOT NULL DEFAULT 0, `time_tracking_mil` INTEGER NOT NULL DEFAULT 0, `last_read_recent_add_view_time_mil` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`type`))")
        // Called after the CREATE, so the post-migrate step finds added_recently already in place.
        callback.onPostMigrate(db)
    }
}
