/*
 * Loads the document named by the launching intent into an editor screen built on a superclass,
 * colours the views by the detected file type, and sets up banner and native ads, a premium button
 * and analytics. onCreate and B0 both call initViews and then loadDocumentFromIntent, which sets
 * filePath and targetFilePath. A non-empty targetFilePath switches L0, n0 and p0 to a save-back
 * path: a temporary PDF is written, and a tool activity is launched with request 69908. Tool
 * results and permission outcomes come back through onActivityResult and
 * onRequestPermissionsResult, keyed by the request codes this class passes when it launches them.
 * Lifecycle callbacks save recent-page data, toggle keep-screen-on, time the extra ad, and destroy
 * both ad stores.
 */
package com.pellezo.filereader.documentedit.screens.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.artifex.sonui.MainApp;
import com.artifex.sonui.editor.HorizontalDocListPageView;
import com.artifex.sonui.editor.NUIView;
import com.pellezo.filereader.documentedit.model.FileIconType;
import com.pellezo.filereader.documentedit.repository.FileRepository;
import com.pellezo.filereader.documentedit.repository.db.FileDatabase;
import com.pellezo.filereader.documentedit.screens.tools.DevelopmentToolsActivity;
import com.pellezo.filereader.documentedit.view.widget.FabView;
import com.pellezo.filereader.documenteditor.R;

import adconfig.ExtraAdConfig;
import ads.render.AdStateStore;
import adconfig.BannerConfig;
import adconfig.BannerRequest;
import ads.AdSize;
import ads.BannerType;
import app.ads2.AdRequestOptions;
import app.ads2.AdUnitIds;
import app.analytics.Analytics;
import app.animation.AutoScroller;
import app.animation.DefaultAppManager;
import app.billing.BillingManager;
import callbacks.UnsavedCallback;
import app.config.FeatureFlags;
import devtools.DevelopmentToolsConfig;
import devtools.ToolType;
import app.ui.ConfirmDialog;
import app.ui.PermissionDialog;
import document.DocumentFormat;
import app.permission.PermissionHelper;
import purchase.PurchaseResult;
import app.billing.SubscriptionConfig;
import app.files.AppPrefs;
import app.files.Disposables;
import app.files.FileUtils;
import app.files.SettingsStore;

import java.io.File;

public class ViewEditorActivity extends com.artifex.sonui.c_2 {

    /**
     * Built when the field is initialised, with getLifecycle() and
     * SubscriptionConfig::shouldShowAds as its gate. setupBannerAds adds the document banner to
     * it.
     */
    public final AdStateStore bannerAdLoader =
            new AdStateStore(SubscriptionConfig::shouldShowAds, getLifecycle());

    /**
     * Holds the native ad that setupBannerAds registers. showExtraAdIfDue calls showNativeAt(0) on
     * it.
     */
    public final AdStateStore extraAdLoader =
            new AdStateStore(SubscriptionConfig::shouldShowAds, getLifecycle());

    /**
     * Set by loadDocumentFromIntent to the intent data's path when that file exists, to the raw
     * URI string otherwise, or to empty when the intent has no data.
     */
    public String filePath;

    public View viewClickArea;
    public FabView fabView;
    public AutoScroller toolbarHelper;
    public View premiumButton;

    public FileIconType fileType;
    public int themeColorRes;

    /**
     * Holds the TARGET_FILE extra. A non-empty value turns on save-back mode in L0, n0 and p0.
     */
    public String targetFilePath;
    /**
     * Stored by E0 when storage permission is missing and canSet is true. D0 receives it after
     * request 69909 succeeds.
     */
    public Intent pendingIntent = null;
    /**
     * Mirrors the flag last passed to l0. While it is true, showExtraAdIfDue returns without
     * showing anything.
     */
    public boolean adsPaused = false;
    // time the extra ad was last shown
    public long lastExtraAdTime = 0L;

    /**
     * Acts only when the remote flag hide_banner_when_click is on. It hides whatever view sits at
     * index 0 of the wrapper, not the wrapper itself, and does nothing if the wrapper is empty.
     */
    public static void hideBannerChild(ViewGroup wrapper) {

        if (!FeatureFlags.INSTANCE.isEnabled("hide_banner_when_click")) {
            return;
        }
        View child = wrapper.getChildAt(0);
        if (child == null)
            return;
        child.setVisibility(View.GONE);

    }

