/*
 * Posts at most one screen-on reminder per run, and only while the app is in the background: a
 * general "unlock screen" prompt or a prompt to reopen the last recent file. doWork checks the
 * foreground flag and the time since the last regular notification. It then picks a branch from
 * the recent-file record, the time of day and feature flags. Both branches build optional custom
 * RemoteViews through buildRemoteViews and hand a NotificationConfig to NotificationHelper. Each
 * branch also stores a timestamp in AppPrefs or FileDatabase, which later runs read to space out
 * repeats.
 */
package com.pellezo.filereader.documentedit.task

import app.analytics.Analytics
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.os.bundleOf
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.artifex.sonui.MainApp
import com.pellezo.filereader.documentedit.model.FileIconType
import com.pellezo.filereader.documentedit.repository.db.FileDatabase
import com.pellezo.filereader.documentedit.screens.activities.SplashActivity
import com.pellezo.filereader.documenteditor.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import app.config.FeatureFlags
import app.file.NotificationClickType
import kotlinx.coroutines.delay
import app.animation.NotificationConfig
import app.animation.NotificationHelper
import app.files.AppPrefs
import app.files.FileUtils
import java.io.File
import java.util.Calendar
import java.util.concurrent.TimeUnit

class LastRecentNotifyWorker(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {

    companion object {
        /**
         * APPEND_OR_REPLACE queues a new request behind any pending run of the same unique name.
         * If that earlier run failed or was cancelled, the new request replaces it, so repeated
         * calls never run two of these workers at once.
         */
        fun enqueueWork(context: Context) {
            WorkManager.getInstance(context).enqueueUniqueWork(
                "LastRecentNotifyWorker",
                ExistingWorkPolicy.APPEND_OR_REPLACE,
                OneTimeWorkRequest.from(LastRecentNotifyWorker::class.java),
            )
        }
    }

    override suspend fun doWork(): Result {
        // Waits three seconds before reading MainApp.foreground, so the foreground check happens
        // after the pause rather than at enqueue time.
        delay(3000L)
        when {
            MainApp.foreground -> return Result.success()

            // Both notification kinds sit behind the regular interval, but only the regular branch
            // resets its timestamp. With the 60 minute default, a last regular notification at
            // 10:00 and a run at 10:45 give 45 min, which is not over 60, so nothing is shown.
            System.currentTimeMillis() - AppPrefs.getLastRegularNotifyTime(applicationContext) >
                getRegularIntervalMillis()
            -> {
                when {
                    // Both branches need a valid recent-file path. A valid path inside an allowed
                    // hour gives the regular notification; outside those hours it falls through to
                    // the recent-file notification instead.
                    hasUnreadRecentFile() && isRegularNotifyTime() -> showRegularScreenOnNotification()
                    hasUnreadRecentFile() -> showRecentFileNotification()
                    else -> Unit
                }
            }

            else -> Unit
        }
        return Result.success()
    }

    private fun buildRemoteViews(
        context: Context,
        layoutId: Int,
        fileIconType: FileIconType,
        title: String? = null,
        content: String? = null,
        previewBitmap: Bitmap? = null,
        forceShowImage: Boolean = false,
    ): RemoteViews {
        // Unlisted icon types fall back to the generic background, which is applied to btn_open
        // rather than the whole layout.
        val containerBg =
            when (fileIconType) {
                FileIconType.DOC -> R.drawable.bg_notify_open_doc
                FileIconType.PDF -> R.drawable.bg_notify_open_pdf
                FileIconType.EXCEL -> R.drawable.bg_notify_open_excel
                FileIconType.PPT -> R.drawable.bg_notify_open_ppt
                FileIconType.TEXT -> R.drawable.bg_notify_open_txt
                FileIconType.IMAGE -> R.drawable.bg_notify_open_image
                FileIconType.ZIP -> R.drawable.bg_notify_open_zip
                FileIconType.RAR -> R.drawable.bg_notify_open_rar
                else -> R.drawable.bg_notify_open
            }
        val remoteViews = RemoteViews(context.packageName, layoutId)
        title?.let { remoteViews.setTextViewText(R.id.notification_title, it) }
        content?.let { remoteViews.setTextViewText(R.id.notification_content, it) }
        previewBitmap?.let { remoteViews.setImageViewBitmap(R.id.image, it) }
        // The image view is hidden only when there is no bitmap and no forcing. The regular
        // notification forces it visible without a bitmap, so whatever the layout itself defines
        // for R.id.image stays on screen.
        val imgVisible =
            when {
                previewBitmap == null && !forceShowImage -> View.GONE
                else -> View.VISIBLE
            }
        remoteViews.setViewVisibility(R.id.image, imgVisible)
        remoteViews.setInt(R.id.btn_open, "setBackgroundResource", containerBg)
        return remoteViews
    }

    /**
     * Starts from a 30 minute default. Any exception from the remote config lookup is swallowed by
     * runCatching, and below API N the lookup is skipped, so the default stays. A remote value of
     * 45 gives 2,700,000 ms.
     */
    private fun getRecentIntervalMillis(): Long {
        var recentIntervalMinute = 30L
        kotlin
            .runCatching {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    val remoteConfigValue =
                        FirebaseRemoteConfig
                            .getInstance()
                            .getValue(
                                "show_recent_file_noti_when_screen_on_freq_minute",
                            )
                    // Only use the remote value when it does not come from the static default
                    if (remoteConfigValue.source != 0) {
                        recentIntervalMinute = remoteConfigValue.asLong()
                    }
                }
            }
        return TimeUnit.MINUTES.toMillis(recentIntervalMinute)
    }

    /**
     * Works the same way as getRecentIntervalMillis but reads its own key and defaults to 60
     * minutes, which is 3,600,000 ms.
     */
    private fun getRegularIntervalMillis(): Long {
        var regularIntervalMinute = 60L
        kotlin
            .runCatching {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    val remoteConfigValue =
                        FirebaseRemoteConfig
                            .getInstance()
                            .getValue(
                                "show_regular_noti_when_screen_on_freq_minute",
                            )
                    // Only use the remote value when it does not come from the static default
                    if (remoteConfigValue.source != 0) {
                        regularIntervalMinute = remoteConfigValue.asLong()
                    }
                }
            }
        return TimeUnit.MINUTES.toMillis(regularIntervalMinute)
    }

    private fun showRegularScreenOnNotification() {
        val smallView: RemoteViews?
        val bigView: RemoteViews?
        when {
            // Custom layouts are built only on Android R and later; older versions pass null views
            // and rely on the title and content strings.
            isAndroidROrLater() -> {
                smallView =
                    buildRemoteViews(
                        applicationContext,
                        R.layout.notify_remote_screen_on_document,
                        FileIconType.PDF,
                        forceShowImage = true,
                    )
                bigView =
                    buildRemoteViews(
                        applicationContext,
                        R.layout.notify_remote_screen_on_document_big,
                        FileIconType.PDF,
                        forceShowImage = true,
                    )
            }

            else -> {
                smallView = null
                bigView = null
            }
        }

        val notifyData =
            NotificationConfig(
                title = applicationContext.getString(R.string.text_unlock_screen_notify_title),
                targetActivity = SplashActivity::class.java,
                content = applicationContext.getString(R.string.text_unlock_screen_notify_desc),
                smallContentView = smallView,
                bigContentView = bigView,
                smallIcon = R.drawable.ic_small_daily_notification,
                priority = 1,
                extras =
                    bundleOf(
                        "EXTRAS_NOTIFICATION_CLICK_TYPE" to
                            NotificationClickType.REGULAR_SCREEN_ON.ordinal,
                    ),
            )
        NotificationHelper.show(applicationContext, notifyData)
        // Saving the time after showing is what makes doWork wait a full regular interval before
        // either branch can fire again.
        AppPrefs.setLastRegularNotifyTime(applicationContext, System.currentTimeMillis())
        Analytics.logEvent("noti_regular_screen_on_imp")
    }

    private fun showRecentFileNotification() {
        // Each of the three checks below exits without showing anything: the stored flag is
        // already set, the last unfinished-file notification is within the recent interval, or the
        // feature flag is off.
        val recentFileInfo = FileDatabase.getRecentFileInfo()
        when {
            recentFileInfo.isShowNotiForUnfinished -> {
                return
            }

            System.currentTimeMillis() - recentFileInfo.lastShowNotiUnfinishedMillis <=
                getRecentIntervalMillis()
            -> {
                return
            }

            !FeatureFlags.isEnabled(
                "show_recent_file_noti_when_screen_on",
            )
            -> {
                return
            }
        }
        val file = File(recentFileInfo.filePath)
        // The record is rewritten with true and the current time in the third and fourth
        // positions, while the other fields are carried over. The rewrite happens before the
        // notification is built, so later runs see it even if the rest of this method does not
        // finish.
        FileDatabase.saveRecentFileInfo(
            recentFileInfo.copy(recentFileInfo.filePath, recentFileInfo.isUnfinishedReading, true,
                System.currentTimeMillis(), recentFileInfo.isShowNotiForDaily),
        )
        val previewImage = FileDatabase.getRecentFileThumbnail()
        val isAndroidR = isAndroidROrLater()

        val bigView: RemoteViews?
        if (isAndroidR) {
            // The file type for the background is detected from the file itself, not taken from
            // the stored record.
            val fileType = FileUtils.detectFileType(file)

            bigView =
                buildRemoteViews(
                    applicationContext,
                    R.layout.notify_remote_un_finish_document_big,
                    fileType,
                    title = applicationContext.getString(R.string.text_unread_notify_title),
                    content = applicationContext.getString(R.string.daily_notification_desc_last_recent),
                    previewBitmap = previewImage,
                )
        } else {
            bigView = null
        }

        // The collapsed text fills the file name into the string resource. Below R the same text
        // also becomes the BigTextStyle body, because no custom big view exists there.
        val content =
            applicationContext.getString(
                R.string.daily_notification_desc_last_recent,
                file.name,
            )
        val notifyData =
            NotificationConfig(
                title = applicationContext.getString(R.string.text_unread_notify_title),
                targetActivity = SplashActivity::class.java,
                content = content,
                fileUri = Uri.fromFile(file),
                style =
                    when {
                        isAndroidR -> null
                        else -> NotificationCompat.BigTextStyle().bigText(content)
                    },
                extras =
                    bundleOf(
                        "EXTRAS_NOTIFICATION_CLICK_TYPE" to
                            NotificationClickType.UNFINISHED_FILE_SCREEN_ON.ordinal,
                    ),
                bigContentView = bigView,
                smallIcon = R.drawable.ic_small_daily_notification,
                bitmapImage = previewImage,
                priority = 1,
            )
        NotificationHelper.show(applicationContext, notifyData)

        Analytics.logEvent("noti_unfinished_file_screen_on_imp")
    }

    /**
     * HOUR_OF_DAY uses the device's default time zone. The inclusive ranges cover 08:00 to 09:59,
     * 13:00 to 15:59 and 20:00 to 21:59; for example 15:30 gives hour 15, which is inside a
     * window.
     */
    private fun isRegularNotifyTime(): Boolean {
        val hourOfDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        // The regular notification is only shown within these hour windows
        val isInNotifyHours =
            when {
                hourOfDay in 8..9 -> true
                hourOfDay in 13..15 -> true
                hourOfDay in 20..21 -> true
                else -> false
            }

        return when {
            !isInNotifyHours -> false
            !FeatureFlags.isEnabled("show_regular_noti_when_screen_on") -> false
            else -> true
        }
    }

    /**
     * Despite its name, the result depends only on whether the stored recent-file path is valid.
     * Each call reads the record again from FileDatabase.
     */
    private fun hasUnreadRecentFile(): Boolean = FileDatabase.getRecentFileInfo().isPathValid

    private fun isAndroidROrLater(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
}
