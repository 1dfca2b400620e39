/*
 * Supplies a new empty ArrayList on each invoke; AdStateStore passes this singleton to
 * LazyKt.lazy, so each store gets its own banner view list on first access.
 */
package ads.render;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.banner.BannerAdView;

import java.util.ArrayList;
import java.util.List;

public final class BannerViewsProvider extends Lambda<List<BannerAdView>> implements Function0<List<BannerAdView>> {

    public static final BannerViewsProvider INSTANCE = new BannerViewsProvider();

    public BannerViewsProvider() {
        super(0);
    }

    @Override
    public final List<BannerAdView> invoke() {
        return new ArrayList<>();
    }
}
