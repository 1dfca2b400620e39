/*
 * Checks whether PDF files need a password, strips their security, and renders a first-page
 * thumbnail, using PdfBox for loading and saving and Android's PdfRenderer for drawing. The
 * synchronous helpers block the calling thread. Each async variant launches its work on
 * Dispatchers.IO in the caller's scope, then launches again in that same scope on Dispatchers.Main
 * to deliver the callback. No state is shared between calls; each call opens its own document.
 */
package app.pdf2

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import com.tom_roush.pdfbox.io.MemoryUsageSetting
import com.tom_roush.pdfbox.pdmodel.PDDocument
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.io.File
import kotlin.math.min
import kotlin.math.roundToInt

object PdfFileUtility {

    // ================== SYNC ==================

    // A document that cannot be opened without a password counts as protected.
    fun isProtected(file: File?): Boolean {
        // A null file is reported as not protected, and nothing is loaded.
        if (file == null) return false
        return try {
            // Any exception thrown while loading, including one from an unreadable or non-PDF
            // file, is caught below and reported as true, so true does not by itself mean a
            // password is required.
            val doc = PDDocument.load(file, MemoryUsageSetting.setupMainMemoryOnly())
            val encrypted = doc.isEncrypted
            doc.close()
            encrypted
        } catch (e: Exception) {
            true
        }
    }

    // Opens the document with the password and saves it to outputFile without its security.
    fun removePassword(
        file: File?,
        outputFile: File,
        password: String
    ): Boolean {
        if (file == null) return false
        return try {
            // A wrong password makes load throw, so the method returns false and outputFile is not
            // written.
            val doc = PDDocument.load(file, password)
            // Security is removed only when the document is encrypted; otherwise the document is written out
            // unchanged.
            if (doc.isEncrypted) {
                doc.isAllSecurityToBeRemoved = true
            }
            doc.save(outputFile)
            doc.close()
            true
        } catch (e: Exception) {
            false
        }
    }

    // ================== ASYNC ==================

    fun isProtectedAsync(
        scope: CoroutineScope,
        file: File?,
        onResult: (Boolean) -> Unit
    ): Job {
        // The returned Job lets the caller cancel the check before its result is posted.
        return scope.launch(Dispatchers.IO) {
            val protected = isProtected(file)
            // The check runs on IO, and the result is always delivered on Main.
            scope.launch(Dispatchers.Main) {
                onResult(protected)
            }
        }
    }

    fun getThumbnailAsync(
        scope: CoroutineScope,
        file: File?,
        maxWidth: Int,
        onResult: (Bitmap?, Int) -> Unit
    ): Job? {
        // A missing file is reported synchronously on the caller's thread as (null, 0), and no Job
        // is returned.
        if (file == null || !file.exists()) {
            onResult(null, 0)
            return null
        }

        return scope.launch(Dispatchers.IO) {
            var pfd: ParcelFileDescriptor? = null
            var renderer: PdfRenderer? = null
            try {
                pfd = ParcelFileDescriptor.open(
                    file,
                    ParcelFileDescriptor.MODE_READ_ONLY
                )

                renderer = PdfRenderer(pfd)
                renderer.openPage(0).use { page ->
                    val width = page.width.toFloat()
                    val height = page.height.toFloat()
                    // Fit the first page inside a maxWidth x maxWidth square.
                    val scale = min(maxWidth / width, maxWidth / height)

                    // The bitmap size follows the scale, which can be above 1 for small pages. For
                    // example, a 600x800 page with maxWidth 300 gives a scale of min(0.5, 0.375) =
                    // 0.375 and a 225x300 bitmap.
                    val bitmap = Bitmap.createBitmap(
                        (width * scale).roundToInt(),
                        (height * scale).roundToInt(),
                        Bitmap.Config.ARGB_8888
                    )

                    val matrix = Matrix().apply {
                        setScale(scale, scale)
                    }

                    page.render(
                        bitmap,
                        null,
                        matrix,
                        PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY
                    )

                    // The page count is read here, while the renderer is still open, because the
                    // finally block closes it.
                    val pageCount = renderer.pageCount

                    scope.launch(Dispatchers.Main) {
                        onResult(bitmap, pageCount)
                    }
                }

            } catch (e: Exception) {
                // When rendering fails, the exception is only printed and onResult is never
                // called.
                e.printStackTrace()
            } finally {
                // Both handles are closed whether or not rendering succeeded.
                pfd?.close()
                renderer?.close()
            }
        }
    }

    fun checkPassword(
        scope: CoroutineScope,
        file: File?,
        password: String,
        onResult: (Boolean) -> Unit
    ): Job {
        return scope.launch(Dispatchers.IO) {
            try {
                // Success means only that load accepted the password without throwing.
                PDDocument.load(file, password).close()
                scope.launch(Dispatchers.Main) {
                    onResult(true)
                }
            } catch (e: Exception) {
                // Every exception is reported as false, whether it comes from a wrong password or
                // from a file that cannot be read.
                scope.launch(Dispatchers.Main) {
                    onResult(false)
                }
            }
        }
    }
}
