/*
 * Callback for the font picker that writes the chosen font's name into the fragment's font field;
 * a null font clears it. It changes no settings itself.
 */
package app.convert.confirm;

import com.pellezo.filereader.documentedit.view.widget.FieldInfoView;

import app.pdf.FontName;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class FontListener extends Lambda implements Function1 {
	private final ConfirmWatermarkFileFragment fragment;

	public FontListener(ConfirmWatermarkFileFragment fragment) {
		super(1);
		this.fragment = fragment;
	}

	/**
	 * Writes nothing when the fragment has no view.
	 */
	public final void onFontSelected(FontName fontName) {
		final FieldInfoView field = ConfirmWatermarkFileFragment.getFieldFontOf(this.fragment);
		if (field != null) {
			field.setValue(fontName != null ? fontName.getFontName() : null);
		}
	}

	/**
	 * Casts the picked value to FontName and delegates.
	 */
	@Override
	public Object invoke(Object p1) {
		onFontSelected((FontName)p1);
		return Unit.INSTANCE;
	}
}
