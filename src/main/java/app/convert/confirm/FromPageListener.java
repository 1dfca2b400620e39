/*
 * Callback for the from-page text dialog that puts the entered text into the fragment's from-page
 * field. It changes no settings and does no parsing here.
 */
package app.convert.confirm;

import com.pellezo.filereader.documentedit.view.widget.FieldInfoView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FromPageListener extends Lambda implements Function1 {
	private final ConfirmWatermarkFileFragment fragment;

	public FromPageListener(ConfirmWatermarkFileFragment fragment) {
		super(1);
		this.fragment = fragment;
	}

	/**
	 * Rejects a null entry; does nothing while the field cannot be found.
	 */
	public final void onFromPageEntered(String it) {
		Intrinsics.checkNotNullParameter(it, "it");
		final FieldInfoView field = ConfirmWatermarkFileFragment.getFieldFromPageOf(this.fragment);
		if (field != null) {
			field.setValue(it);
		}
	}

	/**
	 * Casts the input to String and delegates.
	 */
	@Override
	public Object invoke(Object p1) {
		onFromPageEntered((String)p1);
		return Unit.INSTANCE;
	}
}
