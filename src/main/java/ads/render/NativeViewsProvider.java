/*
 * Supplies a new empty ArrayList on each invoke; AdStateStore passes this singleton to
 * LazyKt.lazy, so each store gets its own native card list on first access.
 */
package ads.render;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.banner.NativeAdItem;

import java.util.ArrayList;
import java.util.List;

public final class NativeViewsProvider extends Lambda<List<NativeAdItem>> implements Function0<List<NativeAdItem>> {

    public static final NativeViewsProvider INSTANCE = new NativeViewsProvider();

    public NativeViewsProvider() {
        super(0);
    }

    @Override
    public final List<NativeAdItem> invoke() {
        return new ArrayList<>();
    }
}
