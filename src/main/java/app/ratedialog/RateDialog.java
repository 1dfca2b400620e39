/*
 * Shows a bottom-anchored rating dialog in which the star count picked in a star view drives the
 * image level, title, message and rate button. View lookups and the two string arrays are lazy,
 * resolved on first use after the content view is set. Pressing rate reports the star count to the
 * callback, marks the dialog as rated and dismisses it. Every dismissal then reports whether a
 * rating was made.
 */
package app.ratedialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellezo.filereader.documentedit.rate.RateStarView;
import com.pellezo.filereader.documenteditor.R;

import app.view.ViewUtils;

import kotlin.collections.ArraysKt;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

public final class RateDialog extends Dialog {
    public final AppRater.Callback listener;
    /**
     * Set only by the rate button, before dismiss runs, so onDismiss can tell a rating from a
     * plain close.
     */
    public boolean rated;
    public final Lazy starView$delegate;
    public final Lazy imageView$delegate;
    public final Lazy messageView$delegate;
    public final Lazy tipView$delegate;
    public final Lazy titleView$delegate;
    public final Lazy rateButton$delegate;
    public final Lazy titles$delegate;
    public final Lazy messages$delegate;

    public RateDialog(Context context, AppRater.Callback expandCallback) {
        super(context, R.style.dialog_style);
        this.listener = expandCallback;
        // These lookups run on first access, which must come after setContentView below or
        // findViewById finds nothing.
        this.imageView$delegate = LazyKt.lazy(() -> (ImageView) this.findViewById(R.id.image));
        this.titleView$delegate = LazyKt.lazy(() -> (TextView) this.findViewById(R.id.tvTitle));
        this.messageView$delegate = LazyKt.lazy(() -> (TextView) this.findViewById(R.id.tvMessage));
        this.tipView$delegate = LazyKt.lazy(() -> this.findViewById(R.id.imageTip));
        this.starView$delegate = LazyKt.lazy(() -> (RateStarView) this.findViewById(R.id.rateStarView));
        this.rateButton$delegate = LazyKt.lazy(() -> (Button) this.findViewById(R.id.btn_rate));
        this.titles$delegate = LazyKt.lazy(new TitlesProvider(context));
        this.messages$delegate = LazyKt.lazy(new MessagesProvider(context));
        // Feature 1 is Window.FEATURE_NO_TITLE; it has to be requested before setContentView.
        this.requestWindowFeature(1);
        this.setContentView(R.layout.dialog_rate_app);
        android.view.Window window = this.getWindow();
        if(window != null) {
            // Transparent background, gravity 80 is Gravity.BOTTOM, the width spans the display,
            // and -1 for the height is MATCH_PARENT.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setGravity(80);
            window.setWindowAnimations(R.style.anim_open_dialog);
            window.setLayout(context.getResources().getDisplayMetrics().widthPixels, -1);
        }

        // Starting at level 0 disables the rate button and shows the tip until a star is chosen.
        this.updateLevel(0);
        this.getStarView().setOnStarChanged(star -> {
            // The star view passes the new count boxed, and Unit is returned to fit the Kotlin
            // function type.
            this.updateLevel(((Number) star).intValue());
            return Unit.INSTANCE;
        });
        this.getRateButton().setOnClickListener(view -> onRateClick(this, view));
    }

    public static void onRateClick(RateDialog dialog, View view) {
        // The star count is read at click time, and rated is set before dismiss so the dismiss
        // callback receives true.
        int star = dialog.getStarView().getStar();
        AppRater.Callback callback = dialog.listener;
        if(callback != null) {
            callback.onRate(star);
        }

        dialog.rated = true;
        dialog.dismiss();
    }

    public final Button getRateButton() {
        return (Button)this.rateButton$delegate.getValue();
    }

    public final ImageView getImageView() {
        return (ImageView)this.imageView$delegate.getValue();
    }

    public final TextView getMessageView() {
        return (TextView)this.messageView$delegate.getValue();
    }

    public final String[] getMessages() {
        return (String[])this.messages$delegate.getValue();
    }

    public final View getTipView() {
        return (View)this.tipView$delegate.getValue();
    }

    public final RateStarView getStarView() {
        return (RateStarView)this.starView$delegate.getValue();
    }

    public final String[] getTitles() {
        return (String[])this.titles$delegate.getValue();
    }

    public final TextView getTitleView() {
        return (TextView)this.titleView$delegate.getValue();
    }

    @Override
    public void dismiss() {
        // Running animations on the button and tip are stopped before the window goes; the
        // callback then fires on every dismissal, with or without a rating.
        ViewUtils.cancelAnimations(this.getRateButton(), this.getTipView());
        super.dismiss();
        AppRater.Callback callback = this.listener;
        if(callback != null) {
            callback.onDismiss(this.rated);
        }
    }

    public final void updateLevel(int level) {
        this.getImageView().setImageLevel(level);
        TextView textView = this.getTitleView();
        // The level indexes the titles array; an out-of-range level such as 9 against five titles
        // falls back to the first entry, and first throws if the array is empty.
        Object text = ArraysKt.getOrNull(this.getTitles(), level);
        if(text == null) {
            text = ArraysKt.first(this.getTitles());
        }

        textView.setText(((CharSequence)text));
        textView = this.getMessageView();
        text = ArraysKt.getOrNull(this.getMessages(), level);
        if(text == null) {
            text = ArraysKt.first(this.getMessages());
        }

        textView.setText(((CharSequence)text));
        textView = this.getRateButton();
        int textRes = R.string.text_rate;
        // Level 5 or more switches the button to the other rate string; level 4, for example,
        // keeps text_rate.
        if(level >= 5) {
            textRes = R.string.text_rate_on_google;
        }

        textView.setText(textRes);
        // At level 0 the button is half transparent and disabled and the tip is shown; any
        // positive level makes the button opaque and enabled and fades the tip out.
        this.getRateButton().animate().alpha((level == 0 ? 0.5f : 1f)).start();
        this.getRateButton().setEnabled(level > 0);
        this.getTipView().animate().alpha((level > 0 ? 0f : 1f)).start();
    }
}
