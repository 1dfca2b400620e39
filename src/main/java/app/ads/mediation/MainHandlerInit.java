package app.ads.mediation;

import android.os.Handler;
import android.os.Looper;

import hn.a_2;

import in.m_2;

/**
 * Lazy initializer for ParallelAdEngine's handler.
 */
public final class MainHandlerInit extends m_2<Handler> implements a_2<Handler> {
    public static final MainHandlerInit INSTANCE = new MainHandlerInit();

    public MainHandlerInit() {
        super(0);
    }

    @Override
    public final Handler a() {
        // Uses the main looper, so posted loads run on the UI thread whatever thread calls loadAd.
        return new Handler(Looper.getMainLooper());
    }
}
