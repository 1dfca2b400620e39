package com.pellezo.filereader.documentedit.screens.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.filereader.documentedit.repository.db.FileDatabase;
import com.pellezo.filereader.documenteditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ListAddedRecentlyActivityTest {
    @Test
    public void selectModeShowsTheBottomActions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File doc = new File(app.getFilesDir(), "new.pdf");
        doc.createNewFile();
        // Inserted before the activity starts, so the list has a row that can be selected.
        FileDatabase.insert(doc);

        ListAddedRecentlyActivity activity = Robolectric.buildActivity(ListAddedRecentlyActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Up to 100 rounds of 200 ms looper time, until the adapter has at least one item.
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Runs the toolbar's check item as a tap would, which puts the list into select mode.
        toolbar.getMenu().performIdentifierAction(R.id.menuCheck, 0);
        shadowOf(Looper.getMainLooper()).idle();

        // The bottom actions show only in select mode.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottomActions).getVisibility());
    }
}
