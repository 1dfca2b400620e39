/*
 * Shows a RecyclerView list of page background types. Each row shows its enum name, a pattern
 * image for the dot type and a swatch tinted with the currently selected color. Rows are bound in
 * full once. Later color changes go through setSelectedColor, which sends a payload so the partial
 * bind only re-tints the swatch. A tap on a row hands its adapter position to the onClick callback
 * supplied by the owner.
 */
package app.pages;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.pdf.PaperPageItem;

import com.pellezo.filereader.documenteditor.R;

import kotlin.jvm.functions.Function1;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;

import kotlin.collections.ArraysKt;

public final class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.BackgroundViewHolder> {
    public final List<PaperPageItem.BackgroundType> items;
    /**
     * Marker sent with item-change notifications; the payload bind compares against it to tell a
     * color-only refresh from any other update.
     */
    public final String changePayload;

    /**
     * ARGB color applied to every row's swatch; it stays 0 until setSelectedColor is called.
     */
    public int selectedColor;

    public final Function1<Integer, Unit> onClick;


    public BackgroundAdapter(List<? extends PaperPageItem.BackgroundType> items, Function1<? super Integer, Unit> onClick) {
        Intrinsics.checkNotNullParameter(items, "items");
        Intrinsics.checkNotNullParameter(onClick, "onClick");

        this.items = (List<PaperPageItem.BackgroundType>) items;
        this.onClick = (Function1<Integer, Unit>) onClick;
        this.changePayload = "PAY_CHANGE_BG";
    }

    /**
     * Default-argument form: when bit 1 of mask is set, the list argument is ignored and every
     * BackgroundType value, in declaration order, becomes the item list.
     */
    public /* synthetic */ BackgroundAdapter(List list, Function1 onClick, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? ArraysKt.toList(PaperPageItem.BackgroundType.values()) : list, onClick);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public BackgroundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_blank_type, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new BackgroundViewHolder(view);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(final BackgroundViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        PaperPageItem.BackgroundType type = (PaperPageItem.BackgroundType) this.items.get(position);
        holder.getTitle().setText(type.name());
        // Only DOT has a pattern drawable; other types get resource 0, so a recycled row does not
        // keep showing a dot image.
        holder.getImage().setImageResource(type == PaperPageItem.BackgroundType.DOT ? R.drawable.bg_dot : 0);
        holder.getColorView().setBackgroundTintList(ColorStateList.valueOf(this.selectedColor));
        // The listener is replaced on every bind and reads the holder's position at tap time, not
        // the position passed here, so a moved row reports where it now is.
        holder.getClickView().setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                onItemClick(BackgroundAdapter.this, holder, view);
            }
        });
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(BackgroundViewHolder holder, int position, List<Object> payloads) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(payloads, "payloads");
        Iterator<Object> it = payloads.iterator();
        while (it.hasNext()) {
            if (Intrinsics.areEqual(this.changePayload, it.next())) {
                holder.getColorView().setBackgroundTintList(ColorStateList.valueOf(this.selectedColor));
                return;
            }
        }
        super.onBindViewHolder(holder, position, payloads);
    }

    public static final void onItemClick(BackgroundAdapter this$0, BackgroundViewHolder $holder, View v) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter($holder, "$holder");
        this$0.onClick.invoke($holder.getAbsoluteAdapterPosition());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class BackgroundViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView title;
        public final View colorView;
        public final View clickView;

        public BackgroundViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "itemView");
            image = view.findViewById(R.id.image);
            this.title = view.findViewById(R.id.tv);
            this.colorView = view.findViewById(R.id.vColor);
            this.clickView = view.findViewById(R.id.viewClick);
        }

        public final ImageView getImage() {
            return this.image;
        }

        public final TextView getTitle() {
            return this.title;
        }

        public final View getColorView() {
            return this.colorView;
        }

        public final View getClickView() {
            return this.clickView;
        }
    }

    /**
     * Stores the new color and notifies every row from 0 to getItemCount() with changePayload. For
     * example, with 4 types all 4 swatches are re-tinted without setting titles or images again.
     */
    public final void setSelectedColor(int color) {
        this.selectedColor = color;
        notifyItemRangeChanged(0, getItemCount(), this.changePayload);
    }
}
