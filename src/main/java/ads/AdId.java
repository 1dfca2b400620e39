package ads;

import java.util.List;

/**
 * Ad unit ids tried in order; the native and banner slots take this type.
 */
public class AdId {
    private final List<String> ids;

    public AdId(List<String> ids) {
        // The list is kept as passed, not copied, and its order is the order the ids are tried.
        this.ids = ids;
    }

    public final List<String> getIds() {
        return ids;
    }
}
