/*
 * Runs the action in the caller's scope; if it throws an Exception, prints the trace and runs the
 * fallback.
 */
package com.pellezo.filereader.documentedit.repository.db

import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.runWithFallback(action: suspend CoroutineScope.() -> Unit, fallback: suspend CoroutineScope.() -> Unit) {
    try {
        action()
    } catch (e: Exception) {
        e.printStackTrace()
        fallback()
    }
}
