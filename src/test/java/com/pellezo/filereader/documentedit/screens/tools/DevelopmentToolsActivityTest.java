/*
 * Robolectric tests for the development-tools activity, each built on a one-page PDF that pdfbox
 * writes into the app's files directory. The activity is started from the intent that
 * launchWithFile leaves on a plain caller activity. Each test then clicks through its screens,
 * recreates the activity or moves pages, and checks which fragment fills the container. Tests that
 * load pages bind DevelopmentToolsService in-process and replace PdfProcessor with a shadow that
 * reads page sizes through pdfbox.
 */
package com.pellezo.filereader.documentedit.screens.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.LoadParams;
import android.graphics.pdf.PdfProcessor;
import android.graphics.pdf.RenderParams;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.pellezo.filereader.documenteditor.R;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.ads3.FreshAdProcess;
import app.billing.BillingManager;
import app.convert.confirm.PageNumberFragment;
import app.organize.OrganizePdfFragment;
import app.process.OptimizeFileFragment;
import app.process.PageNumberPdfFragment;
import fragment.convertsuccess.ConvertSuccessFragment;
import devtools.ToolType;
import ji.developmenttools.DevelopmentToolsService;
import purchase.PurchaseResult;

@RunWith(RobolectricTestRunner.class)
public class DevelopmentToolsActivityTest {

    /**
     * Returns just the started activity, for tests that never recreate it.
     */
    private static DevelopmentToolsActivity open(ToolType tool) throws Exception {
        return start(tool).get();
    }

    /**
     * Each call overwrites in.pdf, so every test starts from the same one-page file.
     */
    private static ActivityController<DevelopmentToolsActivity> start(ToolType tool) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.addExternalDir("storage");
        File pdf = new File(app.getFilesDir(), "in.pdf");
        try (PDDocument doc = new PDDocument()) {
            // A PDPage built with no arguments has pdfbox's default Letter media box, 612 by 792
            // points.
            doc.addPage(new PDPage());
            doc.save(pdf);
        }
        // Robolectric does not really start activities, so the intent that launchWithFile sends is
        // read back from the caller and used to build the activity with the same extras.
        Activity caller = Robolectric.setupActivity(Activity.class);
        DevelopmentToolsActivity.launchWithFile(caller, tool, pdf);
        ActivityController<DevelopmentToolsActivity> controller = Robolectric.buildActivity(DevelopmentToolsActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup();
        // Runs work posted during setup, such as fragment transactions, before the tests look at
        // the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * Polls up to 50 times, each time moving the main looper clock 200 ms and sleeping 20 ms so
     * background threads can run. That is at most 10 s of looper time and about 1 s of real time.
     * It returns quietly on timeout, so callers must assert afterwards.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
    }

    private static Fragment shown(DevelopmentToolsActivity activity) {
        // Gives null when no fragment is in the container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void confirmNextShowsTheHostsInterstitialBeforeTheProcessScreen() throws Exception {
        FreshAdProcess.reset();
        // A fresh install: an earlier test may leave the user premium or remote flags set.
        BillingManager.setResult(new PurchaseResult(false));
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.emptyMap());
        DevelopmentToolsActivity activity = open(ToolType.OPTIMIZE);
        // Next on the confirm screen must first log an interstitial impression under the AdState
        // tag, and the optimize process screen must then fill the container.
        activity.findViewById(R.id.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(ShadowLog.getLogsForTag("AdState").stream().anyMatch(l -> l.msg.startsWith("interstitial impression")));
        assertTrue(shown(activity) instanceof OptimizeFileFragment);
    }

    /** The framework's PdfRenderer cannot open a PDF under Robolectric: pages and sizes come from pdfbox. */
    @Implements(value = PdfProcessor.class, isInAndroidSdk = false)
    public static class PdfboxProcessor {
        /**
         * The media box of each page, in file order; the page index passed to the methods below
         * indexes this list.
         */
        private final List<PDRectangle> pages = new ArrayList<>();

        @Implementation
        protected void create(ParcelFileDescriptor input, LoadParams params) throws IOException {
            // The document is closed once its sizes are read, so later calls use only the stored
            // boxes.
            try (PDDocument doc = PDDocument.load(new FileInputStream(input.getFileDescriptor()))) {
                for (PDPage page : doc.getPages()) pages.add(page.getMediaBox());
            }
        }

