/*
 * Checks that SubscriptionConfig.shouldShowAds follows the purchase state. It is true after
 * PurchaseManager starts with SubscriptionConfig's product ids, false once BillingManager is given
 * a premium result, and true again after a purchase attempt with no activity returns false.
 */
package app.billing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import purchase.PurchaseConfig;
import purchase.PurchaseManager;
import purchase.PurchaseResult;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionConfigTest {

    @Test
    public void adsShowUntilTheTestMakesTheUserPremiumAndTheStoreAnswersUnpaidAgain() {
        SubscriptionConfig sc = SubscriptionConfig.INSTANCE;
        PurchaseManager.init(RuntimeEnvironment.getApplication(),
                new PurchaseConfig(sc.getPremiumIds(), sc.getExtraIds(), sc.getSubscriptionIds(), "YOUR_PLAY_LICENSE_KEY", false));
        assertTrue(SubscriptionConfig.shouldShowAds());

        BillingManager.setResult(new PurchaseResult(true));
        assertFalse(SubscriptionConfig.shouldShowAds());

        // With a null activity the purchase fails, and the test expects that failure to clear the
        // premium state too.
        assertFalse(PurchaseManager.purchase(null, sc.getPremiumIds().get(0)));
        assertTrue(SubscriptionConfig.shouldShowAds());
    }
}
