/*
 * Lists the plain files of the folder given to newInstance, newest modified first, under the title
 * resource from the arguments. It loads once when the view is set up, and again on each repository
 * change through BaseFileFragment.
 */
package app.filebrowser;

import android.os.Bundle;
import android.view.View;

import java.io.File;
import java.util.ArrayList;

import app.base.BaseFileFragment;

/**
 * The documents saved in one of the app's own folders (converted files, scans), newest first.
 */
public class FolderFilesFragment extends BaseFileFragment {
    private static final String ARG_DIR = "dir";
    private static final String ARG_TITLE = "title";

    public static FolderFilesFragment newInstance(File dir, int titleRes) {
        FolderFilesFragment fragment = new FolderFilesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_DIR, dir.getAbsolutePath());
        args.putInt(ARG_TITLE, titleRes);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setupView(View view) {
        super.setupView(view);
        loadFiles();
    }

    @Override
    public void loadFiles() {
        // A new list on each load; refreshList hands it to the adapter and shows the empty state
        // when it has no entries.
        items = new ArrayList<>();
        // Subfolders are left out. listFiles gives null when the folder is missing or unreadable,
        // which leaves the list empty.
        File[] files = new File(requireArguments().getString(ARG_DIR)).listFiles(File::isFile);
        if (files != null) {
            for (File file : files) items.add(file);
            // Comparing b before a sorts in descending order: a file modified at 2000 comes before
            // one modified at 1000.
            items.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        }
        refreshList();
    }

    @Override
    public int getTitleRes() {
        return requireArguments().getInt(ARG_TITLE);
    }

    @Override
    public String getFragmentTag() {
        return "FolderFilesFragment";
    }
}
