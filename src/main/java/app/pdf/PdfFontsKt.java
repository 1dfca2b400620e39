/*
 * Lists the fourteen standard PDFBox Type 1 fonts alongside their names, and resolves a name to
 * one of those fonts, with Helvetica as the fallback.
 */
package app.pdf;

import com.tom_roush.pdfbox.pdmodel.font.PDType1Font;
import java.util.Iterator;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class PdfFontsKt {
    public static final List<PDType1Font> getPdfFonts() {
        // A new list is built on each call. Order matters because getFontNames keeps the same
        // order.
        return CollectionsKt.listOf(new PDType1Font[]{PDType1Font.TIMES_ROMAN, PDType1Font.TIMES_BOLD, PDType1Font.TIMES_ITALIC, PDType1Font.TIMES_BOLD_ITALIC, PDType1Font.HELVETICA, PDType1Font.HELVETICA_BOLD, PDType1Font.HELVETICA_OBLIQUE, PDType1Font.HELVETICA_BOLD_OBLIQUE, PDType1Font.COURIER, PDType1Font.COURIER_BOLD, PDType1Font.COURIER_OBLIQUE, PDType1Font.COURIER_BOLD_OBLIQUE, PDType1Font.SYMBOL, PDType1Font.ZAPF_DINGBATS});
    }

    public static final List<String> getFontNames() {
        // Entry i names font i of getPdfFonts, so an index picked from this list selects the
        // matching font.
        return CollectionsKt.listOf(new String[]{"Times-Roman", "Times-Bold", "Times-Italic", "Times-BoldItalic", "Helvetica", "Helvetica-Bold", "Helvetica-Oblique", "Helvetica-BoldOblique", "Courier", "Courier-Bold", "Courier-Oblique", "Courier-BoldOblique", "Symbol", "ZapfDingbats"});
    }

    // Falls back to Helvetica when no font has the given name or the lookup fails.
    public static final PDType1Font findFont(String str) {
        try {
            Object obj = null;
            // Linear scan comparing getName() exactly and case-sensitively; the first match wins.
            // A null str matches nothing and so gives Helvetica.
            Iterator it = getPdfFonts().iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                Object next = it.next();
                if (Intrinsics.areEqual(((PDType1Font) next).getName(), str)) {
                    obj = next;
                    break;
                }
            }
            PDType1Font font = (PDType1Font) obj;
            if (font == null) {
                font = PDType1Font.HELVETICA;
            }
            Intrinsics.checkNotNullExpressionValue(font, "{\n        getPDFFonts().\u2026Type1Font.HELVETICA\n    }");
            return font;
        } catch (Exception unused) {
            PDType1Font fallback = PDType1Font.HELVETICA;
            Intrinsics.checkNotNullExpressionValue(fallback, "{\n        PDType1Font.HELVETICA\n    }");
            return fallback;
        }
    }
}
