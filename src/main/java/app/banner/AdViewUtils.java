package app.banner;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import kotlin.jvm.internal.Intrinsics;

public final class AdViewUtils {

    // Replaces the listener with an empty one, then destroys the ad view.
    public static final void destroy(AdView adView) {

        Intrinsics.checkNotNullParameter(adView, "<this>");
        // Swapping in an empty listener first keeps callbacks from the destroyed view from
        // reaching this banner.
        adView.setAdListener(new AdListener() {});
        adView.destroy();

    }
}
