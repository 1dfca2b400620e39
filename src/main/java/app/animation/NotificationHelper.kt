/*
 * Describes a notification as an immutable NotificationConfig and turns it into a posted
 * notification through NotificationHelper. show makes sure both channels exist, picks an id,
 * builds the notification and posts it, and it swallows the SecurityException thrown when posting
 * is not permitted. build maps each non-null config field onto NotificationCompat.Builder and adds
 * a tap intent only when a target activity is given. A nonzero notificationId replaces any earlier
 * notification with that id, while 0 draws a fresh id from a shared counter.
 */
package app.animation

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.pellezo.filereader.documenteditor.R
import java.util.concurrent.atomic.AtomicInteger

/**
 * What one notification shows and opens. A tap starts [targetActivity] with [fileUri] as its data
 * and [extras]; notificationId 0 takes a new id, so each such notification stays on its own.
 */
data class NotificationConfig(
    val notificationId: Int = 0,
    val channelId: String = NotificationHelper.CHANNEL_HIGH,
    val title: String? = null,
    val content: String? = null,
    val targetActivity: Class<*>? = null,
    val smallIcon: Int = 0,
    val priority: Int = NotificationCompat.PRIORITY_DEFAULT,
    val colorBackground: Int? = null,
    val fileUri: Uri? = null,
    val bitmapImage: Bitmap? = null,
    val extras: Bundle? = null,
    val smallContentView: RemoteViews? = null,
    val bigContentView: RemoteViews? = null,
    val style: NotificationCompat.Style? = null,
    val setNoVoice: Boolean = false,
    val isAutoCancel: Boolean = true,
)

/** Builds and posts the app's notifications on two channels: quiet (the file watch) and reminders. */
object NotificationHelper {
    const val CHANNEL_LOW = "low_channel_id"
    const val CHANNEL_HIGH = "high_channel_id"

    /**
     * Starts at 1000 and is incremented before use, so the first generated id is 1001, then 1002;
     * AtomicInteger keeps the ids distinct across threads.
     */
    private val nextId = AtomicInteger(1000)

    fun createChannels(context: Context) {
        // Channels exist only from API 26; on older versions the channel id passed to the builder
        // is ignored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val manager = context.getSystemService(NotificationManager::class.java) ?: return
        // Creating a channel that already exists does not duplicate it, so this can run before
        // every post.
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL_LOW, context.getString(R.string.notification_channel_file_watch),
                NotificationManager.IMPORTANCE_LOW)
        )
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL_HIGH, context.getString(R.string.notification_channel_reminders),
                NotificationManager.IMPORTANCE_HIGH)
        )
    }

    fun build(context: Context, config: NotificationConfig, id: Int = config.notificationId): Notification {
        val builder = NotificationCompat.Builder(context, config.channelId)
            .setSmallIcon(config.smallIcon)
            .setContentTitle(config.title)
            .setContentText(config.content)
            .setPriority(config.priority)
            .setAutoCancel(config.isAutoCancel)
            .setSilent(config.setNoVoice)
        config.colorBackground?.let { builder.setColor(it) }
        config.bitmapImage?.let { builder.setLargeIcon(it) }
        config.smallContentView?.let { builder.setCustomContentView(it) }
        config.bigContentView?.let { builder.setCustomBigContentView(it) }
        config.style?.let { builder.setStyle(it) }
        config.targetActivity?.let {
            val intent = Intent(context, it)
                .setData(config.fileUri)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            config.extras?.let { extras -> intent.putExtras(extras) }
            // The notification id is also the request code, so notifications with different ids
            // get separate PendingIntents. FLAG_UPDATE_CURRENT puts the newest extras into a
            // matching one, and FLAG_IMMUTABLE is required from API 31.
            builder.setContentIntent(
                PendingIntent.getActivity(context, id, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            )
        }
        return builder.build()
    }

    fun show(context: Context, config: NotificationConfig) {
        createChannels(context)
        // Example: a notificationId of 5 posts as 5 every time and replaces the last one, while a
        // notificationId of 0 posts as 1001, then as 1002.
        val id = if (config.notificationId != 0) config.notificationId else nextId.incrementAndGet()
        try {
            NotificationManagerCompat.from(context).notify(id, build(context, config, id))
        } catch (e: SecurityException) {
            // Notifications not allowed (API 33+ without POST_NOTIFICATIONS): nothing is posted.
        }
    }
}
