/*
 * Holds the banner container and shimmer view ids that AdManager.showBannerAd looks up, set from R
 * in a static block.
 */
package app.ads2;

import com.pellezo.filereader.documenteditor.R;

public final class ResourceIds {
    public static final int bannerContainerId;

    static {
        bannerContainerId = R.id.bannerContainer;
        shimmerLayoutId = R.id.shimmerLayout;
    }
    public static final int shimmerLayoutId
            ;
}
