package ads;

/**
 * A single unit id (the table's rewarded unit).
 */
public final class NativeAdId {
    private final String id;
    private final String label;

    /**
     * label is stored but has no getter, so only the id is ever read.
     */
    public NativeAdId(String id, String label) {
        this.id = id;
        this.label = label;
    }

    public final String getId() {
        return id;
    }
}
