// Stand-in for the AppLovin SDK's settings (com.applovin:applovin-sdk, not served here).
package com.applovin.sdk;

public final class AppLovinSdkSettings {
    private boolean verboseLogging;

    /**
     * Only stored; AppLovin's enables verbose logs.
     */
    public void setVerboseLogging(boolean verboseLogging) {
        this.verboseLogging = verboseLogging;
    }
}
