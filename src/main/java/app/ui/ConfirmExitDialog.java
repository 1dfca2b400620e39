/*
 * Shows a centered confirmation dialog with Continue and Exit buttons and, when its context is an
 * AppCompatActivity, a native banner ad in the ln_native container. b inflates the layout, styles
 * the window, wires the buttons and registers the dismiss hook. a builds the ad loader tied to the
 * activity lifecycle. The loader is created in a and destroyed on dismiss. Exit reports to the
 * listener before closing, while Continue only closes.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.pellezo.filereader.documenteditor.R;

import app.ads2.AdRequestOptions;
import app.ads2.AdUnitIds;
import app.base.BaseDialog;
import app.billing.SubscriptionConfig;
import ads.AdSize;
import ads.render.AdStateStore;
import adconfig.BannerRequest;

public class ConfirmExitDialog extends BaseDialog {

    public View btnContinue;
    public View btnExit;

    public ConfirmExitListener listener;
    public Context context;
    public AdStateStore adLoader;

    public ConfirmExitDialog(Context context, ConfirmExitListener listener) {
        super(context);
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void a() {
        if (context instanceof AppCompatActivity){
            // The loader needs an activity lifecycle, which is why other contexts get no ad. It
            // receives a reference to SubscriptionConfig.shouldShowAds rather than a value read
            // now.
            adLoader = new AdStateStore(SubscriptionConfig::shouldShowAds,( (AppCompatActivity) context).getLifecycle());

            BannerRequest bannerRequest = new BannerRequest();
            bannerRequest.adId = AdUnitIds.INSTANCE.getBannerAd();
            bannerRequest.adSize = AdSize.BANNER_MEDIUM_NO_MEDIA_NEW;
            bannerRequest.setRequestOptions(AdRequestOptions.createRewardedOptions(context).build());

            // findViewById only finds ln_native once the layout from b is set as the content view,
            // so this call depends on b having run first.
            adLoader.addNative(findViewById(R.id.ln_native),bannerRequest);
        }
    }

    @Override
    public void b() {
        // Must precede setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.confirm_exit_dialog);

        configureWindow();

        initButtons();

        setOnDismissListener(this::onDismiss);
    }

    /**
     * adLoader stays null when the context was not an AppCompatActivity, so destroy is skipped
     * then.
     */
    private void onDismiss(DialogInterface dialogInterface) {
        if (adLoader == null) return;
        adLoader.destroy();
    }

    public final void initButtons() {
        btnContinue = findViewById(R.id.btn_continue);
        btnExit = findViewById(R.id.btn_exit);

        btnContinue.setOnClickListener(this::onContinueClick);
        btnExit.setOnClickListener(this::onExitClick);
    }

    public final void configureWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.anim_open_dialog);
        setCancelable(true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After detach the context is null, so a later call to a fails the instanceof test and
        // builds no ad.
        context = null;
    }

    private void onContinueClick(View view) {
        dismiss();
    }

    private void onExitClick(View view) {
        // The listener runs before dismiss, so it sees the dialog still showing. A null listener
        // turns Exit into a plain close.
        if (listener != null) listener.onConfirmExit();
        dismiss();
    }

    public interface ConfirmExitListener {
        void onConfirmExit();
    }
}
