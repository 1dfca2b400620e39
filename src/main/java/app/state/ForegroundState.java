package app.state;

/**
 * Whether the activity in front is the ad SDK's own full-screen activity, during which the app
 * keeps its consent form and its own screens out of the way.
 */
public final class ForegroundState {
    /**
     * One flag for the whole process; it starts false whenever the process starts.
     */
    private static boolean suppressed;

    private ForegroundState() {
    }

    public static boolean isSuppressed() {
        return suppressed;
    }

    public static void setSuppressed(boolean value) {
        suppressed = value;
    }
}
