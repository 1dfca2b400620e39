/*
 * Checks AppPrefs against the fresh preferences that each Robolectric test starts with: the
 * defaults on first read, values read back after writing, the one-time edit guide, and the counter
 * that drives the premium offer.
 */
package app.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import app.file.RecentFileInfo;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppPrefsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void valuesSetAreReadBackAfterARestart() {
        // First run: the background service is on, the system brightness is kept.
        assertTrue(AppPrefs.isMainEnabled(context));
        // Brightness reads -1 before any value is written.
        assertEquals(-1, AppPrefs.getBrightness(context));

        AppPrefs.setKeepScreenOn(context, true);
        AppPrefs.setMainEnabled(context, false);
        AppPrefs.setBrightness(context, 40);
        AppPrefs.saveWidgetIds(context, Collections.singleton("7"));
        // The recent document is saved as one record; on reading it back, only its path and
        // daily-notification flag are checked.
        AppPrefs.saveRecentDocument(context, new RecentFileInfo("/docs/a.pdf", true, false, 5L, true));

        // AppPrefs keeps nothing in memory: what follows is read from the preferences file, as
        // after a restart of the app.
        assertTrue(AppPrefs.isKeepScreenOn(context));
        assertFalse(AppPrefs.isMainEnabled(context));
        assertEquals(40, AppPrefs.getBrightness(context));
        assertEquals(Collections.singleton("7"), AppPrefs.getSavedWidgetIds(context));
        RecentFileInfo recent = AppPrefs.getRecentDocument(context);
        assertEquals("/docs/a.pdf", recent.getFilePath());
        assertTrue(recent.isShowNotiForDaily());
    }

    @Test
    public void editGuideShowsOnceAndPremiumEveryThirdAdSession() {
        // The first call returns true and uses up the guide, so the second returns false; the list
        // keeps the order of the calls.
        assertEquals(Arrays.asList(true, false),
                Arrays.asList(AppPrefs.shouldShowEditGuide(context), AppPrefs.shouldShowEditGuide(context)));
        boolean[] offers = new boolean[6];
        // Each round counts a session before asking, and the expected pattern has the offer on the
        // third and sixth sessions only.
        for (int i = 0; i < offers.length; i++) {
            AppPrefs.updateAdSession(context);
            offers[i] = AppPrefs.shouldShowPremiumOffer(context);
        }
        assertTrue(Arrays.equals(new boolean[]{false, false, true, false, false, true}, offers));
    }
}
