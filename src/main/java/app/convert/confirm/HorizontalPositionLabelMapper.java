/*
 * Gives the horizontal-position selection dialog the text for each list entry, which is the
 * position's own label. It keeps no state, so the single INSTANCE is shared.
 */
package app.convert.confirm;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.pdf.HorizontalPosition;

public final class HorizontalPositionLabelMapper extends Lambda<String> implements Function1<HorizontalPosition, String> {

	public static final HorizontalPositionLabelMapper INSTANCE = new HorizontalPositionLabelMapper();

	public HorizontalPositionLabelMapper() {
		super(1);
	}

	@Override
	public final String invoke(HorizontalPosition it) {
		Intrinsics.checkNotNullParameter(it, "it");
		return it.getLabel();
	}
}
