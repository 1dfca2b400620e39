/*
 * Lists the kinds of notification click, each with an action string, and maps an Intent back to a
 * kind using the integer extra it carries.
 */
package app.file;

import android.content.Intent;

import kotlin.collections.ArraysKt;

/** Defines types of notification click actions. */
public enum NotificationClickType {
    DAILY("daily_notification_click"),
    FILE_OBSERVES("file_update_notification_click"),
    REGULAR_SCREEN_ON("noti_regular_screen_on_click"),
    UNFINISHED_FILE_SCREEN_ON("noti_unfinished_file_screen_on_click");

    NotificationClickType(String action) {
        this.action = action;
    }

    public final String getAction() {
        return action;
    }

    public final String action;

    /** Parser for notification click types. */
    public static final class NotificationClickTypeParser {
        public final NotificationClickType fromIntent(Intent intent) {
            // The extra holds an ordinal, not the action string; a null intent or a missing extra
            // both yield -1.
            int clickTypeInt = intent != null ? intent.getIntExtra("EXTRAS_NOTIFICATION_CLICK_TYPE",
                    -1) : -1;
            // getOrNull turns an out-of-range index into null: 1 gives FILE_OBSERVES, while -1 or
            // 4 give null, so callers must handle null.
            return ArraysKt.getOrNull(NotificationClickType.values(), clickTypeInt);
        }
    }

    public static final NotificationClickTypeParser parser = new NotificationClickTypeParser();

    /** Converts an intent to a click type. */
    public static final NotificationClickType fromIntent(Intent intent) {
        return parser.fromIntent(intent);
    }

    /** Returns all click types. */
    public static final NotificationClickType[] allTypes() {
        // Builds a new array in declaration order on each call.
        return new NotificationClickType[]{DAILY, FILE_OBSERVES, REGULAR_SCREEN_ON, UNFINISHED_FILE_SCREEN_ON};
    }
}
