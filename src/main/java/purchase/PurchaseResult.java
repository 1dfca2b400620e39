package purchase;

/**
 * Outcome of a purchase query: whether any premium product is owned.
 */
public final class PurchaseResult {
    /**
     * Set once at construction, so a result never changes.
     */
    private final boolean premium;

    public PurchaseResult(boolean premium) {
        this.premium = premium;
    }

    public final boolean isPremium() {
        return premium;
    }
}
