/*
 * Builds glyph names as "uni" plus the uppercase hex code point, left-padded with zeros to four
 * digits.
 */
package fonts;

import java.util.Locale;

public final class GlyphNames {

    public static String glyphName(int codePoint) {
        String hex = Integer.toString(codePoint, 16).toUpperCase(Locale.US);
        int length = hex.length();
        // E.g. 65 gives uni0041; longer hex stays unpadded.
        switch (length) {
            case 1:
                return "uni000" + hex;
            case 2:
                return "uni00" + hex;
            case 3:
                return "uni0" + hex;
            default:
                return "uni" + hex;
        }
    }
}
