/*
 * Static Android helpers for the UI layer: screen brightness, releasing Rx subscriptions and
 * coroutine jobs, date and byte-size text, opening the store listing, the soft keyboard, a
 * feedback email chooser, strike-through text and toolbar icon tinting. The methods stand alone
 * except the tint methods. tintToolbar and tintToolbarIcons gather drawables and hand them to
 * tintDrawables.
 */
package app.files;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.Toolbar;

import com.pellezo.filereader.documenteditor.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CancellationException;

import io.reactivex.rxjava3.disposables.Disposable;
import kotlinx.coroutines.Job;

public class Disposables {

    public static void setScreenBrightness(Activity activity, int brightnessValue) {
        if (activity == null) {
            return;
        }

        // Values 0 to 100 map onto the window's 0.0..1.0 brightness, so 50 sets 0.5. Values
        // outside that range leave the window unchanged.
        if (brightnessValue >= 0 && brightnessValue <= 100) {
            WindowManager.LayoutParams attr = activity.getWindow().getAttributes();
            attr.screenBrightness = brightnessValue / 100.0f;
            // The changed attributes take effect only once they are written back to the window.
            activity.getWindow().setAttributes(attr);
        }
    }

    /**
     * A null array throws on iteration. Null elements are skipped, and dispose() is only called on
     * elements not yet disposed.
     */
    public static void dismissAll(Disposable... disposables) {
        for (Disposable disposable : disposables) {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }

    public static void cancelAll(List<Job> coroutines) {
        try {
            // Null jobs are skipped. Any exception, such as iterating a null list, ends the loop
            // silently, and the later jobs stay uncancelled.
            for (Job job : coroutines) {
                if (job != null) {
                    job.cancel((CancellationException) null);
                }
            }
        } catch (Exception e) {
        }
    }

    public static String formatDate(long time, String format) {
        try {
            // A pattern that SimpleDateFormat rejects throws, lands in the catch and yields an
            // empty string.
            SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
            Date myDate = new Date(time);
            return formatter.format(myDate);

        } catch (Exception e) {
        }
        return "";
    }


    public static String formatSize(long size) {

        // Anything below 1024 is shown in plain bytes, negative sizes included.
        if (size < 1024) {
            return size + " B";
        }

        // z is the index of the highest set bit divided by ten, and it picks the unit. For 1536
        // the top bit is 10, so z is 1, 1536 / 1024 gives 1.5, and the letter at index 1 makes
        // "1.5 KB". The decimal separator follows the default locale.
        int z = (63 - Long.numberOfLeadingZeros(size)) / 10;
        return String.format("%.1f %sB", (double) size / (1L << (z * 10)), " KMGTPE".charAt(z));
    }


    public static void openInMarket(Context context, String packageName) {
        // The market scheme opens the store app. When no activity handles it, the web address
        // below is used instead, and a failure there is not caught.
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static void hideKeyboard(View v) {
        if (v == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard however it was shown.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * A null view does nothing. The view takes the focus and the keyboard opens for it.
     */
    public static void showKeyboard(View v) {
        if (v == null) {
            return;
        }
        // Focus comes first so the input method has a focused view to attach to.
        v.requestFocus();
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void sendFeedbackEmail(Context context, String recipient, String text, List<Uri> attachments) {
        final Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{recipient});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.text_feedback_subject));
        emailIntent.putExtra(Intent.EXTRA_TEXT, text);
        // putParcelableArrayListExtra needs an ArrayList, so the attachments are copied into one.
        // The read-URI grant lets the mail app open the attached content.
        emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(attachments));
        emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent shareApp = Intent.createChooser(emailIntent, "Send Feedback:");
        // NEW_TASK allows the chooser to start from a non-activity context.
        shareApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(shareApp);
    }

    public static void setStrikeThrough(TextView textView, boolean isStrike) {

        if (isStrike) {
            // Only the strike-through bit changes; the OR, and the AND with its complement, keep
            // every other paint flag.
            textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            textView.setPaintFlags(textView.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
        }
    }

    /** Đổi màu icon cho một list Drawable */
    public static void tintDrawables(@ColorInt int color, List<Drawable> drawables) {
        // Null entries are skipped, and each drawable gets a single-color tint list.
        for (Drawable d : drawables) {
            if (d != null) {
                d.setTintList(ColorStateList.valueOf(color));
            }
        }
    }

    /** Đổi màu tất cả icon của Toolbar (trừ một số id nhất định) */
    public static void tintToolbarIcons(Toolbar toolbar, @ColorInt int color, List<Integer> exceptMenuIds) {
        List<Drawable> iconsToTint = new ArrayList<>();

        // The navigation icon is always tinted. Menu icons are tinted unless their id is in
        // exceptMenuIds.
        if (toolbar.getNavigationIcon() != null) {
            iconsToTint.add(toolbar.getNavigationIcon());
        }

        Menu menu = toolbar.getMenu();
        if (menu != null) {
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                if (item.getIcon() != null && !exceptMenuIds.contains(item.getItemId())) {
                    iconsToTint.add(item.getIcon());
                }
            }
        }

        tintDrawables(color, iconsToTint);
    }

    /** Đổi màu toàn bộ item trong Toolbar, không ngoại trừ */
    public static void tintToolbar(Toolbar toolbar, @ColorInt int color) {
        tintToolbarIcons(toolbar, color, new ArrayList<>());
    }
}
