/*
 * Runs a remote job built from request.buildPipeline() inside a coroutine. It uploads
 * request.fromFile to the "import-android" task, waits for the whole job to finish, and downloads
 * the "export-android" result. Status moves through CREATE, UPLOAD, WAIT, DOWNLOAD and FINISH,
 * with transfer progress passed on through updateUI. Any failure is reported as ERROR with its
 * exception, and job6 holds the launched job so that release can cancel it.
 */
package app.convert

import app.coroutine.BlockingRunner
import app.pdf.FixData
import app.pdf.JobState
import app.pdf.TaskStatus
import handler.DownloadTaskHandler
import handler.UploadFileTask
import kotlinx.coroutines.Job

class FixTool : AbsDevelopmentTools<FixData>() {

    private var job6: Job? = null

    override fun release() {
        super.release()
        try {
            job6?.cancel()
            job6 = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun execute(request: FixData
    ): Job {
        // CREATE is reported before the coroutine is launched.
        updateStatus(JobState.CREATE)
        val job = BlockingRunner.launch {
            try {
                val createtJob = apiClient.createJob(request.buildPipeline())
                // A response without data is turned into an exception, so the run ends as ERROR
                // and does not continue without task ids.
                val createData = createtJob.data?: throw NullPointerException("null data")
                jobId = createData.id
                updateStatus(JobState.UPLOAD)
//                 Upload file
                val uploadHanuplder = UploadFileTask(request.fromFile,createData.findTask("import-android"))
                uploadHanuplder.execute { progress ->
                    updateUI { it.onProgress(progress) }
                }
                updateStatus(JobState.WAIT)
                // Only the job as a whole is waited on; no task is awaited on its own before this
                // call.
                val jobFinished = apiClient.waitJob(createData.id?: throw NullPointerException("error wait job"))
                    ?: throw NullPointerException("error wait job")

                val jobFinishedData = jobFinished.data?: throw NullPointerException("error wait job")
                // A finished job whose status is ERROR is thrown as an exception, so it reaches
                // the catch block and no download is tried.
                if(jobFinishedData.status == TaskStatus.ERROR){
                    throw NullPointerException("error wait job")
                }

                updateStatus(JobState.DOWNLOAD)
                // The download target is request.fromFile, the same file that was uploaded, so a
                // successful run overwrites the input in place.
                val downloadTask = DownloadTaskHandler(jobFinishedData.findTask("export-android"),request.fromFile)
                downloadTask.execute { progress ->
                    updateUI { it.onProgress(progress) }
                }
                updateStatus(JobState.FINISH)

            } catch (e: Exception) {
                e.printStackTrace()
                updateStatus(JobState.ERROR,e)
            }
        }
        // Only the latest job is kept, so release cancels only the job from the last execute call.
        job6 = job
        return job
    }

}
