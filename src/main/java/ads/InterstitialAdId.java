package ads;

import java.util.List;

/**
 * Full-screen unit ids: the interstitial ids and the native ids used when the slot is shown as a
 * native interstitial.
 */
public final class InterstitialAdId {
    private final List<String> interstitialIds;
    private final List<String> nativeIds;
    private final String label;

    /**
     * Both lists are kept as passed, and label has no getter. nativeIds are used when the slot is
     * shown as a native interstitial.
     */
    public InterstitialAdId(List<String> interstitialIds, List<String> nativeIds, String label) {
        this.interstitialIds = interstitialIds;
        this.nativeIds = nativeIds;
        this.label = label;
    }

    public final List<String> getInterstitialIds() {
        return interstitialIds;
    }

    public final List<String> getNativeIds() {
        return nativeIds;
    }
}
