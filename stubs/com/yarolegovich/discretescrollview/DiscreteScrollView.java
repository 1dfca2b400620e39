// Stand-in for discrete-scrollview (com.yarolegovich:discrete-scrollview, not served here): a
// horizontal RecyclerView that snaps one item to its centre, can centre the first and last item,
// reports the centred item to its listeners and lets a transformer draw each item by its
// distance from the centre (-1 one item left .. 0 centred .. 1 one item right).
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer;

import java.util.ArrayList;
import java.util.List;

public class DiscreteScrollView extends RecyclerView {
    private final LinearLayoutManager layoutManager;
    private final List<OnItemChangedListener<ViewHolder>> listeners = new ArrayList<>();
    private SnapHelper snapHelper;
    private DiscreteScrollItemTransformer transformer;
    private int currentPosition = NO_POSITION;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A plain horizontal LinearLayoutManager with a RecyclerView snap helper stands in here,
        // unlike the library, whose view lays out, snaps and transforms its items through a layout
        // manager of its own.
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        setClipToPadding(false);
        addItemDecoration(new CenterEndsDecoration());
        setSlideOnFling(false);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) updateCurrent();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                applyTransform();
            }
        });
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        this.transformer = transformer;
        applyTransform();
    }

    /** With slide on fling a fling passes several items, else one. */
    public void setSlideOnFling(boolean slideOnFling) {
        if (snapHelper != null) snapHelper.attachToRecyclerView(null);
        snapHelper = slideOnFling ? new LinearSnapHelper() : new PagerSnapHelper();
        snapHelper.attachToRecyclerView(this);
    }

    @SuppressWarnings("unchecked")
    public void addOnItemChangedListener(OnItemChangedListener<?> listener) {
        listeners.add((OnItemChangedListener<ViewHolder>) listener);
    }

    public void removeItemChangedListener(OnItemChangedListener<?> listener) {
        listeners.remove(listener);
    }

    @Override
    public void smoothScrollToPosition(int position) {
        View target = layoutManager.findViewByPosition(position);
        int[] distance = target == null ? null : snapHelper.calculateDistanceToFinalSnap(layoutManager, target);
        if (distance != null) {
            smoothScrollBy(distance[0], distance[1]);
        } else {
            super.smoothScrollToPosition(position);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        applyTransform();
        if (getScrollState() == SCROLL_STATE_IDLE) updateCurrent();
    }

    private void updateCurrent() {
        View snapView = snapHelper.findSnapView(layoutManager);
        if (snapView == null) return;
        int position = getChildAdapterPosition(snapView);
        if (position == NO_POSITION || position == currentPosition) return;
        currentPosition = position;
        ViewHolder holder = getChildViewHolder(snapView);
        for (OnItemChangedListener<ViewHolder> listener : new ArrayList<>(listeners)) {
            listener.onCurrentItemChanged(holder, position);
        }
    }

    private void applyTransform() {
        if (transformer == null) return;
        float center = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getWidth() == 0) continue;
            float childCenter = (child.getLeft() + child.getRight()) / 2f;
            float position = (childCenter - center) / child.getWidth();
            transformer.transformItem(child, Math.max(-1f, Math.min(1f, position)));
        }
    }

    /** Leaves room before the first and after the last item, so that each can reach the centre. */
    private static final class CenterEndsDecoration extends ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            int position = parent.getChildAdapterPosition(view);
            int count = state.getItemCount();
            if (position != 0 && position != count - 1) return;
            int width = view.getLayoutParams() != null && view.getLayoutParams().width > 0
                    ? view.getLayoutParams().width : view.getMeasuredWidth();
            if (width == 0) {
                view.measure(MeasureSpec.makeMeasureSpec(parent.getWidth(), MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(parent.getHeight(), MeasureSpec.AT_MOST));
                width = view.getMeasuredWidth();
            }
            int offset = Math.max(0, (parent.getWidth() - width) / 2);
            if (position == 0) outRect.left = offset;
            if (position == count - 1) outRect.right = offset;
        }
    }

    public interface OnItemChangedListener<T extends ViewHolder> {
        void onCurrentItemChanged(T viewHolder, int adapterPosition);
    }
}
