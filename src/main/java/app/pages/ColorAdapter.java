/*
 * Presents a grid of hex color strings as tinted swatches and keeps a single-choice selection,
 * shown as a check image on the picked swatch. The item list is copied at construction, and
 * selectedItems holds the chosen hex strings. Taps, selectColor and clearSelection all rewrite the
 * selection and then notify only the rows whose check mark changes, using the PAY_SELECTION
 * payload so the partial bind toggles just the image. Taps also report the new selection and the
 * picked color to the optional SelectionListener; selectColor and clearSelection do not.
 */
package app.pages;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.pellezo.filereader.documenteditor.R;

import kotlin.jvm.functions.Function0;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.collections.CollectionsKt;

public final class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {
    public final Context context;
    public final SelectionListener listener;
    public final int layoutRes;
    /**
     * Private copy of the constructor list, so later changes to the caller's list do not affect
     * what the grid shows.
     */
    public final List<String> items;
    /**
     * Chosen hex strings; taps and selectColor leave at most one entry, but addSelected can add
     * more without any refresh.
     */
    public final HashSet<String> selectedItems;
    public static final ColorGridCompanion companion = new ColorGridCompanion((DefaultConstructorMarker) null);
    /**
     * Payload that marks a selection-only change for the partial bind.
     */
    private static final String payload = "PAY_SELECTION";

    public ColorAdapter(List<String> items, Context context, SelectionListener listener, int layoutRes) {
        Intrinsics.checkNotNullParameter(items, "items");
        Intrinsics.checkNotNullParameter(context, "context");

        this.context = context;
        this.listener = listener;
        this.layoutRes = layoutRes;
        this.items = new ArrayList();
        this.selectedItems = new HashSet();

        this.items.clear();
        this.items.addAll(items);
    }

    /**
     * Uses the default grid layout and, unlike the four-argument form, requires a non-null
     * listener.
     */
    public ColorAdapter(List<String> items, Context context, SelectionListener listener) {
        this(items, context, listener, R.layout.item_color_grid_2);
        Intrinsics.checkNotNullParameter(items, "items");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(listener, "listener");
    }

    /**
     * Called after a tap changes the selection: first with the whole selection set, then with the
     * single picked hex string.
     */
    public interface SelectionListener {
        void onColorPicked(String color);

        void onSelectionChanged(Set<String> selected);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final HashSet<String> getSelectedItems() {
        return this.selectedItems;
    }

    /**
     * Adds to the selection without notifying the adapter, so it suits seeding a selection before
     * rows are bound; a null item is ignored.
     */
    public final void addSelected(String item) {
        if (item == null) {
            return;
        }
        this.selectedItems.add(item);
    }

    /**
     * Clears the selection and redraws every row only when something was selected; an empty
     * selection returns without a refresh. No listener callback is made.
     */
    public final void clearSelection() {
        if (this.selectedItems.isEmpty()) {
            return;
        }
        this.selectedItems.clear();
        notifyItemRangeChanged(0, getItemCount());
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public ColorViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");
        View view = LayoutInflater.from(this.context).inflate(this.layoutRes, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new ColorViewHolder(view);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(ColorViewHolder holder, int i) {
        Intrinsics.checkNotNullParameter(holder, "viewHolder");
        // getOrNull returns null for an out-of-range index, so a stale position binds nothing
        // instead of throwing.
        String colorHex = (String) CollectionsKt.getOrNull(this.items, i);
        if (colorHex == null) {
            return;
        }
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so every
        // item must be a valid color string such as "#FF0000".
        int color = Color.parseColor(colorHex);
        holder.getVColor().setBackgroundTintList(ColorStateList.valueOf(color));
        // Shows the check image (VISIBLE) when this hex string is in the selection and hides it
        // (GONE) otherwise.
        holder.getImage().setVisibility(CollectionsKt.contains(this.selectedItems, CollectionsKt.getOrNull(this.items, i)) ? 0 : 8);
        boolean visible = true;
        // Only pure white and pure black get a stroke
        boolean isForBorder = (color != -1 && color != -16777216) ? false : true;
        View vStroke = holder.getVStroke();
        if (!isForBorder) {
            visible = false;
        }
        vStroke.setVisibility(visible ? 0 : 8);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(ColorViewHolder holder, int i, List<Object> payloads) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(payloads, "payloads");
        for (Object obj : payloads) {
            if (Intrinsics.areEqual(payload, obj)) {
                holder.getImage().setVisibility(CollectionsKt.contains(this.selectedItems, CollectionsKt.getOrNull(this.items, i)) ? 0 : 8);
                return;
            }
        }
        super.onBindViewHolder(holder, i, payloads);
    }

    public final class ColorViewHolder extends RecyclerView.ViewHolder {
        public final Lazy vColor;
        public final Lazy vStroke;
        public final Lazy image;

        public ColorViewHolder(View itemView) {
            super(itemView);

            Intrinsics.checkNotNullParameter(itemView, "itemView");

            // Each view is looked up on first access through the getters below and then cached by
            // its Lazy.
            this.vColor = LazyKt.lazy((Function0<View>) () -> itemView.findViewById(R.id.vColor));
            this.vStroke = LazyKt.lazy((Function0<View>) () -> itemView.findViewById(R.id.vStroke));
            this.image = LazyKt.lazy((Function0<View>) () -> itemView.findViewById(R.id.image));

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View v) {
                    ColorAdapter.ColorViewHolder.handleClick(ColorViewHolder.this, ColorAdapter.this, v);
                }
            });
        }

