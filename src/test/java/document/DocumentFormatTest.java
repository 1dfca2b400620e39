/*
 * Robolectric tests of DocumentFormat: case-insensitive extension lookup through both the static
 * and the Companion entry, matching an extension against a list of formats, and naming an output
 * file.
 */
package document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DocumentFormatTest {

    @Test
    public void fromExtensionMapsEachExtensionIgnoringCase() {
        assertEquals(DocumentFormat.DOCX, DocumentFormat.fromExtension("DOCX"));
        assertEquals(DocumentFormat.XLS, DocumentFormat.Companion.fromExtension("xls"));
        // Unknown extensions and null both map to null rather than throwing.
        assertNull(DocumentFormat.fromExtension("zip"));
        assertNull(DocumentFormat.fromExtension(null));
        assertTrue(DocumentFormat.matches(Arrays.asList(DocumentFormat.JPG, DocumentFormat.PDF), "Pdf"));
        assertFalse(DocumentFormat.matches(Arrays.asList(DocumentFormat.JPG, DocumentFormat.PDF), "docx"));
    }

    @Test
    public void outputFileTakesSourceNameTagAndTargetExtension() {
        File out = DocumentFormat.DOCX.createOutputFile(new File("/out"), new File("/in/report.pdf"), "Convert");
        // The name is built as the source base name, an underscore, the tag, then the target
        // format's extension: report.pdf with tag Convert as DOCX gives report_Convert.docx in
        // /out.
        assertEquals(new File("/out/report_Convert.docx"), out);
    }
}
