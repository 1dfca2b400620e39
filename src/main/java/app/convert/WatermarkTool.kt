/*
 * Drives a CloudConvert job in order. It creates the job from request.toTask() and uploads the
 * document to the import-android task with progress. It uploads the optional image to
 * import-android-2, waits for the watermark-android task, then waits for the whole job. Finally it
 * downloads export-android to request.toFile. Any failure, including a null answer or an errored
 * job, ends in ERROR with its exception.
 */
package app.convert

import app.coroutine.BlockingRunner
import app.pdf.JobState
import app.pdf.TaskStatus
import app.pdf.WatermarkData
import handler.DownloadTaskHandler
import handler.UploadFileTask
import handler.WaitTaskHandler
import java.io.File
import kotlinx.coroutines.Job

/**
 * Runs a remote watermark job: create, upload the document (and the image), wait, download.
 */
class WatermarkTool : AbsDevelopmentTools<WatermarkData>() {
    private var job17: Job? = null

    override fun release() {
        super.release()
        job17?.cancel()
        job17 = null
    }

    override fun execute(request: WatermarkData): Job {
        updateStatus(JobState.CREATE)
        val newJob = BlockingRunner.launch {
            try {
                val jobInfo = apiClient.createJob(request.toTask()).data ?: throw NullPointerException("null data")
                jobId = jobInfo.id
                updateStatus(JobState.UPLOAD)
                UploadFileTask(request.fromFile, jobInfo.findTask("import-android")).execute { progress ->
                    updateUI { it.onProgress(progress) }
                }
                // No image means no second upload, and no progress is reported for the image.
                request.image?.let { UploadFileTask(File(it), jobInfo.findTask("import-android-2")).execute() }
                updateStatus(JobState.WAIT)
                WaitTaskHandler(apiClient, jobInfo.findTask("watermark-android")).execute()
                // Waiting on the whole job after its watermark task gives fresh job data that
                // holds the export task. A null answer or an ERROR status throws.
                val result = apiClient.waitJob(jobInfo.id ?: throw NullPointerException("error wait job"))?.data
                    ?.takeIf { it.status != TaskStatus.ERROR } ?: throw NullPointerException("error wait job")
                updateStatus(JobState.DOWNLOAD)
                DownloadTaskHandler(result.findTask("export-android"), request.toFile).execute { progress ->
                    updateUI { it.onProgress(progress) }
                }
                updateStatus(JobState.FINISH)
            } catch (e: Exception) {
                e.printStackTrace()
                updateStatus(JobState.ERROR, e)
            }
        }
        // Kept so that release can cancel it.
        job17 = newJob
        return newJob
    }
}
