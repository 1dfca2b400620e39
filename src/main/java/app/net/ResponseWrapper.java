/*
 * Gson-mapped envelope whose single field is read from the JSON key data, with value equality on
 * that field.
 */
package app.net;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

public final class ResponseWrapper<T> {
    @SerializedName("data")
    private final T data;

    public ResponseWrapper(T data) {
        this.data = data;
    }

    /**
     * Kotlin default-argument constructor: bit 1 of mask set means data takes its default, null.
     * Example: the no-argument constructor passes mask 1, so 1 & 1 is nonzero and data is null.
     */
    public ResponseWrapper(Object object, int mask, DefaultConstructorMarker marker) {
        this((T) ((mask & 1) != 0 ? null : object));
    }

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
        return Intrinsics.areEqual(this.data, responseWrapper.data);
    }

    @Override
    public int hashCode() {
        Object object = this.data;
        // Null data hashes to 0, matching equals, where two wrappers with null data are equal.
        int hash = object == null ? 0 : object.hashCode();
        return hash;
    }

    @Override
    public String toString() {
        return "ResponseWrapper(data=" + this.data + ')';
    }

}
