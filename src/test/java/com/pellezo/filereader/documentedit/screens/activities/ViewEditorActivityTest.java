/*
 * Robolectric tests that open the viewer screen on a file URI and drive its header buttons,
 * auto-scroll panel and back button. They check which screen it starts next, what the recent-file
 * record says, and how a PDF changes on disk. The pdf helper writes test PDFs with PDFBox, one
 * text line per page, always to the same doc.pdf in the app files directory. Tool jobs that the
 * tools screen would run are started directly through DevelopmentToolsService by run, which polls
 * the main looper until the job reports FINISH or ERROR. setUp must run first so that
 * MainApp.context, external storage and PDFBox resources are ready.
 */
package com.pellezo.filereader.documentedit.screens.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;

import com.artifex.sonui.MainApp;
import com.pellezo.filereader.documentedit.repository.db.FileDatabase;
import com.pellezo.filereader.documenteditor.R;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font;
import com.tom_roush.pdfbox.text.PDFTextStripper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

import app.callback.UiCallback;
import app.pdf.ExportEditPdfContentData;
import app.pdf.ExportRequest;
import app.pdf.JobState;
import app.pdf.SaveEditPdfContentData;
import cloudconvert.CloudConvertServer;
import devtools.DevelopmentToolsConfig;
import devtools.ToolType;
import ji.developmenttools.DevelopmentToolsService;

