/*
 * Removes the given file items from the recycle-bin table in one deleteAll call.
 */
package com.pellezo.filereader.documentedit.repository.db

import app.file.FileItem

suspend fun deleteFromRecyclebin(items: List<FileItem>) {
    FileDatabase.appDataBase.recycleBinDao().deleteAll(items)
}
