package app.flow;

import al.b_2;

import dl.d_2;

import sl.e_2;

import xk.h_2;

/**
 * A flow whose single result is read back after a synchronous collect.
 */
public abstract class CollectableFlow<T> extends h_2<T> {

    /**
     * Collects into a fresh subscriber and returns what it holds afterwards; collect must finish
     * before return.
     */
    public final b_2 collectValue() {
        e_2 subscriber = new e_2();
        collect(subscriber);
        return subscriber.b;
    }

    public abstract void collect(d_2<? super b_2> consumer);

}
