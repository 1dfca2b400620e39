/*
 * Runs on the UI thread after a page thumbnail has rendered. It passes the page index to the
 * adapter's h method, clears the in-flight render and starts the next queued page.
 */
package com.artifex.sonui;

public class PreviewAdapter$RenderCallback$RenderPostRunnable implements Runnable {
    public final PreviewAdapter$RenderCallback callback;

    public PreviewAdapter$RenderCallback$RenderPostRunnable(PreviewAdapter$RenderCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        PreviewAdapter$RenderCallback cb = callback;
        cb.adapter.h(cb.pageIndex);
        // Clearing render is required: renderNext returns early while render is non-null, so
        // without this no further page would ever render.
        PreviewAdapter.setRender(callback.adapter, null);
        PreviewAdapter.triggerRender(callback.adapter);
    }
}
