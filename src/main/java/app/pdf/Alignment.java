/*
 * Three text alignments that Gson reads and writes as lowercase names; all() returns them in
 * declaration order.
 */
package app.pdf;

import com.google.gson.annotations.SerializedName;

public enum Alignment {

    @SerializedName("left") LEFT,
    @SerializedName("right") RIGHT,
    @SerializedName("center") CENTER;

    public static final Alignment[] all() {
        return new Alignment[]{LEFT, RIGHT, CENTER};
    }
}
