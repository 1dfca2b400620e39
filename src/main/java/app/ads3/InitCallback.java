/*
 * Adapts the caller's onInitSDKCalled so initAds can queue it on the ConsentManager after
 * AdNetworkInitTask. Each invoke runs that function and returns Unit.
 */
package app.ads3;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class InitCallback extends Lambda implements Function0 {
    public final Function0<Unit> callback;

    public InitCallback(Function0<Unit> callback) {
        super(0);
        this.callback = callback;
    }

    public Object invoke() {
        invokeOnInit();
        return Unit.INSTANCE;
    }

    public final void invokeOnInit() {
        this.callback.invoke();
    }
}
