// Plain stand-in for the Artifex SmartOffice document SDK (com.artifex.sonui.editor, not served
// by any registry): the page thumbnails of the open document, under the obfuscated names the
// app calls.
package com.artifex.sonui.editor;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.List;

public class HorizontalDocListPageView {

    public static class d_2 {
        /** The rendered pages of the document NUIView opened last. */
        static List<Bitmap> pages = Collections.emptyList();

        /** The page's picture; null when it has none (not a PDF, or out of range). */
        public static Bitmap e(int page) {
            return page >= 0 && page < pages.size() ? pages.get(page) : null;
        }
    }
}
