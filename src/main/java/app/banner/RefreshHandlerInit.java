/*
 * Lazy initializer for BannerAdView's main-looper refresh Handler, kept apart from the load
 * handler so that clearing one queue leaves the other's posts in place.
 */
package app.banner;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import android.os.Handler;
import android.os.Looper;

public final class RefreshHandlerInit extends Lambda<Handler> implements Function0<Handler> {
    public static final RefreshHandlerInit INSTANCE = new RefreshHandlerInit();

    public RefreshHandlerInit() {
        super(0);
    }

    @Override
    public final Handler invoke() {
        return new Handler(Looper.getMainLooper());
    }
}
