/*
 * Full-screen dialog that shows one cached native ad as an interstitial and reports back through
 * onDone whenever it is dismissed. onCreate pulls the ad from NativeAdLoader, wires click and
 * paid-event hooks, renders it with NativeAdRenderer and runs a 4-second countdown on a
 * main-thread Handler before revealing the close button. A lifecycle observer, added on attach and
 * removed on detach, closes the dialog when the host reaches onStart again after an ad click.
 * Detach cancels the countdown and destroys the ad, and a setup failure dismisses at once.
 */
package go.app.sdk.ads.admob.dialog;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.nativead.NativeAd;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.ads.controllers.NativeAdHolder;
import app.ads.controllers.NativeAdLoader;
import app.base.BaseDialog;

import com.pellezo.filereader.documenteditor.R;

import app.ads3.NoticeDrawableRes;

import tracking.AdStateHelper;

import ads.AdSize;
import ads.AdStyle;
import ads.render.NativeAdRenderer;
import ads.render.SpamTracker;

public final class NativeInterDialog extends BaseDialog {

    /**
     * Set by the ad click callback and read on the next lifecycle onStart to dismiss the dialog.
     */
    public boolean adShown;

    public final Lifecycle lifecycle;

    public final NativeAdLoader nativeWrapper;

    public final boolean preload;

    public final Function0<Unit> onDone;

    public final Lazy<NativeAdRenderer> controller;

    public final Handler handler;

    /**
     * The ad currently on screen; releaseAd destroys it and sets this back to null.
     */
    public NativeAdHolder nativeAd;

    public ViewGroup adContainer;

    /**
     * Non-null only while attached; the null check keeps onAttachedToWindow from adding a second
     * observer.
     */
    public LifecycleObserver lifecycleObserver;

    public NativeInterDialog(Context context, Lifecycle lifecycle, NativeAdLoader nativeWrapper, boolean preload, Function0<Unit> onDone) {
        super(context, R.style.NativeInterDialogTheme);
        this.lifecycle = lifecycle;
        this.nativeWrapper = nativeWrapper;
        this.preload = preload;
        this.onDone = onDone;
        // Each dialog gets its own renderer, built on the first getController call.
        this.controller = LazyKt.lazy(ControllerFactory.instance);
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        setContentView(R.layout.dialog_native_inter);
        // Back cannot close it; dismissal comes from the close button, a return after an ad click,
        // or a failed setup, and the listener routes every dismissal to onDone.
        setCancelable(false);
        setOnDismissListener(dialogInterface -> onDialogDismissed(this, dialogInterface));
        View containerView = findViewById(R.id.adContainer);
        // Without the container or a cached ad there is nothing to render, and dismissing still
        // fires onDone.
        if (containerView == null) {
            dismiss();
            return;
        }
        this.adContainer = (ViewGroup) containerView;
        if (!this.nativeWrapper.hasCachedAd()) {
            dismiss();
            return;
        }
        try {
            NativeAdLoader nativeAdLoader = this.nativeWrapper;
            Context context = getContext();
            NativeAdHolder fromCache = nativeAdLoader.getNativeAd(context, this.preload);
            if (fromCache == null) {
                dismiss();
                return;
            }
            // Any earlier ad is destroyed and unhooked before the new one is stored.
            releaseAd();
            this.nativeAd = fromCache;
            fromCache.setCallback(() -> {
                return onAdClicked(this);
            });
            Context applicationContext = getContext().getApplicationContext();
            // The listener holds the application context rather than the dialog's own.
            fromCache.getNativeAd().setOnPaidEventListener(ad -> {
                onPaidEvent(applicationContext, ad);
            });
            NativeAdRenderer controller = getController();
            ViewGroup viewGroup = this.adContainer;
            controller.inflateInto(viewGroup, AdSize.INTERSTITIAL, fromCache.getNativeAd(), new AdStyle.Builder().setBackgroundColor("#ffffff").setCtaBackgroundRes(NoticeDrawableRes.fourthIcon).setBorderColor("#BF000000").setTextColor("#FFFFFF").setBodyColor("#FFFFFF").setTitleColor("#FFFFFF").setTitleBackgroundRes(NoticeDrawableRes.thirdIcon).setCtaColor("#FFFFFF").build());
            // Remaining milliseconds before the close button appears; see updateCountdown.
            Ref.LongRef countdown = new Ref.LongRef();
            countdown.element = 4000L;
            View closeButton = findViewById(R.id.closeButton);
            // If either view is missing, the countdown and the logShown call below are skipped.
            if (closeButton == null) {
                return;
            }
            TextView countdownText = (TextView) findViewById(R.id.countdownText);
            if (countdownText == null) {
                return;
            }
            closeButton.setOnClickListener(view -> onCloseClicked(this, view));
            // 8 is View.GONE and 0 is View.VISIBLE: the close button stays hidden while the
            // countdown text shows.
            closeButton.setVisibility(8);
            countdownText.setVisibility(0);
            updateCountdown(countdown, closeButton, countdownText, this);
            AdStateHelper adStateHelper = AdStateHelper.INSTANCE;
            Context context2 = getContext();
            adStateHelper.logShown(context2);
        } catch (Throwable th) {
            dismiss();
        }
    }

