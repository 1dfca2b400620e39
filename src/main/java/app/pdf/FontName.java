/*
 * Lists 33 named fonts, each serialized by Gson under the same text it stores as its label. The
 * Companion lookup maps a label string back to an entry, and all() gives the same entries in
 * declaration order. Label matching is exact and case-sensitive, so only the spellings listed here
 * resolve. Any other string, or null, gets a fixed default.
 */
package app.pdf;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public enum FontName {

    @SerializedName("Andale Mono") ANDALE_MONO("Andale Mono"),
    @SerializedName("Arial") ARIAL("Arial"),
    @SerializedName("Arial Black") ARIAL_BLACK("Arial Black"),
    @SerializedName("Arial Bold") ARIAL_BOLD("Arial Bold"),
    @SerializedName("Arial Bold Italic") ARIAL_BOLD_ITALIC("Arial Bold Italic"),
    @SerializedName("Arial Italic") ARIAL_ITALIC("Arial Italic"),
    @SerializedName("Courier New") COURIER_NEW("Courier New"),
    @SerializedName("Courier New Bold") COURIER_NEW_BOLD("Courier New Bold"),
    @SerializedName("Courier New Bold Italic") COURIER_NEW_BOLD_ITALIC("Courier New Bold Italic"),
    @SerializedName("Courier New Italic") COURIER_NEW_ITALIC("Courier New Italic"),
    @SerializedName("Georgia") GEORGIA("Georgia"),
    @SerializedName("Georgia Bold") GEORGIA_BOLD("Georgia Bold"),
    @SerializedName("Georgia Bold Italic") GEORGIA_BOLD_ITALIC("Georgia Bold Italic"),
    @SerializedName("Georgia Italic") GEORGIA_ITALIC("Georgia Italic"),
    @SerializedName("Helvetica") HELVETICA("Helvetica"),
    @SerializedName("Helvetica Bold") HELVETICA_BOLD("Helvetica Bold"),
    @SerializedName("Helvetica BoldOblique") HELVETICA_BOLD_OBLIQUE("Helvetica BoldOblique"),
    @SerializedName("Helvetica Narrow Bold") HELVETICA_NARROW_BOLD("Helvetica Narrow Bold"),
    @SerializedName("Helvetica Narrow BoldOblique") HELVETICA_NARROW_BOLD_OBLIQUE("Helvetica Narrow BoldOblique"),
    @SerializedName("Helvetica Oblique") HELVETICA_OBLIQUE("Helvetica Oblique"),
    @SerializedName("Impact") IMPACT("Impact"),
    @SerializedName("Times New Roman") TIMES_NEW_ROMAN("Times New Roman"),
    @SerializedName("Times New Roman Bold") TIMES_NEW_ROMAN_BOLD("Times New Roman Bold"),
    @SerializedName("Times New Roman Bold Italic") TIMES_NEW_ROMAN_BOLD_ITALIC("Times New Roman Bold Italic"),
    @SerializedName("Times New Roman Italic") TIMES_NEW_ROMAN_ITALIC("Times New Roman Italic"),
    @SerializedName("Trebuchet MS") TREBUCHET_MS("Trebuchet MS"),
    @SerializedName("Trebuchet MS Bold") TREBUCHET_MS_BOLD("Trebuchet MS Bold"),
    @SerializedName("Trebuchet MS Bold Italic") TREBUCHET_MS_BOLD_ITALIC("Trebuchet MS Bold Italic"),
    @SerializedName("Trebuchet MS Italic") TREBUCHET_MS_ITALIC("Trebuchet MS Italic"),
    @SerializedName("Verdana") VERDANA("Verdana"),
    @SerializedName("Verdana Bold") VERDANA_BOLD("Verdana Bold"),
    @SerializedName("Verdana Bold Italic") VERDANA_BOLD_ITALIC("Verdana Bold Italic"),
    @SerializedName("Verdana Italic") VERDANA_ITALIC("Verdana Italic");

    /**
     * Single shared lookup instance. The null argument goes to the marker constructor, which only
     * delegates to the no-argument one.
     */
    public static final FontNameLookup Companion = new FontNameLookup(null);
    public final String fontName;

    FontName(String fontName) {
        this.fontName = fontName;
    }

    public final String getFontName() {
        return this.fontName;
    }

    /**
     * Builds a new array on each call, so callers may modify the result without affecting other
     * callers. Its order matches values().
     */
    public static final FontName[] all() {
        return new FontName[]{ANDALE_MONO, ARIAL, ARIAL_BLACK, ARIAL_BOLD, ARIAL_BOLD_ITALIC, ARIAL_ITALIC, COURIER_NEW, COURIER_NEW_BOLD, COURIER_NEW_BOLD_ITALIC, COURIER_NEW_ITALIC, GEORGIA, GEORGIA_BOLD, GEORGIA_BOLD_ITALIC, GEORGIA_ITALIC, HELVETICA, HELVETICA_BOLD, HELVETICA_BOLD_OBLIQUE, HELVETICA_NARROW_BOLD, HELVETICA_NARROW_BOLD_OBLIQUE, HELVETICA_OBLIQUE, IMPACT, TIMES_NEW_ROMAN, TIMES_NEW_ROMAN_BOLD, TIMES_NEW_ROMAN_BOLD_ITALIC, TIMES_NEW_ROMAN_ITALIC, TREBUCHET_MS, TREBUCHET_MS_BOLD, TREBUCHET_MS_BOLD_ITALIC, TREBUCHET_MS_ITALIC, VERDANA, VERDANA_BOLD, VERDANA_BOLD_ITALIC, VERDANA_ITALIC};
    }

    /**
     * Holds no state; its only job is the reverse mapping from label to entry.
     */
    public static final class FontNameLookup {

        public FontNameLookup() {
        }

        /**
         * The marker argument is ignored. This exists only so the Companion field can be built
         * with a null marker.
         */
        public FontNameLookup(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        // Falls back to HELVETICA_BOLD when no entry has the given label.
        public final FontName fromLabel(String str) {
            // Scans values() in declaration order and stops at the first match. Labels are unique,
            // so at most one entry can match.
            FontName[] values = FontName.values();
            int length = values.length;
            int i = 0;
            FontName fontName2 = null;
            while (true) {
                if (i >= length) {
                    break;
                }
                FontName fontName = values[i];
                // areEqual is null-safe and case-sensitive. For example, "Arial" returns ARIAL,
                // while "arial" or null matches nothing and falls through to the default.
                if (Intrinsics.areEqual(fontName.getFontName(), str)) {
                    fontName2 = fontName;
                    break;
                }
                i++;
            }
            // The null check separates "no match found" from a match. For example, "Helvetica Bold
            // Oblique" (with a space) is not in the list, so HELVETICA_BOLD is returned.
            return fontName2 == null ? FontName.HELVETICA_BOLD : fontName2;
        }
    }
}
