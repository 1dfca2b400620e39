/*
 * Holds each ad unit id the app uses as a static constant, grouped by format. The groups are
 * app-open entries, FullScreenAdId entries, InterstitialAdId entries that take two lists,
 * single-list AdId entries and one NativeAdId entry. All values are created once when the class
 * initializes and are final. The getters are instance methods, so Java callers reach them through
 * INSTANCE, while the public fields can also be read directly. Several entries share ids, so
 * changing one string can change more than one placement.
 */
package app.ads2;

import ads.NativeAdId;
import ads.AppOpenAdId;
import ads.InterstitialAdId;
import ads.FullScreenAdId;
import ads.AdId;

import kotlin.collections.CollectionsKt;

/**
 * Central table of ad unit ids. Every id except nativeAd is passed through CollectionsKt.listOf before being
 * wrapped.
 */
public final class AdUnitIds {
    /**
     * Instance through which callers reach the getters.
     */
    public static final AdUnitIds INSTANCE = new AdUnitIds();

    /**
     * Each listOf call wraps one string in an immutable single-element list, the form most id
     * classes here take.
     */
    public static final AppOpenAdId appOpenAd = new AppOpenAdId(
            CollectionsKt.listOf("YOUR_AD_UNIT_ID_01")
    );
    public static final AppOpenAdId appOpenAdAlt = new AppOpenAdId(
            CollectionsKt.listOf("YOUR_AD_UNIT_ID_02")
    );

    /**
     * Each FullScreenAdId takes the id list plus two extra strings, which are identical in every
     * entry here.
     */
    public static final FullScreenAdId interstitialAd = new FullScreenAdId(
            CollectionsKt.listOf("YOUR_AD_UNIT_ID_03"),
            "<>",
            "<>"
    );
    public static final FullScreenAdId interstitialAdAlt = new FullScreenAdId(
            CollectionsKt.listOf("YOUR_AD_UNIT_ID_04"),
            "<>",
            "<>"
    );
    public static final FullScreenAdId interstitialAdThird = new FullScreenAdId(
            CollectionsKt.listOf("YOUR_AD_UNIT_ID_05"),
            "<>" ,
            "<>"
    );

    /**
     * InterstitialAdId takes two lists and a string. All five such entries share the same id in
     * their second list and differ only in the first.
     */
    public static final InterstitialAdId rewardedAd =
            new InterstitialAdId(
                    CollectionsKt.listOf("YOUR_AD_UNIT_ID_06"),
                    CollectionsKt.listOf("YOUR_AD_UNIT_ID_07"),
                    "<>"
            );
    public static final InterstitialAdId rewardedAdAlt =
            new InterstitialAdId(
                    CollectionsKt.listOf("YOUR_AD_UNIT_ID_08"),
                    CollectionsKt.listOf("YOUR_AD_UNIT_ID_07"),
                    "<>"
            );
    public static final InterstitialAdId rewardedAdThird =
            new InterstitialAdId(
                    CollectionsKt.listOf("YOUR_AD_UNIT_ID_09"),
                    CollectionsKt.listOf("YOUR_AD_UNIT_ID_07"),
                    "<>"
            );
    public static final InterstitialAdId rewardedAdFourth =
            new InterstitialAdId(
                    CollectionsKt.listOf("YOUR_AD_UNIT_ID_10"),
                    CollectionsKt.listOf("YOUR_AD_UNIT_ID_07"),
                    "<>"
            );
    public static final InterstitialAdId rewardedAdFifth =
            new InterstitialAdId(
                    CollectionsKt.listOf("YOUR_AD_UNIT_ID_11"),
                    CollectionsKt.listOf("YOUR_AD_UNIT_ID_07"),
                    "<>"
            );

    /**
     * Banner entries hold one id each in a single-element list.
     */
    public static final AdId bannerAd = new AdId(
            CollectionsKt.listOf("YOUR_AD_UNIT_ID_12")
    );
    public static final AdId bannerAlt = new AdId(
            CollectionsKt.listOf("YOUR_AD_UNIT_ID_13")
    );
    public static final AdId bannerThird = new AdId(
            CollectionsKt.listOf("YOUR_AD_UNIT_ID_14")
    );
    public static final AdId bannerFourth = new AdId(
            CollectionsKt.listOf("YOUR_AD_UNIT_ID_15")
    );
    public static final AdId bannerFifth = new AdId(
            CollectionsKt.listOf("YOUR_AD_UNIT_ID_16")
    );

