/*
 * Robolectric test of SplashAdHelper. The ad manager is first initialised for one network, and
 * then splash runs the helper twice on the same activity, once with an empty ad unit id and once
 * with a named one. Both runs must call the completion callback exactly once within four simulated
 * seconds. Only the second run may log an app-open impression under the tag AdState.
 */
package go.app.sdk.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.activity.ComponentActivity;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import ads.AdNetwork;
import ads.AppOpenAdId;
import ads.InterstitialAdId;
import ads.InterstitialAdType;
import app.ads3.AdManager;
import app.ads3.FreshAdProcess;
import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class SplashAdHelperTest {

    /**
     * Runs one splash with the same unit id for app-open and interstitial ads and returns how many
     * times the finish lambda ran; the looper is advanced four seconds, more than the 3000L passed
     * to the helper.
     */
    private int splash(ComponentActivity activity, String unitId) {
        int[] done = {0};
        new SplashAdHelper(activity, new AppOpenAdId(List.of(unitId)),
                new InterstitialAdId(List.of(unitId), List.of(unitId), "<>"), InterstitialAdType.INTERSTITIAL,
                () -> true, activity.getLifecycle(), 0L, 3000L, false, false, true, false,
                () -> true, () -> { done[0]++; return Unit.INSTANCE; });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return done[0];
    }

    private boolean impressionLogged() {
        // Scans the captured log for the exact message under the AdState tag.
        return ShadowLog.getLogsForTag("AdState").stream().anyMatch(l -> l.msg.equals("app open impression"));
    }

    @Test
    public void consentFinishesTheNetworkStartsAndTheSplashEndsWithOrWithoutAnAd() {
        // FreshAdProcess.reset runs before initialisation so that the ad setup below starts from a
        // reset state.
        FreshAdProcess.reset();
        boolean[] initialised = {false};
        AdManager.instance.initAds(RuntimeEnvironment.getApplication(), false, Collections.emptyList(),
                List.of(AdNetwork.ADMOB), () -> { initialised[0] = true; return Unit.INSTANCE; });
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The init callback must have run by the time the activity is set up and the looper is
        // drained.
        assertTrue(initialised[0]);

        // An empty unit id must still end the splash once, and must log no impression.
        assertEquals(1, splash(activity, ""));
        assertTrue(!impressionLogged());

        assertEquals(1, splash(activity, "splash-unit"));
        assertTrue(impressionLogged());
    }
}
