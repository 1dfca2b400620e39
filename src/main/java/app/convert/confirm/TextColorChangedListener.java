/*
 * Writes the colour string picked in the colour dialog into the fragment's text-colour field.
 * Nothing happens when the field is missing, and the text-colour value listener then copies the
 * text into settings.
 */
package app.convert.confirm;

import com.pellezo.filereader.documentedit.view.widget.FieldInfoView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TextColorChangedListener extends Lambda implements Function1 {

	public final PageNumberFragment fragment;

	public TextColorChangedListener(PageNumberFragment fragment) {
		super(1);
		this.fragment = fragment;
	}

	public final void onTextColorChanged(String it) {
		// A null colour fails here with an exception before any field is touched.
		Intrinsics.checkNotNullParameter(it, "it");
		FieldInfoView field = PageNumberFragment.getTextColorFieldOf(fragment);
		if (field != null) {
			field.setValue(it);
		}
	}

	@Override
	public Object invoke(Object p1) {
		onTextColorChanged((String) p1);
		return Unit.INSTANCE;
	}
}
