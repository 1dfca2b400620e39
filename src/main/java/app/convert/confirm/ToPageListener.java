/*
 * Callback for the to-page text dialog that puts the entered text into the fragment's to-page
 * field. Range checks happen later, in applyPageRange.
 */
package app.convert.confirm;

import com.pellezo.filereader.documentedit.view.widget.FieldInfoView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ToPageListener extends Lambda implements Function1 {
	private final ConfirmWatermarkFileFragment fragment;

	public ToPageListener(ConfirmWatermarkFileFragment fragment) {
		super(1);
		this.fragment = fragment;
	}

	/**
	 * Rejects a null entry; skips the write when the field cannot be found.
	 */
	public final void onToPageEntered(String it) {
		Intrinsics.checkNotNullParameter(it, "it");
		final FieldInfoView field = ConfirmWatermarkFileFragment.getFieldToPageOf(this.fragment);
		if (field != null) {
			field.setValue(it);
		}
	}

	/**
	 * Casts the value to String and delegates.
	 */
	@Override
	public Object invoke(Object p1) {
		onToPageEntered((String)p1);
		return Unit.INSTANCE;
	}
}
