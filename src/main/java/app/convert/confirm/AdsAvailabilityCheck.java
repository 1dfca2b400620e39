package app.convert.confirm;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

import app.billing.SubscriptionConfig;

/**
 * Wraps SubscriptionConfig.shouldShowAds as a function the ad store can poll whenever it decides
 * whether to show ads.
 */
public final class AdsAvailabilityCheck extends FunctionReferenceImpl implements Function0 {

	public AdsAvailabilityCheck(Object receiver) {
		super(0, receiver, SubscriptionConfig.class, "canShowAds", "canShowAds()Z", 0);
	}

	@Override
	public final Boolean invoke() {
		return SubscriptionConfig.shouldShowAds();
	}
}
