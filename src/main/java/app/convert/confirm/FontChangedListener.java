/*
 * Copies the font name picked in the font dialog into the fragment's font field. A null name is
 * shown as empty text, and nothing happens when the field can't be found.
 */
package app.convert.confirm;

import com.pellezo.filereader.documentedit.view.widget.FieldInfoView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class FontChangedListener extends Lambda implements Function1 {

	public final PageNumberFragment fragment;

	public FontChangedListener(PageNumberFragment fragment) {
		super(1);
		this.fragment = fragment;
	}

	public final void onFontChanged(String font) {
		FieldInfoView field = PageNumberFragment.getFontFieldOf(fragment);
		if (field != null) {
			field.setValue(font != null ? font : "");
		}
	}

	@Override
	public Object invoke(Object p1) {
		onFontChanged((String) p1);
		return Unit.INSTANCE;
	}
}
