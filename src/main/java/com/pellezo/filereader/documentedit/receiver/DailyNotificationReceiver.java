package com.pellezo.filereader.documentedit.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import common.NotificationPayload;
import common.NotificationSender;
import app.file.NotificationClickType;
import app.file.RecentFileInfo;
import app.reminder.NotificationAlarmsKt;

import com.pellezo.filereader.documentedit.repository.db.FileDatabase;
import com.pellezo.filereader.documentedit.screens.activities.SplashActivity;
import com.pellezo.filereader.documentedit.service.FileJobServiceBelow24;
import com.pellezo.filereader.documenteditor.R;

import app.config.FeatureFlags;

import app.collections.DefaultConstructorMarker;

import java.io.File;

import permission.NotificationPermissions;

import app.analytics.Analytics;

import stdlib.TuplesKt;

import os.BundleKt;

/**
 * Handles the boot broadcast and the daily alarm broadcast. Every other action is ignored.
 */
public final class DailyNotificationReceiver extends BroadcastReceiver {
    public static final Companion Companion = new Companion(null);

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null) {
            return;
        }
        String action = intent != null ? intent.getAction() : null;
        if (action == null) {
            return;
        }
        // Alarms do not survive a reboot, so they are scheduled again here along with the file
        // job.
        if ("android.intent.action.BOOT_COMPLETED".equals(action)) {
            NotificationAlarmsKt.rescheduleAllAlarms(context);
            FileJobServiceBelow24.Companion.schedule(context);
        } else if ("ACTION_DAILY_NOTIFICATION".equals(action)) {
            if (!NotificationPermissions.isEnabled(context)) {
                return;
            }
            // A missing extra gives index 0, which is MORNING. An index out of range falls back to
            // EVENING_BEFORE_SLEEPING.
            DailyNotificationType type = DailyNotificationType.Companion.fromIndex(intent.getIntExtra("type", 0));

            // The trailing mask arguments pick which parameters fall back to their defaults.
            NotificationPayload payload;
            // The last-recent-file reminder needs a valid path, a record not yet marked as shown,
            // and the aggressive flag on. Otherwise nothing is posted.
            if (type == DailyNotificationType.EVENING_LAST_RECENT_FILE) {
                FileDatabase database = FileDatabase.INSTANCE;
                RecentFileInfo info = database.getRecentFileInfo();
                if (!info.isPathValid()
                        || info.isShowNotiForDaily()
                        || !FeatureFlags.INSTANCE.isEnabled("show_aggressive_daily_noti")) {
                    payload = null;
                } else {
                    // The record is saved before the notification is shown. Mask 15 keeps the
                    // record's first four values and sets the fifth to true.
                    database.saveRecentFileInfo(RecentFileInfo.copy$default(info, null, false, false, 0L, true, 15, null));
                    File file = new File(info.getFilePath());
                    String title = context.getString(type.getTitleRes());
                    Class<SplashActivity> targetClass = SplashActivity.class;
                    String desc = context.getString(type.getDescRes(), file.getName());
                    Uri uri = Uri.fromFile(file);
                    Bundle intentExtras = BundleKt.bundleOf(
                            TuplesKt.to("EXTRAS_NOTIFICATION_CLICK_TYPE", NotificationClickType.DAILY.ordinal()));
                    payload = new NotificationPayload(0, title, targetClass, null, null, desc, null, uri, null, null,
                            null, R.drawable.ic_small_daily_notification, null, null, false, false, null, false, null,
                            Integer.valueOf(1), null, intentExtras, 1570649, null);
                }
            } else {
                // MORNING always posts, while EVENING_BEFORE_SLEEPING needs the aggressive flag.
                if (type == DailyNotificationType.MORNING
                        || FeatureFlags.INSTANCE.isEnabled("show_aggressive_daily_noti")) {
                    String title = context.getString(type.getTitleRes());
                    String desc = context.getString(type.getDescRes());
                    Bitmap bitmap = NotificationAlarmsKt.drawableToBitmap(context, R.drawable.ic_feature_daily_notifications);
                    // Without a bitmap the notification is built with no big-picture style.
                    NotificationCompat.BigPictureStyle contentStyle = bitmap != null
                            ? new NotificationCompat.BigPictureStyle()
                            .bigPicture(bitmap)
                            .setBigContentTitle(context.getString(R.string.daily_notification_title))
                            : null;
                    Class<SplashActivity> targetClass = SplashActivity.class;
                    // The click type travels as an ordinal, so reordering NotificationClickType
                    // changes what the opened screen reads.
                    Bundle intentExtras = BundleKt.bundleOf(
                            TuplesKt.to("EXTRAS_NOTIFICATION_CLICK_TYPE", NotificationClickType.DAILY.ordinal()));
                    payload = new NotificationPayload(0, title, targetClass, null, null, desc, null, null, null, null,
                            null, R.drawable.ic_small_daily_notification, null, null, false, false, null, false, null,
                            Integer.valueOf(1), contentStyle, intentExtras, 522201, null);
                } else {
                    payload = null;
                }
            }
            // The log line and the impression event happen only when a notification is actually
            // shown.
            if (payload != null) {
                Log.d("Notification: ", "Push daily: " + type.name());
                NotificationSender.INSTANCE.show(context, payload);
                Analytics.logEvent("daily_notification_impression");
            }
        }
    }

    public static final class Companion {
        public Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
