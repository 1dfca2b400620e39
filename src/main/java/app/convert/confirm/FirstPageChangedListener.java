/*
 * Receives the page chosen in the first-page slider dialog and writes it as decimal text into the
 * fragment's first-page field. If the field can't be found, for example because the view is gone,
 * nothing happens.
 */
package app.convert.confirm;

import com.pellezo.filereader.documentedit.view.widget.FieldInfoView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class FirstPageChangedListener extends Lambda implements Function1 {

	public final PageNumberFragment fragment;

	public FirstPageChangedListener(PageNumberFragment fragment) {
		super(1);
		this.fragment = fragment;
	}

	public final void onFirstPageChanged(int n) {
		FieldInfoView field = PageNumberFragment.getFirstPageFieldOf(fragment);
		if (field != null) {
			field.setValue(String.valueOf(n));
		}
	}

	@Override
	public Object invoke(Object p1) {
		// The slider hands back a boxed number, so it is unboxed through Number before use.
		onFirstPageChanged(((Number) p1).intValue());
		return Unit.INSTANCE;
	}
}
