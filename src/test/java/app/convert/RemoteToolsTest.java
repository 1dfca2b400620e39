/*
 * Runs each remote PDF tool end to end through DevelopmentToolsService. A system property points
 * the service's remote base URL at a local CloudConvertServer that keeps its files under the cache
 * dir. run registers a request with a callback, then polls for up to a minute, idling the main
 * looper, until the callback reports FINISH or ERROR. Tests build input PDFs with pdf and check
 * outputs by extracting their text with PDFBox.
 */
package app.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font;
import com.tom_roush.pdfbox.text.PDFTextStripper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.zip.ZipFile;

import app.callback.UiCallback;
import app.pdf.ConvertData;
import app.pdf.ExportEditPdfContentData;
import app.pdf.ExportRequest;
import app.pdf.FixData;
import app.pdf.JobState;
import app.pdf.MergeData;
import app.pdf.OptimizeData;
import app.pdf.WatermarkData;
import cloudconvert.CloudConvertServer;
import document.DocumentFormat;
import ji.developmenttools.DevelopmentToolsService;

/** The remote tools as DevelopmentToolsService runs them, against the CloudConvert stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public class RemoteToolsTest {
    private CloudConvertServer server;
    private DevelopmentToolsService service;
    private File dir;
    private JobState last;
    private Exception error;

    @Before
    public void setUp() throws Exception {
        // PDFBox is initialised with the service as context before any PDF is created or loaded.
        service = Robolectric.setupService(DevelopmentToolsService.class);
        PDFBoxResourceLoader.init(service);
        dir = service.getCacheDir();
        server = new CloudConvertServer(new File(dir, "server"));
        // Set once the server is up so baseUrl is known, and cleared in tearDown so it cannot leak
        // into other tests.
        System.setProperty("cloudconvert.base_url", server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("cloudconvert.base_url");
    }

    private JobState run(ExportRequest request) throws InterruptedException {
        // Reset so the previous run's FINISH cannot end the wait at once.
        last = null;
        // The request's toString serves as the tool's key.
        service.registerTool(request.toString(), request, new UiCallback() {
            @Override
            public void onProgress(float progress) {
            }

            @Override
            public void onStatusChanged(JobState status, Exception exception) {
                // Written from the main looper, which run idles between sleeps.
                last = status;
                error = exception;
            }
        });
        // 1200 rounds of 50 ms cap the wait at 60 s. If neither terminal state arrives, the last
        // state, possibly null, is returned and the caller's assertion fails.
        for (int i = 0; i < 1200 && last != JobState.FINISH && last != JobState.ERROR; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return last;
    }

    /** A PDF of pages with one line of text each, its content streams left uncompressed. */
    private File pdf(String name, String... lines) throws Exception {
        File file = new File(dir, name);
        try (PDDocument doc = new PDDocument()) {
            for (String line : lines) {
                PDPage page = new PDPage();
                doc.addPage(page);
                // The last argument (false) turns off stream compression, which is why the
                // compress test can expect an output under half the input size.
                try (PDPageContentStream content = new PDPageContentStream(doc, page, PDPageContentStream.AppendMode.APPEND, false)) {
                    content.beginText();
                    content.setFont(PDType1Font.HELVETICA, 12);
                    content.newLineAtOffset(72, 700);
                    // Forty copies of the line make each page's uncompressed stream large.
                    for (int i = 0; i < 40; i++) {
                        content.showText(line);
                        content.newLineAtOffset(0, -14);
                    }
                    content.endText();
                }
            }
            doc.save(file);
        }
        return file;
    }

    private static String text(File pdf) throws Exception {
        try (PDDocument doc = PDDocument.load(pdf)) {
            // Returns the text of all pages, in page order.
            return new PDFTextStripper().getText(doc);
        }
    }

    @Test
    public void mergeJobJoinsThePdfsInOrder() throws Exception {
        File out = new File(dir, "merged.pdf");
        // a.pdf has two pages and b.pdf one, so "first", "second", "third" appear in that order
        // only if the inputs are joined in list order.
        assertEquals(JobState.FINISH, run(new MergeData(Arrays.asList(pdf("a.pdf", "first", "second"), pdf("b.pdf", "third")), out)));
        String text = text(out);
        // The extracted text is the failure message, so a wrong order shows what came out.
        assertTrue(text, text.indexOf("first") < text.indexOf("second") && text.indexOf("second") < text.indexOf("third"));
    }

    @Test
    public void convertJobTurnsTextIntoPdf() throws Exception {
        File from = new File(dir, "note.txt");
        // Plain ASCII text, so the default charset makes no difference.
        Files.write(from.toPath(), "Minutes of the meeting".getBytes());
        File out = new File(dir, "note.pdf");
        assertEquals(JobState.FINISH, run(new ConvertData(from, out, DocumentFormat.PDF)));
        assertTrue(text(out).contains("Minutes of the meeting"));
    }

    @Test
    public void exportJobConvertsTheChosenPagesToDocx() throws Exception {
        File out = new File(dir, "pages.docx");
        // Page "alpha" comes first and "bravo" second. Expecting only "bravo" means the list index
        // 1 picks the second page.
        assertEquals(JobState.FINISH, run(new ExportEditPdfContentData(pdf("c.pdf", "alpha", "bravo").getPath(), out.getPath(),
                Collections.singletonList(1), DocumentFormat.DOCX)));
        try (ZipFile docx = new ZipFile(out)) {
            // word/document.xml is the body part inside the .docx zip.
            String xml = new String(docx.getInputStream(docx.getEntry("word/document.xml")).readAllBytes(), "UTF-8");
            assertTrue(xml.contains("bravo") && !xml.contains("alpha"));
        }
    }

    @Test
    public void fixJobRewritesTheFileInPlace() throws Exception {
        // A valid three-page PDF. Fixing it must change its length in place while keeping its text
        // and all three pages.
        File file = pdf("broken.pdf", "kept text", "second", "third");
        long before = file.length();
        assertEquals(JobState.FINISH, run(new FixData(file)));
        assertTrue(file.length() != before && text(file).contains("kept text"));
        try (PDDocument doc = PDDocument.load(file)) {
            assertEquals(3, doc.getNumberOfPages());
        }
    }

    @Test
    public void compressJobShrinksThePdf() throws Exception {
        File from = pdf("big.pdf", "compress me");
        File out = new File(dir, "small.pdf");
        assertEquals(JobState.FINISH, run(new OptimizeData(from, out, DocumentFormat.PDF, null, 75)));
        // The input's content is uncompressed, so a compressed result is expected to be well under
        // half its size.
        assertTrue(out.length() < from.length() / 2);
        assertTrue(text(out).contains("compress me"));
    }

    @Test
    public void watermarkJobStampsTheText() throws Exception {
        File out = new File(dir, "marked.pdf");
        assertEquals(JobState.FINISH, run(new WatermarkData(pdf("d.pdf", "body"), out, null, null, "CONFIDENTIAL", 40,
                null, "#ff0000", null, null, null, null, null, null, null, null, null, null, 50, 45)));
        // Whitespace is removed because extraction may split the stamped word into pieces.
        assertTrue(text(out).replaceAll("\\s", "").contains("CONFIDENTIAL"));
    }

    @Test
    public void failedTaskReportsAnError() throws Exception {
        // Plain text under a .pdf name, so the remote task fails and the callback must carry an
        // exception.
        File from = new File(dir, "not.pdf");
        Files.write(from.toPath(), "no pdf here".getBytes());
        assertEquals(JobState.ERROR, run(new OptimizeData(from, new File(dir, "x.pdf"), DocumentFormat.PDF, null, 75)));
        assertNotNull(error);
    }

    @Test
    public void resultThatCannotBeSavedReportsAnError() throws Exception {
        File from = new File(dir, "memo.txt");
        Files.write(from.toPath(), "memo".getBytes());
        // The output's parent folder does not exist, so the converted result cannot be written and
        // the job ends in ERROR.
        assertEquals(JobState.ERROR, run(new ConvertData(from, new File(dir, "missing/memo.pdf"), DocumentFormat.PDF)));
    }
}
