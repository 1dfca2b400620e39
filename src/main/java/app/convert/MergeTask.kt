/*
 * Runs a remote merge as one background job. It creates the job from the request's pipeline,
 * uploads each input file to its import task, waits for the merge, and then downloads the exported
 * result to the request's target file. Each stage is announced through updateStatus before it
 * starts. Any exception along the way ends in the ERROR state, carrying that exception. The
 * launched Job is kept so release can cancel it.
 */
package app.convert

import app.pdf.JobState
import app.pdf.MergeData
import app.pdf.TaskStatus
import handler.DownloadTaskHandler
import handler.UploadFileTask
import handler.WaitTaskHandler
import kotlinx.coroutines.Job
import app.coroutine.BlockingRunner

class MergeTask : AbsDevelopmentTools<MergeData>() {
    private var job9: Job? = null

    override fun execute(request: MergeData): Job {
        updateStatus(JobState.CREATE)
        return BlockingRunner.launch {
            try {
                val collection = request.buildPipeline()
                val jobInfo = apiClient.createJob(collection).data ?: throw NullPointerException("null data")
                jobId = jobInfo.id

                updateStatus(JobState.UPLOAD)
                // Files are matched to import tasks by position, so the file at index i is
                // uploaded to the task whose name ends in i.
                request.files.forEachIndexed { index, file ->
                    val taskName = jobInfo.findTask("import-android-$index")
                    UploadFileTask(file, taskName).execute()
                    updateUI {
                        // Upload progress advances once per finished file; with 4 files it reads
                        // 25, 50, 75 and then 100.
                        it.onProgress((index + 1f) / request.files.size * 100f)
                    }
                }

                updateStatus(JobState.WAIT)
                val taskMerge = jobInfo.findTask("merge-android")
                WaitTaskHandler(apiClient, taskMerge).execute()

                // A missing response, missing data or an errored job all count as a failed wait
                val result = apiClient.waitJob(jobInfo.id ?: throw NullPointerException("error wait job"))?.data
                    ?: throw NullPointerException("error wait job")

                if (result.status == TaskStatus.ERROR) {
                    throw NullPointerException("error wait job")
                }

                updateStatus(JobState.DOWNLOAD)
                DownloadTaskHandler(result.findTask("export-android"), request.toFile).execute { percent ->
                    updateUI {
                        it.onProgress(percent)
                    }
                }

                updateStatus(JobState.FINISH)
            } catch (e: Exception) {
                e.printStackTrace()
                updateStatus(JobState.ERROR, e)
            }
        }.also {
            // Kept so release can cancel a merge that is still running.
            job9 = it
        }
    }

    override fun release() {
        super.release()
        try {
            job9?.cancel()
            job9 = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
