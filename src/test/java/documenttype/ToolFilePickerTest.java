/*
 * Robolectric tests of the tools screen's pick-by-type flow. Each test writes files into emulated
 * external storage, starts DevelopmentToolsActivity with a DevelopmentToolsConfig for one tool,
 * and taps the type tile whose text is that type's label. It then taps the file in the list that
 * appears, or goes through the gallery for images. waitUntil covers every step whose work finishes
 * later. FileRepository must have indexed the file before the tile is tapped, so pick refreshes it
 * and waits. CapturingPrintManager is installed as a shadow so that the last print job's adapter
 * can be read from its static printed field.
 */
package documenttype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintDocumentAdapter;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.artifex.sonui.MainApp;
import com.pellezo.filereader.documentedit.repository.FileRepository;
import com.pellezo.filereader.documentedit.repository.db.AppDataBase;
import com.pellezo.filereader.documentedit.screens.ocr.gallery.GalleryActivity;
import com.pellezo.filereader.documentedit.screens.tools.DevelopmentToolsActivity;
import com.pellezo.filereader.documenteditor.R;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.text.PDFTextStripper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import app.convert.confirm.ConfirmImageToPdfFileFragment;
import app.file.ProtectionType;
import app.filebrowser.FileBrowseTest.CapturingPrintManager;
import app.files.FileUtils;
import app.files.FragmentNavigator;
import app.format.choose.ChooseFormatFragment;
import devtools.DevelopmentToolsConfig;
import devtools.ToolType;
import ui.imagepdf.ImagePdfContentFragment;

