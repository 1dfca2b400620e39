/*
 * Wraps a copied list of image strings, each parsed as a Uri and loaded by ImageLoader, with a set
 * of checked positions kept in the order they were checked. Rows are built in code as a frame
 * holding the image and a non-clickable check box at the top end, so every tap lands on the row
 * itself. Each change of the selection, by a tap or by setItems, sends the listener a fresh copy
 * of the set.
 */
package app.pages;

import android.net.Uri;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.animation.ImageLoader;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The images chosen for a PDF, by content URI or path. A tap checks or unchecks an image and the
 * listener gets the checked positions.
 */
public class ImagePdfAdapter extends RecyclerView.Adapter<ImagePdfAdapter.ImageHolder> {
    private final List<String> items = new ArrayList<>();
    /**
     * Positions, not items: they keep their meaning only while the list is unchanged.
     */
    private final Set<Integer> selected = new LinkedHashSet<>();
    private final Function1<Set<Integer>, Unit> onSelectionChanged;

    public ImagePdfAdapter(List<String> items, Function1<Set<Integer>, Unit> onSelectionChanged) {
        this.items.addAll(items);
        this.onSelectionChanged = onSelectionChanged;
    }

    /**
     * Replaces the list and drops the whole selection, since old positions would point at other
     * images, then tells the listener the set is now empty.
     */
    public void setItems(List<String> items) {
        this.items.clear();
        this.items.addAll(items);
        selected.clear();
        notifyDataSetChanged();
        onSelectionChanged.invoke(getSelectedPositions());
    }

    public Set<Integer> getSelectedPositions() {
        // A copy, so the caller cannot change the adapter's selection through it.
        return new LinkedHashSet<>(selected);
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout frame = new FrameLayout(parent.getContext());
        frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView image = new ImageView(parent.getContext());
        image.setAdjustViewBounds(true);
        frame.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        CheckBox check = new CheckBox(parent.getContext());
        check.setClickable(false);
        frame.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return new ImageHolder(frame, image, check);
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        ImageLoader.loadInto(Uri.parse(items.get(position)), holder.image);
        holder.check.setChecked(selected.contains(position));
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time because a holder can be rebound to another row;
            // NO_POSITION means the row is being changed or removed, and the tap is ignored.
            int index = holder.getBindingAdapterPosition();
            if (index == RecyclerView.NO_POSITION) return;
            // Toggle: remove returns false when the position was not checked, so it is then added;
            // with {1, 4} checked, a tap on 4 leaves {1} and a tap on 2 gives {1, 4, 2}.
            if (!selected.remove(index)) selected.add(index);
            notifyItemChanged(index);
            onSelectionChanged.invoke(getSelectedPositions());
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class ImageHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final CheckBox check;

        ImageHolder(FrameLayout itemView, ImageView image, CheckBox check) {
            super(itemView);
            this.image = image;
            this.check = check;
        }
    }
}
