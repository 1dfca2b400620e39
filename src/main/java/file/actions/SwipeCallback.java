/*
 * Adapts RecyclerView's ItemTouchHelper to the small ItemTouchActions interface, allowing drag in
 * the directions given by dragFlags while swiping stays off. The helper calls onSelectedChanged
 * when an item is picked up, onMove for each position change and clearView when the gesture ends,
 * and each of these steps is forwarded to the same actions object in that order.
 */
package file.actions;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class SwipeCallback extends ItemTouchHelper.Callback {
    public final ItemTouchActions actions;
    public final boolean dragEnabled;
    public final int dragFlags;

    /**
     * Long-press drag stays off with this constructor, so the stored flags only apply when a drag
     * is started some other way.
     */
    public SwipeCallback(ItemTouchActions adapter, int dragFlags) {
        this(adapter, false, dragFlags);
    }

    public SwipeCallback(ItemTouchActions adapter, boolean dragEnabled, int dragFlags) {
        super();
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        this.actions = adapter;
        this.dragEnabled = dragEnabled;
        this.dragFlags = dragFlags;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        super.clearView(recyclerView, viewHolder);
        this.actions.onItemCleared(viewHolder);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder recyclerView, int direction) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Zero is the idle state, reported when a gesture ends, so only the activation of an item
        // is forwarded here.
        if (actionState != 0) {
            this.actions.onItemSwiped(viewHolder, actionState);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Swipe flags are zero, so no swipe direction is allowed, matching isItemViewSwipeEnabled
        // returning false.
        return ItemTouchHelper.Callback.makeMovementFlags(this.dragFlags, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return this.dragEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder holder, RecyclerView.ViewHolder targetHolder) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(targetHolder, "targetHolder");
        // Absolute adapter positions of source and target are passed, and returning true tells the
        // helper the move took place, so it keeps dragging from the new spot.
        this.actions.onItemMoved(holder.getAbsoluteAdapterPosition(), targetHolder.getAbsoluteAdapterPosition());
        return true;
    }

    public interface ItemTouchActions {
        void onItemMoved(int i, int i2);

        void onItemSwiped(RecyclerView.ViewHolder recyclerView, int output);

        void onItemCleared(RecyclerView.ViewHolder item);
    }
}
