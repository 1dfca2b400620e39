/*
 * Defines three daily reminder slots, each with a time of day, the millisecond step to the next
 * day, and title and description string resources. nextScheduledCalendar turns a slot into its
 * next firing time, and Companion.fromIndex maps a stored ordinal back to a slot, so the order of
 * the constants matters.
 */
package com.pellezo.filereader.documentedit.receiver;

import com.pellezo.filereader.documenteditor.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.Calendar;

import kotlin.collections.ArraysKt;

public enum DailyNotificationType {
    /**
     * Mask 6 sets bits 2 and 4, so minute becomes 0 and dayOffset becomes 86400000 ms (24 hours)
     * whatever is written; bits 8 and 0x10 are clear, so the given title and description are kept.
     */
    MORNING(10, 0, 0, R.string.daily_notification_title, R.string.daily_notification_desc, 6, null),
    EVENING_LAST_RECENT_FILE(20, 0, 0, R.string.text_unread_notify_title,
            R.string.daily_notification_desc_last_recent, 6, null),
    EVENING_BEFORE_SLEEPING(22, 0, 0, R.string.daily_notification_title_evening,
            R.string.daily_notification_desc_evening, 6, null);

    public static final Companion Companion = new Companion(null);
    public final int hour;
    public final int minute;
    /**
     * Milliseconds added when the slot's time today has already passed.
     */
    public final int dayOffset;
    public final int titleRes;
    public final int descRes;

    DailyNotificationType(int hour, int minute, int dayOffset, int titleRes, int descRes) {
        this.hour = hour;
        this.minute = minute;
        this.dayOffset = dayOffset;
        this.titleRes = titleRes;
        this.descRes = descRes;
    }

    // Bits set in mask replace the matching argument with its default (minute 0, one day offset, no texts).
    DailyNotificationType(int hour, int minute, int dayOffset, int titleRes, int descRes, int mask,
                          DefaultConstructorMarker marker) {
        this(hour, (mask & 2) != 0 ? 0 : minute, (mask & 4) != 0 ? 86400000 : dayOffset,
                (mask & 8) != 0 ? 0 : titleRes, (mask & 0x10) != 0 ? 0 : descRes);
    }

    /**
     * Builds today's date at hour:minute:00.000 in the default time zone. With rollToNextDay and
     * that moment already past, dayOffset is added: at 21:30, MORNING gives tomorrow 10:00 while
     * EVENING_BEFORE_SLEEPING gives today 22:00. Without rollToNextDay a past time is returned
     * unchanged.
     */
    public final Calendar nextScheduledCalendar(boolean rollToNextDay) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (rollToNextDay && calendar.getTimeInMillis() < System.currentTimeMillis()) {
            calendar.add(Calendar.MILLISECOND, dayOffset);
        }
        return calendar;
    }

    public final int getDescRes() {
        return descRes;
    }

    public final int getTitleRes() {
        return titleRes;
    }

    public static final class Companion {
        public Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The index is the ordinal: 0 MORNING, 1 EVENING_LAST_RECENT_FILE, 2
         * EVENING_BEFORE_SLEEPING; negative or larger values give EVENING_BEFORE_SLEEPING.
         */
        public final DailyNotificationType fromIndex(int index) {
            DailyNotificationType type = ArraysKt.getOrNull(DailyNotificationType.values(), index);
            return type == null ? DailyNotificationType.EVENING_BEFORE_SLEEPING : type;
        }
    }
}
