/*
 * Shows a grid of document templates for one file type and opens the one the user picks. start
 * passes a ProtectionType in the "type" extra. onCreate binds the toolbar and list, then
 * loadTemplates reads that extra, sets the title, and builds the item list on an io thread. The
 * list is delivered on the main thread to setupGrid. A template tap goes through the interstitial
 * controller before openTemplate resolves a path and opens the file. Both ad controllers and the
 * RxJava subscription are created during onCreate and released together in onDestroy.
 */
package com.pellezo.filereader.documentedit.screens.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.filereader.documenteditor.R;
import com.google.android.material.appbar.MaterialToolbar;

import adapters.TemplateAdapter;

import ads.AdCloseListener;
import ads.BannerType;
import ads.InterstitialAdType;
import ads.render.AdStateStore;
import app.ads2.AdRequestOptions;
import app.ads2.AdUnitIds;
import app.billing.SubscriptionConfig;
import app.file.AssetRef;
import app.file.FileOptions;
import app.file.ProtectionType;
import app.files.FileUtils;
import app.files.ToastUtils;

import app.config.FeatureFlags;
import adconfig.BannerConfig;
import adconfig.InterstitialConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import base.BaseActivity;

public class CreateFileActivity extends BaseActivity {

    /**
     * Shows the banner in llBannerMain. onDestroy calls destroy on it directly, so it relies on
     * loadBanner having run in onCreate.
     */
    public AdStateStore bannerController;
    /**
     * Gates template opening: when it is non-null, a tap waits for its ad to close before the
     * template opens.
     */
    public AdStateStore interstitialController;
    public MaterialToolbar toolbar;
    public RecyclerView recyclerView;
    public TemplateAdapter adapter;

    /**
     * Holds the template-loading subscription. It is cleared in onDestroy so that
     * onTemplatesLoaded cannot touch views after the activity is gone.
     */
    public io.reactivex.rxjava3.disposables.CompositeDisposable disposables = new io.reactivex.rxjava3.disposables.CompositeDisposable();

    /**
     * The type is stored as a Serializable extra under "type", the same key loadTemplates reads
     * back.
     */
    public static void start(Context context, ProtectionType type) {
        Intent intent = new Intent(context, CreateFileActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_file);

        // Must run before loadTemplates, because updateTitle writes to the toolbar found here.
        bindViews();
        loadTemplates();
        loadBanner();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing disposes a template build that is still running, so its result is never
        // delivered to a destroyed screen.
        disposables.clear();
        bannerController.destroy();
        if (interstitialController != null) interstitialController.destroy();
    }

    public void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(this::onNavigateBack);

