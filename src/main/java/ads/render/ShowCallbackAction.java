/*
 * Adapts an optional AdDismissListener into a Function0 so ShowGuard can report a blocked banner
 * show. Invoking it calls onDismissed when a listener is present and does nothing when it is null.
 */
package ads.render;

import ads.AdDismissListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ShowCallbackAction extends Lambda<Unit> implements Function0<Unit> {
    public final AdDismissListener callback;

    public ShowCallbackAction(AdDismissListener callback) {
        super(0);
        this.callback = callback;
    }

    @Override
    public Unit invoke() {
        notifyCallback();
        return Unit.INSTANCE;
    }

    public final void notifyCallback() {
        AdDismissListener listener = callback;
        if (listener != null) {
            listener.onDismissed();
        }
    }
}
