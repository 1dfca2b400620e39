package animation;

import android.content.Context;
import android.provider.Settings;

/**
 * The app's animation switch, set at start: off when the system's animator duration scale is 0.
 */
public final class AnimationHelper {
    public static final AnimationHelper INSTANCE = new AnimationHelper();

    private boolean enabled = true;

    private AnimationHelper() {
    }

    public void init(Context context) {
        // A missing setting reads as 1, so animations stay on; only an exact 0 scale turns them
        // off.
        enabled = Settings.Global.getFloat(context.getContentResolver(),
                Settings.Global.ANIMATOR_DURATION_SCALE, 1f) != 0f;
    }
}
