/*
 * A ListView that takes every touch from its children and, while scrolled away from the top, asks
 * its parent not to intercept, so a drag then scrolls the list; at the top the parent may still
 * take the drag.
 */
package com.pellezo.filereader.documentedit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

public class BottomSheetListView extends ListView {
    public BottomSheetListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    // Always intercepts, so the list handles the gestures itself.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        return true;
    }

    // True when the list is not scrolled to its very top.
    public boolean isAtScrollEdge(AbsListView absListView) {
        // A null or childless list counts as not at the edge, so getChildAt(0) below is only
        // reached when a child exists.
        if (absListView == null || absListView.getChildCount() <= 0) {
            return false;
        }
        // Example: first visible position 0 with the first child's top at -12 gives notAtTop true.
        boolean notAtTop = absListView.getFirstVisiblePosition() != 0 || absListView.getChildAt(0).getTop() != 0;
        return notAtTop || (notAtTop && absListView.getLastVisiblePosition() == absListView.getChildCount());
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (isAtScrollEdge(this)) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(motionEvent);
    }
}
