package app.coroutine

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

fun launchCoroutine(
    context: CoroutineContext = Dispatchers.IO,
    action: suspend CoroutineScope.() -> Unit,
): Job {
    // Each call makes a fresh scope, so the job has no parent and only the returned Job cancels
    // it.
    return CoroutineScope(context).launch {
        action()
    }
}

fun launchInScope(
    lifecycleScope: CoroutineScope,
    context: CoroutineContext = Dispatchers.IO,
    action: suspend CoroutineScope.() -> Unit,
): Job {
    return lifecycleScope.launch(context) {
        action()
    }
}

suspend fun <T> safeCall(block: suspend () -> T): T? {
    return try {
        // Null means either an Exception was thrown or the block itself returned null.
        block()
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * Starts the background work of the tools and screens: each call launches the action on the IO
 * dispatcher and returns its Job.
 */
object BlockingRunner {
    fun launch(action: suspend CoroutineScope.() -> Unit): Job = launchCoroutine(action = action)

    fun launch(scope: CoroutineScope, action: suspend CoroutineScope.() -> Unit): Job =
        launchInScope(scope, action = action)
}
