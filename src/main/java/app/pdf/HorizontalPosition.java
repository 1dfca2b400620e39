/*
 * Three horizontal positions. Gson writes each under a lowercase name, while each also carries a
 * capitalized label used by the Companion lookup. Because the two spellings differ, a serialized
 * name cannot be passed to fromLabel.
 */
package app.pdf;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public enum HorizontalPosition {

    /**
     * Serialized name "left" and label "Left" differ in case. For example, fromLabel("left")
     * matches nothing and yields CENTER, not LEFT.
     */
    @SerializedName("left") LEFT("Left"),
    @SerializedName("center") CENTER("Center"),
    @SerializedName("right") RIGHT("Right");

    public static final HorizontalPositionLookup Companion = new HorizontalPositionLookup(null);
    public final String label;

    HorizontalPosition(String str) {
        this.label = str;
    }

    public final String getLabel() {
        return this.label;
    }

    /**
     * Returns a new array each call. Note that its order (left, center, right) matches declaration
     * order.
     */
    public static final HorizontalPosition[] all() {
        return new HorizontalPosition[]{LEFT, CENTER, RIGHT};
    }

    public static final class HorizontalPositionLookup {

        public HorizontalPositionLookup() {
        }

        /**
         * The marker is ignored; this only lets the Companion field be built with a null argument.
         */
        public HorizontalPositionLookup(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        // Falls back to CENTER when no entry has the given label.
        public final HorizontalPosition fromLabel(String str) {
            HorizontalPosition[] values = HorizontalPosition.values();
            int length = values.length;
            int i = 0;
            HorizontalPosition horizontalPosition2 = null;
            while (true) {
                if (i >= length) {
                    break;
                }
                HorizontalPosition horizontalPosition = values[i];
                // Exact, case-sensitive comparison. A null input never matches, because every
                // label is non-null.
                if (Intrinsics.areEqual(horizontalPosition.getLabel(), str)) {
                    horizontalPosition2 = horizontalPosition;
                    break;
                }
                i++;
            }
            return horizontalPosition2 == null ? HorizontalPosition.CENTER : horizontalPosition2;
        }
    }
}
