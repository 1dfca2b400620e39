/*
 * Stamps a page-number label onto a chosen range of pages in a PDF and saves the result to another
 * file. execute runs the work through BlockingRunner: it loads the document, picks a zero-based
 * page range with parsePageRange, and for each page in that range scales the font size and margins
 * with computeFitScale, measures the label and places it with computeOffset. The label counter
 * starts at request.firstPage and moves on only for stamped pages. Status goes CREATE, WAIT, then
 * FINISH or ERROR, and the launched Job is kept so release can cancel it.
 */
package app.convert

import android.graphics.Color
import android.util.Size
import app.pdf.HorizontalPosition
import app.pdf.JobState
import app.pdf.PageNumberPdfData
import app.pdf.PageViewMode
import app.pdf.VerticalAlignment
import app.pdf.PdfFontsKt.findFont
import app.coroutine.BlockingRunner
import com.tom_roush.harmony.awt.AWTColor
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import kotlinx.coroutines.Job
import kotlin.math.min

class PageNumberTool: AbsDevelopmentTools<PageNumberPdfData>() {

    /**
     * The running job, kept so release can cancel it.
     */
    private var job11: Job? = null

    /**
     * Reference page size: the font size and margins in the request are given against this size
     * and are scaled to each real page by computeFitScale.
     */
    private val pageSize = Size(595, 842)

    override fun release() {
        super.release()

        try {
            // Cancelling after super.release stops a stamping job that is still running; any
            // exception here is only printed.
            job11?.cancel()
            job11 = null
        }
        catch (exp: Exception) {
            exp.printStackTrace()
        }
    }

    private fun scaleValue(size: Int, scale: Float): Float {
        return size * scale
    }

    /**
     * Returns the text origin in PDF space, where y grows upward from the bottom edge, and the
     * font size serves as the text height. Example with a 595x842 box, scale 1, 20 wide text, size
     * 12 and margins 10: RIGHT gives x = 595 - 20 - 10 = 565, and TOP gives y = 842 - 12 - 10 =
     * 820.
     */
    private fun computeOffset(
        request: PageNumberPdfData,
        textWidth: Float,
        textHeight: Float,
        scale: Float,
        mediaBox: PDRectangle,
    ): Pair<Float, Float> {
        val marginV = (request.marginVertical?.toFloat() ?: 0f) * scale
        val marginH = (request.marginHorizontal?.toFloat() ?: 0f) * scale

        val y = when (request.positionVertical) {
            VerticalAlignment.TOP    -> mediaBox.height - textHeight - marginV
            VerticalAlignment.CENTER -> (mediaBox.height - textHeight) / 2 + marginV
            VerticalAlignment.BOTTOM -> textHeight + marginV
        }

        val x = when (request.positionHorizontal) {
            HorizontalPosition.LEFT   -> marginH
            HorizontalPosition.CENTER ->(mediaBox.width - textWidth) / 2f - marginH
            HorizontalPosition.RIGHT  -> mediaBox.width - textWidth - marginH
        }

        return Pair(x, y)
    }

    // Turns "a-b" or "a" into zero-based page indices; outside single mode the first and last page are left out
    private fun parsePageRange(
        pages: String?,
        mode: PageViewMode,
        pageCount: Int,
    ): Pair<Int, Int> {
        // Only the first two parts of a split are read, so "2-5-7" acts as "2-5".
        val hasRange = (pages ?: "").contains("-")
        val itemList = if (hasRange) (pages ?: "").split("-") else emptyList()

        return if (!hasRange) {
            if (pages == null || pages.isBlank()) {
                if (mode == PageViewMode.SINGLE) Pair(0, Int.MAX_VALUE) else Pair(1, pageCount - 2)
            } else {
                // A single number starts the range at that page and runs to the end, and text that
                // is not a number counts as page 1; "3" gives index 2.
                val index = (pages.toIntOrNull() ?: 1) - 1
                if (mode == PageViewMode.SINGLE) Pair(index, Int.MAX_VALUE) else Pair(if (index == 0) 1 else index, pageCount - 2)
            }
        } else {
            // Example with 10 pages: "2-5" gives (1, 4) in SINGLE mode, and "1-10" gives (1, 8) in
            // other modes because indices 0 and 9 are dropped.
            val (start, end) = (itemList.first().toIntOrNull() ?: 1) to (itemList[1].toIntOrNull() ?: Int.MAX_VALUE)
            val startIndex = start - 1
            // An end before the start, or a missing end, leaves the range open; Int.MAX_VALUE
            // works because execute only loops up to numPages - 1.
            val endIndex = if (end >= start) end - 1 else Int.MAX_VALUE

            if (mode == PageViewMode.SINGLE) {
                Pair(startIndex, endIndex)
            }
            else {
                Pair(
                    if (startIndex == 0) 1 else startIndex,
                    if (endIndex >= pageCount - 1) pageCount - 2 else endIndex,
                )
            }
        }
    }

    /**
     * Uses the smaller ratio so the label fits both sides; a 1190x842 box gives min(2.0, 1.0) =
     * 1.0.
     */
    private fun computeFitScale(mediaBox: PDRectangle): Float {
        return min(mediaBox.width/pageSize.width, mediaBox.height/pageSize.height)
    }

    override fun execute(request: PageNumberPdfData): Job {
        val newJob = BlockingRunner.launch {
            updateStatus(JobState.CREATE)
            try {
                updateStatus(JobState.WAIT)

                val pdf = PDDocument.load(request.fromFile)

                var currentPage = request.firstPage
                val font = findFont(request.fontName)

                val numPages = pdf.numberOfPages
                // The last label number: firstPage 5 on a 10-page file gives 14.
                val totalPage = currentPage - 1 + numPages

                val (start, end) = parsePageRange(request.pages, request.pageMode, numPages)

                for (i in 0 until numPages) {
                    // Pages outside the range stay unchanged and do not move the label counter
                    // forward.
                    if (i in start..end) {
                        val page = pdf.getPage(i)
                        val scale = computeFitScale(page.mediaBox)

                        val textSize = scaleValue(request.fontSize, scale)
                        // APPEND keeps the existing content, and the last argument resets the
                        // graphics state so earlier page transforms do not move the label.
                        val canvas = PDPageContentStream(pdf, page, PDPageContentStream.AppendMode.APPEND, true, true)
                        canvas.setFont(font, textSize)

                        request.fontColor?.let {
                            // Color.parseColor throws on a string it cannot read, which ends the
                            // job with ERROR.
                            canvas.setNonStrokingColor(AWTColor(Color.parseColor(it)))
                        }

                        val text = request.textFormat.formatLabel(context, currentPage, totalPage)
                        // getStringWidth returns 1/1000 text-space units, so 1500 units at size 12
                        // gives a width of 18.
                        val textWidth = font.getStringWidth(text) / 1000f * textSize

                        val (x, y) = computeOffset(request, textWidth, textSize, scale, page.mediaBox)

                        canvas.beginText()
                        canvas.newLineAtOffset(x, y)
                        canvas.showText(text)
                        canvas.endText()
                        canvas.close()

                        currentPage++
                    }
                }

                pdf.save(request.toFile)
                pdf.close()

                updateStatus(JobState.FINISH)
            }
            catch (exp: Exception) {
                exp.printStackTrace()
                updateStatus(JobState.ERROR)
            }
        }

        job11 = newJob

        return newJob
    }
}
