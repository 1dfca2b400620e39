/*
 * Base for export tools: it holds one lazily built CloudConvert client, the remote job id, the UI
 * callback and the last status. Subclasses do their work in execute and report through
 * updateStatus and updateUI. Those post to the main thread and reach the callback only if it is
 * still set. Setting context prepares pdfbox. release drops the callback, cancels the last UI
 * coroutine and deletes the remote job once jobId has been recorded.
 */
package app.convert

import android.content.Context
import app.api.ApiLoggingInterceptor
import app.api.CloudConvertApi
import app.callback.UiCallback
import app.pdf.ExportRequest
import app.pdf.JobState
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import app.coroutine.BlockingRunner
import app.util.createHttpClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

abstract class AbsDevelopmentTools<T : ExportRequest> {
    /**
     * Holds the last coroutine launched by updateUI; each call replaces it, and release cancels
     * it.
     */
    private var job: Job? = null
    protected var jobId: String? = null
    protected var callback: UiCallback? = null
    val apiClient: CloudConvertApi by lazy {
        val loggingInterceptor = ApiLoggingInterceptor()
        val client = createHttpClient(false, loggingInterceptor)

        val gson = GsonConverterFactory.create()

        val retrofit = Retrofit.Builder()
            .client(client)
            .baseUrl(System.getProperty("cloudconvert.base_url", "https://api.cloudconvert.com/v2/"))
            .addConverterFactory(gson)
            .build()

        retrofit.create(CloudConvertApi::class.java)
    }

    // pdfbox-android reads its fonts and glyph lists from the app's assets once it has a context.
    open var context: Context? = null
        set(value) {
            field = value
            if (value != null) PDFBoxResourceLoader.init(value.applicationContext)
        }
    open var status = JobState.IDLE
    abstract fun execute(request: T): Job

    // Removes the remote job created by this tool, if there is one.
    private suspend fun deleteJobIfNeed() {
        if (jobId != null) {
            BlockingRunner.launch {
                val jobId = this@AbsDevelopmentTools.jobId ?: ""
                apiClient.deleteJob(jobId)
            }
        }
    }

    open fun release() {
        try {
            // Cleared first so UI actions still queued find no callback and do nothing.
            callback = null
            job?.cancel()
            job = null
            BlockingRunner.launch {
                deleteJobIfNeed()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    protected fun updateStatus(status: JobState, exception: Exception? = null) {
        // Stored before posting, so status already reads the new state before the callback runs.
        this.status = status

        updateUI {
            it.onStatusChanged(status, exception)
        }
    }

    // Runs the action with the current callback on the main thread.
    protected fun updateUI(action: (UiCallback) -> Unit) {
        job = CoroutineScope(Dispatchers.Main).launch {
            this@AbsDevelopmentTools.callback?.let {
                action(it)
            }
        }
    }

    fun setCallback(callback: UiCallback): AbsDevelopmentTools<T> {
        this.callback = callback
        return this
    }
}
