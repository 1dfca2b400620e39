package app.animation;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Follows a file operation: its subscription when it starts, then whether it succeeded.
 */
public interface OperationCallback {
    /**
     * onStart hands over the subscription so the caller can dispose it to cancel; onComplete then
     * reports the outcome.
     */
    void onStart(Disposable disposable);

    void onComplete(boolean success);
}
