/*
 * Shared zero-argument function that returns Boolean.FALSE on every call; the fragment hands it to
 * the file adapter.
 */
package select.merge;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class FalseSupplier extends Lambda<Boolean> implements Function0<Boolean> {
    public static final FalseSupplier INSTANCE = new FalseSupplier();

    public FalseSupplier() {
        super(0);
    }

    @Override
    public final Boolean invoke() {
        return Boolean.FALSE;
    }
}
