package com.artifex.sonui;

import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A list that leaves sideways gestures to its rows.
 */
public class FileListView extends ListView
{
    public float downX;
    public float downY;

    /**
     * Does not intercept a move that is more horizontal than vertical,
     * measured from the point where the gesture went down.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        switch(ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // Mostly horizontal moves are left to the child rows. Vertical moves, and ties
                // where dx equals dy, go to the list so it can scroll.
                if (dx > dy)
                {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    protected FileListView()
    {
        super(null);
    }
}
