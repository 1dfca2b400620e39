package clicks;

import android.os.SystemClock;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Click listener that ignores a repeated click within the given time of the last accepted one;
 * 0 accepts every click.
 */
public final class ClickUtils {

    private ClickUtils() {
    }

    public static void setDebouncedClickListener(View view, long intervalMs, Function1<? super View, Unit> onClick) {
        view.setOnClickListener(new View.OnClickListener() {
            private long lastClick;

            @Override
            public void onClick(View v) {
                // elapsedRealtime is used so changes to the wall clock do not affect the interval.
                long now = SystemClock.elapsedRealtime();
                // lastClick 0 means no click yet, so the first click always passes. Example: with
                // 500 ms, a click 300 ms after an accepted one is dropped and does not restart the
                // interval.
                if (intervalMs > 0 && lastClick != 0 && now - lastClick < intervalMs) return;
                lastClick = now;
                onClick.invoke(v);
            }
        });
    }
}
