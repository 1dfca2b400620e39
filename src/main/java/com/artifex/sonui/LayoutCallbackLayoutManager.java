/*
 * A horizontal (orientation 0), non-reversed LinearLayoutManager that calls an optional listener
 * each time a layout pass of its children finishes, so callers can act once item views have their
 * positions. The listener is read into a local before the null check, so the check and the call
 * use the same reference even if the field changes in between.
 */
package com.artifex.sonui;

import android.content.Context;
import android.supportv1.v7.widget.LinearLayoutManager;
import android.supportv1.v7.widget.RecyclerView;

public class LayoutCallbackLayoutManager extends LinearLayoutManager {

    public OnLayoutCompleteListener layoutListener = null;

    public LayoutCallbackLayoutManager(Context context) {
        super(context, 0, false);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {

        super.onLayoutChildren(recycler, state);
        OnLayoutCompleteListener listener = layoutListener;
        if (listener != null) {
            listener.onLayoutComplete();
        }
    }

    public OnLayoutCompleteListener getLayoutListener() {
        return layoutListener;
    }

    public void setLayoutListener(OnLayoutCompleteListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    public interface OnLayoutCompleteListener {
        void onLayoutComplete();
    }
}
