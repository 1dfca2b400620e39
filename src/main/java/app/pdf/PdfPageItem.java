/*
 * A page taken from a PDF file, identified by file path and page number on top of the bitmap and
 * scale held by PageItem.
 */
package app.pdf;

import android.graphics.Bitmap;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * PDF page item
 */
public final class PdfPageItem extends PageItem {

    public final String filePath;
    public final int pageNumber;

    public PdfPageItem(String filePath, int pageNumber, Bitmap bitmap, float scale) {
        super(scale, bitmap);
        this.filePath = filePath;
        this.pageNumber = pageNumber;
    }

    public final String getFilePath() {
        return this.filePath;
    }

    public final int getPageNumber() {
        return this.pageNumber;
    }

    /**
     * Bit 8 of the mask replaces the scale with 0 and ignores the scale argument.
     */
    public PdfPageItem(String filePath, int pageNumber, Bitmap bitmap, float scale, int mask, DefaultConstructorMarker marker) {
        this(filePath, pageNumber, bitmap, (mask & 8) != 0 ? 0.0f : scale);
    }

}
