/*
 * Default last-read page: hands zero to the callback straight away.
 */
package com.pellezo.filereader.documentedit.repository.db

fun lastReadPageFallback(callback: (Int) -> Unit) {
    callback(0)
}
