/*
 * Builds a PDF locally from a list of images, one page per image and in list order, with no remote
 * job. An entry is read as a file path when that file exists, and otherwise as a content Uri
 * through context, so context must be set for Uri entries. Images that cannot be opened or decoded
 * are skipped, and the document is saved to request.toFilePath.
 */
package app.convert

import android.graphics.Bitmap
import android.net.Uri
import app.pdf.ConvertMultipleImagesData
import app.pdf.JobState
import android.graphics.BitmapFactory
import app.coroutine.BlockingRunner
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.Job

class ConvertMultipleImagesTools : AbsDevelopmentTools<ConvertMultipleImagesData>() {
    /**
     * Holds the conversion coroutine so that release can cancel it too.
     */
    private var job3: Job? = null

    override fun release() {
        super.release()
        try {
            job3?.cancel()
            job3 = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun execute(request: ConvertMultipleImagesData): Job {
        val job = BlockingRunner.launch {
            updateStatus(JobState.CREATE)
            try {
                updateStatus(JobState.WAIT)

                val pdfDocument = PDDocument()

                request.imageUrisString.forEach {
                    val inputStream = if (File(it).exists()) {
                        FileInputStream(File(it))
                    } else {
                        context?.contentResolver?.openInputStream(Uri.parse(it))
                    }

                    // An entry that could not be opened adds no page, and the loop moves on to the
                    // next one.
                    inputStream ?: return@forEach

                    var bitmap: Bitmap? = null
                    // Decoding failures, including errors, yield null so that one bad image does
                    // not end the run.
                    bitmap = try {
                        BitmapFactory.decodeStream(inputStream)
                    } catch (t: Throwable) {
                        null
                    }

                    inputStream?.use {
                        // create a new page with the specified dimensions
                        if (bitmap != null && bitmap.width > 0 && bitmap.height > 0) {
                            // The page is sized in points to the bitmap's pixels, so a 1200 by 800
                            // image gives a 1200 by 800 page, and the image drawn at the origin
                            // fills it exactly.
                            val page = PDPage(PDRectangle(bitmap.width.toFloat(), bitmap.height.toFloat()))
                            pdfDocument.addPage(page)

                            val pdfImage = LosslessFactory.createFromImage(pdfDocument, bitmap)

                            PDPageContentStream(pdfDocument, page).use {
                                it.drawImage(pdfImage, 0f, 0f)
                            }
                        }
                    }
                }

                // save the pdf to a file
                pdfDocument.save(File(request.toFilePath))
                pdfDocument.close()

                updateStatus(JobState.FINISH)
            } catch (e: Exception) {
                e.printStackTrace()
                // Unlike CompressTools, this path passes no exception to the callback.
                updateStatus(JobState.ERROR)

            }
        }

        job3 = job
        return job
    }

}
