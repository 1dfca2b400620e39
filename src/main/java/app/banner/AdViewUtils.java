package app.banner;

import in.l_2;

import o9.c_2;
import o9.i_2;

public final class AdViewUtils {

    // Replaces the listener with an empty one, then destroys the ad view.
    public static final void destroy(i_2 adView) {

        l_2.g(adView, "<this>");
        // Swapping in an empty listener first keeps callbacks from the destroyed view from
        // reaching this banner.
        adView.setAdListener(new c_2() {});
        adView.a();

    }
}
