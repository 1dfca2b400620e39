/*
 * Draws signature bitmaps onto the pages of a PDF and saves the result to toFilePath. The signs
 * come from setSigns, not from the request, and execute reads the list when the job runs. For each
 * sign, pageToScreenScale converts screen pixels into page units. renderSignBitmap then scales,
 * rotates and tints the bitmap, and computeSignPosition scales its position. The image is drawn
 * with y flipped from a top-left origin to the PDF bottom-left origin. Status goes CREATE, WAIT,
 * DOWNLOAD, then FINISH or ERROR.
 */
package app.convert

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import app.pdf.JobState
import app.pdf.SignPdfData
import app.coroutine.BlockingRunner
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory
import java.io.File
import kotlinx.coroutines.Job
import kotlin.math.roundToInt

class SignPdfTool: AbsDevelopmentTools<SignPdfData>() {

    private var job14: Job? = null
    /**
     * Signs to stamp, set with setSigns before execute.
     */
    private var signs: List<SignPdfData.SignItem> = listOf()

    override fun release() {
        super.release()
        try {
            job14?.cancel()
            job14 = null
        }
        catch (exp: Exception) {
            exp.printStackTrace()
        }
    }

    /**
     * Returns the page width divided by the screen width in pixels, so a 595-wide page on a
     * 1080-pixel screen gives about 0.551. It falls back to 1 when there is no context, the screen
     * width is 0, or the box is missing or 0 wide.
     */
    private fun pageToScreenScale(mediaBox: PDRectangle?): Float {
        var screenWidth = context?.resources?.displayMetrics?.widthPixels ?: 0
        return if (screenWidth > 0 && mediaBox != null && mediaBox.width != 0f) {
            mediaBox.width / screenWidth
        }
        else {
            1f
        }
    }

    private fun renderSignBitmap(sign: SignPdfData.SignItem, scale: Float): Bitmap {
        // The output size is the source size times the sign's own scale and the page scale: a
        // 400x200 bitmap at 1.5 and 0.5 gives 300x150.
        val w = (sign.bitmap.width * sign.scale * scale).roundToInt()
        val h = (sign.bitmap.height * sign.scale * scale).roundToInt()

        // If either side rounds to 0, createBitmap throws and the job ends with ERROR.
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(bitmap)
        val matrix = Matrix()

        matrix.postScale(sign.scale * scale, sign.scale * scale)
        // Rotation turns around the center of the output bitmap after the scaling.
        matrix.postRotate(sign.rotate, w/2f, h/2f)

        val paint = Paint()
        canvas.drawBitmap(sign.bitmap, matrix, null)

        // Tints the drawn signature with the sign color
        paint.setColorFilter(PorterDuffColorFilter(sign.color, PorterDuff.Mode.SRC_IN))
        // SRC_IN keeps the alpha of the drawn pixels and replaces their color with sign.color.
        canvas.drawBitmap(bitmap, 0f, 0f, paint)

        return bitmap
    }

    /**
     * Scales the screen position with the same factor as the bitmap, still measured from the
     * top-left corner.
     */
    private fun computeSignPosition(sign: SignPdfData.SignItem, scale: Float): PointF {
        return PointF(sign.position.x * scale, sign.position.y * scale)
    }

    override fun execute(request: SignPdfData): Job {
        updateStatus(JobState.CREATE)

        val newJob = BlockingRunner.launch {
            try {
                updateStatus(JobState.WAIT)

                val pdf = PDDocument.load(File(request.filePath))

                // Takes a local copy of the list as it stands when the job runs.
                val signs = signs
                for (item in signs) {
                    // item.page is used as a zero-based page index.
                    val page = pdf.getPage(item.page)
                    val scale = pageToScreenScale(page.mediaBox)
                    val signBitmap = renderSignBitmap(item, scale)
                    val position = computeSignPosition(item, scale)
                    // LosslessFactory keeps the transparency of the bitmap in the PDF image.
                    val signImage = LosslessFactory.createFromImage(pdf, signBitmap)

                    // use closes each content stream after one sign, so each sign gets its own
                    // appended stream with the graphics state reset.
                    PDPageContentStream(pdf, page, PDPageContentStream.AppendMode.APPEND, true, true).use { canvas ->
                        // PDF coordinates start at the bottom left corner
                        val y = page.mediaBox.height - position.y - signImage.height
                        // Example: page height 842, position.y 100 and image height 50 give y =
                        // 692, so the top of the image sits 100 units below the top edge.
                        canvas.drawImage(signImage, position.x, y)
                    }
                }

                updateStatus(JobState.DOWNLOAD)
                pdf.save(File(request.toFilePath))

                try {
                    pdf.close()
                }
                catch (_: Exception) {}

                updateStatus(JobState.FINISH)
            }
            catch (exp: Exception) {
                exp.printStackTrace()
                updateStatus(JobState.ERROR)
            }
        }
        job14 = newJob
        return newJob
    }

    fun getSigns(): List<SignPdfData.SignItem> {
        return signs
    }

    /**
     * Replaces the whole list; the new list is used by jobs that start their work after this call.
     */
    fun setSigns(signs: List<SignPdfData.SignItem>) {
        this.signs = signs
    }
}
