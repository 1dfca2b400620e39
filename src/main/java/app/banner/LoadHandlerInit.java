/*
 * Lazy initializer giving BannerAdView a Handler on the main looper for its staggered line-item
 * requests; each invoke creates a separate Handler.
 */
package app.banner;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import android.os.Handler;
import android.os.Looper;

public final class LoadHandlerInit extends Lambda<Handler> implements Function0<Handler> {
    public static final LoadHandlerInit INSTANCE = new LoadHandlerInit();

    public LoadHandlerInit() {
        super(0);
    }

    @Override
    public final Handler invoke() {
        return new Handler(Looper.getMainLooper());
    }
}
