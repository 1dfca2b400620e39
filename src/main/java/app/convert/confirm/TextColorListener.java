/*
 * Callback for the color picker that writes the returned color string into the fragment's text
 * color field, unchanged.
 */
package app.convert.confirm;

import com.pellezo.filereader.documentedit.view.widget.FieldInfoView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TextColorListener extends Lambda implements Function1 {
	private final ConfirmWatermarkFileFragment fragment;

	public TextColorListener(ConfirmWatermarkFileFragment fragment) {
		super(1);
		this.fragment = fragment;
	}

	/**
	 * Rejects a null color; skips the write when the field cannot be found.
	 */
	public final void onTextColorEntered(String it) {
		Intrinsics.checkNotNullParameter(it, "it");
		final FieldInfoView field = ConfirmWatermarkFileFragment.getFieldTextColorOf(this.fragment);
		if (field != null) {
			field.setValue(it);
		}
	}

	/**
	 * Casts the value to String and delegates.
	 */
	@Override
	public Object invoke(Object p1) {
		onTextColorEntered((String)p1);
		return Unit.INSTANCE;
	}
}
