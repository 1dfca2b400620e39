/*
 * Compresses a file through a remote CloudConvert job. It creates the job from the request's
 * pipeline, uploads the source, waits for the compress task and then the whole job, and downloads
 * the export to request.toFile. Each stage is announced through updateStatus, and upload and
 * download progress go to onProgress. Any exception ends the run with ERROR, and the exception is
 * handed to the callback.
 */
package app.convert

import app.pdf.JobState
import app.pdf.OptimizeData
import app.pdf.TaskStatus
import app.coroutine.BlockingRunner
import handler.DownloadTaskHandler
import handler.UploadFileTask
import handler.WaitTaskHandler
import kotlinx.coroutines.Job

class CompressTools : AbsDevelopmentTools<OptimizeData>() {
    /**
     * Holds the launched pipeline so that release can cancel it as well.
     */
    private var job2: Job? = null

    override fun release() {
        super.release()
        try {
            job2?.cancel()
            job2 = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun execute(request: OptimizeData): Job {
        updateStatus(JobState.CREATE)
        val job = BlockingRunner.launch {
            try {
                val res = apiClient.createJob(request.buildPipeline())

                val jobInfo = res.data ?: throw NullPointerException("null data")
                // Stored as soon as it exists so release can delete the remote job.
                jobId = jobInfo.id

                updateStatus(JobState.UPLOAD)

                // Task names here must match the task names in request.buildPipeline().
                val taskHandler = UploadFileTask(request.fromFile, jobInfo.findTask("import-android"))
                taskHandler.execute { progress ->
                    updateUI {
                        it.onProgress(progress)
                    }
                }

                updateStatus(JobState.WAIT)

                WaitTaskHandler(apiClient, jobInfo.findTask("compress-android")).execute()

                // A finished job whose status is ERROR becomes an exception, the same as a missing
                // result.
                val jobFinished = apiClient
                    .waitJob(jobInfo.id ?: throw java.lang.NullPointerException("error wait job"))
                    ?.data
                    ?.takeIf { it.status != TaskStatus.ERROR }
                    ?: throw java.lang.NullPointerException("error wait job")

                updateStatus(JobState.DOWNLOAD)

                DownloadTaskHandler(jobFinished.findTask("export-android"), request.toFile)
                    .execute { progress ->
                        updateUI {
                            it.onProgress(progress)
                        }
                    }

                updateStatus(JobState.FINISH)
            } catch (e: Exception) {
                e.printStackTrace()
                updateStatus(JobState.ERROR, e)
            }
        }
        job2 = job
        return job
    }
}
