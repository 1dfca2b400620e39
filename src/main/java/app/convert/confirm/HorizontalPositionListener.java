/*
 * Callback for the horizontal position dialog that writes the chosen option's label into the
 * fragment's horizontal position field. The field's own listener later looks the label up again.
 */
package app.convert.confirm;

import com.pellezo.filereader.documentedit.view.widget.FieldInfoView;

import app.pdf.HorizontalPosition;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class HorizontalPositionListener extends Lambda implements Function1 {
	private final ConfirmWatermarkFileFragment fragment;

	public HorizontalPositionListener(ConfirmWatermarkFileFragment fragment) {
		super(1);
		this.fragment = fragment;
	}

	/**
	 * Rejects a null choice; skips the write when the field cannot be found.
	 */
	public final void onHorizontalPositionSelected(HorizontalPosition it) {
		Intrinsics.checkNotNullParameter(it, "it");
		final FieldInfoView field = ConfirmWatermarkFileFragment.getFieldHorizontalPositionOf(this.fragment);
		if (field != null) {
			field.setValue(it.getLabel());
		}
	}

	/**
	 * Casts the value to HorizontalPosition and delegates.
	 */
	@Override
	public Object invoke(Object p1) {
		onHorizontalPositionSelected((HorizontalPosition)p1);
		return Unit.INSTANCE;
	}
}
