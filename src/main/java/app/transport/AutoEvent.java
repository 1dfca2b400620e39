/*
 * Immutable Event implementation holding an optional integer code, a required payload and a
 * required priority, with equality based on those values. The constructor rejects a null payload
 * or priority with a NullPointerException, so only the code may be null in any instance.
 */
package app.transport;

import androidx.annotation.Nullable;

import java.util.Objects;

public final class AutoEvent<T> extends Event<T> {
    @Nullable
    public final Integer code;
    public final T payload;
    public final Priority priority;

    public AutoEvent(@Nullable Integer code, T payload, Priority priority) {
        this.code = code;
        Objects.requireNonNull(payload, "Null payload");
        this.payload = payload;
        Objects.requireNonNull(priority, "Null priority");
        this.priority = priority;
    }

    @Override
    @Nullable
    public Integer getCode() {
        return this.code;
    }

    @Override
    public T getPayload() {
        return this.payload;
    }

    @Override
    public Priority getPriority() {
        return this.priority;
    }

    public String toString() {
        return "Event{code=" + this.code + ", payload=" + this.payload + ", priority=" + this.priority + "}";
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Equality accepts any Event, not just AutoEvent, and compares through its getters.
        if (!(obj instanceof Event)) {
            return false;
        }
        Event<?> event = (Event) obj;
        Integer num = this.code;
        // Two null codes count as equal; a null code never equals a non-null one.
        if (num != null ? num.equals(event.getCode()) : event.getCode() == null) {
            if (this.payload.equals(event.getPayload()) && this.priority.equals(event.getPriority())) {
                return true;
            }
        }
        return false;
    }

    public int hashCode() {
        Integer num = this.code;
        // The hash mixes the code (0 when null), the payload and the priority with the multiplier
        // 1000003, covering the same fields that equals compares.
        return ((((1000003 ^ (num == null ? 0 : num.hashCode())) * 1000003) ^ this.payload.hashCode()) * 1000003) ^ this.priority.hashCode();
    }
}
