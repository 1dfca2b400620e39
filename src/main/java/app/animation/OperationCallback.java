package app.animation;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Progress of a file operation that runs in the background (copy to a chosen folder): the work
 * starts with its subscription, so the caller can cancel it, and completes with its outcome.
 */
public interface OperationCallback {
    void onStart(Disposable disposable);

    void onComplete(boolean success);
}
