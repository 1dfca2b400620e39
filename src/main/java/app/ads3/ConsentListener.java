/*
 * Receives connectivity changes from the NetworkMonitor that initConsent creates. On each change
 * it schedules an AdStateStore floor preload and asks the ConsentManager to retry its consent
 * update.
 */
package app.ads3;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import app.consent.ConsentManager;
import app.consent.NetworkMonitor;

import ads.render.AdStateStore;

public final class ConsentListener implements NetworkMonitor.ConnectivityListener {

    public final Context context;

    public ConsentListener(Context context) {
        this.context = context;
    }


    public void onConnectivityChanged(boolean online) {
        AdStateStore.Companion companion =
                AdStateStore.Companion;
        Context applicationContext = this.context;
        Intrinsics.checkNotNullExpressionValue(
                applicationContext,
                "applicationContext"
        );
        // Passes the new online state with 3000L; DelayedConsentUpdate makes the same call with
        // 15000L.
        companion.scheduleFloorPreload(applicationContext, online, 3000L);
        ConsentManager adNetworkManager = AdManager.instance.getAdNetworkManager();
        // The retry is skipped when initAdNetworkManager has not run yet.
        if (adNetworkManager != null) {
            adNetworkManager.retryConsentUpdate(online);
        }
    }
}
