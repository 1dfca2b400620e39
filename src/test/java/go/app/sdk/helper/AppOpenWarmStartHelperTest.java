/*
 * Checks, under Robolectric, that an app-open ad is shown when an activity comes back to the
 * foreground and not during its first launch. The test sets up the ad manager and its app-open
 * helper, lets the first session run for 31 seconds of main-looper time, then takes the activity
 * through pause, stop, start and resume. After each phase it reads the AdState log tag for the
 * impression message.
 */
package go.app.sdk.helper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.activity.ComponentActivity;
import androidx.startup.InitializationProvider;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import ads.AdNetwork;
import ads.AppOpenAdId;
import ads.InterstitialAdId;
import ads.InterstitialAdType;
import app.ads3.AdManager;
import app.ads3.FreshAdProcess;
import app.billing.SubscriptionConfig;
import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class AppOpenWarmStartHelperTest {

    /**
     * Relies only on the log: this is true once any entry under the tag AdState has exactly the
     * message "app open impression".
     */
    private boolean appOpenShown() {
        return ShadowLog.getLogsForTag("AdState").stream().anyMatch(l -> l.msg.equals("app open impression"));
    }

    @Test
    public void appOpenAdShowsOnReturnToTheForeground() {
        FreshAdProcess.reset();
        ShadowEnvironment.addExternalDir("storage");
        Robolectric.setupContentProvider(InitializationProvider.class, "com.pellezo.filereader.documenteditor.androidx-startup");
        AdManager manager = AdManager.instance;
        manager.initAds(RuntimeEnvironment.getApplication(), false, Collections.emptyList(), List.of(AdNetwork.ADMOB), () -> Unit.INSTANCE);
        manager.initAppOpenHelper(RuntimeEnvironment.getApplication(), new AppOpenAdId(List.of("warm-unit")),
                new InterstitialAdId(List.of("warm-inter"), List.of("warm-native"), "<>"), InterstitialAdType.INTERSTITIAL,
                false, SubscriptionConfig::shouldShowAds);
        ActivityController<ComponentActivity> controller = Robolectric.buildActivity(ComponentActivity.class);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        controller.setup();
        // Advances the main looper's clock by 31 s, so delayed work posted during the launch runs
        // before the first check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertFalse(appOpenShown());

        // Two seconds in the background and then back to the front; the impression must appear
        // only after this return.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        controller.start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(appOpenShown());
    }
}
