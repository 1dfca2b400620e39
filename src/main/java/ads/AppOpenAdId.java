package ads;

import java.util.List;

/**
 * App-open ad unit ids tried in order.
 */
public final class AppOpenAdId {
    private final List<String> ids;

    public AppOpenAdId(List<String> ids) {
        // The list is kept as passed, not copied, and its order is the order the ids are tried.
        this.ids = ids;
    }

    public final List<String> getIds() {
        return ids;
    }
}
