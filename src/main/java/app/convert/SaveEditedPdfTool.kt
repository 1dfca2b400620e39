/*
 * Puts the pages of an edited PDF in place of one page of the original document and writes the
 * result over the original file. Both sources are loaded and their pages are copied into a new
 * PDDocument. The result is saved to memory, all three documents are closed, and only then are the
 * bytes written to originalFilePath. Status goes CREATE, WAIT, DOWNLOAD, then FINISH or ERROR.
 */
package app.convert

import app.pdf.JobState
import app.pdf.SaveEditPdfContentData
import app.coroutine.BlockingRunner
import com.tom_roush.pdfbox.pdmodel.PDDocument
import java.io.ByteArrayOutputStream
import java.io.File
import kotlinx.coroutines.Job

class SaveEditedPdfTool: AbsDevelopmentTools<SaveEditPdfContentData>() {
    private var job13: Job? = null

    override fun release() {
        super.release()

        try {
            job13?.cancel()
            job13 = null
        }
        catch (exp: Exception) {
            exp.printStackTrace()
        }
    }

    override fun execute(request: SaveEditPdfContentData): Job {
        updateStatus(JobState.CREATE)
        val newJob = BlockingRunner.launch {
            try {
                updateStatus(JobState.WAIT)

                val original = PDDocument.load(File(request.originalFilePath))
                val edited = PDDocument.load(File(request.editedFilePath))

                // Pages are added as they are and still draw on the source documents, so those are
                // closed only after save.
                val pdf = PDDocument()
                val page = request.page

                // The edited pages replace the page at index "page"
                for (i in 0 until page) {
                    pdf.addPage(original.getPage(i))
                }
                // Example: with a 5-page original, page 2 and 3 edited pages, the result is
                // original 0 and 1, edited 0 to 2, then original 3 and 4, which makes 7 pages.
                for (i in 0 until edited.numberOfPages) {
                    pdf.addPage(edited.getPage(i))
                }
                for (i in page + 1 until original.numberOfPages) {
                    pdf.addPage(original.getPage(i))
                }

                updateStatus(JobState.DOWNLOAD)

                // Saving to a buffer lets the original file be overwritten only after the
                // documents read from it are closed.
                val output = ByteArrayOutputStream()
                pdf.save(output)

                try {
                    pdf.close()
                    original.close()
                    edited.close()
                }
                catch (_: Exception) {}

                // No separate output path is used, so the original file itself is replaced.
                File(request.originalFilePath).writeBytes(output.toByteArray())

                updateStatus(JobState.FINISH)
            }
            catch (exp: Exception) {
                exp.printStackTrace()
                updateStatus(JobState.ERROR)
            }
        }
        job13 = newJob
        return newJob
    }
}
