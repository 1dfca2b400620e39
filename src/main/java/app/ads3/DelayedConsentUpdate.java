/*
 * No-argument callback that startForegroundTracking registers with ProcessLifecycleHelper. Each
 * call schedules an AdStateStore floor preload using current connectivity and leaves consent state
 * alone.
 */
package app.ads3;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.content.Context;

import app.consent.NetworkMonitor;

import ads.render.AdStateStore;

public final class DelayedConsentUpdate extends Lambda implements Function0 {
    public final Context context;

    public DelayedConsentUpdate(Context context) {
        super(0);
        this.context = context;
    }

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        applyConsent();
        return Unit.INSTANCE;
    }

    public final void applyConsent() {
        AdStateStore.Companion companion = AdStateStore.Companion;
        Context applicationContext = this.context;
        Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
        NetworkMonitor consentHelper = AdManager.instance.getConsentHelper();
        // Uses 15000L where the consent and connectivity listeners pass 3000L; a missing
        // NetworkMonitor counts as offline.
        companion.scheduleFloorPreload(applicationContext, consentHelper == null ? false : consentHelper.isConnected(), 15000L);
    }
}
