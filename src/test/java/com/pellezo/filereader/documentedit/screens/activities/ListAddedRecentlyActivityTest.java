/*
 * Starts ListAddedRecentlyActivity over files inserted into FileDatabase and checks two row
 * actions. The toolbar's select item must show the bottom action bar, and the bookmark icon on a
 * bookmarked row must remove the bookmark. The list fills asynchronously, so start and the
 * bookmark test poll with short real sleeps, idling the main looper, until the adapter has rows or
 * a toast appears.
 */
package com.pellezo.filereader.documentedit.screens.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.filereader.documentedit.adapter.FileItemAdsFragmentAdapter;
import com.pellezo.filereader.documentedit.repository.db.FileDatabase;
import com.pellezo.filereader.documenteditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

import app.file.FileItem2;

@RunWith(RobolectricTestRunner.class)
public class ListAddedRecentlyActivityTest {
    private ActivityController<ListAddedRecentlyActivity> controller;
    private ListAddedRecentlyActivity activity;
    private RecyclerView list;

    private File added(String name) throws Exception {
        // An empty file in the app's files dir, inserted before the screen starts so it is listed.
        File doc = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        doc.createNewFile();
        FileDatabase.insert(doc);
        return doc;
    }

    private void start() throws Exception {
        ShadowEnvironment.addExternalDir("storage"); // the file scan on the app's start reads it
        controller = Robolectric.buildActivity(ListAddedRecentlyActivity.class).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.recycler_view);
        // Up to 100 rounds of 200 ms looper time plus 20 ms real sleep. The loop stops once the
        // adapter holds any item.
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
    }

    /** The adapter position of the row showing the file, or -1. */
    private int row(File file) {
        // The adapter's items mix file rows with other kinds, so only FileItem2 entries are
        // compared by file.
        List<Object> items = ((FileItemAdsFragmentAdapter) list.getAdapter()).getItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof FileItem2 && ((FileItem2) items.get(i)).toFile().equals(file)) return i;
        }
        return -1;
    }

    @Test
    public void selectModeShowsTheBottomActions() throws Exception {
        added("new.pdf");
        start();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Triggers the select item as if it were tapped.
        toolbar.getMenu().performIdentifierAction(R.id.menuCheck, 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottomActions).getVisibility());
    }

    @Test
    public void bookmarkIconOnABookmarkedRowRemovesTheBookmark() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File doc = added("kept.pdf");
        FileDatabase.addBookmark(app, doc);
        // The bookmark is stored asynchronously, so the test waits up to about 2 s until it reads
        // back before starting the screen.
        for (int i = 0; i < 100 && !FileDatabase.isBookmarked(doc.getAbsolutePath()); i++) Thread.sleep(20);
        start();

        // If the file had no row, row would give -1 and no view holder would be found.
        list.findViewHolderForAdapterPosition(row(doc)).itemView.findViewById(R.id.imv_item_item_file__bookmark).performClick();
        // The removal toast is the sign that the click was handled before the database is checked.
        for (int i = 0; i < 100 && !ShadowToast.showedToast(app.getString(R.string.removed_bookmark_message)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse(FileDatabase.isBookmarked(doc.getAbsolutePath()));
        // The screen is destroyed at the end so it does not outlive the test.
        controller.destroy();
    }
}
