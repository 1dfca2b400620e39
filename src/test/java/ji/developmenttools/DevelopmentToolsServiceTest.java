/*
 * Runs PDF jobs through DevelopmentToolsService under Robolectric and checks the files they write
 * with pdfbox. setUp builds a three-page input whose pages are A4, A5 and A6, so pages can be told
 * apart by width. Each test starts a job by key through registerTool and polls until the callback
 * reports FINISH or ERROR. It then loads the output and inspects its text, page count or
 * encryption.
 */
package ji.developmenttools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission;
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import com.tom_roush.pdfbox.text.PDFTextStripper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

import app.callback.UiCallback;
import app.pdf.ExportRequest;
import app.pdf.HorizontalPosition;
import app.pdf.JobState;
import app.pdf.PageNumberFormat;
import app.pdf.PageNumberPdfData;
import app.pdf.PageViewMode;
import app.pdf.SplitData;
import app.pdf.UnProtectFileData;
import app.pdf.VerticalAlignment;
import document.DocumentFormat;

@RunWith(RobolectricTestRunner.class)
public class DevelopmentToolsServiceTest {
    private DevelopmentToolsService service;
    private File from;
    private File to;
    /**
     * Last status passed to onStatusChanged. It is shared across runs, so a test that starts a
     * second job must clear it first, or the wait loop returns at once.
     */
    private JobState last;

    @Before
    public void setUp() throws Exception {
        service = Robolectric.setupService(DevelopmentToolsService.class);
        from = new File(service.getCacheDir(), "in.pdf");
        to = new File(service.getCacheDir(), "out.pdf");
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage(PDRectangle.A4));
            doc.addPage(new PDPage(PDRectangle.A5));
            doc.addPage(new PDPage(PDRectangle.A6));
            doc.save(from);
        }
    }

    /**
     * Waits at most 200 rounds of 50 ms, about 10 s, and idles the main looper each round so
     * callbacks posted to the main thread are delivered. If the job has not ended by then, it
     * returns null or an in-between state.
     */
    private JobState run(String key, ExportRequest request) throws InterruptedException {
        service.registerTool(key, request, new UiCallback() {
            @Override
            public void onProgress(float progress) {
            }

            @Override
            public void onStatusChanged(JobState status, Exception exception) {
                last = status;
            }
        });
        for (int i = 0; i < 200 && last != JobState.FINISH && last != JobState.ERROR; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return last;
    }

    @Test
    public void pageNumberJobNumbersEveryPage() throws Exception {
        // With a null page range every page is numbered. Checking "Page 1 of 3" and "Page 3 of 3"
        // covers both ends of the three-page input.
        assertEquals(JobState.FINISH, run("PAGE_NUMBER", new PageNumberPdfData(from, to, null, PageNumberFormat.PAGE_N_OF_P, 20,
                "#000000", "Helvetica", VerticalAlignment.BOTTOM, HorizontalPosition.RIGHT, 20, 20, PageViewMode.SINGLE, 1)));
        try (PDDocument out = PDDocument.load(to)) {
            String text = new PDFTextStripper().getText(out);
            assertTrue(text, text.contains("Page 1 of 3") && text.contains("Page 3 of 3"));
        }
    }

    @Test
    public void facingModeWithOneStartPageLeavesTheLastPageUnnumbered() throws Exception {
        // The input pages are blank, so any text found on a page is the added number. With "2",
        // FACING mode and start page 1, the test expects page 2 to read "Page 1 of 3" and page 3
        // to have no text.
        assertEquals(JobState.FINISH, run("PAGE_NUMBER", new PageNumberPdfData(from, to, "2", PageNumberFormat.PAGE_N_OF_P, 20,
                "#000000", "Helvetica", VerticalAlignment.BOTTOM, HorizontalPosition.RIGHT, 20, 20, PageViewMode.FACING, 1)));
        try (PDDocument out = PDDocument.load(to)) {
            PDFTextStripper stripper = new PDFTextStripper();
            // PDFTextStripper counts pages from 1, so this reads only the second page.
            stripper.setStartPage(2);
            stripper.setEndPage(2);
            assertEquals("Page 1 of 3", stripper.getText(out).trim());
            stripper.setStartPage(3);
            stripper.setEndPage(3);
            assertEquals("", stripper.getText(out).trim());
        }
    }

    @Test
    public void splitJobKeepsTheSelectedPagesInOrder() throws Exception {
        // The assertions below tie index 2 to the A6 page and index 0 to the A4 page. So indices
        // count from 0, and the output keeps the list's order rather than sorting it.
        assertEquals(JobState.FINISH, run("SPLIT", new SplitData(from.getPath(), to.getPath(), Arrays.asList(2, 0))));
        try (PDDocument out = PDDocument.load(to)) {
            assertEquals(2, out.getNumberOfPages());
            assertEquals(PDRectangle.A6.getWidth(), out.getPage(0).getMediaBox().getWidth(), 0.1f);
            assertEquals(PDRectangle.A4.getWidth(), out.getPage(1).getMediaBox().getWidth(), 0.1f);
        }
    }

    @Test
    public void unprotectJobNeedsTheRightPassword() throws Exception {
        try (PDDocument doc = PDDocument.load(from)) {
            // Encrypts the input in place with separate owner and user passwords. The second job
            // below succeeds only with the user password.
            doc.protect(new StandardProtectionPolicy("owner", "secret", new AccessPermission()));
            doc.save(from);
        }
        assertEquals(JobState.ERROR, run("UNPROTECT", new UnProtectFileData(from.getPath(), to.getPath(), "wrong", DocumentFormat.PDF)));
        // Clears the ERROR left by the first job; otherwise run would return it without waiting.
        last = null;
        assertEquals(JobState.FINISH, run("UNPROTECT_2", new UnProtectFileData(from.getPath(), to.getPath(), "secret", DocumentFormat.PDF)));
        try (PDDocument out = PDDocument.load(to)) {
            assertTrue(!out.isEncrypted());
        }
    }
}
