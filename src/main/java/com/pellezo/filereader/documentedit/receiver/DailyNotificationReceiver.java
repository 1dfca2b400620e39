/*
 * Reacts to two broadcast actions and ignores the rest. After boot it reschedules all reminder
 * alarms and tries to start the file job service; on the daily alarm it picks a
 * DailyNotificationType from the "type" extra, builds a NotificationConfig for it and shows it
 * through NotificationHelper, logging an impression. The evening recent-file reminder reads the
 * recent-file record from FileDatabase and marks it before showing, so later alarms skip that
 * record while the mark stays set.
 */
package com.pellezo.filereader.documentedit.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import app.animation.NotificationConfig;
import app.animation.NotificationHelper;
import app.file.NotificationClickType;
import app.file.RecentFileInfo;
import app.reminder.NotificationAlarmsKt;

import com.pellezo.filereader.documentedit.repository.db.FileDatabase;
import com.pellezo.filereader.documentedit.screens.activities.SplashActivity;
import com.pellezo.filereader.documentedit.service.FileJobServiceBelow24;
import com.pellezo.filereader.documenteditor.R;

import app.config.FeatureFlags;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.File;

import app.files.AppPrefs;
import app.notification.NotificationPermission;

import app.analytics.Analytics;

import kotlin.TuplesKt;

import androidx.core.os.BundleKt;

public final class DailyNotificationReceiver extends BroadcastReceiver {
    public static final Companion Companion = new Companion(null);

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null) {
            return;
        }
        // A null intent or a null action ends handling with nothing done.
        String action = intent != null ? intent.getAction() : null;
        if (action == null) {
            return;
        }
        if ("android.intent.action.BOOT_COMPLETED".equals(action)) {
            NotificationAlarmsKt.rescheduleAllAlarms(context);
            FileJobServiceBelow24.Companion.tryStart(context);
        } else if ("ACTION_DAILY_NOTIFICATION".equals(action)) {
            // Reminders turned off in Settings stay off, whoever scheduled the alarm again.
            if (!AppPrefs.isNotificationEnabled(context) || !NotificationPermission.isEnabled(context)) {
                return;
            }
            // A missing "type" extra reads as 0, which is MORNING; an index outside the enum falls
            // back to EVENING_BEFORE_SLEEPING in fromIndex.
            DailyNotificationType type = DailyNotificationType.Companion.fromIndex(intent.getIntExtra("type", 0));

            NotificationConfig payload;
            if (type == DailyNotificationType.EVENING_LAST_RECENT_FILE) {
                FileDatabase database = FileDatabase.INSTANCE;
                RecentFileInfo info = database.getRecentFileInfo();
                // Skips when the stored path is not valid, when this record already produced a
                // daily notification, or when the "show_aggressive_daily_noti" flag is off.
                if (!info.isPathValid()
                        || info.isShowNotiForDaily()
                        || !FeatureFlags.INSTANCE.isEnabled("show_aggressive_daily_noti")) {
                    payload = null;
                } else {
                    // The record is saved before the notification is shown. The copy keeps the
                    // record's first four values and sets the fifth to true.
                    database.saveRecentFileInfo(info.copy(info.getFilePath(), info.isUnfinishedReading(), info.isShowNotiForUnfinished(), info.getLastShowNotiUnfinishedMillis(), true));
                    File file = new File(info.getFilePath());
                    String title = context.getString(type.getTitleRes());
                    Class<SplashActivity> targetClass = SplashActivity.class;
                    // The description resource is formatted with the file's name only, not its
                    // full path.
                    String desc = context.getString(type.getDescRes(), file.getName());
                    Uri uri = Uri.fromFile(file);
                    // The click type is stored as the DAILY ordinal, so the reader of
                    // EXTRAS_NOTIFICATION_CLICK_TYPE matches it by position in
                    // NotificationClickType.
                    Bundle intentExtras = BundleKt.bundleOf(
                            TuplesKt.to("EXTRAS_NOTIFICATION_CLICK_TYPE", NotificationClickType.DAILY.ordinal()));
                    payload = new NotificationConfig(0, NotificationHelper.CHANNEL_HIGH, title, desc, targetClass,
                            R.drawable.ic_small_daily_notification, 1, null, uri, null, intentExtras, null, null, null,
                            false, true);
                }
            } else {
                // MORNING always shows; EVENING_BEFORE_SLEEPING shows only while the
                // "show_aggressive_daily_noti" flag is on.
                if (type == DailyNotificationType.MORNING
                        || FeatureFlags.INSTANCE.isEnabled("show_aggressive_daily_noti")) {
                    String title = context.getString(type.getTitleRes());
                    String desc = context.getString(type.getDescRes());
                    Bitmap bitmap = NotificationAlarmsKt.drawableToBitmap(context, R.drawable.ic_feature_daily_notifications);
                    // If the drawable can't be turned into a bitmap, the notification is built
                    // without the big-picture style instead of failing.
                    NotificationCompat.BigPictureStyle contentStyle = bitmap != null
                            ? new NotificationCompat.BigPictureStyle()
                            .bigPicture(bitmap)
                            .setBigContentTitle(context.getString(R.string.daily_notification_title))
                            : null;
                    Class<SplashActivity> targetClass = SplashActivity.class;
                    Bundle intentExtras = BundleKt.bundleOf(
                            TuplesKt.to("EXTRAS_NOTIFICATION_CLICK_TYPE", NotificationClickType.DAILY.ordinal()));
                    payload = new NotificationConfig(0, NotificationHelper.CHANNEL_HIGH, title, desc, targetClass,
                            R.drawable.ic_small_daily_notification, 1, null, null, null, intentExtras, null, null,
                            contentStyle, false, true);
                } else {
                    payload = null;
                }
            }
            // The debug log, the notification and the impression event all happen only when a
            // payload was built.
            if (payload != null) {
                Log.d("Notification: ", "Push daily: " + type.name());
                NotificationHelper.INSTANCE.show(context, payload);
                Analytics.logEvent("daily_notification_impression");
            }
        }
    }

    /**
     * Holds nothing beyond its constructors.
     */
    public static final class Companion {
        public Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
