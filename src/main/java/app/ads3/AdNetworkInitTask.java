/*
 * Starts each requested ad SDK when the ConsentManager runs its finished callbacks, then marks
 * AdManager as initialized. initAds queues this task; invoke runs initAdNetworks, which sends each
 * list entry to AdManager's static bridges.
 */
package app.ads3;

import ads.AdNetwork;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.content.Context;

import java.util.List;

public final class AdNetworkInitTask extends Lambda implements Function0 {

    public final List<AdNetwork> adNetworks;
    public final Context context;
    public final List<String> testDevices;
    public final boolean testMode;

    public AdNetworkInitTask(List<? extends AdNetwork> adNetworks, Context context, List<String> testDevices, boolean testMode) {
        super(0);
        // The list is only read, so the wildcard type is narrowed by a cast with no copy.
        this.adNetworks = (List<AdNetwork>) adNetworks;
        this.context = context;
        this.testDevices = testDevices;
        this.testMode = testMode;
    }

    public Object invoke() {
        initAdNetworks();
        return Unit.INSTANCE;
    }

    public final void initAdNetworks() {
        // Entries run in list order. A duplicate starts that SDK again, and a null entry throws
        // when the switch reads it.
        for (AdNetwork adNetwork : this.adNetworks) {
            switch (adNetwork) {
                case ADMOB:
                    AdManager adManager = AdManager.instance;
                    Intrinsics.checkNotNullExpressionValue(this.context, "context");
                    List<String> testDevices = this.testDevices;
                    AdManager.runAdMobInit(adManager, this.context, testDevices);
                    break;
                case APPLOVIN:
                    AdManager adManager2 = AdManager.instance;
                    Intrinsics.checkNotNullExpressionValue(this.context, "context");
                    AdManager.runAppLovinInit(adManager2, this.context, this.testMode);
                    break;
                // Any other network value is skipped without error.
                default:
                    break;
            }
        }
        // Set even when the list is empty or holds no ADMOB or APPLOVIN entry, so initialized
        // means the loop finished, not that an SDK started.
        AdManager.setInitialized(true);
    }
}
