/*
 * Label function the horizontal position SelectionDialog uses to render each option; it returns
 * the enum's label and rejects null.
 */
package app.convert.confirm;

import app.pdf.HorizontalPosition;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class HorizontalPositionLabel extends Lambda<String> implements Function1<HorizontalPosition, String> {
	public static final HorizontalPositionLabel INSTANCE = new HorizontalPositionLabel();

	public HorizontalPositionLabel(){
		super(1);
	}

	@Override
	public final String invoke(HorizontalPosition it) {
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
		return it.getLabel();
	}
}
