/*
 * Shared Kotlin no-argument function object that builds a new NativeAdRenderer on each invoke;
 * NativeInterDialog passes it to LazyKt.lazy.
 */
package go.app.sdk.ads.admob.dialog;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import ads.render.NativeAdRenderer;

public final class ControllerFactory extends Lambda<NativeAdRenderer> implements Function0<NativeAdRenderer> {
    public static final ControllerFactory instance = new ControllerFactory();

    public ControllerFactory() {
        super(0);
    }

    @Override
    public final NativeAdRenderer invoke() {
        return new NativeAdRenderer();
    }
}
