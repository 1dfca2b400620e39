/*
 * Gives the text-format selection dialog the display text for each PageNumberFormat. It resolves
 * the format's label resource through the fragment, so the fragment must be attached when the
 * dialog asks for labels.
 */
package app.convert.confirm;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.pdf.PageNumberFormat;

public final class PageFormatLabelMapper extends Lambda<String> implements Function1<PageNumberFormat, String> {

	public final PageNumberFragment fragment;

	public PageFormatLabelMapper(PageNumberFragment fragment) {
		super(1);
		this.fragment = fragment;
	}

	@Override
	public final String invoke(PageNumberFormat it) {
		Intrinsics.checkNotNullParameter(it, "it");
		String string = fragment.getString(it.getLabelResId());
		// getString is declared non-null on the Kotlin side, and this check enforces that before
		// the text is returned.
		Intrinsics.checkNotNullExpressionValue(string, "getString(it.label)");
		return string;
	}
}
