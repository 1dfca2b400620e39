package app.pdf2

import com.tom_roush.pdfbox.io.MemoryUsageSetting
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException
import java.io.File

object PdfFileChecker {

    // True only for a PDF that cannot be opened without a password; any other file, or one that
    // cannot be read, is not protected.
    fun isPasswordProtected(file: File): Boolean = try {
        // This loads in main memory only, with no temporary files, and closes at once because only
        // whether the load succeeds matters.
        PDDocument.load(file, MemoryUsageSetting.setupMainMemoryOnly()).close()
        false
    } catch (e: InvalidPasswordException) {
        true
    } catch (e: Exception) {
        false
    }
}
