/*
 * Handles a pick from the page-mode selection dialog by writing the mode's title, resolved from
 * its string resource, into the fragment's page-mode field. The field's value listener later maps
 * that title back with PageViewMode.Companion.findByTitle.
 */
package app.convert.confirm;

import com.pellezo.filereader.documentedit.view.widget.FieldInfoView;

import app.pdf.PageViewMode;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PageModeChangedListener extends Lambda implements Function1 {

	public final PageNumberFragment fragment;

	public PageModeChangedListener(PageNumberFragment fragment) {
		super(1);
		this.fragment = fragment;
	}

	public final void onPageModeSelected(PageViewMode it) {
		Intrinsics.checkNotNullParameter(it, "it");
		FieldInfoView field = PageNumberFragment.getPageModeFieldOf(fragment);
		if (field != null) {
			// The field shows the same resolved title that PageModeLabelMapper uses, so the
			// reverse lookup can find it again.
			field.setValue(fragment.getString(it.getTitleRes()));
		}
	}

	@Override
	public Object invoke(Object p1) {
		onPageModeSelected((PageViewMode) p1);
		return Unit.INSTANCE;
	}
}
