/*
 * Robolectric tests that drive MainActivity's file lists using real files in the shadow external
 * storage. openPdfList creates the database, starts the activity, forces a repository refresh,
 * waits until the expected file is listed and then taps the PDF tile. titles lays out a
 * RecyclerView and reads each row's title, and openMore taps a row's more button and returns the
 * newest dialog. The tests cover filtering by type, renaming, deleting to and restoring from the
 * recycle bin, and printing, with printing checked through a shadow that captures the print
 * adapter.
 */
package app.filebrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.filereader.documentedit.repository.FileRepository;
import com.pellezo.filereader.documentedit.repository.db.AppDataBase;
import com.pellezo.filereader.documentedit.screens.activities.MainActivity;
import com.pellezo.filereader.documenteditor.R;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.files.FileUtils;

/** Browsing by type from the home screen, and the per-file actions of a list row. */
@RunWith(RobolectricTestRunner.class)
public class FileBrowseTest {

    /**
     * Polls the condition, advancing the main looper's clock 200 ms per round so delayed posts
     * run, and sleeps 20 ms so other threads can progress; after about 8 s of wall-clock time it
     * fails with "timed out".
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
    }

    private static File write(File dir, String name) throws Exception {
        File file = new File(dir, name);
        try (FileWriter w = new FileWriter(file)) {
            w.write(name);
        }
        return file;
    }

    private static List<String> titles(RecyclerView list) {
        // An explicit measure and layout makes the list create and bind its rows before they are
        // read; rows that do not fit in 4000 px are left out.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.txv_item_item_file__title);
            // Children without this title view are skipped rather than failing.
            if (title != null) names.add(title.getText().toString());
        }
        return names;
    }

    private MainActivity openPdfList(File expected) throws Exception {
        ShadowEnvironment.addExternalDir("storage");
        AppDataBase.Companion.getInstance(RuntimeEnvironment.getApplication());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FileRepository repository = FileRepository.getInstance();
        // lastRefreshTime is cleared before refresh; the test relies on this to make the
        // repository rescan the files it has just written.
        repository.lastRefreshTime = 0;
        repository.refresh();
        // The repository's lists fill asynchronously; waiting for the given file before tapping
        // the tile means the list shown already includes it.
        waitUntil(() -> repository.pdfFiles.contains(expected));
        activity.findViewById(R.id.rll_pdf_fragment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Dialog openMore(RecyclerView list, String name) {
        // Lays out the list first so there are rows to search.
        titles(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.txv_item_item_file__title);
            // Every row whose title matches gets its more button clicked; with unique names, that
            // is one click.
            if (name.contentEquals(title.getText())) {
                list.getChildAt(i).findViewById(R.id.imv_item_item_file__more__choose).performClick();
            }
        }
        // Returns whichever dialog was shown last, which can be an older one if the click opened
        // none.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void pdfTileListsThePdfsOfTheFolder() throws Exception {
        File dir = new File(FileUtils.externalStorageDir, "Reports");
        dir.mkdirs();
        write(dir, "a.pdf");
        // Only b.pdf is waited for; the checks assume the same scan also picked up the two files
        // written beside it.
        File last = write(dir, "b.pdf");
        // A non-PDF in the same folder checks that the PDF tile filters by type.
        write(dir, "notes.docx");

        MainActivity activity = openPdfList(last);

        List<String> names = titles(activity.findViewById(R.id.recyclerView));
        assertTrue(names.containsAll(List.of("a.pdf", "b.pdf")));
        assertFalse(names.contains("notes.docx"));
    }

    @Test
    public void renameFromTheRowKeepsTheExtension() throws Exception {
        File dir = new File(FileUtils.externalStorageDir, "Rename");
        dir.mkdirs();
        File file = write(dir, "draft.pdf");
        MainActivity activity = openPdfList(file);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        titles(list);
        Dialog more = openMore(list, "draft.pdf");
        more.findViewById(R.id.btn_rename).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        EditText name = rename.findViewById(R.id.edt);
        // The rename field shows the name without its extension; the test types only the base name
        // and expects .pdf to be kept.
        assertEquals("draft", name.getText().toString());
        name.setText("final");
        rename.findViewById(R.id.btn_continue).performClick();

        File renamed = new File(dir, "final.pdf");
        // The renamed file must reach the repository's PDF list, and the old path must be gone
        // from disk.
        waitUntil(() -> FileRepository.getInstance().pdfFiles.contains(renamed));
        assertTrue(renamed.exists());
        assertFalse(file.exists());
    }

    @Test
    public void deleteFromTheRowGoesToTheRecycleBinAndRestores() throws Exception {
        File dir = new File(FileUtils.externalStorageDir, "Old");
        dir.mkdirs();
        File file = write(dir, "old-invoice.pdf");
        MainActivity activity = openPdfList(file);

        openMore(activity.findViewById(R.id.recyclerView), "old-invoice.pdf").findViewById(R.id.btn_delete).performClick();
        // Confirms the delete in the follow-up dialog; the file then leaves its folder
        // asynchronously, hence the wait.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_continue).performClick();
        waitUntil(() -> !file.exists());

        // Going back leaves the PDF list for the home screen, where the recycle bin tile is.
        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.rll_recycler_bin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView bin = activity.findViewById(R.id.recycler_view);
        waitUntil(() -> titles(bin).contains("old-invoice.pdf"));
        TextView daysLeft = bin.getChildAt(titles(bin).indexOf("old-invoice.pdf")).findViewById(R.id.txt_item_item_file___date);
        // A file deleted moments ago shows the full 90-day countdown.
        assertEquals("90 days left", daysLeft.getText().toString());

        // Tapping the bin row and then confirming should put the file back at its original path,
        // which the test checks by polling for it.
        bin.getChildAt(titles(bin).indexOf("old-invoice.pdf")).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_continue).performClick();
        waitUntil(file::exists);
    }

    /** No print spooler under Robolectric: the job handed to the print manager is kept here. */
    @Implements(PrintManager.class)
    public static class CapturingPrintManager {
        /**
         * Static, so the test can read it after the shadow has handled the call.
         */
        public static PrintDocumentAdapter printed;

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter adapter, PrintAttributes attributes) {
            printed = adapter;
            // Returns null instead of a PrintJob; the test needs only the adapter.
            return null;
        }
    }

    @Test
    @Config(shadows = CapturingPrintManager.class)
    public void printFromTheRowReachesThePrintManager() throws Exception {
        // Cleared so that a value left by an earlier test cannot satisfy the wait.
        CapturingPrintManager.printed = null;
        File dir = new File(FileUtils.externalStorageDir, "Print");
        dir.mkdirs();
        File file = new File(dir, "invoice.pdf");
        // Writes a real one-page PDF with PdfBox so the print path has a readable document.
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage());
            doc.save(file);
        }
        MainActivity activity = openPdfList(file);
        openMore(activity.findViewById(R.id.recyclerView), "invoice.pdf").findViewById(R.id.btn_print).performClick();
        // Passes once the app hands an adapter to the print manager; the adapter's output is not
        // checked.
        waitUntil(() -> CapturingPrintManager.printed != null);
    }
}
