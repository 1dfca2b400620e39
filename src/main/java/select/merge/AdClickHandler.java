/*
 * Click listener that disables the given view and halves its alpha once its ad reports a click.
 */
package select.merge;

import android.view.View;

import ads.AdListener;

public final class AdClickHandler implements AdListener {
    public final View view;

    public AdClickHandler(View view) {
        this.view = view;
    }

    @Override
    public void onAdClicked() {
        view.setEnabled(false);
        view.setAlpha(0.5F);
    }
}
