/*
 * Writes ad lifecycle events to the debug log under the tag AdState: load starts and results,
 * not-ready cases, shows, per-format impressions, offline-dialog steps, app foreground and
 * background, and paid values. Each method builds one message and hands it to logEvent, which logs
 * it and does not use the context. The enums name the ad kinds passed in.
 */
package tracking;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdValue;

/**
 * Ad event log: loads, results, shows, impressions and paid events, one log line each.
 */
public final class AdStateHelper {
    public static final AdStateHelper INSTANCE = new AdStateHelper();
    private static final String TAG = "AdState";

    public enum AdType { AppOpen, Interstitial, Native, Banner }

    public enum AdFormat { AppOpen, Interstitial, Native, Rewarded }

    public enum AdSource { Native }

    public final void logEvent(Context context, String event) {
        Log.d(TAG, event);
    }

    /**
     * Accepts any enum, so AdType, AdFormat or AdSource all work; the constant's name starts the
     * line.
     */
    public final void logLoadStart(Context context, Enum<?> type) {
        logEvent(context, type + " load started");
    }

    /**
     * A null errorCode means success: (Banner, null, 120) logs "Banner loaded in 120 ms", and
     * (Banner, 3, 800) logs "Banner failed 3 in 800 ms".
     */
    public final void logLoadResult(Context context, Enum<?> type, Integer errorCode, long millis) {
        logEvent(context, type + (errorCode == null ? " loaded" : " failed " + errorCode) + " in " + millis + " ms");
    }

    /**
     * The index is boxed, so a null index prints as "null".
     */
    public final void logNotReady(Context context, AdFormat format, Integer index, boolean loading) {
        logEvent(context, format + " not ready (index " + index + ", loading " + loading + ")");
    }

    public final void logShown(Context context) {
        logEvent(context, "ad shown");
    }

    public final void onAppOpenImpression(Context context) {
        logEvent(context, "app open impression");
    }

    public final void onInterstitialImpression(Context context) {
        logEvent(context, "interstitial impression");
    }

    public final void onRewardedImpression(Context context) {
        logEvent(context, "rewarded impression");
    }

    public final void onOfflineShown(Context context) {
        logEvent(context, "offline dialog shown");
    }

    public final void onOfflineResolved(Context context) {
        logEvent(context, "offline dialog resolved");
    }

    public final void onOfflineDismissed(Context context) {
        logEvent(context, "offline dialog dismissed");
    }

    public final void onSettingsOpened(Context context) {
        logEvent(context, "network settings opened");
    }

    public final void onAppForeground(Context context) {
        logEvent(context, "app foreground");
    }

    public final void onAppBackground(Context context) {
        logEvent(context, "app background");
    }

    /**
     * Logs the raw micros value with its currency code and no conversion, so 1500000 micros is
     * logged as 1500000.
     */
    public final void logPaidEvent(Context context, AdValue adValue) {
        logEvent(context, "paid " + adValue.getValueMicros() + " " + adValue.getCurrencyCode());
    }
}
