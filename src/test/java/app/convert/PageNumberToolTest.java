package app.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.text.PDFTextStripper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.pdf.HorizontalPosition;
import app.pdf.JobState;
import app.pdf.PageNumberFormat;
import app.pdf.PageNumberPdfData;
import app.pdf.PageViewMode;
import app.pdf.VerticalAlignment;

@RunWith(RobolectricTestRunner.class)
public class PageNumberToolTest {
    @Test
    public void numbersEveryPage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File from = new File(context.getCacheDir(), "in.pdf");
        File to = new File(context.getCacheDir(), "out.pdf");
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage());
            doc.addPage(new PDPage());
            doc.save(from);
        }
        PageNumberTool tool = new PageNumberTool();
        tool.setContext(context);
        tool.execute(new PageNumberPdfData(from, to, null, PageNumberFormat.PAGE_N_OF_P, 20, "#000000", "Helvetica",
                VerticalAlignment.BOTTOM, HorizontalPosition.RIGHT, 20, 20, PageViewMode.SINGLE, 1));
        for (int i = 0; i < 200 && tool.getStatus() != JobState.FINISH && tool.getStatus() != JobState.ERROR; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(JobState.FINISH, tool.getStatus());
        try (PDDocument out = PDDocument.load(to)) {
            String text = new PDFTextStripper().getText(out);
            assertTrue(text, text.contains("Page 1 of 2") && text.contains("Page 2 of 2"));
        }
    }
}
