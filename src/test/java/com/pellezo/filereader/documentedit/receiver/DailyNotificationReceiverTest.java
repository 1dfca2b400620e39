/*
 * Calls the daily reminder receiver directly and checks what it posts or schedules through the
 * notification and alarm shadows. The "type" extra chooses the reminder: 0 posts one notification
 * that opens the splash screen tagged as a daily click, while 2 posts nothing in this state. A
 * boot broadcast schedules the three daily alarms.
 */
package com.pellezo.filereader.documentedit.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.pellezo.filereader.documentedit.screens.activities.SplashActivity;
import com.pellezo.filereader.documenteditor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.file.NotificationClickType;

@RunWith(RobolectricTestRunner.class)
public class DailyNotificationReceiverTest {
    private Application app;

    @Before
    public void allowNotifications() {
        app = RuntimeEnvironment.getApplication();
        // POST_NOTIFICATIONS is a runtime permission, so it is granted on the shadow application
        // before each test.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    private List<Notification> posted() {
        // Reads every notification the shadow manager holds, so each call also sees anything
        // posted since the last one.
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void morningReminderPostsANotificationThatOpensTheApp() {
        new DailyNotificationReceiver().onReceive(app, new Intent("ACTION_DAILY_NOTIFICATION").putExtra("type", 0));

        assertEquals(1, posted().size());
        Notification notification = posted().get(0);
        assertEquals(app.getString(R.string.daily_notification_title), notification.extras.getString(Notification.EXTRA_TITLE));
        // The saved intent is the one the content PendingIntent would start when the notification
        // is tapped.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(NotificationClickType.DAILY, NotificationClickType.fromIntent(opened));
    }

    @Test
    public void bedtimeReminderWaitsForItsFlagAndBootSetsTheThreeDailyAlarms() {
        new DailyNotificationReceiver().onReceive(app, new Intent("ACTION_DAILY_NOTIFICATION").putExtra("type", 2));
        assertTrue(posted().isEmpty());

        new DailyNotificationReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(3, shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().size());
    }
}
