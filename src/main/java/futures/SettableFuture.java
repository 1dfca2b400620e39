package futures;

import androidx.annotation.Nullable;

import androidx.work.impl.utils.futures.AbstractFuture;
import com.google.common.util.concurrent.ListenableFuture;

/**
 * A future whose result is set programmatically. To create a {@code
 * SettableFuture} object, use the {@code public static} method {@link #create}.
 */
public final class SettableFuture<V> extends AbstractFuture<V> {

    /** Creates a new {@code SettableFuture}. */
    public static <V> SettableFuture<V> create() {
        return new SettableFuture<>();
    }

    /**
     * These overrides only delegate to AbstractFuture. They declare the three setters public on
     * this class, so any holder of the future can complete it.
     */
    @Override
    public boolean set(@Nullable V value) {
        return super.set(value);
    }

    @Override
    public boolean setException(Throwable throwable) {
        return super.setException(throwable);
    }

    @Override
    public boolean setFuture(ListenableFuture<? extends V> future) {
        return super.setFuture(future);
    }
}
