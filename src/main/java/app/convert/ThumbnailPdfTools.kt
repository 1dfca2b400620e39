/*
 * Renders each page of a PDF file into a bitmap scaled to fit a requested square bound and hands
 * the list to the request's callback on the UI. execute runs through BlockingRunner, moving the
 * status from CREATE through WAIT to FINISH or ERROR. It caches the thumbnails with their path, so
 * a repeat request for the same file is answered from memory. filterThumbnails reads that cache by
 * page index, and release cancels the job, recycles the bitmaps and clears the cache.
 */
package app.convert

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import app.pdf.JobState
import app.pdf.ThumbnailData
import app.coroutine.BlockingRunner
import kotlinx.coroutines.Job
import java.io.File
import kotlin.math.roundToInt

//Request: ThumbnailData
//Response: thumbnails
class ThumbnailPdfTools : AbsDevelopmentTools<ThumbnailData>() {

    /**
     * Last job started by execute, kept so release can cancel it.
     */
    private var job8: Job? = null
    private var filePath = ""
    private var thumbnails = emptyList<Bitmap>()

    override fun release() {
        super.release()
        try {
            job8?.cancel()
            job8 = null
            thumbnails.forEach { thumbnail ->
                if (!thumbnail.isRecycled) {
                    thumbnail.recycle()
                }
            }
            thumbnails = emptyList()
            filePath = ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun execute(request: ThumbnailData): Job {
        return BlockingRunner.launch {
            updateStatus(JobState.CREATE)

            // The cache is reused only when it is non-empty, so a document that produced no
            // thumbnails is opened again on the next request.
            if (request.filePath == filePath && thumbnails.isNotEmpty()) {
                updateUI { request.onData(thumbnails) }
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
                val newThumbnails = mutableListOf<Bitmap>()
                (0 until pdfRenderer.pageCount).forEach { i ->
                    val page = pdfRenderer.openPage(i)
                    try {
                        val originalWidth = page.width
                        val originalHeight = page.height

                        // Calculate scaled dimensions while maintaining aspect ratio
                        val scale = if (request.reqSize > 0) {
                            minOf(
                                request.reqSize / originalWidth.toFloat(),
                                request.reqSize / originalHeight.toFloat()
                            )
                        } else {
                            1f
                        }

                        val scaledWidth = (originalWidth * scale).roundToInt()
                        val scaledHeight = (originalHeight * scale).roundToInt()

                        val bitmap = Bitmap.createBitmap(
                            scaledWidth,
                            scaledHeight,
                            Bitmap.Config.ARGB_8888
                        )

                        // Scales page coordinates by the same factor used for the bitmap size, so
                        // the rendered page matches the bitmap's dimensions.
                        val matrix = Matrix().apply {
                            setScale(scale, scale)
                        }

                        page.render(
                            bitmap,
                            null,
                            matrix,
                            PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY
                        )
                        newThumbnails.add(bitmap)
                    } finally {
                        page.close()
                    }
                }
                // The cache fields are set only after all pages have rendered, so an exception
                // leaves the earlier file's thumbnails and path untouched.
                thumbnails = newThumbnails
                filePath = request.filePath
                updateUI { request.onData(newThumbnails) }
                updateStatus(JobState.FINISH)
            } catch (e: Exception) {
                e.printStackTrace()
                updateStatus(JobState.ERROR)
            } finally {
                parcelFileDescriptor?.close()
                pdfRenderer?.close()
            }
        }.also { job8 = it }
    }

    /**
     * With no filter, the whole cached list is returned. Otherwise duplicate indices are removed
     * and out-of-range ones dropped, keeping the filter's order. For example, filter [2, 0, 2, 9]
     * on three thumbnails yields thumbnails 2 and 0. The returned bitmaps are the cached ones, so
     * release recycles them too.
     */
    fun filterThumbnails(filter: List<Int> = emptyList()): List<Bitmap> {
        if (filter.isEmpty()) {
            return thumbnails
        } else {
            return filter.distinct().mapNotNull { thumbnails.getOrNull(it) }
        }
    }

}
