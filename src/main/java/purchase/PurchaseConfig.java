/*
 * Holds the product id lists, licence key and debug flag passed to PurchaseManager.init. The
 * fields are final but the lists are stored as given, so changes the caller later makes to them
 * show here too.
 */
package purchase;

import java.util.List;

/**
 * Product ids the store is asked about and the app's licence key.
 */
public final class PurchaseConfig {
    public final List<String> inAppIds;
    public final List<String> extraIds;
    public final List<String> subscriptionIds;
    public final String licenseKey;
    public final boolean debug;

    public PurchaseConfig(List<String> inAppIds, List<String> extraIds, List<String> subscriptionIds,
                          String licenseKey, boolean debug) {
        this.inAppIds = inAppIds;
        this.extraIds = extraIds;
        this.subscriptionIds = subscriptionIds;
        this.licenseKey = licenseKey;
        this.debug = debug;
    }
}
