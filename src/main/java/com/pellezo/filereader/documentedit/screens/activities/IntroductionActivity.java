/*
 * Runs the onboarding pager, then hands off to the permission step and the main screen. The Next
 * button steps through the IntroPagerAdapter pages. From the last page it calls
 * requestStoragePermission, which records the intro as shown and asks PermissionActivity to run
 * openMain. A click on the native banner ad dims the banner and sets needsPermissionOnResume, so
 * the permission step starts when the user comes back. onActivityResult and
 * onRequestPermissionsResult also open the main screen for request code 1.
 */
package com.pellezo.filereader.documentedit.screens.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.pellezo.filereader.documenteditor.R;
import com.zhpan.bannerview.indicator.DrawableIndicator;

import app.ads2.AdRequestOptions;
import app.ads2.AdUnitIds;
import app.ads3.AdManager;
import app.billing.SubscriptionConfig;
import app.files.AppPrefs;
import app.files.SettingsStore;

import ads.AdSize;
import ads.render.AdStateStore;

import adconfig.BannerRequest;

import basescreen.BaseToolbarActivity;

import adapters.IntroPagerAdapter;

public class IntroductionActivity extends BaseToolbarActivity implements View.OnClickListener {

    public ViewPager2 viewPager;
    public Button nextButton;
    public AdStateStore bannerController;
    /**
     * Set by a banner ad click. onResume consumes it once and resets it before requesting
     * permission, so later resumes do not repeat the request.
     */
    public boolean needsPermissionOnResume = false;

    public View contentView;

    @Override
    @Nullable
    public View getContentView() {
        return contentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_introduction);
        SettingsStore.setStatusBarColor(this, R.color.color_background);

        viewPager = findViewById(R.id.viewPager);
        nextButton = findViewById(R.id.btnNext);
        contentView = findViewById(R.id.contentView);

        IntroPagerAdapter intro = new IntroPagerAdapter();
        viewPager.setAdapter(intro);

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {

                // Called on every page change; it makes the Next button visible whatever the
                // position.
                updateNextButton(position);
            }
        });

        DrawableIndicator indicatorView = findViewById(R.id.indicator_view);

        indicatorView.setIndicatorGap(20);
        indicatorView.setIndicatorDrawable(R.drawable.id_normal, R.drawable.id_checked);
        indicatorView.setupWithViewPager(viewPager);

        nextButton.setOnClickListener(this);

        loadBanner();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bannerController != null) bannerController.destroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsPermissionOnResume) {
            needsPermissionOnResume = false;
            requestStoragePermission();
        }
    }

    public final void updateNextButton(int position) {
        nextButton.setVisibility(View.VISIBLE);
    }

    public final void loadBanner() {

        bannerController = new AdStateStore(SubscriptionConfig::shouldShowAds,getLifecycle());

        BannerRequest bannerConfig = new BannerRequest();
        bannerConfig.adId = AdUnitIds.INSTANCE.getBannerFifth();
        bannerConfig.adSize = AdSize.BANNER_LARGE;
        bannerConfig.setCollapsible(false);
        bannerConfig.setRequestOptions(AdRequestOptions.createNativeAdOptionsCompact(this).build());

        // addNative returns an id, which attaches the click listener to this one native ad.
        int nativeBannerId = bannerController.addNative(findViewById(R.id.ln_banner), bannerConfig);
        bannerController.setNativeClickListener(nativeBannerId, () -> {
            disableBanner();
        });

        AdManager.instance.updateAdState(this,AdUnitIds.INSTANCE.getBannerAd());
    }

    // After an ad click, dim the banner and continue to the permission step on return
    private void disableBanner() {
        findViewById(R.id.ln_banner).setEnabled(false);
        findViewById(R.id.ln_banner).setAlpha(0.5f);
        needsPermissionOnResume = true;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnNext) {
            // Example: with 3 pages and the last one (index 2) showing, next is 3, which reaches
            // the item count, so the permission step starts instead of paging.
            int next = viewPager.getCurrentItem() + 1;

            if (next >= viewPager.getAdapter().getItemCount()) {
                requestStoragePermission();
            } else {
                viewPager.setCurrentItem(next);
            }
        }
    }

    public final void requestStoragePermission() {
        // The intro is marked as shown before the permission flow starts, so it is recorded even
        // if this screen never gets a result back.
        AppPrefs.setIntroShown(this, true);
        PermissionActivity.runAction(this, true, this::openMain);
    }

    public final void openMain() {
        MainActivity.launch(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 in either callback leads to openMain, whatever the result code or grant
        // results.
        if (requestCode == 1) {
            openMain();
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                openMain();
                break;
        }
    }
}
