/*
 * Downloads the URL of each item in the task and writes it into the matching file passed to the
 * constructor, reporting percent progress through the callback. execute walks the items in order
 * and pairs them with files through a counter. saveStream copies each response body into its file
 * in 1024-byte chunks.
 */
package handler

import model.Task
import java.io.File
import java.io.InputStream

class DownloadTaskHandler(
    private val task: Task?, vararg val files: File
) : TaskHandler() {
    override suspend fun execute(progressChanged: (Float) -> Unit) {
        // A null task, body or item list ends the call with nothing downloaded.
        val items = task?.body?.items ?: return
        var i = 0
        items.forEach { it ->
            val url = it.url.orEmpty()
            if (!url.isBlank()) {
                // An item is skipped when there is no file left for the counter or when the
                // download yields null.
                files.getOrNull(i)?.let { file ->
                    client().download(url)?.use { responseBody ->
                        if (saveStream(
                                responseBody.byteStream(), responseBody.contentLength(), file
                            ) { progressChanged(it) }
                        ) {
                            // only a successful save moves on to the next target file
                            i++
                        }
                    }
                }
            }
        }
    }

    fun saveStream(
        stream: InputStream,
        length: Long,
        file: File,
        progressChanged: (Float) -> Unit
    ): Boolean {
        return try {
            // On an exception the writer stays open and the exception goes on to the caller, which
            // reports the job as failed.
            val writer = file.outputStream()
            var total: Long = 0

            val buffer = ByteArray(1024)
            var read = stream.read(buffer)

            while (read >= 0) {
                writer.write(buffer, 0, read)
                total += read

                // Progress is a percentage of the reported length: 512 of 2048 bytes gives 25.
                progressChanged(total.toFloat() / length.toFloat() * 100f)
                read = stream.read(buffer)
            }

            stream.close()
            writer.close()

            true
        } catch (ex: Exception) {
            ex.printStackTrace()
            throw ex
        }
    }
}
