package ji.developmenttools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.text.PDFTextStripper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.callback.UiCallback;
import app.pdf.HorizontalPosition;
import app.pdf.JobState;
import app.pdf.PageNumberFormat;
import app.pdf.PageNumberPdfData;
import app.pdf.PageViewMode;
import app.pdf.VerticalAlignment;

@RunWith(RobolectricTestRunner.class)
public class DevelopmentToolsServiceTest {
    private JobState last;

    @Test
    public void pageNumberJobNumbersEveryPage() throws Exception {
        DevelopmentToolsService service = Robolectric.setupService(DevelopmentToolsService.class);
        File from = new File(service.getCacheDir(), "in.pdf");
        File to = new File(service.getCacheDir(), "out.pdf");
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage());
            doc.addPage(new PDPage());
            doc.save(from);
        }
        service.registerTool("PAGE_NUMBER", new PageNumberPdfData(from, to, null, PageNumberFormat.PAGE_N_OF_P, 20,
                "#000000", "Helvetica", VerticalAlignment.BOTTOM, HorizontalPosition.RIGHT, 20, 20, PageViewMode.SINGLE, 1),
                new UiCallback() {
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
        assertEquals(JobState.FINISH, last);
        try (PDDocument out = PDDocument.load(to)) {
            String text = new PDFTextStripper().getText(out);
            assertTrue(text, text.contains("Page 1 of 2") && text.contains("Page 2 of 2"));
        }
    }
}
