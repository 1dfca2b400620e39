package app.convert.confirm;

import app.billing.SubscriptionConfig;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Supplies SubscriptionConfig.shouldShowAds() as a Function0, so the ad store asks again every time
 * it invokes it instead of holding a fixed value.
 */
public final class CanShowAdsRef
    extends FunctionReferenceImpl implements Function0 {
        public CanShowAdsRef(Object receiver) {
            super(0, receiver, SubscriptionConfig.class, "canShowAds", "canShowAds()Z", 0);
        }

        @Override
        public final Boolean invoke() {
            return SubscriptionConfig.shouldShowAds();
        }
    }
