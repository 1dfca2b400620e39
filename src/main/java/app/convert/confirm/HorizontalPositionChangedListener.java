/*
 * Handles a pick from the horizontal-position selection dialog by showing the position's label in
 * the fragment's field. It only writes field text; the field's value listener in the fragment maps
 * that label back with HorizontalPosition.Companion.fromLabel.
 */
package app.convert.confirm;

import com.pellezo.filereader.documentedit.view.widget.FieldInfoView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.pdf.HorizontalPosition;

public final class HorizontalPositionChangedListener extends Lambda implements Function1 {

	public final PageNumberFragment fragment;

	public HorizontalPositionChangedListener(PageNumberFragment fragment) {
		super(1);
		this.fragment = fragment;
	}

	public final void onHorizontalPositionChanged(HorizontalPosition it) {
		// A null position fails here with an exception instead of reaching getLabel.
		Intrinsics.checkNotNullParameter(it, "it");
		FieldInfoView field = PageNumberFragment.getHorizontalPositionFieldOf(fragment);
		if (field != null) {
			field.setValue(it.getLabel());
		}
	}

	@Override
	public Object invoke(Object p1) {
		onHorizontalPositionChanged((HorizontalPosition) p1);
		return Unit.INSTANCE;
	}
}
