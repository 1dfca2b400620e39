/*
 * Feeds document formats to a DiscreteScrollView and tracks which one is centered. While attached
 * to a RecyclerView it listens to the scroll view's item changes, stores the new position in
 * selectedPosition and reports the item through onSelectedChanged. Tapping a row smooth-scrolls it
 * to that row's position. Each row shows the format's icon and enum name.
 */
package app.format.choose;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.filereader.documenteditor.R;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import app.adapter.BaseRecyclerAdapter;
import document.DocumentFormat;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FormatAdapter extends BaseRecyclerAdapter<DocumentFormat, FormatAdapter.FormatViewHolder> {
    @NotNull public final Context context;
    @Nullable public final DiscreteScrollView scrollView;
    @NotNull public final Function1<DocumentFormat, Unit> onSelectedChanged;
    /**
     * Starts at 0 and is changed only by the item-changed listener; it is not reset when items
     * change, which is why getSelectedItem has a fallback.
     */
    public int selectedPosition;
    /**
     * Each size is read from resources only on first access through its lazy and then cached.
     */
    @NotNull public final Lazy itemSizeNormal$delegate;
    @NotNull public final Lazy itemSizeSelected$delegate;
    @NotNull public final Lazy textSizeNormal$delegate;
    @NotNull public final Lazy textSizeSelected$delegate;
    @NotNull public final DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder> onItemChangedListener;
    /**
     * The companion has no members beyond its constructors.
     */
    @NotNull public static final FormatAdapter.Companion Companion = new FormatAdapter.Companion((DefaultConstructorMarker)null);

    // Falls back to the first item when the stored position is out of range
    @Nullable
    public final DocumentFormat getSelectedItem() {
        // For example, with three items and selectedPosition 5 the lookup gives null and the first
        // item is returned; with no items the result is null.
        DocumentFormat selected = (DocumentFormat)CollectionsKt.getOrNull(this.getItems(), this.selectedPosition);
        return selected != null ? selected : (DocumentFormat)CollectionsKt.firstOrNull(this.getItems());
    }

    @Override
    public void onAttachedToRecyclerView(@NotNull RecyclerView recyclerView) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        super.onAttachedToRecyclerView(recyclerView);
        // With no scroll view no listener is added, so selectedPosition stays 0.
        if (this.scrollView != null) {
            // Registration is paired with removal in onDetachedFromRecyclerView, so the scroll
            // view only reports changes while this adapter is attached.
            this.scrollView.addOnItemChangedListener(this.onItemChangedListener);
        }

    }

    @Override
    public void onDetachedFromRecyclerView(@NotNull RecyclerView recyclerView) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        super.onDetachedFromRecyclerView(recyclerView);
        if (this.scrollView != null) {
            this.scrollView.removeItemChangedListener(this.onItemChangedListener);
        }

    }

    @NotNull
    @Override
    public FormatAdapter.FormatViewHolder onCreateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = inflater.inflate(R.layout.item_choose_file_format, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new FormatAdapter.FormatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NotNull FormatAdapter.FormatViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // The position comes from the RecyclerView and indexes the current items directly.
        DocumentFormat model = (DocumentFormat)this.getItems().get(position);
        holder.getImageIcon().setImageResource(model.getIconRes());
        holder.getTvTitle().setText(model.name());
    }

    public static final void onItemChanged$lambda$0(FormatAdapter this$0, RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // The position is stored before the callback runs, so getSelectedItem called from inside
        // the callback already sees the new item.
        this$0.selectedPosition = position;
        this$0.onSelectedChanged.invoke((DocumentFormat)this$0.getItems().get(position));
    }

    /**
     * Static accessors let the anonymous classes below reach the private-looking fields through
     * the outer instance.
     */
    public static final Context access$getContext$p(FormatAdapter $this) {
        return $this.context;
    }

    public static final DiscreteScrollView access$getScrollView$p(FormatAdapter $this) {
        return $this.scrollView;
    }

    public FormatAdapter(@NotNull final Context context, @Nullable final DiscreteScrollView scrollView, @NotNull Function1<? super DocumentFormat, Unit> onSelectedChanged) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(onSelectedChanged, "onSelectedChanged");
        this.context = context;
        this.scrollView = scrollView;
        this.onSelectedChanged = (Function1<DocumentFormat, Unit>)onSelectedChanged;
        // Pixel sizes are whole-pixel Integers, while the two text sizes below are Float
        // dimensions.
        this.itemSizeNormal$delegate = LazyKt.lazy((Function0)(new Function0() {
            public final Integer invoke() {
                return FormatAdapter.access$getContext$p(FormatAdapter.this).getResources()
                        .getDimensionPixelSize(R.dimen.choose_file_format_size_normal);
            }
        }));
        this.itemSizeSelected$delegate = LazyKt.lazy((Function0)(new Function0() {
            public final Integer invoke() {
                return FormatAdapter.access$getContext$p(FormatAdapter.this).getResources()
                        .getDimensionPixelSize(R.dimen.choose_file_format_size_selected);
            }
        }));
        this.textSizeNormal$delegate = LazyKt.lazy((Function0)(new Function0() {
            public final Float invoke() {
                return FormatAdapter.access$getContext$p(FormatAdapter.this).getResources()
                        .getDimension(R.dimen.choose_file_format_size_text_normal);
            }
        }));
        this.textSizeSelected$delegate = LazyKt.lazy((Function0)(new Function0() {
            public final Float invoke() {
                return FormatAdapter.access$getContext$p(FormatAdapter.this).getResources()
                        .getDimension(R.dimen.choose_file_format_size_text_selected);
            }
        }));
        // Created once in the constructor so the same instance that is added on attach can be
        // removed on detach.
        this.onItemChangedListener = new DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>() {
            @Override
            public void onCurrentItemChanged(@Nullable RecyclerView.ViewHolder viewHolder, int adapterPosition) {
                FormatAdapter.onItemChanged$lambda$0(FormatAdapter.this, viewHolder, adapterPosition);
            }
        };
    }

    public final class FormatViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        public final Lazy tvTitle$delegate;

        public final TextView getTvTitle() {
            return (TextView)this.tvTitle$delegate.getValue();
        }

        @NotNull
        public final Lazy imageIcon$delegate;

        public final ImageView getImageIcon() {
            return (ImageView)this.imageIcon$delegate.getValue();
        }

        public FormatViewHolder(@NotNull final View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            // Both views are looked up on the first getter call and cached for the life of the
            // holder.
            this.imageIcon$delegate = LazyKt.lazy((Function0)(new Function0() {
                public final ImageView invoke() {
                    return (ImageView)itemView.findViewById(R.id.imageIcon);
                }
            }));
            this.tvTitle$delegate = LazyKt.lazy((Function0)(new Function0() {
                public final TextView invoke() {
                    return (TextView)itemView.findViewById(R.id.tvTitle);
                }
            }));
            itemView.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View it) {
                    DiscreteScrollView scrollView = FormatAdapter.access$getScrollView$p(FormatAdapter.this);
                    if (scrollView != null) {
                        // Scrolls to the position the holder holds at tap time, not at creation
                        // time.
                        scrollView.smoothScrollToPosition(FormatViewHolder.this.getAbsoluteAdapterPosition());
                    }

                }
            });
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
