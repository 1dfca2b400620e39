/*
 * Checks each reminder type's next alarm time, and the lookup from a stored index to a type.
 */
package com.pellezo.filereader.documentedit.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

public class DailyNotificationTypeTest {

    @Test
    public void alarmTimeRollsToTomorrowOnceTodaysHasPassed() {
        long now = System.currentTimeMillis();
        for (DailyNotificationType type : DailyNotificationType.values()) {
            // For every type the result falls on the type's hour at minute 0, between now and
            // 86,400,000 ms (24 hours) ahead, so a time already passed today moves to tomorrow.
            Calendar next = type.nextScheduledCalendar(true);
            assertEquals(type.hour, next.get(Calendar.HOUR_OF_DAY));
            assertEquals(0, next.get(Calendar.MINUTE));
            assertTrue(next.getTimeInMillis() >= now);
            assertTrue(next.getTimeInMillis() - now <= 86_400_000L);
        }
    }

    @Test
    public void storedIndexPicksTheTypeAndAnUnknownOneFallsBackToBedtime() {
        assertEquals(DailyNotificationType.MORNING, DailyNotificationType.Companion.fromIndex(0));
        assertEquals(DailyNotificationType.EVENING_LAST_RECENT_FILE, DailyNotificationType.Companion.fromIndex(1));
        // Index 7 matches no type and falls back to the bedtime reminder.
        assertEquals(DailyNotificationType.EVENING_BEFORE_SLEEPING, DailyNotificationType.Companion.fromIndex(7));
    }
}
