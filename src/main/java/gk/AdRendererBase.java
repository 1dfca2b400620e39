/*
 * Both final methods style a TextView taken from their params with colour strings and place it as
 * the container's only child, full width and wrapped height, while subclasses supply inflateInto
 * for a loaded ad. They differ only in the text colour field they read.
 */
package gk;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import ads.AdSize;
import ads.AdStyle;
import binders.AdBinder;
import binders.PlaceholderBinder;

import com.pellezo.filereader.documenteditor.R;

/**
 * Fills a native slot: a placeholder while loading, the ad once loaded (inflateInto), a plain box
 * when loading failed.
 */
public abstract class AdRendererBase<T> {

    public abstract void inflateInto(ViewGroup container, AdSize adType, T ad, AdStyle style);

    public final void renderAd(ViewGroup container, int heightPx, PlaceholderBinder.Params params) {
        TextView box = params.target.view;
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as
        // one that is neither #RRGGBB-style nor a known colour name.
        box.setBackgroundColor(Color.parseColor(params.backgroundColor));
        box.setTextColor(Color.parseColor(params.bodyColor));
        show(container, box, params.padding);
    }

    public final void bindAd(ViewGroup container, int heightPx, AdBinder.Params params) {
        TextView box = params.target.view;
        box.setBackgroundColor(Color.parseColor(params.backgroundColor));
        box.setTextColor(Color.parseColor(params.textColor));
        show(container, box, params.padding);
    }

    private static void show(ViewGroup container, TextView box, int padding) {
        box.setPadding(padding, padding, padding, padding);
        box.setGravity(Gravity.CENTER);
        box.setText(R.string.ad_label);
        // Clearing first makes a repeated call replace the box instead of stacking; re-showing the
        // same box also works, since this detaches it before addView.
        container.removeAllViews();
        container.addView(box, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
