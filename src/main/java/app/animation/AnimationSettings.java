package app.animation;

/**
 * Whether the app's animations run; the feedback dialog turns it on while its views exist.
 */
public final class AnimationSettings {
    public static final AnimationSettings INSTANCE = new AnimationSettings();

    /**
     * Off on every process start until setEnabled(true) is called.
     */
    private boolean enabled;

    private AnimationSettings() {
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