    /**
     * Source and output are both filePath. The result comes back under 69906, where
     * onActivityResult reopens filePath at page 0 on RESULT_OK.
     */
    private void startSign() {
        String path = filePath;
        DevelopmentToolsActivity.launchForResult(this, new DevelopmentToolsConfig(ToolType.SIGN, path, path, DocumentFormat.PDF, true, 0), 69906);
    }

    @Override
    public boolean L0() {
        // Returns true only when the intent carried no TARGET_FILE.
        return TextUtils.isEmpty(targetFilePath);
    }

    /**
     * If a view exists and its f() returns true, the choice is handed to n0. onSave passes action
     * to the view's v(action), and onDiscard runs action at once. With no view, or when f() is
     * false, action runs immediately.
     */
    public void runAfterUnsavedCheck(@NonNull Runnable action) {
        NUIView documentView = k;
        if (documentView != null && documentView.f()) {
            n0(new UnsavedCallback() {
                @Override
                public void onSave() {
                    ViewEditorActivity.getDocumentViewOf(ViewEditorActivity.this).v(action);
                }

                @Override
                public void onDiscard() {
                    action.run();
                }
            });
        } else {
            action.run();
        }
    }

    @Override
    public void n0(@NonNull UnsavedCallback callback) {
        // In save-back mode the custom dialog replaces the superclass handling. It is posted with
        // runOnUiThread because it inflates and shows views.
        if (!TextUtils.isEmpty(targetFilePath)) runOnUiThread(() -> showUnsavedChangesDialog(callback));
        else {
            super.n0(callback);
        }
    }

    @Override
    public void B0(Intent intent) {
        // The views are looked up again before loading, because loadDocumentFromIntent tints
        // fabView and the header.
        initViews();
        loadDocumentFromIntent(intent);
    }

    @Override
    public void p0() {
        // Without a target, the superclass handles this. In save-back mode the copy at filePath is
        // deleted, r0 is called, and targetFilePath is reopened at page 0.
        if (TextUtils.isEmpty(targetFilePath)) {
            super.p0();
        }
        else {
            FileUtils.deleteFile(filePath);
            r0();
            FileUtils.openFileAtPage(this, new File(targetFilePath), 0);
        }
    }

    @Override
    public void H0() {
        // Only records the current page, page count and thumbnail in the recent-files table.
        saveRecentPage();
    }

