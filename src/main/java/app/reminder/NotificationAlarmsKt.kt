/*
 * Schedules and cancels the daily reminder alarms: each ReminderType maps to a broadcast
 * PendingIntent for DailyNotificationReceiver that carries the type's ordinal under "type".
 * rescheduleAllAlarms enables the receiver, then for every type cancels and re-registers an
 * RTC_WAKEUP alarm that repeats each day, while scheduleAllReminders only cancels them.
 * drawableToBitmap is a separate helper that renders a drawable resource at screen width.
 */
@file:JvmName("NotificationAlarmsKt")

package app.reminder

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.pellezo.filereader.documentedit.receiver.DailyNotificationReceiver
import com.pellezo.filereader.documentedit.receiver.DailyNotificationType as ReminderType
import java.text.SimpleDateFormat
import kotlin.math.roundToInt

fun scheduleAllReminders(context: Context) {
    // Request codes are the ordinal plus one, so cancelling here matches the alarm
    // rescheduleAllAlarms set: both build the intent with the same code, action and receiver, and
    // PendingIntent matching ignores extras.
    ReminderType.values().forEach {
        val intent = createPendingIntent(
            context,
            requestCode = it.ordinal + 1,
            bundle = bundleOf("type" to it.ordinal)
        )
        cancelAlarm(context, intent)
    }
}

fun cancelAlarm(context: Context, intent: PendingIntent) {
    val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    alarmManager.cancel(intent)
}

/**
 * Builds the broadcast to DailyNotificationReceiver with the given action and extras; the same
 * request code and action resolve to the same PendingIntent, and FLAG_UPDATE_CURRENT swaps in the
 * new extras.
 */
@SuppressLint("UnspecifiedImmutableFlag")
fun createPendingIntent(
    context: Context,
    requestCode: Int,
    bundle: Bundle = bundleOf(),
    action: String = "ACTION_DAILY_NOTIFICATION",
): PendingIntent {
    val intent = Intent(context, DailyNotificationReceiver::class.java)
        .setAction(action)
        .putExtras(bundle)

    // FLAG_IMMUTABLE only exists from API 23, so older devices get FLAG_UPDATE_CURRENT alone.
    val pendingFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    } else {
        PendingIntent.FLAG_UPDATE_CURRENT
    }
    return PendingIntent.getBroadcast(context, requestCode, intent, pendingFlags)
}

fun setComponentEnabled(context: Context, receiverClass: Class<*> = DailyNotificationReceiver::class.java) {
    val receiver = ComponentName(context, receiverClass)

    context.packageManager.setComponentEnabledSetting(
        receiver,
        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
        PackageManager.DONT_KILL_APP
    )
}

/**
 * Returns null for a non-positive id, a missing drawable or any exception; otherwise it returns a
 * screen-wide bitmap scaled by the drawable's aspect ratio, e.g. a 200x100 drawable on a
 * 1080-pixel-wide screen gives 1080x540.
 */
fun drawableToBitmap(context: Context, @DrawableRes resId: Int): Bitmap? {
    if (resId <= 0) return null
    return try {
        val screenWidth = context.resources.displayMetrics.widthPixels
        val drawable = ContextCompat.getDrawable(context, resId) ?: return null
        val aspectRatio = drawable.intrinsicHeight.toFloat() / drawable.intrinsicWidth.toFloat()
        val height = (screenWidth * aspectRatio).roundToInt()
        Bitmap.createBitmap(screenWidth, height, Bitmap.Config.ARGB_8888).also {
            val canvas = Canvas(it)
            // The bounds cover the whole canvas, so the drawable is stretched to fill the bitmap.
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
        }
    } catch (e: Exception) {
        null
    }
}

fun rescheduleAllAlarms(context: Context) {
    try {
        setComponentEnabled(context)

        val alarmManager =
            context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        ReminderType.values().forEach {
            val intent = createPendingIntent(
                context,
                requestCode = it.ordinal + 1,
                bundle = bundleOf("type" to it.ordinal)
            )
            val calendar = it.nextScheduledCalendar(true)
            // Cancelling first drops any earlier alarm for this intent before it is registered
            // again.
            alarmManager.cancel(intent)
            // From API 31, without exact-alarm permission, the alarm is set as inexact repeating;
            // both branches repeat daily from the calendar's time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
                alarmManager.setInexactRepeating(
                    AlarmManager.RTC_WAKEUP,
                    calendar.timeInMillis,
                    AlarmManager.INTERVAL_DAY,
                    intent
                )
            } else {
                alarmManager.setRepeating(
                    AlarmManager.RTC_WAKEUP,
                    calendar.timeInMillis,
                    AlarmManager.INTERVAL_DAY,
                    intent
                )
            }
            Log.d(
                "Notification: ",
                "set: $it - ${SimpleDateFormat("HH:mm:ss dd/MM/yy").format(calendar.time)}"
            )

        }
    } catch (e: Exception) {
        // A failure for one type stops the types after it, and the error is only printed.
        e.printStackTrace()
    }

}
