/*
 * Handles a pick from the text-format selection dialog by writing the format's resolved label into
 * the fragment's text field. This is the same text PageFormatLabelMapper showed, and
 * PageNumberFormat.Companion.fromLabel maps it back in the fragment.
 */
package app.convert.confirm;

import com.pellezo.filereader.documentedit.view.widget.FieldInfoView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.pdf.PageNumberFormat;

public final class TextFormatChangedListener extends Lambda implements Function1 {

	public final PageNumberFragment fragment;

	public TextFormatChangedListener(PageNumberFragment fragment) {
		super(1);
		this.fragment = fragment;
	}

	public final void onTextFormatChanged(PageNumberFormat it) {
		Intrinsics.checkNotNullParameter(it, "it");
		FieldInfoView field = PageNumberFragment.getTextFieldOf(fragment);
		if (field != null) {
			// Resolving the label needs the fragment to be attached at that moment.
			field.setValue(fragment.getString(it.getLabelResId()));
		}
	}

	@Override
	public Object invoke(Object p1) {
		onTextFormatChanged((PageNumberFormat) p1);
		return Unit.INSTANCE;
	}
}
