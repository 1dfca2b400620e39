/*
 * Builds a multipart form from the task's upload form, sends it synchronously through TaskClient's
 * shared OkHttp client, and reports 100 percent only after a successful answer, with no progress
 * in between.
 */
package handler

import java.io.File
import java.io.IOException
import model.Task
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * Posts a file to the form of an import/upload task, with the form's parameters before it.
 */
class UploadFileTask(private val file: File, private val task: Task?) : TaskHandler() {
    override suspend fun execute(progressChanged: (Float) -> Unit) {
        // A missing task, result or form fails before any request is made.
        val form = task?.body?.form ?: throw NullPointerException("error upload task: $task")
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
        form.parameters?.forEach { (name, value) -> body.addFormDataPart(name, value) }
        body.addFormDataPart("file", file.name, file.asRequestBody("application/octet-stream".toMediaType()))
        val request = Request.Builder().url(form.url.orEmpty()).post(body.build()).build()
        // use closes the response on both paths; any non-2xx status throws IOException carrying
        // the code.
        client().http.newCall(request).execute().use {
            if (!it.isSuccessful) throw IOException("upload failed: ${it.code}")
        }
        progressChanged(100f)
    }
}
