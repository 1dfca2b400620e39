/*
 * Encrypts a PDF with one password and writes it to a new path. The job loads the file, applies a
 * StandardProtectionPolicy with a 128-bit key and then saves. It lasts at least timeoutMillis.
 * Status goes CREATE, WAIT, DOWNLOAD, WAIT again while it pads out the time, then FINISH or ERROR.
 */
package app.convert

import app.pdf.JobState
import app.pdf.ProtectFileData
import app.coroutine.BlockingRunner
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

class ProtectPdfTool: AbsDevelopmentTools<ProtectFileData>() {

    private var job12: Job? = null
    /**
     * The shortest time the job may take, in milliseconds.
     */
    private val timeoutMillis = 10000L

    override fun release() {
        super.release()

        try {
            job12?.cancel()
            job12 = null
        }
        catch (exp: Exception) {
            exp.printStackTrace()
        }
    }

    override fun execute(request: ProtectFileData): Job {
        // CREATE is reported on the calling thread, before the coroutine starts.
        updateStatus(JobState.CREATE)
        val newJob = BlockingRunner.launch {
            try {
                val startTimeMillis = System.currentTimeMillis()
                updateStatus(JobState.WAIT)

                val pdf = PDDocument.load(File(request.filePath))

                val permission = AccessPermission()
                // The same password serves as both owner and user password, with a default
                // AccessPermission.
                val option = StandardProtectionPolicy(request.password, request.password, permission)

                option.encryptionKeyLength = 128
                option.setPermissions(permission)

                pdf.protect(option)

                updateStatus(JobState.DOWNLOAD)

                pdf.save(File(request.toFilePath))

                try { pdf.close() }
                catch (_: Exception) {}

                // The job lasts at least timeoutMillis
                val waitTimeMillis = timeoutMillis - (System.currentTimeMillis() - startTimeMillis)
                // Example: if loading and saving took 3000 ms, the job waits 7000 ms more. A
                // cancel during delay throws CancellationException, which the catch below reports
                // as ERROR.
                if (waitTimeMillis > 0L) {
                    updateStatus(JobState.WAIT)
                    delay(waitTimeMillis)
                }

                updateStatus(JobState.FINISH)
            }
            catch (exp: Exception) {
                exp.printStackTrace()
                updateStatus(JobState.ERROR)
            }
        }
        job12 = newJob
        return newJob
    }
}