    @Override
    public boolean E0(Intent pendingIntent, boolean canSet) {
        // Returns true when storage permission is already held. Otherwise it stores the intent, or
        // null when canSet is false, shows the permission dialog and returns false. A confirmed
        // dialog requests permission under 69909.
        if (!PermissionHelper.hasStoragePermission(this)) {
            this.pendingIntent = canSet ? pendingIntent : null;
            new PermissionDialog(this, false, new PermissionDialog.Callback() {
                @Override
                public void onConfirmed() {
                    PermissionHelper.requestStoragePermission(69909, ViewEditorActivity.this);
                }
            }).show();
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void F0() {
        // The sign tool starts only once the unsaved check resolves. The analytics event is logged
        // right away, whatever the user later chooses.
        runAfterUnsavedCheck(this::startSign);
        Analytics.logEvent("click_editor_sign");
    }

    @Override
    public void A0() {
        if (k != null) G0(k.h());
    }

    @Override
    public void G0(boolean enable) {

    }

    @Override
    public void l0(boolean enable) {
        // Stores the flag and applies it as the window's full-screen mode. The extra ad is then
        // tried, but that attempt returns at once when enable is true.
        adsPaused = enable;
        SettingsStore.setFullScreenMode(this, enable);
        showExtraAdIfDue();
    }

    @Override
    public void r0() {
        super.r0();
    }

    /**
     * Clears keep-screen-on. onPause calls this, and startAdState restores the user's preference
     * on resume.
     */
    public void stopAdState() {
        SettingsStore.setKeepScreenOn(this, false);
    }

    public void startAdState() {
        SettingsStore.setKeepScreenOn(this, AppPrefs.isKeepScreenOn(this));
    }

    @Override
    public void o0(boolean adStatus) {
        // Enters or leaves full screen to match adStatus, then records the same value in the
        // full-screen setting.
        if (adStatus) SettingsStore.enterFullScreen(this);
        else SettingsStore.exitFullScreen(this);
        SettingsStore.setFullScreenMode(this, adStatus);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both ad stores are released after the superclass teardown. The pending default-app
        // action and the repository's current file are cleared as well.
        bannerAdLoader.destroy();
        extraAdLoader.destroy();

        DefaultAppManager.clearPendingAction();
        FileRepository.getInstance().clearCurrentFile();

        // toolbarHelper is null only if initViews never ran.
        if (toolbarHelper != null) toolbarHelper.stopAutoScroll();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This code only shows a toast, then returns so the superclass never sees it.
        if (requestCode == 69905) {
            if (resultCode == RESULT_OK) {
                Toast.makeText(this, "Ready!", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Error!", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // result of the sign tool
        if (requestCode == 69906) {
            // r0 runs for any result. filePath is reopened at page 0 only on RESULT_OK.
            r0();
            if (resultCode == RESULT_OK) {
                FileUtils.openFileAtPage(MainApp.getContext(), new File(filePath), 0);
            }
        } else if (requestCode == 69907) {
            // exported DOCX is ready to be edited
            if (resultCode == RESULT_OK && data != null) {
                // On success the export tool returns the DOCX path and a page number, defaulting
                // to 0. openEditorForSave then receives the DOCX, filePath and that page.
                String editedDocxPath = data.getStringExtra("filePath");
                int page = data.getIntExtra("page", 0);
                if (!TextUtils.isEmpty(editedDocxPath)){
                    r0();
                    FileUtils.openEditorForSave(this, new File(editedDocxPath), new File(filePath), page, 0);
                }
            }
        } else if (requestCode == 69908) {
            // edited content was saved back into the target PDF
            String savedPath = data != null ? data.getStringExtra("filePath") : "";
            // A missing path ends the handling before r0. With a path, success opens the saved
            // file and any other result reopens targetFilePath.
            if (TextUtils.isEmpty(savedPath)) return;
            r0();

            if(resultCode == RESULT_OK){
                FileUtils.openFileAtPage(MainApp.getContext(), new File(savedPath), 0);
            }else{
                FileUtils.openFileAtPage(MainApp.getContext(), new File(targetFilePath), 0);
            }
        }
        else if (requestCode == 69909) {
            // Same handling as onRequestPermissionsResult: without permission r0 is called, and
            // with it the intent kept by E0 goes to D0, which may receive null.
            if (!PermissionHelper.hasStoragePermission(this)) {
                r0();
            } else {
                D0(pendingIntent);
            }
        } else {
            // Default behaviour
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SettingsStore.exitFullScreen(this);
        SettingsStore.setupWindowInsets(this, false, true);

        // Views are looked up first because loadDocumentFromIntent tints fabView. Ads and the
        // premium observer come last, and updatePremiumVisibility needs the premiumButton found by
        // initViews.
        initViews();
        loadDocumentFromIntent(getIntent());
        setupBannerAds();
        observePremiumState();
    }

    public final void loadDocumentFromIntent(Intent intent) {
        filePath = resolveFilePath(intent);

        targetFilePath = intent != null ? intent.getStringExtra("TARGET_FILE") : "";

        String fileToEdit = TextUtils.isEmpty(targetFilePath) ? filePath : targetFilePath;


        fileType = resolveFileType(fileToEdit);
        // Must run after resolveFileType, because getThemeColorRes switches on fileType.
        themeColorRes = getThemeColorRes();

        FileRepository.getInstance().setCurrentFile(new File(fileToEdit));

        SettingsStore.setStatusBarColor(this, themeColorRes);
        // Full-screen mode is reset to off each time a document loads.
        SettingsStore.setFullScreenMode(this, false);

        // The FAB gets the fixed colour variant, while the status bar and header get the theme
        // colour.
        if (fabView != null) fabView.setTintColor(ContextCompat.getColor(this, getFixedColorRes()));

        View header = findViewById(R.id.header);
        if (header != null) header.setBackgroundColor(ContextCompat.getColor(this, themeColorRes));

        logViewDocument(fileToEdit, fileType);
        // Counts opens per enum name, for example PDF.
        AppPrefs.countOpenedDocument(this, fileType.name());
    }

    public final void initViews() {
        viewClickArea = findViewById(R.id.viewClick);

        premiumButton = findViewById(R.id.btn_premium);
        if (premiumButton != null) {
            premiumButton.setOnClickListener(this::openPremium);
        }
        fabView = findViewById(R.id.fabView);
        // The suppliers read k and fabView when called, so the scroller sees the current values.
        // B0 creates a new scroller on every call.
        toolbarHelper = new AutoScroller(this, this::getDocumentView, this::getFabView);

    }

    @Override
    public void onPause() {
        super.onPause();
        stopAdState();
        // Saves the recent page when there is no view, or when the view's g() returns false.
        if (k == null || !k.g()) {
            saveRecentPage();
        }
    }

    // =========================================================================
    // ON REQUEST PERMISSIONS RESULT
    // =========================================================================

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults
    ) {
        super.onRequestPermissionsResult(
                requestCode,
                permissions,
                grantResults
        );

        // 69909 is the code E0 uses for its storage permission request.
        if (requestCode == 69909) {
            if (!PermissionHelper.hasStoragePermission(this)) {
                r0();


            } else {
                D0(pendingIntent);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        startAdState();
        showExtraAdIfDue();
        applyAppearance();
    }

    public final void applyAppearance() {
        Disposables.setScreenBrightness(this, AppPrefs.getBrightness(this));
    }

    /**
     * Shows the native ad only when ads are not paused, the remote config enables it, the interval
     * has elapsed and the root container is visible. With a 30 s interval, a call 20 s after the
     * last show returns early, and a call at 35 s shows the ad and restamps the time.
     */
    public final void showExtraAdIfDue() {
        if (adsPaused) return;

        ExtraAdConfig settings = FeatureFlags.getExtraAdConfig();

        if (!settings.isEnabled()) return;

        // Multiplying by 1000L keeps the milliseconds as a long. For example, 30 seconds becomes
        // 30000.
        long intervalMs = settings.getIntervalSeconds() * 1000L;

        if (System.currentTimeMillis() - lastExtraAdTime < intervalMs) {
            return;
        }

        View root = findViewById(R.id.view_editor_extra_ad_container_root);

        if (root == null) return;

        if (root.getVisibility() != View.VISIBLE) return;

        extraAdLoader.showNativeAt(0);

        lastExtraAdTime = System.currentTimeMillis();
    }

    private void setupBannerAds() {

        // Without the ln_banner view, neither the banner nor the extra ad is set up.
        ViewGroup bannerWrapper = findViewById(R.id.ln_banner);

        if (bannerWrapper == null)
            return;

        boolean useCollapsible = FeatureFlags.INSTANCE.isEnabled("use_collapsible_doc_viewer");

        BannerConfig request = new BannerConfig();

        AdUnitIds adUnitIds = AdUnitIds.INSTANCE;
        request.adUnitId = adUnitIds.getBannerDocViewer();
        // The remote flag use_collapsible_doc_viewer chooses a collapsible bottom banner over a
        // standard one.
        request.bannerType = useCollapsible ? BannerType.COLLAPSIBLE_BOTTOM : BannerType.BANNER;
        request.spacerColor = getResources().getColor(R.color.blue_50);
        request.setRequestOptions(AdRequestOptions.createDefaultVideoOptions(this).build());
        request.setActivity(this);

        int adId = bannerAdLoader.addBanner(bannerWrapper, request);
        // A click on the banner goes through hideBannerChild, which has its own flag check.
        bannerAdLoader.setBannerClickListener(adId, () -> hideBannerChild(bannerWrapper));

        // When enabled, the native ad is registered with a click handler. lastExtraAdTime is then
        // stamped, so the first timed show waits a full interval. When disabled, the root
        // container is hidden, and showExtraAdIfDue also stops at its enabled check.
        if (FeatureFlags.getExtraAdConfig().isEnabled()) {

            View container = findViewById(R.id.ln_view_editor_extra_ad_container);

            if (container == null) return;

            View root = findViewById(R.id.view_editor_extra_ad_container_root);

            if (root == null) return;

            BannerRequest nativeRequest = new BannerRequest();
            nativeRequest.adId = adUnitIds.getBannerAlt();
            nativeRequest.adSize = FeatureFlags.getExtraAdConfig().getAdSize();
            nativeRequest.setRequestOptions(AdRequestOptions.createNativeAdOptions(this).build());

            int adId1 = extraAdLoader.addNative(container, nativeRequest);

            extraAdLoader.setNativeClickListener(adId1, () -> hideExtraAdView(root));

            lastExtraAdTime = System.currentTimeMillis();

        } else {
            View root = findViewById(R.id.view_editor_extra_ad_container_root);
            if (root == null) return;
            root.setVisibility(View.GONE);
        }
    }

    private void hideExtraAdView(View root) {

        // Setting the timestamp to zero means the next showExtraAdIfDue passes the interval check
        // at once. The view is hidden and x() is called only when the config enables
        // hide-on-click.
        lastExtraAdTime = 0;

        if (!FeatureFlags.getExtraAdConfig().isHideOnClick()) return;

        root.setVisibility(View.GONE);

        if (k != null)
            k.x();
    }

    public final String resolveFilePath(Intent intent) {

        Uri uri = (intent != null && intent.getData() != null) ? intent.getData() : null;

        String path = uri != null ? uri.getPath() : "";

        if (new File(path).exists()) return path;

        return uri != null ? uri.toString() : "";
    }

    public final FileIconType resolveFileType(String path) {

        File file = new File(path);

        // When the path is not an existing file, it is parsed as a URI. A placeholder File named
        // with the returned string after a dot is then passed to detectFileType instead.
        if (!file.exists()) {
            Uri uri = Uri.parse(path);
            String ext = com.artifex.solib.a_2.a(this, uri);
            file = new File("SomeFileName." + ext);
        }

        return FileUtils.detectFileType(file);
    }

    public final int getThemeColorRes() {

        // PPT maps to color_pwd. Any type without a case, such as DOC, TEXT or IMAGE, falls back
        // to the word-files colour.
        switch (fileType) {
            case PDF:
                return R.color.color_pdf;
            case EXCEL:
                return R.color.color_excel;
            case PPT:
                return R.color.color_pwd;
            case RTF:
                return R.color.color_rtf;
            default:
                return R.color.color_word_files;
        }
    }

    public final int getFixedColorRes() {

        // Uses the same mapping as getThemeColorRes, but with the fixed colour set.
        switch (fileType) {
            case PDF:
                return R.color.fixed_color_pdf;
            case EXCEL:
                return R.color.fixed_color_excel;
            case PPT:
                return R.color.fixed_color_pwd;
            case RTF:
                return R.color.fixed_color_rtf;
            default:
                return R.color.fixed_color_word_files;
        }
    }

    private void onPremiumChanged(
            @NonNull PurchaseResult result
    ) {
        updatePremiumVisibility();
    }

    public final void observePremiumState() {
        // Sets visibility once at once, then again on each PurchaseResult the observer delivers
        // while it is bound to this activity.
        updatePremiumVisibility();
        BillingManager.observer.observe(this, this::onPremiumChanged);
    }

    public final void updatePremiumVisibility() {
        if (premiumButton == null) return;
        boolean isPremium = BillingManager.isPremium();
        // The button is hidden for premium users and shown otherwise.
        premiumButton.setVisibility(isPremium ? View.GONE : View.VISIBLE);
    }

    private void openPremium(View v) {
        PremiumActivity.start(this);
    }

    private NUIView getDocumentView() {
        return k;
    }

    private FabView getFabView() {
        return fabView;
    }

    public final void saveRecentPage() {

        // Records filePath, not targetFilePath, with the current page, page count and bitmap.
        // Nothing is written when there is no view.
        if (k == null) return;

        Bitmap thumb = HorizontalDocListPageView.d_2.e(0);

        FileDatabase.updateRecentFile(
                filePath,
                k.getCurrentPage(),
                k.getPageCount(),
                thumb);
    }

    /**
     * These static accessors let the anonymous listeners read the activity's fields.
     */
    public static String getFilePathOf(ViewEditorActivity a) {
        return a.filePath;
    }

    public static NUIView getDocumentViewOf(ViewEditorActivity a) {
        return a.k;
    }

    private void saveEditedPdf(String editedSavePath) {

        // The working copy at filePath is deleted before the save tool runs. The tool reads
        // targetFilePath and the edited file, starts at TARGET_SAVE_PAGE (default 0), and reports
        // back under 69908.
        FileUtils.deleteFile(filePath);

        int targetPage = (getIntent() != null) ? getIntent().getIntExtra(
                "TARGET_SAVE_PAGE",
                0
        ) : 0;

        DevelopmentToolsActivity.launchForResult(this, new DevelopmentToolsConfig(ToolType.SAVE_EDIT_PDF_CONTENT, targetFilePath, editedSavePath, null, true, targetPage), 69908);
    }

    @Override
    public void b0() {
        ConfirmDialog dialog = new ConfirmDialog(this);

        dialog.setTitle(R.string.text_edit_pdf_content);
        dialog.setMessageRes(R.string.text_edit_pdf_content_message);

        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {

            @Override
            public void onConfirm() {
                // Exports filePath as DOCX into the cache file edit_pdf_content.docx with page -1.
                // The result arrives under 69907, and cancelling does nothing.
                DevelopmentToolsActivity.launchForResult(ViewEditorActivity.this, new DevelopmentToolsConfig(ToolType.EXPORT_EDIT_PDF_CONTENT, getFilePathOf(ViewEditorActivity.this), FileUtils.getCacheFile(ViewEditorActivity.this, "edit_pdf_content.docx", true).getAbsolutePath(), DocumentFormat.DOCX, true, -1), 69907);
            }

            @Override
            public void onCancel() {
            }
        });

        dialog.show();
    }

    @Override
    public void m0(String save_name, int next_action) {

    }

    /**
     * Shows a dialog asking the user whether to save unsaved changes.
     *
     * @param callback the callback to invoke with save/discard actions
     */
    private void showUnsavedChangesDialog(UnsavedCallback callback) {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_confirm_save, null);
        TextView tvTitle = dialogView.findViewById(R.id.tvTitle);
        TextView tvMessage = dialogView.findViewById(R.id.tvMessage);
        Button btnContinue = dialogView.findViewById(R.id.btn_continue);
        Button btnDiscard = dialogView.findViewById(R.id.btn_discard);
        Button btnSave = dialogView.findViewById(R.id.btn_save);

        // A new AdStateStore is stored in n each time the dialog is shown, and its native ad goes
        // into ln_native.
        this.n = new AdStateStore(SubscriptionConfig::shouldShowAds, this.getLifecycle());
        BannerRequest nativeConfig = new BannerRequest();
        nativeConfig.adId = AdUnitIds.INSTANCE.getNativeSaveDialog();
        nativeConfig.adSize = AdSize.BANNER_MEDIUM_NO_MEDIA_NEW;
        nativeConfig.setRequestOptions(AdRequestOptions.createInterstitialOptions(this).build());
        n.addNative(dialogView.findViewById(R.id.ln_native), nativeConfig);

        tvTitle.setText(R.string.sodk_editor_document_has_been_modified);
        tvMessage.setText(R.string.sodk_editor_would_you_like_to_save_your_changes_2);

        // Continue only dismisses the dialog. Discard dismisses it and then calls onDiscard. Save
        // goes to exportAndSave, which does not call the callback.
        btnContinue.setOnClickListener(v -> dismissDialog(v));
        btnDiscard.setOnClickListener(v -> dismissAndDiscard(callback, v));
        btnSave.setOnClickListener(v -> exportAndSave(v));

        // The dialog is kept in o so that all three button handlers can dismiss it.
        o = new AlertDialog.Builder(this, R.style.custom_sodk_editor_alert_dialog_style)
                .setView(dialogView)
                .create();
        o.show();
    }

    private void dismissAndDiscard(UnsavedCallback callback, View view) {
        if (o != null) {
            o.dismiss();
        }
        callback.onDiscard();
    }

    private void exportAndSave(View view) {
        if (o != null) {
            this.o.dismiss();
        }

        NUIView documentView = k;
        // When the view's f() returns true, it writes to the cache file tmp_pdf.pdf through w. The
        // completion runnable then starts saveEditedPdf with that path. Otherwise only the dialog
        // closes.
        if (documentView != null && documentView.f()) {
            // save to a temporary PDF first, then write it back into the target file
            String targetPath = FileUtils.getCacheFile(this, "tmp_pdf.pdf", false).getAbsolutePath();
            k.w(targetPath, () -> saveEditedPdf(targetPath));
        }
    }

    private void dismissDialog(View view) {
        if (o != null) {
            o.dismiss();
        }
    }

    public static void logViewDocument(String path, FileIconType type) {
        // The generic view_document event always carries the path.
        Bundle bundle = new Bundle();
        bundle.putString("file_path", path);
        Analytics.logEvent("view_document", bundle);

        String fileTrackName = null;
        // A second event is sent per type. A type without a case leaves fileTrackName null, so
        // only the generic event is logged.
        switch (type) {
            case DOC:
                fileTrackName = "view_document_word";
                break;
            case EXCEL:
                fileTrackName = "view_document_excel";
                break;
            case PDF:
                fileTrackName = "view_document_pdf";
                break;
            case PPT:
                fileTrackName = "view_document_ppt";
                break;
            case RTF:
                fileTrackName = "view_document_rtf";
                break;
            case TEXT:
                fileTrackName = "view_document_text";
                break;
            case IMAGE:
                fileTrackName = "view_document_image";
                break;
        }

        if (fileTrackName != null)
            Analytics.logEvent(fileTrackName);
    }

}
