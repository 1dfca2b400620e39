/*
 * Abstract event carrying an optional code, a payload and a priority; both factories build an
 * AutoEvent with a null code, at default or highest priority.
 */
package app.transport;

import androidx.annotation.Nullable;

public abstract class Event<T> {
    public static <T> Event<T> ofDefault(T t) {
        return new AutoEvent<>(null, t, Priority.DEFAULT);
    }

    public static <T> Event<T> ofHighest(T t) {
        return new AutoEvent<>(null, t, Priority.HIGHEST);
    }

    @Nullable
    public abstract Integer getCode();

    public abstract T getPayload();

    public abstract Priority getPriority();
}
