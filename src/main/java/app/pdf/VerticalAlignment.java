/*
 * Lists the vertical alignment choices. Each has a lowercase Gson name for serialization and a
 * capitalized display label. Companion.findByLabel maps a label back to its constant and falls
 * back to CENTER.
 */
package app.pdf;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Vertical alignment options
 */
public enum VerticalAlignment {
    /**
     * Gson reads and writes "top", while the label used by findByLabel is "Top"; the two names are
     * separate.
     */
    @SerializedName("top")
    TOP("Top"),
    @SerializedName("center")
    CENTER("Center"),
    @SerializedName("bottom")
    BOTTOM("Bottom");

    public static final Companion Companion = new Companion(null);

    public final String label;

    public final String getLabel() {
        return this.label;
    }

    private VerticalAlignment(String label) {
        this.label = label;
    }

    public static final VerticalAlignment[] all() {
        return new VerticalAlignment[]{TOP, CENTER, BOTTOM};
    }

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Finds the alignment whose label equals the given name, falling back to CENTER.
         */
        public final VerticalAlignment findByLabel(String name) {
            for (VerticalAlignment alignment : VerticalAlignment.values()) {
                // The match is exact and case-sensitive: "Top" gives TOP, but "top" or null gives
                // no match.
                if (Intrinsics.areEqual(alignment.getLabel(), name)) {
                    return alignment;
                }
            }
            // Unknown, differently cased or null names all end here.
            return VerticalAlignment.CENTER;
        }
    }

}
