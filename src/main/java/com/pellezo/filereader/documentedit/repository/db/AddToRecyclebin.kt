/*
 * Inserts the given file items into the recycle-bin table with one DAO insertAll call.
 */
package com.pellezo.filereader.documentedit.repository.db

import app.file.FileItem

suspend fun addToRecyclebin(items: List<FileItem>) {
    val recyclebinDao = FileDatabase.appDataBase.recycleBinDao()
    // An empty list inserts nothing.
    recyclebinDao.insertAll(items)
}