        recyclerView = findViewById(R.id.recycler_view);
    }

    public void loadTemplates() {
        // Read back from the extra that start stores; this one value drives both the toolbar title
        // and the template set.
        ProtectionType type = (ProtectionType) getIntent().getSerializableExtra("type");
        updateTitle(type);

        // Build the template list off the main thread, then show it on the main thread
        io.reactivex.rxjava3.disposables.Disposable disposable = io.reactivex.rxjava3.core.Single.fromCallable(() -> buildTemplates(type))
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onTemplatesLoaded, CreateFileActivity::onLoadError);

        disposables.add(disposable);
    }

    /**
     * Returns headers (FileOptions) and templates (AssetRef) in display order. Every list starts
     * with the new-files header and one blank template built with the two-argument AssetRef. Item
     * counts are WORD 9, EXCEL 8, PPT 8 and PDF 2. Section headers use the (text, false, true)
     * form. Each later AssetRef gives an asset file, its preview image and a third name string.
     */
    private List buildTemplates(ProtectionType type) throws Exception {
        List items = new ArrayList();
        items.add(new FileOptions(getString(R.string.text_new_files)));

        switch (type) {
            case WORD:
                    items.add(new AssetRef(
                            "document-blank.docx",
                            true
                    ));
                // Each section header is followed by its own templates; setupGrid gives headers a
                // full row, so this order decides how rows break.
                items.add(new FileOptions(getString(R.string.text_letters), false, true));
                items.add(new AssetRef(
                        "document-letter.docx",
                        "document-letter.png",
                        "Letter.docx"
                ));
                items.add(new FileOptions(getString(R.string.text_resumes), false, true));
                items.add(new AssetRef(
                        "template-docx-a.docx",
                        "template-docx-a.png",
                        "Resume.docx"
                ));

                items.add(new FileOptions(getString(R.string.text_reports), false, true));
                items.add(new AssetRef(
                        "document-report.docx",
                        "document-report.png",
                        "Report I.docx"
                ));
                items.add(new AssetRef(
                        "template-docx-b.docx",
                        "template-docx-b.png",
                        "Report II.docx"
                ));
                break;
            case EXCEL:
                items.add(new AssetRef(
                        "spreadsheet-blank.xlsx",
                        true
                ));
                items.add(new FileOptions(getString(R.string.text_expenses), false, true));
                items.add(new AssetRef(
                        "spreadsheet-expense-budget.xlsx",
                        "spreadsheet-expense-budget.png",
                        "Expenses I.xlsx"
                ));
                items.add(new AssetRef(
                        "template-xlsx-a.xlsx",
                        "template-xlsx-a.png",
                        "Expenses II.xlsx"
                ));
                items.add(new FileOptions(getString(R.string.text_charts), false, true));
                items.add(new AssetRef(
                        "template-xlsx-b.xlsx",
                        "template-xlsx-b.png",
                        "Invoice.xlsx"
                ));
                items.add(new AssetRef(
                        "spreadsheet-chart-data.xlsx",
                        "spreadsheet-chart-data.png",
                        "Chart.xlsx"
                ));
                break;
            case PPT:
                items.add(new AssetRef(
                        "presentation-blank.pptx",
                        true
                ));
                items.add(new FileOptions(getString(R.string.text_dark), false, true));
                items.add(new AssetRef(
                        "presentation-dark-amber.pptx",
                        "presentation-dark-amber.png",
                        "Dark I.pptx"
                ));
                items.add(new AssetRef(
                        "template-pptx-a.pptx",
                        "template-pptx-a.png",
                        "Dark II.pptx"
                ));

                items.add(new FileOptions(getString(R.string.text_light), false, true));
                items.add(new AssetRef(
                        "template-pptx-b.pptx",
                        "template-pptx-b.png",
                        "Light II.pptx"
                ));
                items.add(new AssetRef(
                        "presentation-light-bubbles.pptx",
                        "presentation-light-bubbles.png",
                        "Light I.pptx"
                ));
                break;
            // PDF offers only the blank document after the shared header, so its grid is one
            // header row and one template cell.
            case PDF:
                items.add(new AssetRef(
                        "blank.pdf",
                        true
                ));
                break;
        }

        return items;
    }

    /**
     * Sets up both ad controllers. Each is gated by SubscriptionConfig::shouldShowAds and tied to
     * this activity's lifecycle.
     */
    public final void loadBanner() {

        bannerController = new AdStateStore(SubscriptionConfig::shouldShowAds, getLifecycle());

        BannerConfig bannerConfig = new BannerConfig();
        bannerConfig.adUnitId = AdUnitIds.INSTANCE.getInterstitialAd();
        bannerConfig.bannerType = BannerType.BANNER;
        bannerConfig.spacerColor = getResources().getColor(R.color.blue_50);
        bannerConfig.setRequestOptions(AdRequestOptions.createDefaultVideoOptions(this).build());
        bannerController.addBanner(findViewById(R.id.llBannerMain), bannerConfig);

        interstitialController = new AdStateStore(SubscriptionConfig::shouldShowAds,getLifecycle());
        InterstitialConfig interstitialRequest = new InterstitialConfig();
        interstitialRequest.adUnitId = AdUnitIds.INSTANCE.getRewardedAd();
        // The "use_native_inter" feature flag selects NATIVE_INTER; otherwise a standard
        // INTERSTITIAL is requested.
        interstitialRequest.setAdType(FeatureFlags.INSTANCE.isEnabled("use_native_inter")
                ? InterstitialAdType.NATIVE_INTER
                : InterstitialAdType.INTERSTITIAL);
        // Prepares the ad that onTemplateClick later shows through showMrec.
        interstitialController.initMrecs(this, interstitialRequest);
    }

    /**
     * Binds items to a 3-column grid where template taps open a file and header taps do nothing.
     * The span lookup indexes this same list by adapter position, so it must be the list the
     * adapter holds.
     */
    public final void setupGrid(List<Object> items) {
        adapter = new TemplateAdapter(
                items,
                new TemplateAdapter.OnTemplateClickListener() {

                    @Override
                    public void onTemplateClick(AssetRef asset) {

                        // When a controller exists, the template opens only from onAdClosed, so
                        // opening waits until the ad is closed; otherwise it opens at once.
                        if (interstitialController != null) {
                            interstitialController.showMrec(CreateFileActivity.this, true, new AdCloseListener() {
                                @Override
                                public void onAdClosed() {
                                    openTemplate(asset);
                                }
                            });
                        } else {
                            openTemplate(asset);
                        }


                    }

                    @Override
                    public void onHeaderClick(FileOptions header) {

                    }
                });


        GridLayoutManager manager = new GridLayoutManager(this, 3);
        // Section headers take the whole row, templates one column each
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                Object item = items.get(position);
                // Example for WORD: the new-files header fills row one and the blank template
                // takes one cell of row two. The Letters header needs 3 spans, so it wraps to row
                // three and leaves two cells of row two empty.
                return item instanceof FileOptions ? 3 : 1;
            }
        });

        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Called on the main thread by the subscription in loadTemplates; the raw list goes straight
     * to setupGrid.
     */
    private void onTemplatesLoaded(List items) throws Exception {
        setupGrid(items);
    }

    public static void onLoadError(Throwable throwable) throws Exception {
    }

    /**
     * The path comes from com.artifex.solib.a_2.b, given the asset's name. A non-null path is
     * opened and this screen finishes, so back does not return to the picker. A null path shows an
     * error toast and keeps the grid open.
     */
    public final void openTemplate(AssetRef asset) {
        final String resolvedPath =
                com.artifex.solib.a_2.b(this, asset.getName());
        if (resolvedPath != null) {
            FileUtils.openFile(this,
                    new File(resolvedPath), 1, true);
            finish();
        } else {
            ToastUtils.showSingleToast(this,
                    getString(R.string.text_error_title));
        }
    }

    /**
     * Fills the create-file title string with the type's name; any value outside the four cases
     * falls back to text_empty.
     */
    public final void updateTitle(ProtectionType type) {
        int title;
        switch (type) {
            case WORD:
                title = R.string.word;
                break;
            case EXCEL:
                title = R.string.text_spreadsheet;
                break;
            case PPT:
                title = R.string.text_present;
                break;
            case PDF:
                title = R.string.pdf;
                break;
            default:
                title = R.string.text_empty;
                break;
        }

        toolbar.setTitle(getString(R.string.text_create_file, getString(title)));
    }

    private void onNavigateBack(View view) {
        finish();
    }
}
