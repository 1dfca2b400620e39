/*
 * Label function the vertical position SelectionDialog uses to render each VerticalAlignment
 * option; it rejects null.
 */
package app.convert.confirm;

import app.pdf.VerticalAlignment;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * The single INSTANCE is the copy the fragment uses.
 */
public final class VerticalPositionLabel extends Lambda<String> implements Function1<VerticalAlignment, String> {
	public static final VerticalPositionLabel INSTANCE = new VerticalPositionLabel();

	public VerticalPositionLabel(){
		super(1);
	}

	@Override
	public final String invoke(VerticalAlignment it) {
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
		return it.getLabel();
	}
}
