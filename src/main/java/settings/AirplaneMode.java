/*
 * Reads the global airplane-mode setting through the context's content resolver; any nonzero value
 * counts as on, and an absent setting reads as 0, off.
 */
package settings;

import android.content.Context;
import android.provider.Settings;

/**
 * Reads whether airplane mode is on.
 */
public final class AirplaneMode {
    public static final AirplaneMode INSTANCE = new AirplaneMode();

    public final boolean isAirplaneModeOn(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }
}
