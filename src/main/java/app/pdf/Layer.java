/*
 * Two stacking choices, above and below. Gson uses lowercase names, and the Companion lookup uses
 * capitalized labels, falling back to a fixed entry when no label matches.
 */
package app.pdf;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public enum Layer {

    /**
     * The Gson name is lowercase, but the label is capitalized. For example, fromLabel("below")
     * finds no match and returns ABOVE.
     */
    @SerializedName("above") ABOVE("Above"),
    @SerializedName("below") BELOW("Below");
    public static final LayerLookup Companion = new LayerLookup(null);
    public final String label;

    Layer(String str) {
        this.label = str;
    }

    public final String getLabel() {
        return this.label;
    }

    /**
     * Returns a new two-element array in declaration order on each call.
     */
    public static final Layer[] all() {
        return new Layer[]{ABOVE, BELOW};
    }

    public static final class LayerLookup {

        public LayerLookup() {
        }

        /**
         * The marker is ignored; this exists so the Companion field can be built with a null
         * argument.
         */
        public LayerLookup(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        // Falls back to ABOVE when no entry has the given label.
        public final Layer fromLabel(String str) {
            Layer[] values = Layer.values();
            int length = values.length;
            int i = 0;
            Layer layer2 = null;
            while (true) {
                if (i >= length) {
                    break;
                }
                Layer layer = values[i];
                // Case-sensitive, null-safe match. Only "Above" or "Below" resolve to a
                // non-default result.
                if (Intrinsics.areEqual(layer.getLabel(), str)) {
                    layer2 = layer;
                    break;
                }
                i++;
            }
            return layer2 == null ? Layer.ABOVE : layer2;
        }
    }
}
