/*
 * Deferred builder that replaceFragment calls to create the watermark processing fragment from the
 * settings captured when the ad closed.
 */
package app.convert.confirm;

import androidx.fragment.app.Fragment;

import app.pdf.WatermarkData;
import app.process.WatermarkFileFragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class WatermarkPreviewFragmentProvider extends Lambda<Fragment> implements Function0<Fragment> {
	private final WatermarkData data;

	public WatermarkPreviewFragmentProvider(WatermarkData data){
		super(0);
		this.data = data;
	}

	/**
	 * Each call builds a new fragment from the same captured data.
	 */
	@Override
	public final Fragment invoke() {
		return WatermarkFileFragment.factory.newInstance(this.data);
	}
}
