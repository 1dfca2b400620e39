/*
 * Immutable snapshot of storage usage: free, total and used are already formatted as strings, plus
 * an integer progress value. The strings are shown as given and are never parsed here.
 */
package app.file;

import kotlin.jvm.internal.Intrinsics;

/**
 * Represents information about storage usage.
 */
public final class StorageInfo {
    public final String free; // Free storage space
    public final String total; // Total storage space
    public final String used; // Used storage space
    public final int progress; // Storage usage progress

    public StorageInfo(String free, String total, String used, int progress) {
        // All three strings must be non-null; progress has no range check, so any int is stored.
        Intrinsics.checkNotNullParameter(free, "free");
        Intrinsics.checkNotNullParameter(total, "total");
        Intrinsics.checkNotNullParameter(used, "used");
        this.free = free;
        this.total = total;
        this.used = used;
        this.progress = progress;
    }

    public final int getProgress() {
        return this.progress;
    }

    public final String getUsed() {
        return this.used;
    }

    /** The storage bar's label: used of total, e.g. "12.0 GB / 64.0 GB". */
    public final String getText() {
        // Uses only used and total; free appears in toString and equality but not here.
        return this.used + " / " + this.total;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof StorageInfo)) {
            return false;
        } else {
            StorageInfo other = (StorageInfo)obj;
            // Values are compared as text, so "1 GB" and "1.0 GB" count as different even if they
            // mean the same size.
            if (!Intrinsics.areEqual(this.free, other.free)) {
                return false;
            } else if (!Intrinsics.areEqual(this.total, other.total)) {
                return false;
            } else if (!Intrinsics.areEqual(this.used, other.used)) {
                return false;
            } else {
                return this.progress == other.progress;
            }
        }
    }

    @Override
    public int hashCode() {
        // Mixes the fields in the same order that equals checks them, with 31 as the multiplier;
        // int overflow simply wraps.
        int result = this.free.hashCode();
        result = result * 31 + this.total.hashCode();
        result = result * 31 + this.used.hashCode();
        result = result * 31 + this.progress;
        return result;
    }

    @Override
    public String toString() {
        return "StorageInfo(free=" + this.free + ", total=" + this.total + ", used=" + this.used + ", progress=" + this.progress + ")";
    }
}
