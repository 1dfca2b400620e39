package adviews;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.pellezo.filereader.documenteditor.R;

/**
 * A list row holding an inline banner: the pooled AdView moves from its old row into this one.
 */
public class InlineAdViewHolder extends RecyclerView.ViewHolder {
    private final FrameLayout container;

    public InlineAdViewHolder(@NonNull View itemView) {
        super(itemView);
        container = itemView.findViewById(R.id.ad_container);
    }

    public void bind(AdView adView) {
        // Nothing to do when there is no ad or it already sits in this row.
        if (adView == null || adView.getParent() == container) return;
        // A view may have only one parent. Adding the ad without first taking it out of its old
        // row throws IllegalStateException.
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        // Clears the row's previous content so only this ad remains in it.
        container.removeAllViews();
        container.addView(adView);
    }
}
