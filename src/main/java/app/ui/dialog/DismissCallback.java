/*
 * Reacts to any selection change in the font list by confirming the dialog, which reports the
 * first selected font and closes.
 */
package app.ui.dialog;

import java.util.Set;

import app.pages.SizeAdapter;

public final class DismissCallback implements SizeAdapter.OnSelectionChangeListener {
	public DismissCallback(FontWatermarkDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onSelectionChanged(Set sizes) {
		FontWatermarkDialog.confirmSelection(dialog);
	}
	
	public final FontWatermarkDialog dialog;
}
