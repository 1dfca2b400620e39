/*
 * Checks that copying onto a taken name inserts " copy" before the extension, and inserts it again
 * on each repeat copy, with the files held in a JUnit temporary folder.
 */
package app.files;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aCopyTakesAFreeNameWithCopyBeforeTheExtension() throws Exception {
        File source = folder.newFile("report.pdf");
        // The target is the source's own path, which newFile has just created, so that name is
        // already taken.
        File target = new File(folder.getRoot(), "report.pdf");

        File first = FileUtils.copyToUniqueFile(target, source);
        File second = FileUtils.copyToUniqueFile(target, source);

        assertEquals("report copy.pdf", first.getName());
        assertEquals("report copy copy.pdf", second.getName());
    }
}
