/*
 * Declares suspend and Flow queries over AddedFilesStats rows, found by a type string. It covers
 * insert, read, observe and delete, plus a per-type count that is raised or reset.
 */
package com.pellezo.filereader.documentedit.repository.db

import app.file.AddedFilesStats
import kotlinx.coroutines.flow.Flow

interface AddedFilesDao {
    suspend fun insertAll(vararg stats: AddedFilesStats)

    suspend fun getAll(): List<AddedFilesStats>

    fun observeAll(): Flow<List<AddedFilesStats>>

    fun observeByType(type: String): Flow<AddedFilesStats?>

    suspend fun getByType(type: String): AddedFilesStats?

    suspend fun deleteAll()

    suspend fun deleteByType(type: String)

    suspend fun incrementNotifyCount(type: String)

    // A missing time falls back to the current time
    suspend fun resetNotifyCount(type: String, time: Long = System.currentTimeMillis())

    /**
     * The all-types form of resetNotifyCount: every row gets the same time value.
     */
    suspend fun resetAllNotifyCount(time: Long = System.currentTimeMillis())
}
