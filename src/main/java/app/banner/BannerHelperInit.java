package app.banner;

import helper.BannerAdViewHelper;

import hn.a_2;

import in.m_2;

/**
 * Lazy initializer that builds one BannerAdViewHelper when the owning lazy value is first read.
 */
public final class BannerHelperInit extends m_2<BannerAdViewHelper> implements a_2<BannerAdViewHelper> {
    public static final BannerHelperInit INSTANCE = new BannerHelperInit();

    public BannerHelperInit() {
        super(0);
    }

    @Override
    public final BannerAdViewHelper a() {
        return new BannerAdViewHelper();
    }
}
