/*
 * Handles a pick from the vertical-position selection dialog by writing the alignment's label into
 * the fragment's field. The field's value listener later maps that label back through
 * VerticalAlignment.Companion.findByLabel into settings.
 */
package app.convert.confirm;

import com.pellezo.filereader.documentedit.view.widget.FieldInfoView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.pdf.VerticalAlignment;

public final class VerticalPositionChangedListener extends Lambda implements Function1 {

	public final PageNumberFragment fragment;

	public VerticalPositionChangedListener(PageNumberFragment fragment) {
		super(1);
		this.fragment = fragment;
	}

	public final void onVerticalPositionChanged(VerticalAlignment it) {
		// A null alignment fails here with an exception instead of reaching getLabel.
		Intrinsics.checkNotNullParameter(it, "it");
		FieldInfoView field = PageNumberFragment.getVerticalPositionFieldOf(fragment);
		if (field != null) {
			field.setValue(it.getLabel());
		}
	}

	@Override
	public Object invoke(Object p1) {
		onVerticalPositionChanged((VerticalAlignment) p1);
		return Unit.INSTANCE;
	}
}
