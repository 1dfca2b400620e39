/*
 * Turns a tap on the recent-files grid into a remote copy of that file. The tapped position is
 * looked up in the recent adapter, and the FileListItem's appFile is handed to copyFromRemote.
 * Opening is deferred to ItemResultCallback, so nothing is previewed until the copy reports its
 * result.
 */
package com.artifex.sonui;

import android.app.Activity;

public class ExplorerActivity$ItemClickListener implements CreateGridView.ItemSelectedListener {
    public final ExplorerActivity explorer;
    public final Activity activity;

    public ExplorerActivity$ItemClickListener(ExplorerActivity explorer, Activity activity) {
        this.explorer = explorer;
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int position) {
        DocumentEntry entry = ((FileListItem) ExplorerActivity.getRecentAdapter(explorer).getItem(position)).appFile;
        entry.copyFromRemote(activity, new ExplorerActivity$ItemClickListener$ItemResultCallback(this, entry));
    }
}
