/*
 * Runs a remote conversion job inside a coroutine. It creates the job from request.toTask(),
 * uploads request.fromFile to the job's "import-android" task, waits for the "convert-android"
 * task and then for the whole job, and downloads the "export-android" result to request.toFile.
 * Status moves through CREATE, UPLOAD, WAIT, DOWNLOAD and FINISH, and upload and download progress
 * is passed on through updateUI. Any exception in the chain is reported as ERROR together with the
 * exception. The launched job is kept in job4 so that release can cancel it.
 */
package app.convert

import app.coroutine.BlockingRunner
import app.pdf.ConvertData
import app.pdf.JobState
import app.pdf.TaskStatus
import handler.DownloadTaskHandler
import handler.UploadFileTask
import handler.WaitTaskHandler
import kotlinx.coroutines.Job

class ConvertTool : AbsDevelopmentTools<ConvertData>() {

    private var job4: Job? = null

    override fun release() {
        super.release()
        try {
            job4?.cancel()
            job4 = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun execute(request: ConvertData
    ):Job {
        // CREATE is reported on the calling thread before the coroutine is launched.
        updateStatus(JobState.CREATE)
        val job = BlockingRunner.launch {
            try {
                val createtJob = apiClient.createJob(request.toTask())
                // A response without data becomes an exception, so the step ends in the catch
                // block and does not go on without task ids.
                val createData = createtJob.data?: throw NullPointerException("null data")
                jobId = createData.id
                updateStatus(JobState.UPLOAD)
//                 Upload file
                val uploadHanuplder = UploadFileTask(request.fromFile,createData.findTask("import-android"))
                uploadHanuplder.execute { progress ->
                    updateUI { it.onProgress(progress) }
                }
                updateStatus(JobState.WAIT)

                val waitHandler = WaitTaskHandler(apiClient,createData.findTask("convert-android"))
                // The convert task is waited on first, and then the whole job; a null job id or a
                // null wait result aborts with an exception.
                waitHandler.execute()
                val jobFinished = apiClient.waitJob(createData.id?: throw NullPointerException("error wait job"))
                    ?: throw NullPointerException("error wait job")

                val jobFinishedData = jobFinished.data?: throw NullPointerException("error wait job")
                // A job that finished with status ERROR is rethrown, so it is reported through the
                // same catch path as a failed call.
                if(jobFinishedData.status == TaskStatus.ERROR){
                    throw NullPointerException("error wait job")
                }

                updateStatus(JobState.DOWNLOAD)
                val downloadTask = DownloadTaskHandler(jobFinishedData.findTask("export-android"),request.toFile)
                downloadTask.execute { progress ->
                    updateUI { it.onProgress(progress) }
                }
                updateStatus(JobState.FINISH)
            } catch (e: Exception) {
                e.printStackTrace()
                updateStatus(JobState.ERROR,e)
            }
        }
        // Only the most recent job is stored, so release cancels the job from the last execute
        // call.
        job4 = job
        return job
    }

}
