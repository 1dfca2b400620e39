/*
 * Gson-mapped holder for the string under the JSON key self, compared by that value.
 */
package app.net;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

public final class TaskLinks {
    @SerializedName("self")
    private final String selfLink;

    public TaskLinks(String selfLink) {
        this.selfLink = selfLink;
    }

    /**
     * Default-argument constructor: mask bit 1 replaces string with null, as the no-argument
     * constructor does by passing 1.
     */
    public TaskLinks(String string, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : string);
    }

    public TaskLinks() {
        this(null, 1, null);
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof TaskLinks)) {
            return false;
        }
        TaskLinks taskLinks = (TaskLinks) object;
        // Equality looks only at selfLink; null equals null through Intrinsics.areEqual.
        return Intrinsics.areEqual(this.selfLink, taskLinks.selfLink);
    }

    @Override
    public int hashCode() {
        String string = this.selfLink;
        // Null hashes to 0, so equal objects share a hash.
        int hash = string == null ? 0 : string.hashCode();
        return hash;
    }

    @Override
    public String toString() {
        return "TaskLinks(self=" + this.selfLink + ')';
    }

}
