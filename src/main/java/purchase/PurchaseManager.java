package purchase;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.billing.BillingManager;
import billing.ProductInfo;

/**
 * Purchases of the premium products. No billing service is linked into this build, so the store
 * owns nothing for this user and every purchase flow ends unpaid.
 */
public final class PurchaseManager {
    private static PurchaseConfig config;

    private PurchaseManager() {
    }

    public static void init(Context context, PurchaseConfig purchaseConfig) {
        // Publishes a non-premium result during init, so BillingManager has a state from the
        // start.
        config = purchaseConfig;
        restore();
    }

    /** The offered products the store has described; without a billing service, none. */
    public static List<ProductInfo> getProducts() {
        return new ArrayList<>();
    }

    /** Asks the store for owned purchases and publishes the result. */
    public static void restore() {
        // Always publishes not premium.
        BillingManager.setResult(new PurchaseResult(false));
    }

    /** Starts the store's purchase flow for productId; returns whether it could start. */
    public static boolean purchase(Activity activity, String productId) {
        // Publishes non-premium again and returns false, so the flow never starts.
        restore();
        return false;
    }
}
