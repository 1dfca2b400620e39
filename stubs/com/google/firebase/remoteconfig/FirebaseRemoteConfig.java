// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, not served here).
// No server: it holds the defaults the app sets and serves them; a key with no default answers
// the static value (source VALUE_SOURCE_STATIC), so the app's own default applies.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    public static final int VALUE_SOURCE_STATIC = 0;
    public static final int VALUE_SOURCE_DEFAULT = 1;
    public static final int VALUE_SOURCE_REMOTE = 2;
    public static final String DEFAULT_VALUE_FOR_STRING = "";
    public static final long DEFAULT_VALUE_FOR_LONG = 0L;
    public static final double DEFAULT_VALUE_FOR_DOUBLE = 0D;
    public static final boolean DEFAULT_VALUE_FOR_BOOLEAN = false;

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private final Map<String, String> defaults = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> values) {
        defaults.clear();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            Object v = e.getValue();
            defaults.put(e.getKey(), v instanceof byte[] ? new String((byte[]) v) : String.valueOf(v));
        }
        return Tasks.forResult(null);
    }

    /** Nothing is fetched, so nothing new is activated: the task succeeds with false. */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(false);
    }

    public synchronized FirebaseRemoteConfigValue getValue(String key) {
        String v = defaults.get(key);
        return v == null ? new FirebaseRemoteConfigValue(DEFAULT_VALUE_FOR_STRING, VALUE_SOURCE_STATIC)
                : new FirebaseRemoteConfigValue(v, VALUE_SOURCE_DEFAULT);
    }

    public String getString(String key) {
        return getValue(key).asString();
    }

    public long getLong(String key) {
        return getValue(key).asLong();
    }

    public boolean getBoolean(String key) {
        return getValue(key).asBoolean();
    }
}
