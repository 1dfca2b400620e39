/*
 * Removes the password in a coroutine on BlockingRunner. It reports CREATE and WAIT, then FINISH
 * or ERROR according to the boolean that PdfFileUtility.removePassword returns.
 */
package app.convert

import app.coroutine.BlockingRunner
import app.pdf.JobState
import app.pdf.UnProtectFileData
import app.pdf2.PdfFileUtility
import java.io.File
import kotlinx.coroutines.Job

/**
 * Writes a copy of the protected PDF without its password.
 */
class UnProtectTool : AbsDevelopmentTools<UnProtectFileData>() {
    private var job15: Job? = null

    override fun release() {
        super.release()
        job15?.cancel()
        job15 = null
    }

    override fun execute(request: UnProtectFileData): Job {
        updateStatus(JobState.CREATE)
        val newJob = BlockingRunner.launch {
            updateStatus(JobState.WAIT)
            // There is no try block here: ERROR comes only from a false result, and no exception
            // is passed with it.
            if (PdfFileUtility.removePassword(File(request.filePath), File(request.toFilePath), request.password)) {
                updateStatus(JobState.FINISH)
            } else {
                updateStatus(JobState.ERROR)
            }
        }
        job15 = newJob
        return newJob
    }
}
