/*
 * Two paths fill a FrameLayout: showAd moves a loaded AdView in, centred at its own size, while
 * showFallback and loadBanner build a new labelled TextView from their config, full width and
 * heightPx tall. Every path clears the container first, so the slot holds one child.
 */
package helper;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.pellezo.filereader.documenteditor.R;

import sizes.BannerAdSizes;
import sizes.MrecAdSizes;

/**
 * Puts a banner slot's content in its container: the loaded ad, or a labelled box while it loads
 * or after it failed.
 */
public final class BannerAdViewHelper {

    public final void showAd(FrameLayout container, AdView adView) {
        // An AdView still attached elsewhere must be detached first, because addView throws
        // IllegalStateException for a view that already has a parent.
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        container.removeAllViews();
        // -2 is WRAP_CONTENT for both width and height.
        container.addView(adView, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
    }

    public final void showFallback(FrameLayout container, int heightPx, BannerAdSizes.Config config) {
        showBox(container, heightPx, config.backgroundColor, config.backgroundResource, config.primaryText);
    }

    public final void loadBanner(FrameLayout container, int heightPx, MrecAdSizes.Config config) {
        showBox(container, heightPx, config.backgroundColor, config.backgroundResource, config.primaryText);
    }

    private static void showBox(FrameLayout container, int heightPx, String background, int backgroundRes, String textColor) {
        TextView box = new TextView(container.getContext());
        box.setGravity(Gravity.CENTER);
        box.setText(R.string.ad_label);
        box.setTextColor(Color.parseColor(textColor));
        // A positive resource id takes precedence, so the background string is parsed only when
        // backgroundRes is 0 or less; the text colour string is always parsed.
        if (backgroundRes > 0) {
            box.setBackgroundResource(backgroundRes);
        } else {
            box.setBackgroundColor(Color.parseColor(background));
        }
        container.removeAllViews();
        // -1 is MATCH_PARENT: the box spans the width and is exactly heightPx tall.
        container.addView(box, new FrameLayout.LayoutParams(-1, heightPx));
    }
}
