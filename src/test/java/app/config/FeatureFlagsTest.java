/*
 * Checks that FeatureFlags reads Firebase Remote Config defaults as typed values: booleans through
 * isEnabled, and numbers, strings and JSON objects through getValue. The caller's default comes
 * back when a key is absent or its value cannot be read as the requested type.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeatureFlagsTest {

    /**
     * Target of the JSON parse; the field name matches the "style" key of the stored JSON.
     */
    public static class Style {
        String style;
    }

    @Test
    public void valuesComeTypedAndFallBackToTheCallersDefault() {
        Map<String, Object> values = new HashMap<>();
        values.put("use_native_inter", true);
        values.put("inline_banner_at_doc_list_interval", 12);
        // A non-numeric string under a numeric key, so getValue must fall back to the caller's 5.
        values.put("inline_banner_at_doc_list_start_position", "not a number");
        values.put("inline_banner_home_config", "{\"style\":\"large\"}");
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(values);

        assertTrue(FeatureFlags.isEnabled("use_native_inter"));
        assertFalse(FeatureFlags.isEnabled("no_such_flag"));
        // Kotlin callers pass the primitive class.
        assertEquals(12, (int) FeatureFlags.getValue("inline_banner_at_doc_list_interval", 30, int.class));
        assertEquals(Integer.valueOf(5), FeatureFlags.getValue("inline_banner_at_doc_list_start_position", 5, Integer.class));
        // tools_key_config has no default set here, so the caller's "x" comes back.
        assertEquals("x", FeatureFlags.getValue("tools_key_config", "x", String.class));
        assertEquals("large", FeatureFlags.getValue("inline_banner_home_config", new Style(), Style.class).style);
    }
}
