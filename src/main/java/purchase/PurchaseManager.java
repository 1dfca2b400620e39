package purchase;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.billing.BillingManager;

/**
 * Purchases of the premium products. No billing service is linked into this build, so the store
 * owns nothing for this user and every purchase flow ends unpaid.
 */
public final class PurchaseManager {
    private static PurchaseConfig config;

    private PurchaseManager() {
    }

    public static void init(Context context, PurchaseConfig purchaseConfig) {
        config = purchaseConfig;
        restore();
    }

    /** Product ids offered, one-time products first. */
    public static List<String> getProductIds() {
        List<String> ids = new ArrayList<>();
        if (config != null) {
            ids.addAll(config.inAppIds);
            ids.addAll(config.subscriptionIds);
        }
        return ids;
    }

    /** Asks the store for owned purchases and publishes the result. */
    public static void restore() {
        BillingManager.setResult(new PurchaseResult(false));
    }

    /** Starts the store's purchase flow for productId; returns whether it could start. */
    public static boolean purchase(Activity activity, String productId) {
        restore();
        return false;
    }
}
