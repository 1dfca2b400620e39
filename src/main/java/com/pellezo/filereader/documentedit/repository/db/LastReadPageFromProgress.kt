/*
 * Reports the saved page, capped at the page count, or zero without a record.
 */
package com.pellezo.filereader.documentedit.repository.db

import kotlin.math.min
import app.file.FileItem2

fun lastReadPageFromProgress(callback: (Int) -> Unit, progress: FileItem2?) {
    if (progress == null) {
        lastReadPageFallback(callback)
        return
    }
    // Example: page 12 with pageCount 10 reports 10.
    callback(min(progress.page, progress.pageCount))
}
