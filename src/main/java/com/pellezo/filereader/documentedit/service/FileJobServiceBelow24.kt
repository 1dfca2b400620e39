/*
 * Runs a foreground service that watches the external storage root for file creates, deletes and
 * moves, and keeps FileRepository and the user's notifications in step with them. Each
 * DirectoryWatcher event is stamped with elapsed real time and queued on one shared single-thread
 * executor, which also runs startWatching and stopWatching. Events are therefore handled one at a
 * time in arrival order, and pendingPath and pendingTime are touched only from that thread.
 * onCreate sets running, goes foreground, registers the unlock receiver and starts watching;
 * onDestroy undoes these steps, and removing the task schedules a restart through AlarmManager.
 * The companion's startIfAllowed starts or stops the service from the main setting, ad access and
 * network state.
 */
package com.pellezo.filereader.documentedit.service

import android.app.AlarmManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.FileObserver
import android.os.IBinder
import android.os.SystemClock
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import app.analytics.Analytics
import app.animation.NotificationConfig
import app.animation.NotificationHelper
import app.file.NotificationClickType
import app.files.AppPrefs
import app.files.FileUtils
import app.policy.AdPolicy
import app.helpers.IconBitmaps
import app.consent.NetworkMonitor
import com.artifex.sonui.MainApp
import com.pellezo.filereader.documentedit.model.FileIconType
import com.pellezo.filereader.documentedit.receiver.UnlockScreenReceiver
import com.pellezo.filereader.documentedit.repository.FileRepository
import com.pellezo.filereader.documentedit.screens.activities.SplashActivity
import com.pellezo.filereader.documenteditor.R
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class FileJobServiceBelow24 : Service() {

    /**
     * Kept in a field so it is registered once and can be unregistered in onDestroy.
     */
    private var unlockReceiver: UnlockScreenReceiver? = null

    /**
     * CREATE and DELETE cover new and removed files, and MOVED_FROM with MOVED_TO together
     * describe a rename.
     */
    private val observedEvents =
        FileObserver.MOVED_FROM or FileObserver.MOVED_TO or FileObserver.CREATE or FileObserver.DELETE

    /**
     * The watcher is lazy, so it is built on first use of fileObserver, which onCreate triggers on
     * the executor thread.
     */
    private val observerLazy = lazy {
        val path = File(Environment.getExternalStorageDirectory().toString()).absolutePath
        DirectoryWatcher(
            path,
            observedEvents
        ) { event, file ->
            val time = SystemClock.elapsedRealtime()
            getExecutorService().submit {
                try {
                    handleFileEvent(file, event, time)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
    }
    /**
     * Absolute path of the last office file seen leaving via MOVED_FROM and still waiting for its
     * MOVED_TO; null when nothing is waiting.
     */
    private var pendingPath: String? = null
    /** When the MOVED_FROM of pendingPath came; a rename's MOVED_TO comes right after it. */
    private var pendingTime = 0L
    /**
     * While this list is empty, isSupportType equals isDocumentType.
     */
    private val supportedTypes: List<FileIconType> = emptyList()

    private val fileObserver by observerLazy

    private fun handleFileEvent(file: File?, event: Int, time: Long) {
        file ?: return
        // After a delete or a move away the path no longer exists, and File.isDirectory returns
        // false for a missing path, so those events pass this check.
        if (file.isDirectory) {
            return
        }
        // This check runs before the hidden-file and ".pending" filters. Only office files are
        // held; any other MOVED_FROM matches no branch of the when below and is ignored.
        if (event == FileObserver.MOVED_FROM && FileUtils.isOfficeFile(file)) {
            pendingPath = file.absolutePath
            pendingTime = time
            return
        }
        val path = file.absolutePath
        // A ".pending" anywhere in the path, including in a folder name, skips the event.
        if (path.contains(".pending")) return

        if (file.name.startsWith(".")) return

        val fileType = FileUtils.detectFileType(file)
        val isDocumentType = FileUtils.isDocumentType(fileType)
        val isSupportType = isDocumentType || fileType in supportedTypes
        when (event) {
            FileObserver.CREATE -> {
                // While MainApp.foreground is set, a create of the file FileRepository reports as current
                // is neither notified nor added.
                if (MainApp.foreground && isDocumentType && file.isCurrentFile()) return
                if (isSupportType) showNotification(file)
                if (isDocumentType) {
                    FileRepository.getInstance().addFile(file)
                }
            }

            FileObserver.MOVED_TO -> {
                if (isSupportType) showNotification(file)
                if (isDocumentType) {
                    val pending = pendingPath
                    // A source whose MOVED_FROM came more than RENAME_PAIR_MILLIS before was moved
                    // out of the watched tree, so it is not this file's.
                    if (pending != null && time - pendingTime <= RENAME_PAIR_MILLIS) {
                        // Example: MOVED_FROM at 5000 ms and MOVED_TO at 5400 ms differ by 400 ≤
                        // 1000, so this is a rename; a MOVED_TO at 6200 ms only gets a
                        // notification.
                        FileRepository.getInstance().renameFile(File(pending), file, true)
                    }
                }
                // Cleared after every MOVED_TO, so a source is never paired with a second move.
                pendingPath = null
            }

            // Deletions are recorded without any notification.
            FileObserver.DELETE -> {
                if (isDocumentType) {
                    FileRepository.getInstance().deleteFile(file, true)
                    FileUtils.createShortcuts(this, listOf(file), null)
                }
            }
        }
    }

    private fun showNotification(destinationFile: File) {
        // show notification
        val fileType = FileUtils.detectFileType(destinationFile)
        val fileName = destinationFile.name
        val name = fileType.name.uppercase()
        val message = getString(R.string.format_add_new_file, name)
        val uri = Uri.fromFile(destinationFile)
        // The extras hold the FILE_OBSERVES ordinal, marking a tap as coming from a file-watch
        // notification; the content line carries the upper-cased enum name of the file type.
        NotificationHelper.show(
            this,
            NotificationConfig(
                smallIcon = R.drawable.ic_small_daily_notification,
                title = fileName,
                targetActivity = SplashActivity::class.java,
                content = message,
                priority = NotificationCompat.PRIORITY_HIGH,
                colorBackground = Color.WHITE,
                fileUri = uri,
                bitmapImage = IconBitmaps.createBitmap(fileType, this),
                extras = bundleOf("EXTRAS_NOTIFICATION_CLICK_TYPE" to
                        NotificationClickType.FILE_OBSERVES.ordinal)
            )
        )
        // Logged once for every notification shown.
        Analytics.logEvent("file_update_notification_impression")
    }

    private fun startForegroundNotification() {
        try {
            // Channels are created first because the notification below is built on
            // "low_channel_id".
            NotificationHelper.createChannels(baseContext)
            // From API 30 on, startForeground is called with an extra foreground service type
            // argument.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                startForeground(
                    NOTIFICATION_ID,
                    NotificationHelper.build(
                        this,
                        NotificationConfig(
                            notificationId = NOTIFICATION_ID,
                            title = getString(R.string.app_name),
                            smallIcon = R.drawable.zui_ic_insert_drive_file,
                            targetActivity = SplashActivity::class.java,
                            setNoVoice = true,
                            isAutoCancel = false,
                            priority = NotificationCompat.PRIORITY_LOW,
                            channelId = "low_channel_id",
                        )
                    ),
                    FOREGROUND_SERVICE_TYPE_DATA_SYNC
                )
            } else {
                startForeground(NOTIFICATION_ID,
                    NotificationHelper.build(
                        this,
                        NotificationConfig(
                            notificationId = NOTIFICATION_ID,
                            title = getString(R.string.app_name),
                            smallIcon = R.drawable.zui_ic_insert_drive_file,
                            targetActivity = SplashActivity::class.java,
                            setNoVoice = true,
                            isAutoCancel = false,
                            priority = NotificationCompat.PRIORITY_LOW,
                            channelId = "low_channel_id",
                        )
                    ))
            }
        } catch (t: Exception) {
            // Any failure stops the service rather than leaving it running without a foreground
            // notification.
            stopSelf()
        }
    }

    private fun registerUnlockReceiver() {
        // Repeat calls do nothing while a receiver is registered.
        if (unlockReceiver != null) {
            return
        }
        unlockReceiver = UnlockScreenReceiver()
        val intentFilter = IntentFilter().apply {
            addAction(Intent.ACTION_USER_PRESENT)
        }
        registerReceiver(unlockReceiver, intentFilter)
    }

    private fun unregisterUnlockReceiver() {
        // Clearing the field after unregistering lets registerUnlockReceiver run again later.
        val receiver = unlockReceiver ?: return
        unregisterReceiver(receiver)
        unlockReceiver = null
    }

    private fun startWatchingInBackground() {
        // Queued on the same executor as event handling, so watching starts in order with queued
        // work.
        getExecutorService().submit {
            fileObserver.startWatching()
        }
    }

    private fun stopWatchingInBackground() {
        getExecutorService().submit {
            fileObserver.stopWatching()
        }
    }

    private fun scheduleRestart() {
        val restartServiceIntent = Intent(applicationContext, FileJobServiceBelow24::class.java)

        // FLAG_ONE_SHOT lets the PendingIntent fire once; FLAG_IMMUTABLE keeps the receiver of the
        // intent from changing it.
        val pendingIntent = PendingIntent.getService(
            applicationContext,
            REQUEST_CODE,
            restartServiceIntent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        )
        val alarmManager: AlarmManager =
            getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.set(
            AlarmManager.ELAPSED_REALTIME_WAKEUP,
            DURATION,
            pendingIntent
        )
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        try {
            // running is set first, so startIfAllowed will not ask for a second start while this
            // one is in progress.
            running = true
            startForegroundNotification()
            registerUnlockReceiver()
            startWatchingInBackground()
        } catch (t: Exception) {
            stopSelf()
        }
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        // Called when the user removes the app's task from recents.
        scheduleRestart()
    }

    override fun onDestroy() {
        try {
            // Exceptions are swallowed so that super.onDestroy is still reached.
            running = false
            unregisterUnlockReceiver()
            stopWatchingInBackground()
        } catch (e: Exception) {
        }
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // START_STICKY asks the system to recreate the service after killing it, in which case it
        // passes a null intent.
        return START_STICKY
    }

    private fun File.isCurrentFile(): Boolean {
        // When FileRepository has no current file, the comparison with null is false.
        return absolutePath == FileRepository.getInstance().getCurrentFile()?.absolutePath
    }

    companion object {
        /**
         * Process-wide flag set in onCreate and cleared in onDestroy; it starts false in a new
         * process.
         */
        var running = false

        /**
         * Lazy through the supplier object, so every service instance in the process shares one
         * executor.
         */
        private val executorLazy = lazy(SingleThreadExecutorSupplier)
        private fun getExecutorService(): ExecutorService {
            return executorLazy.value
        }

        fun startIfAllowed(context: Context) {
            // All three conditions must hold; if any is false, the service is stopped instead.
            val canStartService = AppPrefs.isMainEnabled(context) && AdPolicy.instance.hasAccess(context)
                    && NetworkMonitor(context).isNetworkAvailable(context)
            if (canStartService) {
                // Skips startForegroundService while an instance has already set running.
                if (!running) {
                    ContextCompat.startForegroundService(
                        context,
                        Intent(context, FileJobServiceBelow24::class.java)
                    )
                }
            } else {
                stopService(context)
            }
        }

        /**
         * Any exception from starting is dropped.
         */
        fun tryStart(context: Context) {
            try {
                startIfAllowed(context)
            } catch (_: Exception) {
            }
        }

        /**
         * Any exception from stopping is dropped.
         */
        fun tryStop(context: Context) {
            try {
                stopService(context)
            } catch (_: Exception) {
            }
        }

        fun stopService(context: Context) {
            context.stopService(Intent(context, FileJobServiceBelow24::class.java))
        }

        private object SingleThreadExecutorSupplier : () -> ExecutorService {
            override fun invoke(): ExecutorService {
                return Executors.newSingleThreadExecutor()
            }
        }

        private const val NOTIFICATION_ID = 10001
        private const val REQUEST_CODE = 1001
        private const val FOREGROUND_SERVICE_TYPE_DATA_SYNC = 1
        private const val DURATION = 1000L
        /**
         * Longest gap in elapsed real time allowed between MOVED_FROM and MOVED_TO for the pair to
         * count as one rename.
         */
        private const val RENAME_PAIR_MILLIS = 1000L
    }

}
