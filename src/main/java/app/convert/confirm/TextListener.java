/*
 * Callback for the watermark text dialog that writes the entered text into the fragment's text
 * field. It does not touch the settings itself.
 */
package app.convert.confirm;

import com.pellezo.filereader.documentedit.view.widget.FieldInfoView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TextListener extends Lambda implements Function1 {
	private final ConfirmWatermarkFileFragment fragment;

	public TextListener(ConfirmWatermarkFileFragment fragment) {
		super(1);
		this.fragment = fragment;
	}

	/**
	 * Rejects a null entry; skips the write when the field cannot be found.
	 */
	public final void onTextEntered(String it) {
		Intrinsics.checkNotNullParameter(it, "it");
		final FieldInfoView field = ConfirmWatermarkFileFragment.getFieldTextOf(this.fragment);
		if (field != null) {
			field.setValue(it);
		}
	}

	/**
	 * Casts the value to String and delegates.
	 */
	@Override
	public Object invoke(Object p1) {
		onTextEntered((String)p1);
		return Unit.INSTANCE;
	}
}
