/*
 * Shows one adaptive anchored banner in an activity's layout, with a shimmer effect while it
 * loads, and starts the Mobile Ads SDK. showBannerAd finds both views by the ids in ResourceIds
 * and shows the shimmer. It then adds a new AdView to the container, sizes it to the screen width
 * through getAdSize and requests an ad. The listener then swaps the shimmer for the banner, or
 * hides both on failure.
 */
package app.ads2;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.initialization.InitializationStatus;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.MobileAds;

public class AdManager {
    public static AdManager instance;

    /**
     * Creates the shared instance on the first call and returns that same object on later calls.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public final AdSize getAdSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        int adWidthPixels = outMetrics.widthPixels;
        // Converts the pixel width to dp, truncating: 1080 px at density 2.75 gives 392 dp, the
        // width the anchored adaptive size call expects.
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }
    public void showBannerAd(Activity activity) {
        // The activity's layout must contain both ResourceIds views. The shimmer lookup and start
        // run before the try block, so an exception there reaches the caller.
        ShimmerFrameLayout shimmerLayout = activity.findViewById(ResourceIds.shimmerLayoutId);
        shimmerLayout.setVisibility(View.VISIBLE);
        // Starting only when not already running lets a repeated call keep a shimmer that is still
        // animating.
        if (!shimmerLayout.isShimmerStarted()) {
            shimmerLayout.startShimmer();
        }

        LinearLayout bannerContainer = activity.findViewById(ResourceIds.bannerContainerId);
        try {
            BaseAdView adView = new AdView(activity);
            adView.setAdUnitId("YOUR_AD_UNIT_ID_25");
            bannerContainer.addView(adView);

            // The ad size must be set before loadAd, so this comes between adding the view and the
            // request.
            adView.setAdSize(getAdSize(activity));
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (shimmerLayout.isShimmerStarted()) {
                        shimmerLayout.stopShimmer();
                    }
                    shimmerLayout.setVisibility(View.GONE);
                    bannerContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    // On failure, both the container and the shimmer are hidden, so the banner
                    // area takes no space.
                    bannerContainer.setVisibility(View.GONE);
                    shimmerLayout.stopShimmer();
                    shimmerLayout.setVisibility(View.GONE);
                }

                @Override public void onAdClosed() { }
                @Override public void onAdOpened() { }
                @Override public void onAdClicked() { }
            });
        } catch (Exception e) {
        }
    }

    public static void onAdsInitialized(InitializationStatus initializationStatus) {
    }

    public void initializeAds(Context context) {
        // Starts the SDK. onAdsInitialized receives the status when it is ready and does nothing
        // with it.
        MobileAds.initialize(context, AdManager::onAdsInitialized);
    }

}
