/*
 * Wraps a Context in a no-argument function that tells AdStateHelper the app went to the
 * background. startProcessObserver registers it as the background callback with
 * ProcessLifecycleHelper.
 */
package app.ads3;

import tracking.AdStateHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import android.content.Context;

public final class BackgroundCallback extends Lambda implements Function0 {
    public final Context context;

    public BackgroundCallback(Context context) {
        super(0);
        this.context = context;
    }

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        onBackground();
        return Unit.INSTANCE;
    }

    public final void onBackground() {
        AdStateHelper.INSTANCE.onAppBackground(this.context);
    }
}
