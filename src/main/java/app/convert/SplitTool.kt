/*
 * Runs the split as a coroutine on BlockingRunner. It reports CREATE, then WAIT, then DOWNLOAD
 * while saving, then FINISH, or ERROR with the exception. release cancels the running job.
 */
package app.convert

import app.coroutine.BlockingRunner
import app.pdf.JobState
import app.pdf.SplitData
import com.tom_roush.pdfbox.pdmodel.PDDocument
import java.io.File
import kotlinx.coroutines.Job

/**
 * Writes the selected pages (zero-based, in the given order) to a new PDF.
 */
class SplitTool : AbsDevelopmentTools<SplitData>() {
    private var job16: Job? = null

    override fun release() {
        super.release()
        job16?.cancel()
        job16 = null
    }

    override fun execute(request: SplitData): Job {
        updateStatus(JobState.CREATE)
        val newJob = BlockingRunner.launch {
            try {
                updateStatus(JobState.WAIT)
                // The use blocks close both documents, and the new one is saved before either is
                // closed.
                PDDocument.load(File(request.filePath)).use { source ->
                    PDDocument().use { pdf ->
                        for (index in request.selectedPage) {
                            // Pages are imported in the order given in selectedPage, so an index
                            // that appears twice gives a repeated page.
                            pdf.importPage(source.getPage(index))
                        }
                        updateStatus(JobState.DOWNLOAD)
                        pdf.save(File(request.toFilePath))
                    }
                }
                updateStatus(JobState.FINISH)
            } catch (exp: Exception) {
                exp.printStackTrace()
                updateStatus(JobState.ERROR, exp)
            }
        }
        // Kept so that release can cancel it.
        job16 = newJob
        return newJob
    }
}
