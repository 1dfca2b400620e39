package dao

import app.file.FileItem
import kotlinx.coroutines.flow.Flow

/**
 * Rows of recycler_bin, keyed by the original filePath.
 */
interface RecycleBinDao {
    /**
     * Items are matched to rows by filePath, the key.
     */
    suspend fun insertAll(items: List<FileItem>)

    suspend fun deleteAll(items: List<FileItem>)

    fun observeAll(): Flow<List<FileItem>>
}
