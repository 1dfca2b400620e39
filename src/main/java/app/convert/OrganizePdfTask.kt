/*
 * Builds a new PDF from an ordered list of page items and saves it to the request's file. Pages
 * are copied out of existing PDF files, and bitmaps are turned into image pages. The list must be
 * given through setPageItems before execute; without it the job ends in ERROR at once. The work
 * runs in a launched background Job, and every opened document is closed when it ends, whether or
 * not it succeeded. release cancels that job, recycles the items' bitmaps and drops the list, so a
 * later run needs setPageItems again.
 */
package app.convert

import app.pdf.JobState
import app.pdf.OrganizePdfData
import app.pdf.PageItem
import app.pdf.PaperPageItem
import app.pdf.PdfPageItem
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory
import kotlinx.coroutines.Job
import app.coroutine.BlockingRunner
import java.io.File

class OrganizePdfTask : AbsDevelopmentTools<OrganizePdfData>() {
    private var job10: Job? = null
    private var items: List<PageItem>? = null

    override fun execute(request: OrganizePdfData): Job {
        return BlockingRunner.launch {
            updateStatus(JobState.CREATE)
            // Read once into a local, so the whole run walks the same list even if the field is
            // replaced meanwhile.
            val items = items
            if (items == null) {
                updateStatus(JobState.ERROR)
                return@launch
            }
            // Declared outside the try so the finally block can close whatever was opened before a
            // failure.
            var documents: Map<String, PDDocument> = emptyMap()
            var resultDoc: PDDocument? = null
            try {
                updateStatus(JobState.WAIT)
                // Each source file is opened once and shared by all of its pages
                documents = items
                    .filterIsInstance<PdfPageItem>()
                    .associate { it.filePath to PDDocument.load(File(it.filePath)) }
                resultDoc = PDDocument()

                items.forEach { pageItem ->
                    if (pageItem is PdfPageItem) {
                        // PDFBox page indexes are zero-based, so pageNumber 0 is the first page of
                        // that file.
                        val page = documents[pageItem.filePath]?.getPage(pageItem.pageNumber)
                        if (page != null) {
                            // A scale of zero keeps the page's existing rotation; any other value
                            // is truncated to whole degrees, so 90.5f becomes 90.
                            if (pageItem.scale != 0f) {
                                page.setRotation(pageItem.scale.toInt())
                            }
                            resultDoc.addPage(page)
                        }
                    } else if (pageItem is PaperPageItem) {
                        val bitmap = pageItem.bitmap
                        if (bitmap != null) {
                            // A new page sized to the bitmap, with the bitmap drawn at its origin
                            val page = PDPage(
                                PDRectangle(
                                    bitmap.width.toFloat(),
                                    bitmap.height.toFloat(),
                                )
                            )
                            if (pageItem.scale != 0f) {
                                page.setRotation(pageItem.scale.toInt())
                            }
                            resultDoc.addPage(page)
                            val pdfImage = LosslessFactory.createFromImage(resultDoc, bitmap)
                            PDPageContentStream(resultDoc, page).use { canvas ->
                                canvas.drawImage(pdfImage, 0f, 0f)
                            }
                        }
                    }
                }
                // The source documents stay open until this save because the copied pages still
                // read their content from them; that is why they are closed only in finally.
                resultDoc.save(File(request.file.absolutePath))
                updateStatus(JobState.FINISH)
            } catch (e: Exception) {
                e.printStackTrace()
                updateStatus(JobState.ERROR)
            } finally {
                try {
                    documents.values.forEach { doc ->
                        doc.close()
                    }
                    resultDoc?.close()
                } catch (e: Exception) {
                    // failures while closing are ignored
                }
            }
        }.also {
            job10 = it
        }
    }

    fun getPageItems(): List<PageItem> {
        return items ?: emptyList()
    }

    fun setPageItems(items: List<PageItem>) {
        this.items = items
    }

    override fun release() {
        super.release()
        try {
            job10?.cancel()
            job10 = null

            items?.forEach {
                val pic = it.bitmap
                if (pic != null && !pic.isRecycled) {
                    // A recycled bitmap can no longer be drawn, so these items cannot be reused
                    // for another run after release.
                    pic.recycle()
                }
            }

            items = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
