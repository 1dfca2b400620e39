/*
 * Passes page zero to the callback at once, without reading any stored progress.
 */
package com.pellezo.filereader.documentedit.repository.db

fun getLastReadPageCallback(callback: (Int) -> Unit) {
    callback(0)
}
