// Stand-in for the User Messaging Platform's request parameters (com.google.android.ump, not
// served here).
package com.google.android.ump;

public class ConsentRequestParameters {
    private final ConsentDebugSettings debugSettings;

    private ConsentRequestParameters(ConsentDebugSettings debugSettings) {
        this.debugSettings = debugSettings;
    }

    public ConsentDebugSettings getConsentDebugSettings() {
        return debugSettings;
    }

    public static final class Builder {
        private ConsentDebugSettings debugSettings;

        public Builder setConsentDebugSettings(ConsentDebugSettings settings) {
            this.debugSettings = settings;
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters(debugSettings);
        }
    }
}
