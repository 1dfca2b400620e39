package handler

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody

/**
 * One step of a remote job that moves files or waits, reporting its progress in percent.
 */
abstract class TaskHandler {
    /**
     * Progress is in percent; UploadFileTask reports only 100 at the end.
     */
    abstract suspend fun execute(progressChanged: (Float) -> Unit = {})

    fun client(): TaskClient = TaskClient
}

/**
 * Moves the files of the remote tasks: uploads to a task's form, downloads its results.
 */
object TaskClient {
    val http = OkHttpClient()

    /** The body of a successful answer, or null. */
    fun download(url: String): ResponseBody? {
        val response = http.newCall(Request.Builder().url(url).build()).execute()
        // A failed answer is closed here. On success the caller owns the body and has to close it.
        if (!response.isSuccessful) {
            response.close()
            return null
        }
        return response.body
    }
}
