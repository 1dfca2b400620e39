/*
 * Keeps process-wide ad click counters and show and dismiss times in one shared instance, which ad
 * code updates through setters and queries before showing. Click counts are compared with the
 * default AdConfig's click limit, while the time checks take the current time and a config from
 * the caller. The fields are plain and unsynchronized.
 */
package ads.render;

import config.AdConfig;

/**
 * Process-wide ad show and click statistics. Full-screen shows are capped by the intervals of
 * AdConfig, and every show is blocked once the ad clicks reach its click limit.
 */
public final class SpamTracker {
    public static final SpamTracker INSTANCE = new SpamTracker();

    private int burstCount;
    private int highCount;
    private int appOpenClickCount;
    private int interstitialClickCount;
    private int counter;
    private long lastInterstitialShowTime;
    private long lastInterstitialDismissTime;
    private long lastAppOpenShowTime;
    private long lastAppOpenDismissTime;

    public final boolean isSpamDetected() {
        // burstCount is not in the sum. Example: with a limit of 5, one high click, two app-open
        // clicks and two interstitial clicks give 5 >= 5, so spam is detected.
        return highCount + appOpenClickCount + interstitialClickCount >= AdConfig.Companion.getDefault().getMaxClicks();
    }

    public final boolean isInterstitialSpam(long now, AdConfig config) {
        // Measures from the later of the last show and the last dismiss. Example: with a 30000 ms
        // interval, a show at 1000, a dismiss at 20000 and now at 40000, the gap is 20000 < 30000,
        // so it is too soon. now must come from the same clock as the stored times.
        return now - Math.max(lastInterstitialShowTime, lastInterstitialDismissTime) < config.getInterstitialIntervalMillis();
    }

    public final boolean isAppOpenSpam(long now, AdConfig config) {
        return now - Math.max(lastAppOpenShowTime, lastAppOpenDismissTime) < config.getAppOpenIntervalMillis();
    }

    public final int getBurstCount() {
        return burstCount;
    }

    public final void setBurstCount(int count) {
        this.burstCount = count;
    }

    public final int getHighCount() {
        return highCount;
    }

    public final void setHighCount(int count) {
        this.highCount = count;
    }

    public final int getAppOpenClickCount() {
        return appOpenClickCount;
    }

    public final void setAppOpenClickCount(int count) {
        this.appOpenClickCount = count;
    }

    public final int getInterstitialClickCount() {
        return interstitialClickCount;
    }

    public final void setInterstitialClickCount(int count) {
        this.interstitialClickCount = count;
    }

    public final void setCounter(int counter) {
        this.counter = counter;
    }

    public final void setLastInterstitialShowTime(long time) {
        this.lastInterstitialShowTime = time;
    }

    public final void setLastInterstitialDismissTime(long time) {
        this.lastInterstitialDismissTime = time;
    }

    public final void setLastAppOpenShowTime(long time) {
        this.lastAppOpenShowTime = time;
    }

    public final void setLastAppOpenDismissTime(long time) {
        this.lastAppOpenDismissTime = time;
    }
}
