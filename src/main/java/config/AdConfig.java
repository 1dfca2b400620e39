package config;

/**
 * Frequency caps for full-screen ads: the least time between two interstitials and between two
 * app-open ads, and the ad clicks after which shows are blocked as spam.
 */
public final class AdConfig {
    public static final Companion Companion = new Companion();

    private final long interstitialIntervalMillis;
    private final long appOpenIntervalMillis;
    private final int maxClicks;

    public AdConfig(long interstitialIntervalMillis, long appOpenIntervalMillis, int maxClicks) {
        this.interstitialIntervalMillis = interstitialIntervalMillis;
        this.appOpenIntervalMillis = appOpenIntervalMillis;
        this.maxClicks = maxClicks;
    }

    public final long getInterstitialIntervalMillis() {
        return interstitialIntervalMillis;
    }

    public final long getAppOpenIntervalMillis() {
        return appOpenIntervalMillis;
    }

    public final int getMaxClicks() {
        return maxClicks;
    }

    public static final class Companion {
        /**
         * 30 s between interstitials, 30 s between app-open ads, shows blocked after 5 clicks.
         */
        private static final AdConfig DEFAULT = new AdConfig(30_000L, 30_000L, 5);

        public final AdConfig getDefault() {
            return DEFAULT;
        }
    }
}
