/*
 * Flowable base whose subclasses report their subscription's Disposable through collect.
 */
package app.flow;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.functions.Consumer;

import io.reactivex.rxjava3.internal.util.ConnectConsumer;

import io.reactivex.rxjava3.core.Flowable;

public abstract class CollectableFlow<T> extends Flowable<T> {

    /**
     * ConnectConsumer stores the Disposable it receives; if collect never calls it before
     * returning, this returns null.
     */
    public final Disposable collectValue() {
        ConnectConsumer subscriber = new ConnectConsumer();
        collect(subscriber);
        return subscriber.disposable;
    }

    public abstract void collect(Consumer<? super Disposable> consumer);

}
