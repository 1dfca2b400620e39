/*
 * Renders every page of a PDF file into full-size bitmaps and passes them, with the first page's
 * dimensions, to the request's callback on the UI. execute runs the work through BlockingRunner
 * and reports CREATE, then WAIT, then FINISH or ERROR through updateStatus. It keeps the last
 * path, size and items, so a repeat request for the same path is answered without reopening the
 * file. release cancels the running job, recycles the kept bitmaps and clears the path, so the
 * next execute renders again.
 */
package app.convert

import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.util.Size
import app.pdf.JobState
import app.pdf.PageItem
import app.pdf.PageItemData
import app.pdf.PdfPageItem
import app.coroutine.BlockingRunner
import kotlinx.coroutines.Job
import java.io.File

//Request: PageItemData
//Response: Size, List<PageItem>
class PageItemTools : AbsDevelopmentTools<PageItemData>() {

    /**
     * Most recent job started by execute, kept so release can cancel it.
     */
    private var job7: Job? = null
    /**
     * Path whose results are held in pageSize and pageItems, compared with each request to decide
     * whether rendering can be skipped.
     */
    private var filePath = ""
    private var pageSize = Size(0, 0)
    private var pageItems = listOf<PageItem>()

    override fun release() {
        super.release()
        try {
            job7?.cancel()
            job7 = null
            pageItems.forEach { item ->
                item.bitmap?.takeIf { !it.isRecycled }?.recycle()
            }
            pageItems = emptyList()
            filePath = ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun execute(request: PageItemData): Job {
        return BlockingRunner.launch {
            updateStatus(JobState.CREATE)
            // A matching path returns the stored size and items as they are, with no file access.
            if (request.filePath == filePath) {
                updateUI { request.onData(pageSize, pageItems) }
                updateStatus(JobState.FINISH)
                return@launch
            }
            var parcelFileDescriptor: ParcelFileDescriptor? = null
            var pdfRenderer: PdfRenderer? = null
            try {
                updateStatus(JobState.WAIT)
                parcelFileDescriptor =
                    ParcelFileDescriptor.open(
                        File(request.filePath),
                        ParcelFileDescriptor.MODE_READ_ONLY
                    )
                pdfRenderer = PdfRenderer(parcelFileDescriptor)
                val newPageItems = mutableListOf<PageItem>()
                // Stays 0 by 0 for a document with no pages, because only page 0 sets it.
                var newPageSize = Size(0, 0)
                (0 until pdfRenderer.pageCount).forEach { i -> // Close the current page before opening another one.
                    val page = pdfRenderer.openPage(i)
                    if (i == 0) {
                        newPageSize = Size(page.width, page.height)
                    }
                    try {
                        val bitmap =
                            Bitmap.createBitmap(
                                page.width,
                                page.height,
                                Bitmap.Config.ARGB_8888
                            )
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                        newPageItems.add(
                            PdfPageItem(request.filePath, i, bitmap, 0f)
                        )
                    } finally {
                        page.close()
                    }
                }
                // The cache fields are written only after every page has rendered, so an exception
                // midway leaves the previous file's results in place.
                filePath = request.filePath
                pageSize = newPageSize
                pageItems = newPageItems
                updateUI { request.onData(newPageSize, newPageItems) }
                updateStatus(JobState.FINISH)
            } catch (e: Exception) {
                e.printStackTrace()
                updateStatus(JobState.ERROR)
            } finally {
                // Runs whether rendering succeeded or threw; either handle may still be null if
                // opening the file failed.
                parcelFileDescriptor?.close()
                pdfRenderer?.close()
            }
        }.also { job7 = it }
    }

}
