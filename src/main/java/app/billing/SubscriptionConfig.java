/*
 * Holds the fixed billing product id lists, grouped as premium, subscription and extra ids, plus
 * two helpers: one opens the terms-of-use page in an app that can view it, and one decides whether
 * ads show from BillingManager's premium state. The lists are static and shared, and the instance
 * getters return those same lists.
 */
package app.billing;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

/** Billing product ids and the terms-of-use link. */
public final class SubscriptionConfig {
    public static final SubscriptionConfig INSTANCE = new SubscriptionConfig();

    public static final List<String> PREMIUM_IDS = CollectionsKt.listOf("com.pellezo.filereader.documenteditor.premium");
    public static final List<String> SUBSCRIPTION_IDS = CollectionsKt.listOf(
        "file.docreader.doceditor.monthly",
        "file.docreader.doceditor.yearly",
        "file.docreader.doceditor.yearly.notrial"
    );
    /**
     * Empty list, so any caller iterating the extra ids finds nothing.
     */
    public static final List<String> EXTRA_IDS = CollectionsKt.emptyList();

    public static void openTermsOfUse(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://legal.example/terms-of-use/home"));
        intent.addFlags(0);
        // Any exception from startActivity, such as when no installed app can open the link, is
        // caught and ignored.
        try {
            context.startActivity(intent);
        } catch (Exception unused) {
        }
    }

    /**
     * Ads show exactly when BillingManager reports the user is not premium.
     */
    public static boolean shouldShowAds() {
        return !BillingManager.isPremium();
    }

    public final List<String> getPremiumIds() {
        return PREMIUM_IDS;
    }

    public final List<String> getSubscriptionIds() {
        return SUBSCRIPTION_IDS;
    }

    public final List<String> getExtraIds() {
        return EXTRA_IDS;
    }
}
