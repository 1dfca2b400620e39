package remote;

import java.util.List;

/**
 * Remote override of an interstitial slot (JSON): kind ("interstitial", "native_inter") and the
 * unit ids of each kind.
 */
public final class InterstitialRemoteConfig {
    /**
     * type picks which id list applies. Each field stays null when its JSON key is absent.
     */
    private String type;
    private List<String> interstitialIds;
    private List<String> nativeIds;

    public final String getType() {
        return type;
    }

    public final List<String> getInterstitialIds() {
        return interstitialIds;
    }

    public final List<String> getNativeIds() {
        return nativeIds;
    }
}
