// Stand-in for the User Messaging Platform's debug settings (com.google.android.ump, not served
// here): consent is never required here, so the settings are not kept.
package com.google.android.ump;

import android.content.Context;

public class ConsentDebugSettings {
    private ConsentDebugSettings() {
    }

    public @interface DebugGeography {
        int DEBUG_GEOGRAPHY_DISABLED = 0;
        int DEBUG_GEOGRAPHY_EEA = 1;
        int DEBUG_GEOGRAPHY_NOT_EEA = 2;
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder setDebugGeography(int debugGeography) {
            return this;
        }

        public Builder addTestDeviceHashedId(String hashedId) {
            return this;
        }

        public ConsentDebugSettings build() {
            return new ConsentDebugSettings();
        }
    }
}