        public static final void handleClick(ColorAdapter.ColorViewHolder this$0, ColorAdapter this$1, View v) {
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            Intrinsics.checkNotNullParameter(this$1, "this$1");

            // Uses the binding position; a position outside items yields null and the tap is
            // ignored, as is a tap on the color that is already selected.
            int pos = this$0.getBindingAdapterPosition();
            String colorHex = CollectionsKt.getOrNull(this$1.items, pos);
            if (colorHex == null || Intrinsics.areEqual(CollectionsKt.firstOrNull(this$1.selectedItems), colorHex)) {
                return;
            }

            // Finds the row of the previous selection by walking items; index stays -1 when
            // nothing was selected or the old color is not in the list.
            int index = 0;
            Iterator<String> it = this$1.items.iterator();
            while (true) {
                if (!it.hasNext()) {
                    index = -1;
                    break;
                }
                if (Intrinsics.areEqual(it.next(), CollectionsKt.firstOrNull(this$1.selectedItems))) {
                    break;
                } else index++;
            }

            // Example: items are [#000000, #FFFFFF, #FF0000], #000000 is selected and row 2 is
            // tapped, giving index 0 and pos 2. The set becomes {#FF0000}, and rows 2 and 0 both
            // get the payload refresh.
            this$1.selectedItems.clear();
            this$1.selectedItems.add(colorHex);
            this$1.notifyItemChanged(pos, ColorAdapter.payload);
            if (index != -1) {
                this$1.notifyItemChanged(index, ColorAdapter.payload);
            }

            // The listener receives the live selectedItems set, not a copy.
            SelectionListener listener = this$1.listener;
            if (listener != null) {
                listener.onSelectionChanged(this$1.selectedItems);
            }
            SelectionListener selectionListener = this$1.listener;
            if (selectionListener != null) {
                selectionListener.onColorPicked(colorHex);
            }
        }

        public final View getVColor() {
            Object value = this.vColor.getValue();
            Intrinsics.checkNotNullExpressionValue(value, "<get-vColor>(...)");
            return (View) value;
        }

        public final View getVStroke() {
            Object value = this.vStroke.getValue();
            Intrinsics.checkNotNullExpressionValue(value, "<get-vStroke>(...)");
            return (View) value;
        }

        public final View getImage() {
            Object value = this.image.getValue();
            Intrinsics.checkNotNullExpressionValue(value, "<get-image>(...)");
            return (View) value;
        }
    }

    public static final class ColorGridCompanion {
        public ColorGridCompanion() {
        }

        public /* synthetic */ ColorGridCompanion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Static accessors that return the adapter's items list, selection set and listener directly.
     */
    public static final List access$getItems$p(ColorAdapter $this) {
        return $this.items;
    }

    public static final HashSet access$getSelectedSet$p(ColorAdapter $this) {
        return $this.selectedItems;
    }

    public static final SelectionListener access$getListener$p(ColorAdapter $this) {
        return $this.listener;
    }

    /**
     * Moves the selection to hex without calling the listener. It returns early when the old and
     * new positions are equal; for example, when nothing is selected and hex is not in items, both
     * are -1 and nothing changes. A hex not in items still becomes the selection when an old one
     * existed, but only the old row is redrawn.
     */
    public final void selectColor(String hex) {
        if (hex == null) {
            return;
        }
        int oldPos = CollectionsKt.indexOf(this.items, CollectionsKt.firstOrNull(this.selectedItems));
        int newPos = CollectionsKt.indexOf(this.items, hex);
        if (oldPos == newPos) {
            return;
        }

        this.selectedItems.clear();
        this.selectedItems.add(hex);

        if (oldPos != -1) {
            notifyItemChanged(oldPos, payload);
        }
        if (newPos != -1) {
            notifyItemChanged(newPos, payload);
        }
    }
}
