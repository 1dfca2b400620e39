package com.artifex.sonui;

import android.graphics.Bitmap;

import com.artifex.solib.RenderProgressListener;
import com.artifex.solib.SOBitmap;

public class PreviewAdapter$RenderCallback implements RenderProgressListener {
    public final PreviewAdapter adapter;
    public final SOBitmap bitmap;
    public final int pageIndex;

    public PreviewAdapter$RenderCallback(PreviewAdapter adapter, SOBitmap bitmap, int pageIndex) {
        this.adapter = adapter;
        this.bitmap = bitmap;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onRendered(int status) {
        if (!PreviewAdapter.isActive(adapter)) {
            return;
        }
        // Ensure we have a valid bitmaps array, and put it into the right cell.
        Bitmap currentBitmap = bitmap.toBitmap();
        // After reset() the list can be shorter than pageIndex+1. Padding it with nulls keeps
        // set() in range. The status value is not checked.
        PreviewAdapter.getBitmaps(adapter).ensureCapacity(pageIndex + 1);
        while (PreviewAdapter.getBitmaps(adapter).size() < pageIndex+1) {
            PreviewAdapter.getBitmaps(adapter).add(null);
        }
        PreviewAdapter.getBitmaps(adapter).set(pageIndex, currentBitmap);

        // Modifying the RecyclerView needs to be done from the main thread.
        PreviewAdapter.getActivity(adapter).runOnUiThread(new PreviewAdapter$RenderCallback$RenderPostRunnable(this));
    }
}
