package app.banner;

import android.os.Handler;
import android.os.Looper;

import hn.a_2;

import in.m_2;

/**
 * Lazy initializer for the handler that posts line-item load requests on the main thread.
 */
public final class LoadHandlerInit extends m_2<Handler> implements a_2<Handler> {
    public static final LoadHandlerInit INSTANCE = new LoadHandlerInit();

    public LoadHandlerInit() {
        super(0);
    }

    @Override
    public final Handler a() {
        return new Handler(Looper.getMainLooper());
    }
}
