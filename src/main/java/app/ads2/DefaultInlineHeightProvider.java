/*
 * Supplies a fixed inline ad height of 100 as a no-argument Kotlin function. InlineAds uses it
 * until init replaces it.
 */
package app.ads2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DefaultInlineHeightProvider extends Lambda<Integer> implements Function0<Integer> {
    public static final DefaultInlineHeightProvider INSTANCE = new DefaultInlineHeightProvider();
    public DefaultInlineHeightProvider() {
        super(0);
    }

    @Override
    public final Integer invoke() {
        return 100;
    }
}
