package config;

/**
 * The offline notice shown before a full-screen ad while there is no connection: how long it
 * waits and its text (null keeps the layout's text).
 */
public final class RemoteConfig {
    /**
     * In milliseconds, e.g. 3000 waits three seconds before the ad.
     */
    private final long countdownMillis;
    private final String title;
    private final String message;

    public RemoteConfig(long countdownMillis, String title, String message) {
        this.countdownMillis = countdownMillis;
        this.title = title;
        this.message = message;
    }

    public final long getCountdownMillis() {
        return countdownMillis;
    }

    public final String getTitle() {
        return title;
    }

    public final String getMessage() {
        return message;
    }
}