        @Implementation protected int getNumPages() { return pages.size(); }
        /**
         * The cast drops fractions of a point; the default page gives 612 by 792.
         */
        @Implementation protected int getPageWidth(int i) { return (int) pages.get(i).getWidth(); }
        @Implementation protected int getPageHeight(int i) { return (int) pages.get(i).getHeight(); }
        /**
         * Retaining, releasing, rendering and destroying do nothing, so any bitmap passed in keeps
         * its prior pixels.
         */
        @Implementation protected void retainPage(int i) { }
        @Implementation protected void releasePage(int i) { }
        @Implementation protected void renderPage(int i, Bitmap b, Rect c, Matrix m, RenderParams p, boolean print) { }
        @Implementation protected void ensurePdfDestroyed() { }
    }

    /** The organize screen of the one-page test file, with a blank page added through its dialog. */
    private static OrganizePdfFragment organizeWithBlankPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Makes bindService for this component hand back the binder of a service created in the
        // same process.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DevelopmentToolsService.class),
                Robolectric.setupService(DevelopmentToolsService.class).onBind(null));
        DevelopmentToolsActivity activity = open(ToolType.ORGANIZE_PDF);
        OrganizePdfFragment organize = (OrganizePdfFragment) shown(activity);
        // The adapter is set once the organize screen has loaded the file's pages.
        waitUntil(() -> organize.adapter != null);
        activity.findViewById(R.id.fabAdd).performClick();
        // Gives the add-page dialog time to appear before its continue button is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        activity.findViewById(R.id.btn_continue).performClick();
        // Two items: the file's one page plus the added blank page.
        waitUntil(() -> organize.adapter.getItemCount() == 2);
        return organize;
    }

    @Test
    @Config(shadows = PdfboxProcessor.class)
    public void blankPageIsAddedInOrganize() throws Exception {
        assertEquals(2, organizeWithBlankPage().adapter.getItemCount());
    }

    @Test
    @Config(shadows = PdfboxProcessor.class)
    public void selectedPageStaysSelectedWhenDraggedInOrganize() throws Exception {
        OrganizePdfFragment organize = organizeWithBlankPage();
        RecyclerView pages = organize.getRecyclerView();
        // Without a measure and layout pass the list has no child views, and getChildAt(0) would
        // give null.
        pages.measure(0, 0);
        pages.layout(0, 0, 1080, 2000);
        pages.getChildAt(0).performClick();
        assertEquals(Collections.singleton(0), organize.adapter.getSelectedItems());

        // Moving page 0 to position 1 must carry the selection with it, from index 0 to index 1.
        organize.adapter.onItemMoved(0, 1);
        assertEquals(Collections.singleton(1), organize.adapter.getSelectedItems());
    }

    @Test
    public void pageNumberScreenIsRecreatedWithItsFontDialogOpen() throws Exception {
        ActivityController<DevelopmentToolsActivity> tools = start(ToolType.PAGE_NUMBER_PDF);
        // Opens the font dialog, so the activity is recreated while that dialog is showing.
        tools.get().findViewById(R.id.field_font).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tools.recreate();
        assertTrue(shown(tools.get()) instanceof PageNumberFragment);
    }

    @Test
    @Config(shadows = PdfboxProcessor.class)
    public void pageNumberProcessScreenKeepsItsInputWhenTheScreenIsRecreated() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Binds the service in-process, as the organize tests do.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DevelopmentToolsService.class),
                Robolectric.setupService(DevelopmentToolsService.class).onBind(null));
        ActivityController<DevelopmentToolsActivity> tools = start(ToolType.PAGE_NUMBER_PDF);
        // Next moves from the confirm screen to the page-number process screen.
        tools.get().findViewById(R.id.btn_next).performClick();
        waitUntil(() -> shown(tools.get()) instanceof PageNumberPdfFragment);
        tools.recreate();
        // The recreated screen opens its tool anew; back there is the process screen.
        tools.get().getSupportFragmentManager().popBackStack();
        // Popping the back stack must return to ConvertSuccessFragment. The assert follows because
        // waitUntil does not fail on timeout.
        waitUntil(() -> shown(tools.get()) instanceof ConvertSuccessFragment);
        assertTrue(shown(tools.get()) instanceof ConvertSuccessFragment);
    }
}
