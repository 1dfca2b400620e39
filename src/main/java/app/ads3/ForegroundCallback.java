/*
 * Wraps a Context in a no-argument function that tells AdStateHelper the app came to the
 * foreground. startProcessObserver registers it as the foreground callback, paired with
 * BackgroundCallback.
 */
package app.ads3;

import tracking.AdStateHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import android.content.Context;

public final class ForegroundCallback extends Lambda implements Function0 {
    public final Context context;

    public ForegroundCallback(Context context) {
        super(0);
        this.context = context;
    }

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        onForeground();
        return Unit.INSTANCE;
    }

    public final void onForeground() {
        AdStateHelper.INSTANCE.onAppForeground(this.context);
    }
}
