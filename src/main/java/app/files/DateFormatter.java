package app.files;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;

import com.pellezo.filereader.documenteditor.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** Date helpers, and sharing the app's store page. */
public final class DateFormatter {
    private DateFormatter() {
    }

    /** Whether the time falls in the current calendar year, in the default time zone. */
    public static boolean isCurrentYear(long millis) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        // Both calendars use the default time zone, so a time just past local midnight on New
        // Year's Day counts in the new year.
        return then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
    }

    /** The device's short date pattern, such as "M/d/yy". */
    public static String getDateFormat(Context context) {
        return pattern(DateFormat.getDateFormat(context));
    }

    /** The device's time pattern, "h:mm a" or "HH:mm" as the 24-hour setting says. */
    public static String getTimeFormat(Context context) {
        return pattern(DateFormat.getTimeFormat(context));
    }

    private static String pattern(java.text.DateFormat format) {
        // Only a SimpleDateFormat exposes its pattern; any other format yields its toString text
        // instead.
        return format instanceof SimpleDateFormat ? ((SimpleDateFormat) format).toPattern() : format.toString();
    }

    /** Offers the app's store link to any app that sends text. */
    public static void shareApp(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        send.putExtra(Intent.EXTRA_TEXT,
                "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        Intent chooser = Intent.createChooser(send, context.getString(R.string.app_name));
        // NEW_TASK lets this start from a context that is not an activity, such as the application
        // context.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
