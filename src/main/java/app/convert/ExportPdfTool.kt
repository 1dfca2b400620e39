/*
 * Copies the selected pages of a PDF into a temporary file under the app's files directory. It
 * then hands that file to a nested ConvertTool, which converts it to request.format at
 * request.toFilePath. The nested tool's progress and status callbacks are relayed to this tool's
 * own UI callback, so the status sequence is this tool's CREATE and WAIT followed by the nested
 * tool's states. The coroutine suspends on the nested job, and the temporary file is deleted in
 * the finally block whatever the outcome.
 */
package app.convert

import app.coroutine.BlockingRunner
import app.pdf.ConvertData
import app.pdf.ExportEditPdfContentData
import app.pdf.JobState
import app.callback.UiCallback
import com.tom_roush.pdfbox.pdmodel.PDDocument
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import java.io.File

class ExportPdfTool : AbsDevelopmentTools<ExportEditPdfContentData>() {

    private var job5: Job? = null

    override fun release() {
        super.release()
        try {
            job5?.cancel()
            job5 = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun execute(request: ExportEditPdfContentData
    ) : Job {
        updateStatus(JobState.CREATE)
        val job = BlockingRunner.launch {
            // With no context the coroutine returns at once, and the status stays at CREATE.
            val filesDir = context?.filesDir ?: return@launch
            // The temporary path is fixed, so every export writes to the same file name.
            val pdfFile = File(filesDir,"tmp/tmp_pdf_content.pdf")
            pdfFile.parentFile?.let { parentFile ->
                if (!parentFile.exists())
                    parentFile.mkdirs()
            }
            try {
                updateStatus(JobState.WAIT)
                // pdf page
                 val reader = PDDocument.load(File(request.filePath))
                val writer = PDDocument()
                // Each index is passed straight to getPage, which counts pages from zero; an index
                // out of range throws and is reported as ERROR.
                for (index in request.selectedPage) {
                    val currentPage = reader.getPage(index)
                    writer.addPage(currentPage)
                }
                // A file left over from an earlier run is removed before saving.
                if(pdfFile.exists())
                    pdfFile.delete()
                pdfFile.createNewFile()
                // The writer is saved before the reader is closed, because the copied pages still
                // refer to objects owned by the reader document.
                writer.save(pdfFile)
                try {
                    reader.close()
                    writer.close()
                }catch (e: Exception){}
                val toFile: File = File(request.toFilePath)
                val toFormat = request.format
                val convertData = ConvertData(pdfFile, toFile, toFormat)
                val convertTool = ConvertTool()
                // joinAll waits until the nested conversion ends, so the finally block deletes
                // pdfFile only after ConvertTool has finished with it.
                joinAll(convertTool.setCallback(object : UiCallback {
                    override fun onProgress(progress: Float) {
                        updateUI { it.onProgress(progress) }
                    }

                    override fun onStatusChanged(status: JobState, e: java.lang.Exception?) {
                        updateStatus(status,e)
                    }
                }).execute(
                        convertData))

            } catch (e: Exception) {
                e.printStackTrace()
                // ERROR is reported here without the exception, unlike in the nested tool.
                updateStatus(JobState.ERROR)
            } finally {
                if (pdfFile.exists())
                    pdfFile.delete()
            }
        }
        job5 = job
        return job
    }
}
