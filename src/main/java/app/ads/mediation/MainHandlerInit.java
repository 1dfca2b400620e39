/*
 * Function0 that builds a new Handler on the main looper each time it is invoked; its shared
 * INSTANCE serves as a lazy initializer.
 */
package app.ads.mediation;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import android.os.Handler;
import android.os.Looper;

public final class MainHandlerInit extends Lambda<Handler> implements Function0<Handler> {
    public static final MainHandlerInit INSTANCE = new MainHandlerInit();

    public MainHandlerInit() {
        super(0);
    }

    @Override
    public final Handler invoke() {
        return new Handler(Looper.getMainLooper());
    }
}
