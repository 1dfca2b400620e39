/*
 * One-argument callback that initAds adds as a ConsentManager consent listener. When given true,
 * it schedules an AdStateStore floor preload using the current connectivity.
 */
package app.ads3;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.content.Context;

import app.consent.NetworkMonitor;

import ads.render.AdStateStore;

public final class ConsentUpdateCallback extends Lambda implements Function1 {
    public final Context context;

    public ConsentUpdateCallback(Context context) {
        super(1);
        this.context = context;
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        // The argument must be a Boolean: null throws on unboxing, and any other type throws on
        // the cast.
        onConsentUpdated(((Boolean) obj).booleanValue());
        return Unit.INSTANCE;
    }

    public final void onConsentUpdated(boolean z) {
        // A false update does nothing.
        if (z) {
            AdStateStore.Companion companion = AdStateStore.Companion;
            Context context = this.context;
            Intrinsics.checkNotNullExpressionValue(context, "context");
            NetworkMonitor consentHelper = AdManager.instance.getConsentHelper();
            // With no NetworkMonitor yet, the preload is scheduled as offline.
            companion.scheduleFloorPreload(context, consentHelper == null ? false : consentHelper.isConnected(), 3000L);
        }
    }
}