    public final NativeAdRenderer getController() {
        return (NativeAdRenderer) this.controller.getValue();
    }

    public final void cancelPendingCallbacks() {
        this.handler.removeCallbacksAndMessages((Object) null);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.lifecycleObserver == null) {
            // Closes the dialog when the user comes back after clicking the ad.
            DefaultLifecycleObserver adLifecycleObserver = new DefaultLifecycleObserver() {
                @Override
                public void onStart(LifecycleOwner owner) {
                    if (adShown) {
                        adShown = false;
                        dismiss();
                    }
                }
            };
            this.lifecycle.addObserver(adLifecycleObserver);
            this.lifecycleObserver = adLifecycleObserver;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LifecycleObserver observer = this.lifecycleObserver;
        if (observer != null) {
            this.lifecycle.removeObserver(observer);
        }
        this.lifecycleObserver = null;
        // Stops the countdown so no tick touches views after detach, then frees the ad.
        cancelPendingCallbacks();
        releaseAd();
    }

    /**
     * Works when no ad is held; clearing the callback stops clicks on the destroyed ad from
     * reaching onAdClicked.
     */
    public final void releaseAd() {
        NativeAd nativeAd;
        NativeAdHolder nativeAdHolder = this.nativeAd;
        if (nativeAdHolder != null && (nativeAd = nativeAdHolder.getNativeAd()) != null) {
            nativeAd.destroy();
        }
        NativeAdHolder nativeAdHolder2 = this.nativeAd;
        if (nativeAdHolder2 != null) {
            nativeAdHolder2.setCallback(null);
        }
        this.nativeAd = null;
    }

    public static final void onDialogDismissed(NativeInterDialog nativeInterDialog, DialogInterface dialogInterface) {
        nativeInterDialog.onDone.invoke();
    }

    /**
     * Bumps the SpamTracker high count once per click and returns Unit to match the callback type.
     */
    private static final Unit onAdClicked(NativeInterDialog nativeInterDialog) {
        nativeInterDialog.adShown = true;
        SpamTracker spamTracker = SpamTracker.INSTANCE;
        spamTracker.setHighCount(spamTracker.getHighCount() + 1);
        return Unit.INSTANCE;
    }

    public static final void onPaidEvent(Context context, AdValue adValue) {
        AdStateHelper adStateHelper = AdStateHelper.INSTANCE;
        adStateHelper.logPaidEvent(context, adValue);
    }

    /**
     * Shows whole seconds left and reposts itself every 1000 ms through continueCountdown. From
     * 4000 it shows 4, 3, 2, 1; at 0 next is -1000, so the close button appears and the text hides
     * about 4 s after start.
     */
    public static final void updateCountdown(Ref.LongRef timeRemaining, View closeBtn, TextView countdownText, NativeInterDialog dialog) {
        long current = timeRemaining.element;
        long next = current - 1000;
        if (next < 0) {
            closeBtn.setVisibility(0);
            countdownText.setVisibility(8);
        } else {
            countdownText.setText(String.valueOf(current / 1000));
            dialog.handler.postDelayed(() -> continueCountdown(timeRemaining, next, closeBtn, countdownText, dialog), 1000L);
        }
    }

    /**
     * Stores the new remaining time before the next update reads it.
     */
    public static final void continueCountdown(Ref.LongRef count, long countTime, View closeBtn, TextView countdownText, NativeInterDialog dialog) {
        count.element = countTime;
        updateCountdown(count, closeBtn, countdownText, dialog);
    }

    public static final void onCloseClicked(NativeInterDialog nativeInterDialog, View view) {
        nativeInterDialog.dismiss();
    }
}
