/*
 * Load-result callback pair, plus a static helper that swaps in placeholder failure arguments
 * chosen by a bitmask before calling the listener.
 */
package ads;

public interface AdLoadListener {
    void onAdLoaded();

    void onAdLoadFailed(int code, String message);

    /** Default-argument helper for onAdLoadFailed. */
    final class Defaults {
        public static void onAdLoadFailed(AdLoadListener listener, int code, String message, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onAdLoadFailed");
            }
            // Bit 1 replaces the code with -1 and bit 2 replaces the message with an empty string,
            // e.g. mask 1 forwards (-1, message).
            listener.onAdLoadFailed((mask & 1) != 0 ? -1 : code, (mask & 2) != 0 ? "" : message);
        }
    }
}
