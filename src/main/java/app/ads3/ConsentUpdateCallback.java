package app.ads3;

import android.content.Context;

import app.consent.NetworkMonitor;
import ads.render.AdStateStore;
import hn.Function1;
import in.Intrinsics;
import in.Lambda;
import vm.Unit;

/**
 * Listens for consent changes; only a true value triggers a state refresh.
 */
public final class ConsentUpdateCallback extends Lambda implements Function1 {
    public final Context context;

    public ConsentUpdateCallback(Context context) {
        super(1);
        this.context = context;
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        onConsentUpdated(((Boolean) obj).booleanValue());
        return Unit.INSTANCE;
    }

    public final void onConsentUpdated(boolean z) {
        if (z) {
            AdStateStore.Companion companion = AdStateStore.Companion;
            Context context = this.context;
            Intrinsics.checkNotNullExpressionValue(context, "context");
            NetworkMonitor consentHelper = AdManager.instance.getConsentHelper();
            // With no network monitor the state is treated as offline; the delay is 3000 ms.
            companion.updateState(context, consentHelper == null ? false : consentHelper.isConnected(), 3000L);
        }
    }
}
