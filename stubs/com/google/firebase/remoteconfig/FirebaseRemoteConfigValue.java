// Stand-in for Firebase Remote Config's value (com.google.firebase:firebase-config, not served
// here): a string with its source, converted as the real one does. A static value converts to
// the type's default; a value that does not convert throws IllegalArgumentException.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigValue {
    private final String value;
    private final int source;

    FirebaseRemoteConfigValue(String value, int source) {
        this.value = value;
        this.source = source;
    }

    public int getSource() {
        return source;
    }

    public String asString() {
        return value;
    }

    public long asLong() {
        if (source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) return FirebaseRemoteConfig.DEFAULT_VALUE_FOR_LONG;
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("[Value: " + value + "] cannot be converted to a long.", e);
        }
    }

    public double asDouble() {
        if (source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) return FirebaseRemoteConfig.DEFAULT_VALUE_FOR_DOUBLE;
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("[Value: " + value + "] cannot be converted to a double.", e);
        }
    }

    public boolean asBoolean() {
        if (source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) return FirebaseRemoteConfig.DEFAULT_VALUE_FOR_BOOLEAN;
        String v = value.trim().toLowerCase();
        if (v.matches("1|true|t|yes|y|on")) return true;
        if (v.matches("0|false|f|no|n|off|")) return false;
        throw new IllegalArgumentException("[Value: " + value + "] cannot be converted to a boolean.");
    }
}
