/*
 * A plain View that measures itself as a square, with each side equal to the height it would
 * otherwise take.
 */
package com.pellezo.filereader.documentedit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public final class RectFrameView extends View {
    // Keeps the view square, sized by its measured height.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight();
        // The width offered by the parent is dropped, so a measured height of 120 px gives a 120
        // by 120 view.
        setMeasuredDimension(height, height);
    }

    public RectFrameView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public RectFrameView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
