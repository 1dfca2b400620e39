/*
 * Registers itself for every activity's lifecycle in its constructor. On each resume it tells
 * ForegroundState whether the resumed activity's class lies in the Google Mobile Ads package. All
 * other callbacks do nothing.
 */
package app.consent;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.state.ForegroundState;

/**
 * Follows the resumed activity and marks ForegroundState while it belongs to the ad SDK.
 */
public final class AppLifecycleAdManager implements Application.ActivityLifecycleCallbacks {

    public AppLifecycleAdManager(Application app) {
        app.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Set on every resume, so coming back to one of the app's own activities clears the flag
        // again.
        ForegroundState.setSuppressed(activity.getClass().getName().startsWith("com.google.android.gms.ads."));
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
