/*
 * Seven output profiles. For each one, the stored value is the same string Gson uses as its
 * serialized name, so getValue() gives the wire spelling. all() returns a new array of all of them
 * in declaration order.
 */
package app.pdf;

import com.google.gson.annotations.SerializedName;

public enum OutputProfile {

    @SerializedName("web") WEB("web"),
    @SerializedName("print") PRINT("print"),
    @SerializedName("archive") ARCHIVE("archive"),
    @SerializedName("mrc") MRC("mrc"),
    @SerializedName("max") MAX("max"),
    @SerializedName("pngquant") PNG_QUANT("pngquant"),
    @SerializedName("mozjpeg") MOZ_JPEG("mozjpeg");
    public final String value;

    OutputProfile(String value) {
        this.value = value;
    }

    public static final OutputProfile[] all() {
        return new OutputProfile[]{WEB, PRINT, ARCHIVE, MRC, MAX, PNG_QUANT, MOZ_JPEG};
    }

    public final String getValue() {
        return this.value;
    }
}
