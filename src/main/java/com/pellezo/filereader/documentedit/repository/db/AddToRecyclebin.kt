package com.pellezo.filereader.documentedit.repository.db

import app.file.FileItem

suspend fun addToRecyclebin(items: List<FileItem>) {
    val recyclebinDao = StorageRepository.appDataBase.recycleBinDao()
    // Spreads the list into vararg; an empty list inserts nothing.
    recyclebinDao.insertAll(*(items.toTypedArray()))
}
