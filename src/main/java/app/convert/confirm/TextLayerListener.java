/*
 * Callback for the layer dialog that writes the chosen Layer's label into the fragment's layer
 * field. The field listener maps the label back to a Layer.
 */
package app.convert.confirm;

import com.pellezo.filereader.documentedit.view.widget.FieldInfoView;

import app.pdf.Layer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TextLayerListener extends Lambda implements Function1 {
	private final ConfirmWatermarkFileFragment fragment;

	public TextLayerListener(ConfirmWatermarkFileFragment fragment) {
		super(1);
		this.fragment = fragment;
	}

	/**
	 * Rejects a null choice; does nothing when the field cannot be found.
	 */
	public final void onTextLayerSelected(Layer it) {
		Intrinsics.checkNotNullParameter(it, "it");
		final FieldInfoView field = ConfirmWatermarkFileFragment.getFieldLayerOf(this.fragment);
		if (field != null) {
			field.setValue(it.getLabel());
		}
	}

	/**
	 * Casts the value to Layer and delegates.
	 */
	@Override
	public Object invoke(Object p1) {
		onTextLayerSelected((Layer)p1);
		return Unit.INSTANCE;
	}
}
