package app.billing;

import androidx.lifecycle.MutableLiveData;

import purchase.PurchaseResult;

/**
 * The user's premium state. It starts unpaid; PurchaseManager sets it from the owned purchases
 * the store reports.
 */
public final class BillingManager {
    /**
     * Starts with a non-null unpaid result, so observers get a value at once.
     */
    public static final MutableLiveData<PurchaseResult> observer = new MutableLiveData<>(new PurchaseResult(false));

    private BillingManager() {
    }

    public static boolean isPremium() {
        PurchaseResult result = observer.getValue();
        return result != null && result.isPremium();
    }

    public static void setResult(PurchaseResult result) {
        // setValue must be called on the main thread.
        observer.setValue(result);
    }
}
