package app.billing;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import in.Intrinsics;

import java.util.List;

import premium.PremiumStatus;

import wm.m_2;
import wm.n_2;

/** Billing product ids and the terms-of-use link. */
public final class SubscriptionConfig {
    /**
     * Single shared instance; the id lists and the terms link are static, so the instance only
     * serves the getter methods.
     */
    public static final SubscriptionConfig INSTANCE = new SubscriptionConfig();

    /**
     * Product ids must match the ids configured in the store exactly, or purchase queries return
     * nothing for them.
     */
    public static final List<String> PREMIUM_IDS = m_2.d("com.pellezo.filereader.documenteditor.premium");
    public static final List<String> SUBSCRIPTION_IDS = n_2.h(
        "file.docreader.doceditor.monthly",
        "file.docreader.doceditor.yearly",
        "file.docreader.doceditor.yearly.notrial"
    );
    /**
     * Empty on purpose of the code as shown; getExtraIds always returns an empty list.
     */
    public static final List<String> EXTRA_IDS = n_2.f();

    public static void openTermsOfUse(Context context) {
        Intrinsics.g(context, "context");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://legal.example/terms-of-use/home"));
        intent.addFlags(0);
        // Starting the activity throws when no app can handle the view intent; the exception is
        // swallowed, so the tap silently does nothing.
        try {
            context.startActivity(intent);
        } catch (Exception unused) {
        }
    }

    public static boolean shouldShowAds() {
        // Ads show for every user not marked premium.
        return !PremiumStatus.isPremium();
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
