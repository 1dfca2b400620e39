package app.file;

import com.google.gson.Gson;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

/**
 * Represents metadata about a recently opened file in the application. This class encapsulates
 * information such as the file path, the reading state, and notification settings related to
 * the file.
 */
public final class RecentFileInfo {
    public static final RecentFileInfoParser parser = new RecentFileInfoParser();

    /**
     * These SerializedName keys are the JSON names written by toString and read by fromJson.
     * Renaming one means JSON produced before the rename no longer fills that field.
     */
    @SerializedName("filePath")
    private final String path;

    @SerializedName("is_show_noti_for_daily_recent_file")
    private final boolean showNotiForDaily;

    @SerializedName("is_unfinished_reading")
    private final boolean unfinishedReading;

    @SerializedName("is_show_noti_for_unfinished_recent_file")
    private final boolean showNotiForUnfinished;

    @SerializedName("last_show_noti_for_unfinished_recent_file")
    private final long lastShowNotiUnfinishedMillis;

    /**
     * Initializes a new RecentFileInfo with the specified file details.
     *
     * @param filePath Path to the file.
     * @param unfinishedReading Indicates if the reading session is still unfinished.
     * @param showNotiForUnfinished Indicates if the notification for the unfinished file is shown.
     * @param lastShowUnfinishedMillis Time the notification for the unfinished file was last shown.
     * @param showNotiForDaily Indicates if the daily notification for the file is shown.
     */
    public RecentFileInfo(
            String filePath,
            boolean unfinishedReading,
            boolean showNotiForUnfinished,
            long lastShowUnfinishedMillis,
            boolean showNotiForDaily) {
        // Parameter order (path, unfinished, showUnfinished, lastShow, showDaily) differs from the
        // field order. copy and the fallback instances in the parser depend on this order, and
        // with three booleans a swap still compiles.
        Intrinsics.checkNotNullParameter(filePath, "filePath");
        path = filePath;
        this.showNotiForDaily = showNotiForDaily;
        this.showNotiForUnfinished = showNotiForUnfinished;
        lastShowNotiUnfinishedMillis = lastShowUnfinishedMillis;
        this.unfinishedReading = unfinishedReading;
    }

    /**
     * Parses a RecentFileInfo from a JSON string.
     *
     * @param json The JSON string to parse.
     * @return A RecentFileInfo instance or a default instance if parsing fails.
     */
    public static final RecentFileInfo fromJson(String json) {
        return parser.fromJson(json);
    }

    /**
     * Creates a new instance with the specified properties.
     *
     * @return A new RecentFileInfo.
     */
    public final RecentFileInfo copy(
            String filePath,
            boolean unfinishedReading,
            boolean showNotiForUnfinished,
            long lastShowUnfinishedMillis,
            boolean showNotiForDaily) {
        Intrinsics.checkNotNullParameter(filePath, "filePath");
        // copy has no defaults, so every unchanged field must be passed explicitly.
        return new RecentFileInfo(filePath, unfinishedReading, showNotiForUnfinished, lastShowUnfinishedMillis,
                showNotiForDaily);
    }

    /**
     * Retrieves the file path.
     *
     * @return The file path as a string.
     */
    public final String getFilePath() {
        return path;
    }

    public final boolean isUnfinishedReading() {
        return unfinishedReading;
    }

    /**
     * Indicates whether the daily notification for the file is shown.
     *
     * @return true if the daily notification is shown, false otherwise.
     */
    public final boolean isShowNotiForDaily() {
        return showNotiForDaily;
    }

    /**
     * Indicates whether the notification for the unfinished file is shown.
     *
     * @return true if the notification for the unfinished file is shown, false otherwise.
     */
    public final boolean isShowNotiForUnfinished() {
        return showNotiForUnfinished;
    }

    /**
     * Retrieves the time the notification for the unfinished file was last shown.
     *
     * @return The time in milliseconds.
     */
    public final long getLastShowNotiUnfinishedMillis() {
        return lastShowNotiUnfinishedMillis;
    }

    /**
     * Checks if the file path is valid.
     *
     * @return true if the file path is valid, false otherwise.
     */
    public final boolean isPathValid() {
        // Uses the same isBlank test that the parser applies to its input string.
        return !kotlin.text.StringsKt.isBlank(path);
    }

    /**
     * Compares all five fields. hashCode combines the same fields, so the two must change
     * together.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof RecentFileInfo)) {
            return false;
        } else {
            RecentFileInfo that = (RecentFileInfo) other;
            if (!Intrinsics.areEqual(this.path, that.path)) {
                return false;
            } else if (this.unfinishedReading != that.unfinishedReading) {
                return false;
            } else if (this.showNotiForUnfinished != that.showNotiForUnfinished) {
                return false;
            } else if (this.lastShowNotiUnfinishedMillis != that.lastShowNotiUnfinishedMillis) {
                return false;
            } else {
                return this.showNotiForDaily == that.showNotiForDaily;
            }
        }
    }

    @Override
    public int hashCode() {
        // Booleans count as 1 or 0 and the long goes through Long.hashCode. For example, path hash
        // h with both flags false, time 0 and daily false gives h * 31^4 = h * 923521, with int
        // overflow wrapping silently.
        int result = this.path.hashCode();
        result = result * 31 + (this.unfinishedReading ? 1 : 0);
        result = result * 31 + (this.showNotiForUnfinished ? 1 : 0);
        result = result * 31 + Long.hashCode(this.lastShowNotiUnfinishedMillis);
        result = result * 31 + (this.showNotiForDaily ? 1 : 0);
        return result;
    }

    /**
     * Generates a JSON string representation of this RecentFileInfo instance.
     *
     * @return The JSON representation as a string.
     */
    @Override
    public String toString() {
        // Returns the Gson JSON form, not a debug string, so fromJson can read this output back.
        String result = new Gson().toJson(this);
        Intrinsics.checkNotNullExpressionValue(result, "Gson().toJson(this)");
        return result;
    }

    /**
     * Factory for creating RecentFileInfo instances from JSON strings.
     */
    public static final class RecentFileInfoParser {
        public RecentFileInfoParser() {}

        /**
         * Converts a JSON string into a RecentFileInfo object.
         *
         * @param json The JSON string to parse.
         * @return A RecentFileInfo instance or a default instance if parsing fails.
         */
        public final RecentFileInfo fromJson(String json) {
            // This check sits outside the try, so whatever it throws reaches the caller instead of
            // producing the fallback.
            Intrinsics.checkNotNullParameter(json, "json");
            RecentFileInfo info;
            try {
                if (kotlin.text.StringsKt.isBlank(json)) {
                    // Blank input gets the same default as a parse failure: empty
                    // path, all flags false and time 0.
                    info = new RecentFileInfo("", false, false, 0L, false);
                } else {
                    // Gson fills the fields without running the constructor. Keys absent from the
                    // JSON leave false, 0 or a null path.
                    info = new Gson().fromJson(json, RecentFileInfo.class);
                }
                // Gson returns null for input such as the literal null. If this check throws, the
                // catch below substitutes the default.
                Intrinsics.checkNotNullExpressionValue(info, "{\n               if (jso…          }\n            }");
            } catch (Exception e) {
                // Any exception, including malformed JSON, yields the default instead of
                // propagating.
                info = new RecentFileInfo("", false, false, 0L, false);
            }
            return info;
        }
    }

}
