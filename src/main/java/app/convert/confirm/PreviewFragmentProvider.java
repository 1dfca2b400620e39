/*
 * A deferred factory handed to replaceFragment once the confirm ad closes. It builds the
 * PageNumberPdfFragment from the settings captured in onAdClosed.
 */
package app.convert.confirm;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.pdf.PageNumberPdfData;
import app.process.PageNumberPdfFragment;

public final class PreviewFragmentProvider extends Lambda<Fragment> implements Function0<Fragment> {

	public final PageNumberPdfData settings;

	public PreviewFragmentProvider(PageNumberPdfData settings) {
		super(0);
		this.settings = settings;
	}

	@Override
	public final Fragment invoke() {
		return PageNumberPdfFragment.companion.newInstance(settings);
	}
}
