/*
 * Drives AdStateStore inside a Robolectric activity: a banner and a native card placed in plain
 * FrameLayouts, an interstitial shown before an action, a parallel reload of two ids, and the
 * premium case with ads off. Each test advances the main looper by hand so the store's posted work
 * and delays run. Results are read from the container's views, from the interstitial controller's
 * load state, or from the "AdState" log tag. setUp builds a fresh activity and store for each
 * test, and tearDown restores the statics that tests change.
 */
package ads.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import adconfig.BannerConfig;
import adconfig.BannerRequest;
import adconfig.InterstitialConfig;
import ads.AdId;
import ads.InterstitialAdId;
import app.ads.controllers.InterstitialController;
import app.ads.mediation.LoadMode;
import app.ads3.AdManager;
import app.ads3.FreshAdProcess;
import app.banner.BannerAdView;
import app.billing.BillingManager;
import app.billing.SubscriptionConfig;
import purchase.PurchaseResult;

@RunWith(RobolectricTestRunner.class)
public class AdStateStoreTest {
    private ComponentActivity activity;
    private AdStateStore store;

    @Before
    public void setUp() {
        // Process-wide ad state is reset first, before the activity and store are built.
        FreshAdProcess.reset();
        // The app's storage check on start reads the first external volume.
        ShadowEnvironment.addExternalDir("storage");
        ActivityController<ComponentActivity> controller = Robolectric.buildActivity(ComponentActivity.class);
        // The AppCompat theme is set before setup so the activity's views inflate with it.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        activity = controller.setup().get();
        // The store gets the subscription check as its show-ads gate and the activity's lifecycle.
        store = new AdStateStore(SubscriptionConfig::shouldShowAds, activity.getLifecycle());
    }

    @After
    public void tearDown() {
        // Restores the non-premium result and the sequential load order so later tests start from
        // the defaults.
        BillingManager.setResult(new PurchaseResult(false));
        AdManager.loadOrder = LoadMode.Sequential;
    }

    /**
     * Uses one id for both lists of the interstitial id, loads it, then shows it with an action.
     * The one-element array lets the lambda record the action, since a lambda cannot assign a
     * local variable.
     */
    private boolean[] interstitialAfterAction(String unitId) {
        InterstitialConfig config = new InterstitialConfig();
        config.setAdId(new InterstitialAdId(List.of(unitId), List.of(unitId), "<>"));
        store.initMrecs(activity, config);
        // Idling lets the load finish before the show is requested.
        shadowOf(Looper.getMainLooper()).idle();
        boolean[] actionDone = {false};
        store.showMrec(activity, true, () -> actionDone[0] = true);
        // One second of looper time covers the show, the dismissal and the action callback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return actionDone;
    }

    private boolean logged(String message) {
        // Matches by prefix among the messages logged under the "AdState" tag.
        return ShadowLog.getLogsForTag("AdState").stream().anyMatch(l -> l.msg.startsWith(message));
    }

    @Test
    public void bannerIsAddedToTheScreensContainer() {
        FrameLayout container = new FrameLayout(activity);
        BannerConfig config = new BannerConfig();
        config.setAdUnitId(new AdId(List.of("banner-unit")));
        // 0 is the placed result here; the premium test expects -1 and no child.
        assertEquals(0, store.addBanner(container, config));
        shadowOf(Looper.getMainLooper()).idle();
        // The banner view is the container's first child once the looper has run the load.
        BannerAdView banner = (BannerAdView) container.getChildAt(0);
        assertTrue(banner.isAdShown());
        assertTrue(banner.currentAdView instanceof AdView);
    }

    @Test
    public void nativeCardIsRenderedInTheScreensContainer() {
        FrameLayout container = new FrameLayout(activity);
        BannerRequest request = new BannerRequest();
        request.setAdUnitId(new AdId(List.of("native-unit")));
        assertEquals(0, store.addNative(container, request));
        shadowOf(Looper.getMainLooper()).idle();
        // The card is nested: the container's first child is a ViewGroup whose first child is the
        // NativeAdView.
        NativeAdView adView = (NativeAdView) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
        assertEquals("Ad", ((TextView) adView.getHeadlineView()).getText().toString());
    }

    @Test
    public void interstitialAfterAnActionIsDismissedAndTheActionGoesOn() {
        assertTrue(interstitialAfterAction("inter-unit")[0]);
        assertTrue(logged("interstitial impression"));
    }

    @Test
    public void parallelReloadWhileARequestWaitsOnItsDelayStillLoadsThatSlot() {
        // A static setting, put back to Sequential in tearDown.
        AdManager.loadOrder = LoadMode.Parallel;
        InterstitialConfig config = new InterstitialConfig();
        config.setAdId(new InterstitialAdId(List.of("par-0", "par-1"), List.of("par-0", "par-1"), "<>"));
        store.initMrecs(activity, config);
        shadowOf(Looper.getMainLooper()).idle();
        // The second id's ad is shown and reloaded while the first id's request waits its 200 ms.
        store.showMrec(activity, false, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The store's interstitial is cast to reach its AdManager, whose allLoaded must hold for
        // both ids.
        assertTrue(((InterstitialController) store.interstitialAd).getAdManager().allLoaded());
    }

    @Test
    public void premiumRequestsNoAd() {
        // Premium is set before the interstitial and banner requests are made.
        BillingManager.setResult(new PurchaseResult(true));
        assertTrue(interstitialAfterAction("premium-unit")[0]);
        // No interstitial load is logged, yet the action still runs.
        assertFalse(logged("Interstitial load"));
        FrameLayout container = new FrameLayout(activity);
        BannerConfig config = new BannerConfig();
        config.setAdUnitId(new AdId(List.of("premium-banner")));
        // -1 together with an empty container means no banner view was created.
        assertEquals(-1, store.addBanner(container, config));
        assertEquals(0, container.getChildCount());
    }
}
