/*
 * Supplies the page-mode selection dialog with one label per PageViewMode by resolving the mode's
 * title resource through the fragment. It needs the fragment to still be attached when the list is
 * drawn.
 */
package app.convert.confirm;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.pdf.PageViewMode;

public final class PageModeLabelMapper extends Lambda<String> implements Function1<PageViewMode, String> {

	public final PageNumberFragment fragment;

	public PageModeLabelMapper(PageNumberFragment fragment) {
		super(1);
		this.fragment = fragment;
	}

	@Override
	public final String invoke(PageViewMode it) {
		Intrinsics.checkNotNullParameter(it, "it");
		String string = fragment.getString(it.getTitleRes());
		Intrinsics.checkNotNullExpressionValue(string, "getString(it.titleRes)");
		return string;
	}
}
