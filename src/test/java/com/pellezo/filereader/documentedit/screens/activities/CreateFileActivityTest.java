/*
 * Runs the create-file flow for Word. The screen is started through its start helper from a bare
 * activity, and it lists a blank tile and four named templates under a "New Word" title. Tapping
 * the letter template writes a byte copy of its asset to a new file, opens that file in the viewer
 * flagged as a template, and finishes the create screen.
 */
package com.pellezo.filereader.documentedit.screens.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.filereader.documenteditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.ads3.FreshAdProcess;
import app.file.ProtectionType;

@RunWith(RobolectricTestRunner.class)
public class CreateFileActivityTest {

    @Test
    public void wordListsItsTemplatesAndAChosenOneOpensAsANewDocumentInTheViewer() throws Exception {
        // Ad state is held statically, so it is reset here so that nothing from earlier tests
        // carries over.
        FreshAdProcess.reset();
        ShadowEnvironment.addExternalDir("storage");
        ComponentActivity caller = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        CreateFileActivity.start(caller, ProtectionType.WORD);
        // The activity is built from the intent the start helper queued on the caller, as the app
        // would launch it.
        CreateFileActivity activity = Robolectric.buildActivity(CreateFileActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        long end = System.currentTimeMillis() + 5000;
        // The adapter is set later, so the loop idles the main looper until the adapter is set or
        // five seconds pass.
        while (grid.getAdapter() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Tests get no real layout pass, so the grid is measured and laid out by hand to create
        // its child views.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 4000);
        List<String> tiles = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView name = grid.getChildAt(i).findViewById(R.id.tvName);
            if (name != null) tiles.add(name.getText().toString());
        }
        assertEquals("New Word", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(List.of("Blank", "Letter.docx", "Resume.docx", "Report I.docx", "Report II.docx"), tiles);

        // Child indexes also count views without a tvName, which the name loop skipped, so they
        // differ from positions in tiles.
        grid.getChildAt(3).performClick(); // the letter template
        // Moves the main looper clock two seconds ahead so that delayed work from the tap runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewEditorActivity.class.getName(), viewer.getComponent().getClassName());
        assertTrue(viewer.getBooleanExtra("IS_TEMPLATE", false));
        // The viewer's data URI carries a file path, and that file's bytes must equal the letter
        // asset's.
        File created = new File(viewer.getData().getPath());
        try (InputStream template = activity.getAssets().open("document-letter.docx")) {
            assertArrayEquals(template.readAllBytes(), Files.readAllBytes(created.toPath()));
        }
        assertTrue(activity.isFinishing());
        // Building the viewer from that intent shows that it accepts the new file without
        // finishing at once.
        assertFalse(Robolectric.buildActivity(ViewEditorActivity.class, viewer).setup().get().isFinishing());
    }
}
