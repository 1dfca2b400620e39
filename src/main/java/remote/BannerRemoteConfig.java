package remote;

import java.util.List;

/**
 * Remote override of a banner slot (JSON): unit ids, kind ("normal", "mrec", "collapsible_top",
 * "collapsible_bottom") and refresh seconds.
 */
public final class BannerRemoteConfig {
    private List<String> ids;
    private String type;
    /**
     * Refresh seconds, as a Number so that JSON can give whole or fractional values. Null when
     * absent.
     */
    private Number index;

    public final List<String> getIds() {
        return ids;
    }

    public final String getType() {
        return type;
    }

    public final Number getIndex() {
        return index;
    }
}
