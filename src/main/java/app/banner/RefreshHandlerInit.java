package app.banner;

import android.os.Handler;
import android.os.Looper;

import hn.a_2;

import in.m_2;

/**
 * Lazy initializer for the refresh handler; it is kept apart from the load handler so each can be
 * cleared alone.
 */
public final class RefreshHandlerInit extends m_2<Handler> implements a_2<Handler> {
    public static final RefreshHandlerInit INSTANCE = new RefreshHandlerInit();

    public RefreshHandlerInit() {
        super(0);
    }

    @Override
    public final Handler a() {
        return new Handler(Looper.getMainLooper());
    }
}
