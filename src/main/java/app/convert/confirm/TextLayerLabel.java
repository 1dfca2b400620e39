/*
 * Label function the layer SelectionDialog uses to render each Layer option; it rejects null.
 */
package app.convert.confirm;

import app.pdf.Layer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * The single INSTANCE is the copy the fragment uses.
 */
public final class TextLayerLabel extends Lambda<String> implements Function1<Layer, String> {
	public static final TextLayerLabel INSTANCE = new TextLayerLabel();

	public TextLayerLabel(){
		super(1);
	}

	@Override
	public final String invoke(Layer it) {
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
		return it.getLabel();
	}
}
