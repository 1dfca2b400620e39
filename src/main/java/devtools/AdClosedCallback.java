/*
 * Adapts a no-argument callback into a one-argument Boolean function. The wrapped callback runs
 * only when the Boolean result passed in is true.
 */
package devtools;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class AdClosedCallback extends Lambda<Unit> implements Function1<Boolean, Unit> {
    public final Function0<Unit> onAdClosed;

    public AdClosedCallback(Function0<Unit> function0) {
        // The arity of 1 matches the single Boolean argument that invoke takes.
        super(1);
        this.onAdClosed = function0;
    }

    public final void onAdResult(boolean isClosed) {
        if (isClosed) {
            this.onAdClosed.invoke();
        }
    }

    @Override
    public Unit invoke(Boolean defaultDialog) {
        onAdResult(defaultDialog.booleanValue());
        return Unit.INSTANCE;
    }
}
