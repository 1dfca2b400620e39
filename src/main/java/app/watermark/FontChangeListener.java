/*
 * Forwards each selection change from the font list's SizeAdapter to its WatermarkFontDialog; the
 * passed set is ignored, since applySelection reads the adapter's own selected set.
 */
package app.watermark;

import java.util.Set;

import app.pdf.FontName;

import app.pages.SizeAdapter;

public final class FontChangeListener implements SizeAdapter.OnSelectionChangeListener {
    public final WatermarkFontDialog this$0;

    public FontChangeListener(WatermarkFontDialog watermarkFontDialog) {
        this.this$0 = watermarkFontDialog;
    }

    @Override // app.pages.SizeAdapter.OnSelectionChangeListener
    public void onSelectionChanged(Set set) {
        WatermarkFontDialog.access$applySelection(this.this$0);
    }
}
