/*
 * Supplies the vertical-position selection dialog with each alignment's own label as its list
 * text. It keeps no state, so the one INSTANCE is shared.
 */
package app.convert.confirm;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.pdf.VerticalAlignment;

public final class VerticalPositionLabelMapper extends Lambda<String> implements Function1<VerticalAlignment, String> {

	public static final VerticalPositionLabelMapper INSTANCE = new VerticalPositionLabelMapper();

	public VerticalPositionLabelMapper() {
		super(1);
	}

	@Override
	public final String invoke(VerticalAlignment it) {
		Intrinsics.checkNotNullParameter(it, "it");
		return it.getLabel();
	}
}
