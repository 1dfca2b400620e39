package app.file;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Represents metadata about added files, including their type, count, and tracking information.
 */
public final class AddedFilesStats {

    public final String type; // The type of files.
    public final int notifyCount; // Count of notifications for added files.

    public final long fileCount; // Total number of files.

    public final long timeTrackingMillis; // Tracking time in milliseconds.

    public final long lastReadRecentAddViewMillis; // Last viewing time of recently added files in milliseconds.

    /**
     * Initializes a new AddedFiles instance with the specified parameters.
     *
     * @param type The type of files.
     * @param notifyCount The count of added files requiring notification.
     * @param fileCount The total number of files.
     * @param timeTrackingMil The tracking time in milliseconds.
     * @param lastReadRecentAddViewTimeMil The last viewing time in milliseconds.
     */
    public AddedFilesStats(
            String type,
            int notifyCount,
            long fileCount,
            long timeTrackingMil,
            long lastReadRecentAddViewTimeMil) {
        // Only type is null-checked. The counts and times are stored as given, so negative values
        // are accepted.
        Intrinsics.checkNotNullParameter(type, "type");
        this.type = type;
        this.notifyCount = notifyCount;
        this.fileCount = fileCount;
        timeTrackingMillis = timeTrackingMil;
        lastReadRecentAddViewMillis = lastReadRecentAddViewTimeMil;
    }

    /**
     * Creates a new instance with the specified properties.
     *
     * @param type The new type of files.
     * @param notifyCount The new count for added files requiring notification.
     * @param fileCount The new total number of files.
     * @param timeTrackingMil The new tracking time in milliseconds.
     * @param lastReadRecentAddViewTimeMil The new last viewing time in milliseconds.
     * @return A new instance of AddedFiles with the specified properties.
     */
    public final AddedFilesStats copy(
            String type,
            int notifyCount,
            long fileCount,
            long timeTrackingMil,
            long lastReadRecentAddViewTimeMil) {
        // copy has no defaults; pass the current value for every field that should stay unchanged.
        Intrinsics.checkNotNullParameter(type, "type");
        return new AddedFilesStats(type, notifyCount, fileCount, timeTrackingMil, lastReadRecentAddViewTimeMil);
    }

    /**
     * Retrieves the total number of files.
     *
     * @return The total number of files.
     */
    public final long getFileCount() {
        return fileCount;
    }

    /**
     * Retrieves the last time in milliseconds the user viewed recently added files.
     *
     * @return The last viewing time in milliseconds.
     */
    public final long getLastReadRecentAddViewMillis() {
        return lastReadRecentAddViewMillis;
    }

    /**
     * Retrieves the count of added files requiring notification.
     *
     * @return The notification count for added files.
     */
    public final int getNotifyCount() {
        return notifyCount;
    }

    /**
     * Compares all five fields, the same ones hashCode combines. Keep the two in step when adding
     * a field.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof AddedFilesStats)) {
            return false;
        } else {
            AddedFilesStats that = (AddedFilesStats) other;
            if (!Intrinsics.areEqual(this.type, that.type)) {
                return false;
            } else if (this.notifyCount != that.notifyCount) {
                return false;
            } else if (this.fileCount != that.fileCount) {
                return false;
            } else if (this.timeTrackingMillis != that.timeTrackingMillis) {
                return false;
            } else {
                return this.lastReadRecentAddViewMillis == that.lastReadRecentAddViewMillis;
            }
        }
    }

    /**
     * Retrieves the tracking time in milliseconds.
     *
     * @return The tracking time in milliseconds.
     */
    public final long getTimeTrackingMillis() {
        return timeTrackingMillis;
    }

    /**
     * Retrieves the type of files.
     *
     * @return The type of files.
     */
    public final String getType() {
        return type;
    }

    /**
     * Checks if the file type is empty.
     *
     * @return true if the file type is empty, false otherwise.
     */
    public final boolean isEmpty() {
        // Looks only at type through StringsKt.isBlank. The counts are ignored, so an instance with
        // a nonzero fileCount can still report empty.
        return StringsKt.isBlank(type);
    }

    @Override
    public int hashCode() {
        // notifyCount is added as is and the longs go through Long.hashCode, which XORs their
        // upper and lower halves. For example, type hash h, notifyCount 2 and all else 0 give h *
        // 923521 + 2 * 29791 = h * 923521 + 59582.
        int result = this.type.hashCode();
        result = result * 31 + this.notifyCount;
        result = result * 31 + Long.hashCode(this.fileCount);
        result = result * 31 + Long.hashCode(this.timeTrackingMillis);
        result = result * 31 + Long.hashCode(this.lastReadRecentAddViewMillis);
        return result;
    }

    /**
     * Returns a string representation of this instance.
     *
     * @return The string representation.
     */
    @Override
    public String toString() {
        // Labels follow the constructor parameter names (timeTrackingMil,
        // lastReadRecentAddViewTimeMil) rather than the field names. The prefix is AddedFiles, not
        // the class name.
        return "AddedFiles(type=" + type + ", notifyCount=" + notifyCount + ", fileCount=" + fileCount + ", " +
                "timeTrackingMil=" + timeTrackingMillis + ", " +
                "lastReadRecentAddViewTimeMil=" + lastReadRecentAddViewMillis + ")";
    }
}