    /**
     * Unlike every other entry, this id is passed as a raw string, not through CollectionsKt.listOf.
     */
    public static final NativeAdId nativeAd = new NativeAdId(
            "YOUR_AD_UNIT_ID_17",
            "<>"
    );
    /**
     * bannerSixth's id is reused by bannerTenth, bannerEleventh and bannerTwelfth, so those four
     * fields point at one ad unit.
     */
    public static final AdId bannerSixth = new AdId(
            CollectionsKt.listOf("YOUR_AD_UNIT_ID_18")
    );
    public static final AdId bannerSeventh = new AdId(
            CollectionsKt.listOf("YOUR_AD_UNIT_ID_19")
    );
    public static final AdId bannerEighth = new AdId(
            CollectionsKt.listOf("YOUR_AD_UNIT_ID_20")
    );
    public static final AdId bannerNinth = new AdId(
            CollectionsKt.listOf("YOUR_AD_UNIT_ID_21")
    );

    public static final FullScreenAdId interstitialSixth = new FullScreenAdId(
            CollectionsKt.listOf("YOUR_AD_UNIT_ID_22"),
            "<>",
            "<>"
    );

        public static final FullScreenAdId interstitialSeventh = new FullScreenAdId(
                CollectionsKt.listOf("YOUR_AD_UNIT_ID_23"),
                "<>",
                "<>"
        );

    public static final FullScreenAdId interstitialEighth = new FullScreenAdId(
            CollectionsKt.listOf("YOUR_AD_UNIT_ID_24"),
            "<>",
            "<>"
    );

    public static final AdId bannerTenth = new AdId(
            CollectionsKt.listOf("YOUR_AD_UNIT_ID_18")
    );
    public static final AdId bannerEleventh = new AdId(
            CollectionsKt.listOf("YOUR_AD_UNIT_ID_18")
    );
    public static final AdId bannerTwelfth = new AdId(
            CollectionsKt.listOf("YOUR_AD_UNIT_ID_18")
    );

    public static final AdId bannerDocViewer = new AdId(
            CollectionsKt.listOf("YOUR_AD_UNIT_ID_27")
    );
    /**
     * Uses the single-list AdId type, like the banners, not NativeAdId.
     */
    public static final AdId nativeSaveDialog = new AdId(
            CollectionsKt.listOf("YOUR_AD_UNIT_ID_28")
    );

    /**
     * Each getter returns its static field unchanged, with no check or copy.
     */
    public final AppOpenAdId getAppOpenAd() {
        return appOpenAd;
    }
    public final AppOpenAdId getAppOpenAdAlt() {
        return appOpenAdAlt;
    }

    public final FullScreenAdId getInterstitialAd() {
        return interstitialAd;
    }
    public final FullScreenAdId getInterstitialAdThird() {
        return interstitialAdThird;
    }

    public final FullScreenAdId getInterstitialAdAlt() {
        return interstitialAdAlt;
    }
    public final FullScreenAdId getInterstitialSixth() {
        return interstitialSixth;
    }
    public final FullScreenAdId getInterstitialSeventh() {
        return interstitialSeventh;
    }
    public final FullScreenAdId getInterstitialEighth() {
        return interstitialEighth;
    }

    /**
     * The five InterstitialAdId getters follow. Their entries differ only in the first list.
     */
    public final InterstitialAdId getRewardedAd() {
        return rewardedAd;
    }

    public final InterstitialAdId getRewardedAdAlt() {
        return rewardedAdAlt;
    }
    public final InterstitialAdId getRewardedAdThird() {
        return rewardedAdThird;
    }
    public final InterstitialAdId getRewardedAdFourth() {
        return rewardedAdFourth;
    }
    public final InterstitialAdId getRewardedAdFifth() {
        return rewardedAdFifth;
    }


    /**
     * The banner getters cover all twelve banner fields. bannerDocViewer has its own getter
     * further down.
     */
    public final AdId getBannerAd() {
        return bannerAd;
    }
    public final AdId getBannerSixth() {
        return bannerSixth;
    }
    public final AdId getBannerSeventh() {
        return bannerSeventh;
    }
    public final AdId getBannerTenth() {
        return bannerTenth;
    }
    public final AdId getBannerEleventh() {
        return bannerEleventh;
    }
    public final AdId getBannerEighth() {
        return bannerEighth;
    }
    public final AdId getBannerTwelfth() {
        return bannerTwelfth;
    }
    public final AdId getBannerAlt() {
        return bannerAlt;
    }
    public final AdId getBannerFifth() {
        return bannerFifth;
    }
    public final AdId getBannerThird() {
        return bannerThird;
    }
    public final AdId getBannerFourth() {
        return bannerFourth;
    }
    public final AdId getBannerNinth() {
        return bannerNinth;
    }
    /**
     * Returns the only NativeAdId, which is built from a raw string rather than a list.
     */
    public final NativeAdId getNativeAd() {
        return nativeAd;
    }
    public final AdId getBannerDocViewer() {
        return bannerDocViewer;
    }
    public final AdId getNativeSaveDialog() {
        return nativeSaveDialog;
    }
}
