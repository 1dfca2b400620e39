/*
 * Keeps a copy of the items and a set of selected items, compared by equals and kept in insertion
 * order; each row is a platform CheckedTextView showing the label function's text and whether its
 * item is selected. A tap goes through onItemClicked, which updates the set, rebinds all rows and
 * hands the listener the adapter's live set; selectItem changes the set without telling the
 * listener.
 */
package app.pages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A list of items shown by their label, with single or multiple selection. Each change of the
 * selection made by a touch goes to the listener.
 */
public class SizeAdapter<T> extends RecyclerView.Adapter<SizeAdapter.Holder> {

    public interface OnSelectionChangeListener {
        void onSelectionChanged(Set selected);
    }

    private final List<T> items;
    private final Context context;
    private final Function1<? super T, String> label;
    private final OnSelectionChangeListener listener;
    private final boolean multiple;
    /**
     * Holds items, not positions, so two equal items in the list show as checked together.
     */
    private final Set<T> selected = new LinkedHashSet<>();

    public SizeAdapter(List<? extends T> items, Context context, Function1<? super T, String> label,
                       OnSelectionChangeListener listener, boolean multiple) {
        this.items = new ArrayList<>(items);
        this.context = context;
        this.label = label;
        this.listener = listener;
        this.multiple = multiple;
    }

    /** Kotlin's default-argument form: bit 3 drops the listener, bit 4 makes it single choice. */
    public SizeAdapter(List<? extends T> items, Context context, Function1<? super T, String> label,
                       OnSelectionChangeListener listener, boolean multiple, int mask, DefaultConstructorMarker marker) {
        // For example, mask 24 sets both bits: no listener and single choice, whatever was passed.
        this(items, context, label, (mask & 8) != 0 ? null : listener, (mask & 16) == 0 && multiple);
    }

    /** Marks the item selected (the only one, in single choice); null selects nothing. */
    public void selectItem(T item) {
        // In multiple mode an item already selected stays so, and selectItem never unchecks
        // anything.
        if (!multiple) selected.clear();
        if (item != null) selected.add(item);
        notifyDataSetChanged();
    }

    public Set<T> getSelectedSet() {
        // The live set: changes the caller makes to it alter what the rows show after the next
        // rebind.
        return selected;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both platform layouts have a CheckedTextView as their root, which the cast in Holder
        // relies on.
        int layout = multiple ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_single_choice;
        return new Holder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        T item = items.get(position);
        holder.text.setText(label.invoke(item));
        holder.text.setChecked(selected.contains(item));
        holder.itemView.setOnClickListener(v -> onItemClicked(item));
    }

    private void onItemClicked(T item) {
        // Only multiple choice unchecks on a second tap; in single choice, tapping the selected
        // item clears and re-adds it, so it stays selected and the listener is still called.
        if (multiple && selected.contains(item)) {
            selected.remove(item);
        } else {
            if (!multiple) selected.clear();
            selected.add(item);
        }
        notifyDataSetChanged();
        if (listener != null) listener.onSelectionChanged(selected);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final CheckedTextView text;

        Holder(View itemView) {
            super(itemView);
            text = (CheckedTextView) itemView;
        }
    }
}
