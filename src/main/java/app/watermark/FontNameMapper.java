/*
 * Stateless one-argument function that gives the label text for a FontName by returning its
 * getFontName(); WatermarkFontDialog passes the shared INSTANCE to its font list adapter.
 */
package app.watermark;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import app.pdf.FontName;

public final class FontNameMapper extends Lambda<String> implements Function1<FontName, String> {
    public static final FontNameMapper INSTANCE = new FontNameMapper();

    public FontNameMapper() {
        super(1);
    }

    @Override
    public final String invoke(FontName fontName) {
        return fontName.getFontName();
    }
}
