/*
 * Receives the page chosen in the "from page" slider dialog and shows it as decimal text in the
 * fragment's from-page field. It does nothing if the field can't be looked up.
 */
package app.convert.confirm;

import com.pellezo.filereader.documentedit.view.widget.FieldInfoView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class FromPageChangedListener extends Lambda implements Function1 {

	public final PageNumberFragment fragment;

	public FromPageChangedListener(PageNumberFragment fragment) {
		super(1);
		this.fragment = fragment;
	}

	public final void onFromPageChanged(int n) {
		FieldInfoView field = PageNumberFragment.getFromPageFieldOf(fragment);
		if (field != null) {
			field.setValue(String.valueOf(n));
		}
	}

	@Override
	public Object invoke(Object p1) {
		onFromPageChanged(((Number) p1).intValue());
		return Unit.INSTANCE;
	}
}
