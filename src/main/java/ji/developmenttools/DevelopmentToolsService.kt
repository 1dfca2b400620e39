/*
 * Runs PDF and conversion jobs inside a bound service and keeps each job's tool in a map under a
 * key the caller chooses. Callers bind through bindService, get the instance from LocalBinder,
 * then call registerTool. registerTool reuses or creates a tool for the request type, wraps the
 * callback, sets the service as context and starts the tool. Tools and their status can be read
 * back by key later. releaseAll or an ACTION_RELEASE_SERVICE start command releases every tool on
 * the main thread, clears the map and stops the service.
 */
package ji.developmenttools

import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Binder
import android.os.IBinder
import app.callback.UiCallback
import app.convert.AbsDevelopmentTools
import app.convert.CompressTools
import app.convert.ConvertMultipleImagesTools
import app.convert.ConvertTool
import app.convert.ExportPdfTool
import app.convert.FixTool
import app.convert.MergeTask
import app.convert.OrganizePdfTask
import app.convert.PageItemTools
import app.convert.PageNumberTool
import app.convert.ProtectPdfTool
import app.convert.SaveEditedPdfTool
import app.convert.SignPdfTool
import app.convert.SplitTool
import app.convert.ThumbnailPdfTools
import app.convert.UnProtectTool
import app.convert.WatermarkTool
import app.coroutine.launchCoroutine
import app.pdf.ConvertData
import app.pdf.ConvertMultipleImagesData
import app.pdf.ExportEditPdfContentData
import app.pdf.ExportRequest
import app.pdf.FixData
import app.pdf.JobState
import app.pdf.MergeData
import app.pdf.OptimizeData
import app.pdf.OrganizePdfData
import app.pdf.PageItemData
import app.pdf.PageNumberPdfData
import app.pdf.ProtectFileData
import app.pdf.SaveEditPdfContentData
import app.pdf.SignPdfData
import app.pdf.SplitData
import app.pdf.ThumbnailData
import app.pdf.UnProtectFileData
import app.pdf.WatermarkData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Bound service that keeps development tools by key and runs each request
 * with the tool matching its data type. Progress and status are passed on
 * to the caller's [UiCallback].
 */
class DevelopmentToolsService : Service() {

    companion object {
        /**
         * Binds with BIND_AUTO_CREATE, so the service is created if needed, and returns the
         * connection object used for this binding.
         */
        fun bindService(
            context: Context,
            onConnected: (DevelopmentToolsService) -> Unit
        ): ServiceConnection {
            return object : ServiceConnection {
                override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
                    // Only a LocalBinder yields the instance; any other binder is ignored and
                    // onConnected is not called.
                    if (binder is DevelopmentToolsService.LocalBinder) {
                        onConnected(binder.getService())
                    }
                }

                override fun onServiceDisconnected(name: ComponentName?) {

                }
            }.also { conn ->
                context.bindService(
                    Intent(
                        context,
                        DevelopmentToolsService::class.java
                    ), conn, Context.BIND_AUTO_CREATE
                )
            }
        }
    }

    private val binder = LocalBinder()
    /**
     * Every value is stored under a cast to AbsDevelopmentTools<ExportRequest>, so the map holds
     * tools of mixed request types under one type.
     */
    private val tools = hashMapOf<String, AbsDevelopmentTools<ExportRequest>>()

    @Suppress("UNCHECKED_CAST")
    fun <T : ExportRequest> registerTool(key: String, request: T, callback: UiCallback) {
        // Reuse the tool stored under this key, else pick one by request type
        val tool = tools[key] ?: when (request) {
            is ConvertData -> ConvertTool()
            is MergeData -> MergeTask()
            is ThumbnailData -> ThumbnailPdfTools()
            is SplitData -> SplitTool()
            is FixData -> FixTool()
            is ExportEditPdfContentData -> ExportPdfTool()
            is SaveEditPdfContentData -> SaveEditedPdfTool()
            is OptimizeData -> CompressTools()
            is ConvertMultipleImagesData -> ConvertMultipleImagesTools()
            is ProtectFileData -> ProtectPdfTool()
            is UnProtectFileData -> UnProtectTool()
            is WatermarkData -> WatermarkTool()
            is SignPdfData -> SignPdfTool()
            is PageNumberPdfData -> PageNumberTool()
            is OrganizePdfData -> OrganizePdfTask()
            is PageItemData -> PageItemTools()
            else -> {
                // An unknown request type reports ERROR with a NullPointerException, and nothing
                // is stored under the key.
                callback.onStatusChanged(JobState.ERROR, NullPointerException())
                return
            }
        } as AbsDevelopmentTools<ExportRequest>

        // Each call gives the tool a wrapper around this call's callback.
        val wrapper = ToolCallbackWrapper(callback)
        tool.apply {
            setCallback(wrapper)
            context = this@DevelopmentToolsService
            // A newly created tool goes into the map only after execute returns.
            execute(request)
        }

        // A reused tool is written back under the same key; a new tool fills an empty key.
        tools[key] = tool
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            "ACTION_RELEASE_SERVICE" -> {
                releaseTools {
                    stopSelf()
                }
            }
        }
        // START_STICKY asks the system to restart the service after it is killed.
        return Service.START_STICKY
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : AbsDevelopmentTools<*>> putTool(key: String, tool: T): T? {
        // Stores the tool under key, replacing any earlier tool, and returns the same instance.
        return tool?.also { tools[key] = it as AbsDevelopmentTools<ExportRequest> }
    }

    fun getToolStatus(key: String): JobState? {
        return tools[key]?.status
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : AbsDevelopmentTools<*>> getTool(key: String): T? {
        // Returns null when no tool is stored under key.
        return tools[key] as? T
    }

    fun releaseAll() {
        releaseTools {
            stopSelf()
        }
    }

    fun releaseTool(key: String) {
        // Releases the tool but leaves it in the map, so getTool and getToolStatus still find it
        // by key.
        tools[key]?.release()
    }

    private fun releaseTools(onReleased: () -> Unit) {
        // Release and clear run on the main thread inside one coroutine, so onReleased runs only
        // after every tool has been released.
        launchCoroutine {
            withContext(Dispatchers.Main) {
                for (item in tools) {
                    item.value.release()
                }
                tools.clear()
                onReleased()
            }
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return binder
    }

    inner class LocalBinder : Binder() {
        fun getService() = this@DevelopmentToolsService
    }

    /**
     * Passes progress and status on to the wrapped callback unchanged.
     */
    class ToolCallbackWrapper(private val callback: UiCallback) : UiCallback {
        override fun onProgress(progress: Float) {
            callback.onProgress(progress)
        }

        override fun onStatusChanged(status: JobState, throwable: Exception?) {
            callback.onStatusChanged(status, throwable)
        }
    }
}
