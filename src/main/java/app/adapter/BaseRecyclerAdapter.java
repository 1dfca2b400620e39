/*
 * Keeps the items in an internal list that setItems replaces wholesale before redrawing everything
 * with notifyDataSetChanged; subclasses only supply row creation from a ready inflater.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over its own copy of the items; subclasses build their rows from an inflater.
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final List<T> items = new ArrayList<>();

    /**
     * Returns the live list; edits made through it are not announced to the RecyclerView.
     */
    public List<T> getItems() {
        return items;
    }

    public void setItems(List<? extends T> items) {
        // Clearing comes first, so passing getItems() itself leaves the list empty.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public abstract VH onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolder(LayoutInflater.from(parent.getContext()), parent, viewType);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
