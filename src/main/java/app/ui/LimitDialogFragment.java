/*
 * Shows a full-screen, transparent, undimmed dialog fragment that displays limit texts from a
 * LimitConfig, an optional countdown, and buttons to watch an ad, open the premium screen or
 * close. Instances come from Factory.create, which sets config and adListener directly on the new
 * fragment. onCreate sets the style, onCreateDialog makes the window full-screen with no dim, and
 * onCreateView fills the texts from config. onViewCreated then starts the countdown when time
 * remains and binds the buttons. The countdown subscription lives in disposable and is disposed in
 * onDestroyView. showIn shows the fragment under the class's simple name as its tag.
 */
package app.ui;

import android.app.Dialog;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.pellezo.filereader.documentedit.screens.activities.PremiumActivity;
import com.pellezo.filereader.documenteditor.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public final class LimitDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * A single shared Factory instance, used as LimitDialogFragment.factory.create(config,
     * listener).
     */
    public static final Factory factory = new Factory();
    public AdListener adListener;
    public LimitConfig config;
    /**
     * Holds the countdown subscription so onDestroyView can stop the ticks once the views are
     * gone.
     */
    public Disposable disposable;

    public interface AdListener {
        void onShowAd();
    }

    public static final class Factory {
        public Factory() {
        }

        public final LimitDialogFragment create(LimitConfig limitConfig, AdListener adListener) {
            LimitDialogFragment fragment = new LimitDialogFragment();
            fragment.config = limitConfig;
            fragment.adListener = adListener;
            return fragment;
        }
    }

    /**
     * Needs the fragment's view. If either the timer or label TextView is missing, nothing is
     * shown and no timer starts.
     */
    public final void startCountdown(long millis) {

        View view = getView();
        final TextView tvTimer = view != null ? (TextView) view.findViewById(R.id.tvRemainingTime) : null;
        if (tvTimer != null) {
            View labelParent = getView();
            final TextView tv = labelParent != null ? (TextView) labelParent.findViewById(R.id.tv) : null;
            if (tv != null) {
                tvTimer.setVisibility(View.VISIBLE);
                tv.setVisibility(View.VISIBLE);

                // Remaining time in milliseconds, lowered by one second on every tick
                final long[] remaining = {millis};
                // The starting value is shown at once, because interval first emits only after one
                // second.
                tvTimer.setText(formatTime(millis));

                // Each tick takes 1000 ms off and clamps at 0, and the timer keeps emitting
                // 00:00:00 until disposed. For example, 3500 ms shows 00:00:04, then 00:00:03,
                // 00:00:02, 00:00:01 and 00:00:00.
                Observable<String> observable = Observable.interval(1L, TimeUnit.SECONDS)
                        .map(tick -> {
                            remaining[0] -= 1000L;
                            if (remaining[0] <= 0L) {
                                remaining[0] = 0L;
                            }
                            return formatTime(remaining[0]);
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());

                // Errors are only printed; the timer text keeps its last value.
                disposable = observable.subscribe(text -> tvTimer.setText((String) text),
                        throwable -> ((Throwable) throwable).printStackTrace());
            }
        }
    }

    public final String formatTime(long millis) {
        // Adding 500 rounds to the nearest second. For example, 3661000 ms gives 3661 s, which
        // formats as 01:01:01.
        long totalSeconds = (millis + 500) / 1000;
        long seconds = totalSeconds % ((long) 60);
        long minutes = (totalSeconds / ((long) 60)) % ((long) 60);
        // Hours are not wrapped, so 360000 s formats as 100:00:00, since %02d is only a minimum
        // width.
        long hours = totalSeconds / ((long) 3600);

        String format = String.format("%02d:%02d:%02d", Arrays.copyOf(new Object[]{Long.valueOf(hours), Long.valueOf(minutes), Long.valueOf(seconds)}, 3));

        return format;
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = super.onCreateDialog(bundle);
        Window window = dialog.getWindow();
        if (window != null) {
            // -1 by -1 is MATCH_PARENT in both directions, the background is fully transparent,
            // and a dim amount of 0 leaves the screen behind undarkened.
            window.setLayout(-1, -1);
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setDimAmount(0.0f);
        }
        return dialog;
    }

    public void onClick(View view) {
        // Every click closes the dialog first. Premium then launches PremiumActivity, show-ad
        // calls the listener when one is set, and close does nothing more.
        dismiss();
        int id = view.getId();
        if (id != R.id.btn_premium) {
            if (id == R.id.btn_show_ad && adListener != null) {
                adListener.onShowAd();
                return;
            }
            return;
        }
        PremiumActivity.launch(getContext());
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // 1 is DialogFragment.STYLE_NO_TITLE. The style has to be set here, before the dialog is
        // created.
        setStyle(1, R.style.style_dialog_limit);
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView = layoutInflater.inflate(R.layout.dialog_limit, viewGroup, false);
        LimitConfig limitConfig = config;
        // Without a config, the layout's own texts stay in place.
        if (limitConfig != null) {
            TextView titleView = rootView.findViewById(R.id.tvTitle);
            titleView.setText(limitConfig.getTitle());
            // The config's style value is applied on top of the title's current typeface.
            titleView.setTypeface(Typeface.create(titleView.getTypeface(), limitConfig.getTitleStyle()));
            ((TextView) rootView.findViewById(R.id.tvDesc)).setText(limitConfig.getDesc());
            ((TextView) rootView.findViewById(R.id.tv2)).setText(limitConfig.getSubDescWatchAd());
        }
        return rootView;
    }

    public void onDestroyView() {
        Disposable subscription = disposable;
        if (subscription != null) {
            // Disposing stops the interval so no tick writes to the TextView of a destroyed view.
            if (!subscription.isDisposed())
                subscription.dispose();
            // Cleared so a recreated view starts its countdown with a fresh subscription.
            disposable = null;
        }
        super.onDestroyView();
    }

    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        LimitConfig limitConfig = config;
        // A countdown is shown only for a positive remaining time; otherwise the timer views keep
        // their layout visibility.
        if (limitConfig != null && limitConfig.getRemainingTime() > 0) {
            startCountdown(limitConfig.getRemainingTime());
        }
        View showAdButton = view.findViewById(R.id.btn_show_ad);
        // Each button is optional in the layout and is wired only if present.
        if (showAdButton != null) {
            showAdButton.setOnClickListener(this);
        }
        View premiumButton = view.findViewById(R.id.btn_premium);
        if (premiumButton != null) {
            premiumButton.setOnClickListener(this);
        }
        View closeButton = view.findViewById(R.id.btn_close);
        if (closeButton != null) {
            closeButton.setOnClickListener(this);
        }
    }

    public final void showIn(FragmentManager fragmentManager) {
        // Uses the class's simple name as the fragment tag.
        super.show(fragmentManager, LimitDialogFragment.class.getSimpleName());
    }
}
