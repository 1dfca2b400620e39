/*
 * Checks whether the added-files record is due for a reset, and updates the table when it is.
 */
package com.pellezo.filereader.documentedit.repository.db

import app.file.AddedFilesStats

suspend fun resetRecentFlag(addInt: AddedFilesStats?): Boolean {
    // Due only when notifyCount is zero or less and resetDelayMillis has passed since
    // timeTrackingMillis; null is never due.
    val needReset = addInt?.run {
        (notifyCount <= 0 && System.currentTimeMillis() - (timeTrackingMillis) >= FileDatabase.resetDelayMillis)
    } ?: false
    if (needReset) {
        with(FileDatabase.appDataBase.addedFilesDao()) {
            addInt?.run {
                // An empty record clears the table; otherwise its type's notify count is
                // incremented.
                if (isEmpty) this@with.deleteAll() else this@with.incrementNotifyCount(type)
            }
        }
    }
    return needReset
}
