package select.merge;

import app.billing.SubscriptionConfig;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.FunctionReference;

/**
 * Function reference to SubscriptionConfig.shouldShowAds, read again each time it is invoked.
 */
public final class CanShowAdsRef extends FunctionReference implements Function0 {
    public CanShowAdsRef(Object object) {
        super(0, object, SubscriptionConfig.class, "canShowAds", "canShowAds()Z", 0);
    }

    @Override
    public final Boolean invoke() {
        return SubscriptionConfig.shouldShowAds();
    }
}