/** The viewer's own jobs, reached from its screen over the document SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ViewEditorActivityTest {
    private Application app;
    /**
     * Last status the running job reported through its callback; run resets it to null and reads
     * it back after polling.
     */
    private JobState last;

    /**
     * Runs before each test: sets the static MainApp.context that MainApp.onCreate would set in
     * the running app, adds an external storage dir, and loads the PDFBox resources that the pdf
     * helper and the PDF assertions need.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        MainApp.context = app;
        ShadowEnvironment.addExternalDir("storage");
        PDFBoxResourceLoader.init(app);
    }

    /**
     * Writes a PDF with one page per argument, each showing its text at (72, 700) in 12 pt
     * Helvetica, and returns the file; pdf("one", "two") gives a two-page doc.pdf, and every call
     * overwrites the same file.
     */
    private File pdf(String... pages) throws Exception {
        File file = new File(app.getFilesDir(), "doc.pdf");
        try (PDDocument doc = new PDDocument()) {
            for (String text : pages) {
                PDPage page = new PDPage();
                doc.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(doc, page)) {
                    content.beginText();
                    content.setFont(PDType1Font.HELVETICA, 12);
                    content.newLineAtOffset(72, 700);
                    content.showText(text);
                    content.endText();
                }
            }
            doc.save(file);
        }
        return file;
    }

    /**
     * Builds the activity through create, start and resume, then drains the main looper so that
     * posted loading work has run before the caller touches any views.
     */
    private ViewEditorActivity open(Intent intent) {
        ViewEditorActivity activity = Robolectric.buildActivity(ViewEditorActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private ViewEditorActivity open(File file) {
        return open(new Intent(app, ViewEditorActivity.class).setData(Uri.fromFile(file)));
    }

    /** Runs a tool as the tools screen hands it to DevelopmentToolsService. */
    private JobState run(ExportRequest request) throws Exception {
        // Cleared so that a status left over from an earlier job cannot end the wait loop early.
        last = null;
        // The request's toString serves as the job key, and each status change is stored in last.
        Robolectric.setupService(DevelopmentToolsService.class).registerTool(request.toString(), request, new UiCallback() {
            @Override
            public void onProgress(float progress) {
            }

            @Override
            public void onStatusChanged(JobState status, Exception exception) {
                last = status;
            }
        });
        // Polls for at most 1200 rounds of 50 ms, about 60 seconds, and drains the main looper
        // each round so that callbacks posted to it reach last; a null return means the job
        // neither finished nor failed in time.
        for (int i = 0; i < 1200 && last != JobState.FINISH && last != JobState.ERROR; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return last;
    }

    @Test
    public void autoScrollButtonScrollsTheDocument() throws Exception {
        ViewEditorActivity activity = open(pdf("one", "two", "three"));
        activity.fabView.autoScrollButton.performClick();
        activity.fabView.expandPanel.playButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // k is the viewer's document container, and its first child is the scrolling view; its
        // scrollY rises above 0 only if the play button started scrolling during the three
        // simulated seconds.
        assertTrue(((ViewGroup) activity.k).getChildAt(0).getScrollY() > 0);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aPdfScrolledToItsEndIsMarkedFinishedWhenTheViewerCloses() throws Exception {
        File file = pdf("one", "two", "three");
        ActivityController<ViewEditorActivity> viewer = Robolectric.buildActivity(ViewEditorActivity.class,
                new Intent(app, ViewEditorActivity.class).setData(Uri.fromFile(file))).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ((ScrollView) ((ViewGroup) viewer.get().k).getChildAt(0)).fullScroll(View.FOCUS_DOWN);
        viewer.get().onBackPressed();
        viewer.pause().stop().destroy();
        // The recent-file record may be written after destroy returns, so this waits up to 100 ×
        // 50 ms, five seconds, for the record to name this file before checking its unfinished
        // flag.
        for (int i = 0; i < 100 && !file.getPath().equals(FileDatabase.INSTANCE.getRecentFileInfo().getFilePath()); i++) Thread.sleep(50);
        assertFalse(FileDatabase.INSTANCE.getRecentFileInfo().isUnfinishedReading());
    }

    @Test
    public void headerSignButtonOpensTheSignToolAndReopensTheSignedFile() throws Exception {
        File file = pdf("contract");
        ViewEditorActivity activity = open(file);
        activity.findViewById(R.id.sodk_sign_button).performClick();
        // The sign button starts the tools screen for a result and passes a DevelopmentToolsConfig
        // in the config extra.
        Intent sign = shadowOf(activity).getNextStartedActivityForResult().intent;
        DevelopmentToolsConfig config = sign.getParcelableExtra("config");
        assertEquals(ToolType.SIGN, config.getTool());
        assertEquals(file.getPath(), config.getTargetFilePath());

        // An OK result makes the viewer finish and start a new viewer on the same file, which the
        // application's started-activity queue records.
        shadowOf(activity).receiveResult(sign, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        Intent reopened = shadowOf(app).getNextStartedActivity();
        assertEquals(ViewEditorActivity.class.getName(), reopened.getComponent().getClassName());
        assertEquals(file.getPath(), reopened.getData().getPath());
    }

    @Test
    public void editTextRoundTripReplacesTheChosenPage() throws Exception {
        // A local CloudConvertServer serves from a cache folder, and the cloudconvert.base_url
        // property points conversion calls at it; the finally block stops the server and clears
        // the property even when an assertion fails.
        CloudConvertServer server = new CloudConvertServer(new File(app.getCacheDir(), "server"));
        System.setProperty("cloudconvert.base_url", server.baseUrl());
        try {
            File file = pdf("first page", "second page", "third page");
            ViewEditorActivity viewer = open(file);
            viewer.findViewById(R.id.sodk_edit_text_button).performClick();
            // Confirming the edit-text dialog starts the tools screen for a result with an export
            // config.
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_continue).performClick();
            Intent export = shadowOf(viewer).getNextStartedActivityForResult().intent;
            DevelopmentToolsConfig config = export.getParcelableExtra("config");
            // the tools screen exports the page the user picks: page 2
            assertEquals(JobState.FINISH, run(new ExportEditPdfContentData(config.getTargetFilePath(), config.getToFilePath(),
                    Collections.singletonList(1), config.getFormat())));
            // Page 1 is the zero-based second page, matching the export above; this result hands
            // the exported file and page back to the viewer, which then starts an editor on it.
            shadowOf(viewer).receiveResult(export, Activity.RESULT_OK, new Intent().putExtra("filePath", config.getToFilePath()).putExtra("page", 1));

            ViewEditorActivity editor = open(shadowOf(app).getNextStartedActivity());
            // The editable text sits three levels down in the editor's container k: its first
            // child, that child's first child, then the EditText.
            EditText text = (EditText) ((ViewGroup) ((ViewGroup) editor.k.getChildAt(0)).getChildAt(0)).getChildAt(0);
            assertTrue(text.getText().toString(), text.getText().toString().contains("second page"));
            text.setText("page two, edited");
            editor.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            // Pressing back with changed text brings up a save dialog, and Save starts the tools
            // screen with a config naming the source, the output and the page.
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_save).performClick();
            DevelopmentToolsConfig save = shadowOf(editor).getNextStartedActivityForResult().intent.getParcelableExtra("config");
            // The save job must finish; its effect is then checked on doc.pdf itself after the
            // server is stopped.
            assertEquals(JobState.FINISH, run(new SaveEditPdfContentData(save.getTargetFilePath(), save.getToFilePath(), save.getPage())));
        } finally {
            server.stop();
            System.clearProperty("cloudconvert.base_url");
        }
        // The original file must still have three pages; page 2 (PDFTextStripper counts pages from
        // one) must hold the new text, and only the old second-page text may be gone.
        try (PDDocument doc = PDDocument.load(new File(app.getFilesDir(), "doc.pdf"))) {
            assertEquals(3, doc.getNumberOfPages());
            PDFTextStripper stripper = new PDFTextStripper();
            stripper.setStartPage(2);
            stripper.setEndPage(2);
            assertTrue(stripper.getText(doc).contains("page two, edited"));
            String all = new PDFTextStripper().getText(doc);
            assertTrue(all.contains("first page") && all.contains("third page") && !all.contains("second page"));
        }
    }

    @Test
    public void slideshowOfAPresentationStartsShowSlideActivity() throws Exception {
        File deck = new File(app.getFilesDir(), "deck.pptx");
        // A .pptx file holding just two bytes is enough for the viewer to open it and offer the
        // slideshow button, which is tapped next.
        Files.write(deck.toPath(), new byte[]{'P', 'K'});
        ViewEditorActivity activity = open(deck);
        activity.findViewById(R.id.sodk_slideshow_button).performClick();
        Intent show = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowSlideActivity.class.getName(), show.getComponent().getClassName());
        assertEquals(deck.getPath(), show.getData().getPath());
    }
}
