package com.pellezo.filereader.documentedit.repository.db

import app.file.FileItem2
import kotlinx.coroutines.flow.Flow

/**
 * Rows are keyed by filePath, the primary key of the files table.
 */
interface FileDao {

    suspend fun insertAll(files: List<FileItem2>)

    // Update single file
    suspend fun updateFile(file: FileItem2)

    suspend fun updateFiles(files: List<FileItem2>)

    // Delete single file
    suspend fun deleteFile(file: FileItem2)

    // Delete by filePath
    suspend fun deleteByPath(filePath: String)

    // Get single file by filePath
    suspend fun getFile(filePath: String): FileItem2?

    suspend fun isEmpty(): Boolean
    // Observe all files as flow
    fun observeAll(): Flow<List<FileItem2>>

    fun observeRecentlyOpened(offset: Long): Flow<List<FileItem2>>

    fun observeByType(
        type: String,
        fromTime: Long
    ): Flow<List<FileItem2>>

    // A missing open time falls back to the current time
    suspend fun updatePage(
        filePath: String,
        page: Int,
        pageCount: Int,
        lastOpen: Long = System.currentTimeMillis()
    )
    /**
     * Not a suspend call: it runs on the calling thread, which AppDataBase allows even on the main
     * thread. The result is null for an unknown path.
     */
    fun getPageOf(
        filePath: String
    ): Int?


    /**
     * Reported as a Long count.
     */
    suspend fun countSince(fromTime: Long, type: String): Long

    fun observeBookmarked(): Flow<List<FileItem2>>

    suspend fun addBookmark(filePath: String)

    suspend fun removeBookmark(filePath: String)
    /**
     * Returns the stored items whose filePath appears in paths.
     */
    suspend fun getFilesByPaths(paths: List<String>): List<FileItem2>

    suspend fun getExistingPaths(paths: List<String>): List<String>
}
