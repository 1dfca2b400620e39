/*
 * Lazy initializer through which BannerAdView creates its BannerAdViewHelper on first access; each
 * invoke builds a new helper, so each view gets its own.
 */
package app.banner;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import helper.BannerAdViewHelper;

public final class BannerHelperInit extends Lambda<BannerAdViewHelper> implements Function0<BannerAdViewHelper> {
    public static final BannerHelperInit INSTANCE = new BannerHelperInit();

    public BannerHelperInit() {
        super(0);
    }

    @Override
    public final BannerAdViewHelper invoke() {
        return new BannerAdViewHelper();
    }
}
