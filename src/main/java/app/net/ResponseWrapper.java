package app.net;

import in.g_2;
import in.l_2;

import kf.c_2;

/**
 * JSON envelope whose payload sits under the "data" key.
 */
public final class ResponseWrapper<T> {
    @c_2("data")
    private final T data;

    public ResponseWrapper(T data) {
        this.data = data;
    }

    /**
     * Bit 0 of mask set means the argument is ignored and data defaults to null.
     */
    public ResponseWrapper(Object object, int mask, g_2 marker) {
        this((T) ((mask & 1) != 0 ? null : object));
    }

    /**
     * No-arg form used for deserialisation; data starts null.
     */
    public ResponseWrapper() {
        this(null, 1, null);
    }

    public final T getData() {
        return this.data;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof ResponseWrapper)) {
            return false;
        }
        ResponseWrapper responseWrapper = (ResponseWrapper)object;
        // Equal when both payloads are equal, including both null.
        return l_2.b(this.data, responseWrapper.data);
    }

    @Override
    public int hashCode() {
        Object object = this.data;
        // Null data hashes to 0, consistent with equals.
        int hash = object == null ? 0 : object.hashCode();
        return hash;
    }

    @Override
    public String toString() {
        return "ResponseWrapper(data=" + this.data + ')';
    }

}
