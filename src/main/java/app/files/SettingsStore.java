package app.files;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.pellezo.filereader.documenteditor.R;

/**
 * Window helpers of the screens: status bar colour and icons, full screen, keep-screen-on, insets
 * and the keyboard.
 */
public final class SettingsStore {
    private SettingsStore() {
    }

    /** The app's default status bar: the toolbar colour, dark icons in the day theme. */
    public static void applyTheme(Activity activity) {
        // Only the night bits of uiMode are compared, because the same field also holds the UI
        // type bits.
        int uiMode = activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        setStatusBarColor(activity, R.color.color_toolbar_bg);
        // The day theme gets dark icons on the toolbar colour, and the night theme gets light
        // icons.
        setLightStatusBar(activity, uiMode != Configuration.UI_MODE_NIGHT_YES);
    }

    /** The content is drawn behind transparent status and navigation bars. */
    public static void applyEdgeToEdge(Activity activity) {
        Window window = activity.getWindow();
        // Without this the layout stays inside the bars, and the transparent colours below show
        // nothing behind them.
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
    }

    /** Pads the content by the status bar (top) and the navigation bar (bottom) where it is drawn behind them. */
    public static void setupWindowInsets(Activity activity, boolean top, boolean bottom) {
        View content = activity.findViewById(android.R.id.content);
        ViewCompat.setOnApplyWindowInsetsListener(content, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            // The padding replaces any padding the content view had. Left and right always follow
            // the bars; top and bottom follow only where the flags ask.
            v.setPadding(bars.left, top ? bars.top : 0, bars.right, bottom ? bars.bottom : 0);
            // The insets are returned unconsumed, so the children still receive them.
            return insets;
        });
        // This asks for a new pass, so the padding applies even when the insets were dispatched
        // before the listener was set.
        ViewCompat.requestApplyInsets(content);
    }

    /** Hides or shows the status bar. */
    public static void setFullScreenMode(Activity activity, boolean enable) {
        if (enable) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** Hides both system bars; a swipe shows them for a moment. */
    public static void enterFullScreen(Activity activity) {
        WindowInsetsControllerCompat controller = controller(activity);
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        controller.hide(WindowInsetsCompat.Type.systemBars());
    }

    public static void exitFullScreen(Activity activity) {
        controller(activity).show(WindowInsetsCompat.Type.systemBars());
    }

    public static void setKeepScreenOn(Activity activity, boolean keepOn) {
        if (keepOn) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public static void setStatusBarColor(Activity activity, @ColorRes int colorRes) {
        // The resource is resolved to a colour int against the activity's theme before it is
        // applied.
        setAltIntOption(activity, ContextCompat.getColor(activity, colorRes));
    }

    public static void setAltIntOption(Activity activity, @ColorInt int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    /** A light status bar has dark icons. */
    public static void setLightStatusBar(Activity activity, boolean light) {
        controller(activity).setAppearanceLightStatusBars(light);
    }

    /** Hides the keyboard of the focused view, or of the window when nothing has the focus. */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        // The decor view stands in, so there is a window to hide the keyboard from even when
        // nothing has the focus.
        Disposables.hideKeyboard(focus != null ? focus : activity.getWindow().getDecorView());
    }

    private static WindowInsetsControllerCompat controller(Activity activity) {
        Window window = activity.getWindow();
        return WindowCompat.getInsetsController(window, window.getDecorView());
    }
}
