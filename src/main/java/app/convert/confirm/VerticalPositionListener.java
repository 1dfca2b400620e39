/*
 * Callback for the vertical position dialog that writes the chosen alignment's label into the
 * fragment's vertical position field. That field's listener converts it back with findByLabel.
 */
package app.convert.confirm;

import com.pellezo.filereader.documentedit.view.widget.FieldInfoView;

import app.pdf.VerticalAlignment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class VerticalPositionListener extends Lambda implements Function1 {
	private final ConfirmWatermarkFileFragment fragment;

	public VerticalPositionListener(ConfirmWatermarkFileFragment fragment) {
		super(1);
		this.fragment = fragment;
	}

	/**
	 * Rejects a null choice; skips the write when the field cannot be found.
	 */
	public final void onVerticalPositionSelected(VerticalAlignment it) {
		Intrinsics.checkNotNullParameter(it, "it");
		final FieldInfoView field = ConfirmWatermarkFileFragment.getFieldVerticalPositionOf(this.fragment);
		if (field != null) {
			field.setValue(it.getLabel());
		}
	}

	/**
	 * Casts the value to VerticalAlignment and delegates.
	 */
	@Override
	public Object invoke(Object p1) {
		onVerticalPositionSelected((VerticalAlignment)p1);
		return Unit.INSTANCE;
	}
}
