package select.merge;

import app.billing.SubscriptionConfig;

import functions.Function0;

import internal.FunctionReference;

/**
 * Function reference to SubscriptionConfig.canShowAds, read again each time it is invoked.
 */
public final class CanShowAdsRef extends FunctionReference implements Function0<Boolean> {
    public CanShowAdsRef(Object object) {
        super(0, object, SubscriptionConfig.class, "canShowAds", "canShowAds()Z", 0);
    }

    @Override
    public final Boolean invoke() {
        return SubscriptionConfig.canShowAds();
    }
}
