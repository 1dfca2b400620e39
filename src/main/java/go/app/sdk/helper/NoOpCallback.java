/*
 * Function0 that does nothing and returns Unit; its shared instance is the callback passed to
 * ShowGuard.shouldBlock in AppOpenWarmStartHelper.onStart.
 */
package go.app.sdk.helper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NoOpCallback extends Lambda implements Function0 {
    public static final NoOpCallback instance = new NoOpCallback();

    public NoOpCallback() {
        super(0);
    }

    public final void noOp() {
    }

    @Override
    public Object invoke() {
        noOp();
        return Unit.INSTANCE;
    }
}