/** A document picked by type in the tools screen: Convert reaches the format choice, Print the print manager. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CapturingPrintManager.class)
public class ToolFilePickerTest {

    /**
     * Polls done, advancing the main looper by 200 ms and sleeping 20 ms of real time each round
     * so that both posted callbacks and background threads make progress; it fails with an
     * AssertionError after ten seconds of wall time.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
    }

    /**
     * Lays the list out at 1080×4000 so its rows exist, clicks the first row that contains a view
     * with the given text, and returns performClick's result; it returns false when no row
     * matches, which lets waitUntil try again.
     */
    private static boolean click(RecyclerView list, String text) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) return list.getChildAt(i).performClick();
        }
        return false;
    }

    /** Opens the tool, taps the type tile, then the file in its list. */
    private DevelopmentToolsActivity pick(ToolType tool, ProtectionType type, String name, byte[] content) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainApp.context = app;
        ShadowEnvironment.addExternalDir("storage");
        // Creates the database instance before the repository refresh below runs.
        AppDataBase.Companion.getInstance(app);
        File file = new File(FileUtils.externalStorageDir, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content);
        FileRepository repository = FileRepository.getInstance();
        // lastRefreshTime is zeroed before refresh, and the test then waits until the file shows
        // up in docFiles or textFiles, so the list opened below can contain it.
        repository.lastRefreshTime = 0;
        repository.refresh();
        waitUntil(() -> repository.docFiles.contains(file) || repository.textFiles.contains(file));

        // Only the tool differs between the tests; the other config arguments are the same in
        // each.
        Intent intent = new Intent(app, DevelopmentToolsActivity.class).putExtra("config", new DevelopmentToolsConfig(tool, null, null, null, false, 0, 62, null));
        DevelopmentToolsActivity activity = Robolectric.buildActivity(DevelopmentToolsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView types = activity.findViewById(R.id.recycler_view);
        // The tile is matched by its label string from resources, and the assertion fails if no
        // row shows it.
        assertTrue(click(types, app.getString(type.labelRes)));
        // The file list appears only after the tile tap and fills later, so the lambda returns
        // false until the list exists and a row with the file name has been clicked.
        waitUntil(() -> {
            RecyclerView files = activity.findViewById(R.id.rcv_fragment_file_list);
            return files != null && click(files, name);
        });
        return activity;
    }

    @Test
    public void docxPickedThroughConvertReachesTheFormatChoice() throws Exception {
        // The blank Word file from the test assets gives the converter a real .docx to open.
        DevelopmentToolsActivity activity = pick(ToolType.CONVERT, ProtectionType.WORD, "letter.docx",
                RuntimeEnvironment.getApplication().getAssets().open("document-blank.docx").readAllBytes());
        // Passes once the navigator's active fragment is the format choice, and times out
        // otherwise.
        waitUntil(() -> {
            Fragment active = FragmentNavigator.INSTANCE.getActiveFragment(activity);
            return active instanceof ChooseFormatFragment;
        });
    }

    @Test
    public void printingATextFileHandsAPdfToThePrintManager() throws Exception {
        // printed is static and shared across tests, so it is cleared before this print job.
        CapturingPrintManager.printed = null;
        pick(ToolType.PRINT, ProtectionType.TXT, "notes.txt", "Milk\nBread".getBytes());
        // Printing first shows an AlertDialog, and its positive button goes on with the print.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> CapturingPrintManager.printed != null);

        // onWrite renders the captured job into this file, which PDFBox then reads; its text must
        // contain Bread from the note's second line.
        File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "printed.pdf");
        // the adapter closes the descriptor's stream itself (closing the descriptor here needs java.io opened to Robolectric)
        CapturingPrintManager.printed.onWrite(new PageRange[]{PageRange.ALL_PAGES},
                ParcelFileDescriptor.open(out, ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_WRITE_ONLY),
                new CancellationSignal(), new PrintDocumentAdapter.WriteResultCallback() {
                });
        try (PDDocument pdf = PDDocument.load(out)) {
            assertTrue(new PDFTextStripper().getText(pdf).contains("Bread"));
        }
    }

    @Test
    public void onlyTheCheckedImageOfSeveralGoesToThePdfConfirmScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.addExternalDir("storage");
        // Three one-byte .jpg files in the public Pictures folder give the gallery three entries.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        for (String name : new String[]{"one.jpg", "two.jpg", "three.jpg"}) {
            Files.write(new File(pictures, name).toPath(), new byte[]{1});
        }
        Intent intent = new Intent(app, DevelopmentToolsActivity.class).putExtra("config", new DevelopmentToolsConfig(ToolType.CONVERT, null, null, null, false, 0, 62, null));
        DevelopmentToolsActivity activity = Robolectric.buildActivity(DevelopmentToolsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // For the image type, tapping the tile starts the gallery for a result instead of showing
        // a file list.
        assertTrue(click(activity.findViewById(R.id.recycler_view), app.getString(ProtectionType.IMAGE.labelRes)));

        // the gallery: all three images picked, then Done
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, pick).setup().get();
        RecyclerView grid = gallery.findViewById(R.id.rcv_gallery);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 4000);
        // Rows 0, 1 and 2 are tapped, which selects all three images before Done.
        for (int i = 0; i < 3; i++) grid.getChildAt(i).performClick();
        gallery.findViewById(R.id.btn_done).performClick();
        // Done sets the gallery's result intent, whose list_data extra holds the chosen paths; it
        // is handed back to the tools screen as an OK result.
        Intent picked = shadowOf(gallery).getResultIntent();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, picked);
        waitUntil(() -> FragmentNavigator.INSTANCE.getActiveFragment(activity) instanceof ImagePdfContentFragment);

        // only the second image is checked before Next
        ImagePdfContentFragment images = (ImagePdfContentFragment) FragmentNavigator.INSTANCE.getActiveFragment(activity);
        images.recyclerView.measure(0, 0);
        images.recyclerView.layout(0, 0, 1080, 4000);
        // Row 1, the second image, is tapped once, and according to the assertion below it alone
        // is passed on.
        images.recyclerView.getChildAt(1).performClick();
        images.getNextButton().performClick();
        waitUntil(() -> FragmentNavigator.INSTANCE.getActiveFragment(activity) instanceof ConfirmImageToPdfFileFragment);
        // The confirm fragment's data argument must be exactly a one-element list holding the
        // gallery's second path, so the unchecked images are dropped.
        assertEquals(Collections.singletonList(picked.getStringArrayListExtra("list_data").get(1)),
                FragmentNavigator.INSTANCE.getActiveFragment(activity).requireArguments().getStringArrayList("data"));
    }
}
