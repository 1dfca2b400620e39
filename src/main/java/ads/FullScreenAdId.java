package ads;

import java.util.List;

/**
 * Banner unit ids with two extra labels (the table passes "<>" for both).
 */
public final class FullScreenAdId extends AdId {
    private final String label;
    private final String group;

    /**
     * label and group are stored but have no getters, so callers read only the ids through AdId.
     */
    public FullScreenAdId(List<String> ids, String label, String group) {
        super(ids);
        this.label = label;
        this.group = group;
    }
}
