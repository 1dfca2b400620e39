/*
 * Color picker that shows a fixed palette of hex strings in a RecyclerView, either as a horizontal
 * row with a scroll arrow or as a seven-column grid, and reports picks to a
 * ColorSelectionListener. Attributes read at construction choose the layout manager and whether an
 * empty-string "none" entry leads the list. Each attach runs populateColors, which builds a fresh
 * ColorAdapter; a color passed to setSelectedColor before any adapter exists waits in pendingColor
 * and is applied once one does. The adapter keeps a single selectedIndex, -1 for no mark, and
 * redraws only the check marks of the old and new rows when it changes.
 */
package com.pellezo.filereader.documentedit.view.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.filereader.documenteditor.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.files.ColorHelper;

import kotlin.jvm.functions.Function1;

import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

public final class ColorsView extends FrameLayout {
    /**
     * Optional; picks and arrow clicks are dropped while it is null.
     */
    public ColorSelectionListener selectionListener;
    /**
     * Null until the first attach, a case both getSelectedColor and setSelectedColor handle.
     */
    public ColorAdapter colorAdapter;
    public boolean showNoneOption;
    /**
     * Holds a color set before any adapter exists; populateColors applies it and then clears it.
     */
    public String pendingColor;
    public final Lazy recyclerViewLazy = LazyKt.lazy(() -> (RecyclerView) findViewById(R.id.recycler_colors));
    public final Lazy arrowViewLazy = LazyKt.lazy(() -> findViewById(R.id.next_arrow));
    /**
     * 0 gives a horizontal row with the arrow, 1 a seven-column grid; any other value gets a
     * horizontal row without arrow setup.
     */
    public int layoutMode;
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
            super.onScrollStateChanged(recyclerView, newState);
            // Only mode 0 activates the arrow, so other modes skip this. canScrollHorizontally(1)
            // asks whether the row can still move right: the arrow becomes INVISIBLE (4) at the
            // end, keeping its space, and VISIBLE (0) otherwise.
            if (ColorsView.this.getArrowView().isActivated()) {
                ColorsView.this.getArrowView().setVisibility(!recyclerView.canScrollHorizontally(1) ? 4 : 0);
            }
        }
    };
    /**
     * Matching in setSelectedColor is by exact string and stops at the first hit; "#FFFF83"
     * appears twice, so selecting it marks position 9, or 10 with the none entry, never its later
     * copy.
     */
    public final String[] colorValues = {"#000000", "#FE0000", "#FFFF00", "#008001", "#00F4F4", "#0000FE", "#FF00FE", "#7C7C7C", "#FF6766", "#FFFF83", "#98CB00", "#6BFDFC", "#6665FE", "#FF66FF", "#FFFFFF", "#FFAEAD", "#FFFF83", "#65FE65", "#800000", "#9933FF", "#FF7F02"};

    /**
     * onArrowClicked comes from the scroll arrow; onColorPicked gets the chosen string, which is
     * empty for the none entry.
     */
    public interface ColorSelectionListener {
        void onArrowClicked();

        void onColorPicked(String str);
    }

    public ColorsView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        // Inflated with this view as parent so the lazy lookups can find recycler_colors and
        // next_arrow.
        LayoutInflater.from(context).inflate(R.layout.layout_colors_view, this);
        if (attributeSet != null) {
            TypedArray obtainAttributes = context.getResources().obtainAttributes(attributeSet, R.styleable.ColorsView);
            // layoutMode is the layout mode, and useNone controls whether a "none" entry is
            // prepended.
            this.layoutMode = obtainAttributes.getInt(R.styleable.ColorsView_layoutMode, 0);
            this.showNoneOption = obtainAttributes.getBoolean(R.styleable.ColorsView_useNone, false);
            obtainAttributes.recycle();
        }
        getArrowView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ColorsView.handleArrowClick$lambda$0(ColorsView.this, view);
            }
        });
        // Runs after the attributes are read because the layout manager and arrow setup depend on
        // layoutMode; changing layoutMode later has no effect unless this runs again.
        configureLayout();
    }

    public final void configureLayout() {
        RecyclerView.LayoutManager gridLayoutManager;
        if (this.layoutMode == 1) {
            // Seven spans with orientation 1 (vertical) fill rows of seven: 21 palette colors make
            // three full rows, and with the none entry the 22nd item starts a fourth row.
            gridLayoutManager = new GridLayoutManager(getContext(), 7, 1, false);
        } else {
            // Orientation 0 is horizontal, giving one scrolling row.
            gridLayoutManager = new LinearLayoutManager(getContext(), 0, false);
        }
        getRecyclerView().setLayoutManager(gridLayoutManager);
        if (this.layoutMode == 0) {
            View recyclerView = getRecyclerView();
            int paddingLeft = recyclerView.getPaddingLeft();
            int paddingTop = recyclerView.getPaddingTop();
            int dimensionPixelSize = getContext().getResources().getDimensionPixelSize(com.pellezo.filereader.documenteditor.R.dimen.choose_color_arrow_size);
            int paddingBottom = recyclerView.getPaddingBottom();
            // Only the right padding is replaced, by the arrow dimension; the other three sides
            // keep their current values.
            recyclerView.setPadding(paddingLeft, paddingTop, dimensionPixelSize, paddingBottom);
            // Activation is the flag the scroll listener checks before toggling the arrow.
            getArrowView().setActivated(true);
            getArrowView().setVisibility(View.VISIBLE);
        }
    }

    public final String getSelectedColor() {
        ColorAdapter colorAdapter = this.colorAdapter;
        String selectedColor = colorAdapter != null ? colorAdapter.getSelectedColor() : null;
        // No adapter yet, no selection and the none entry all yield the same empty string.
        return selectedColor == null ? "" : selectedColor;
    }

    /**
     * Arrow click body: forwards to the listener when one is set, otherwise nothing happens.
     */
    public static final void handleArrowClick$lambda$0(ColorsView colorsView, View view) {
        Intrinsics.checkNotNullParameter(colorsView, "this$0");
        ColorSelectionListener colorSelectionListener = colorsView.selectionListener;
        if (colorSelectionListener != null) {
            colorSelectionListener.onArrowClicked();
        }
    }

    public final void populateColors() {
        // A copy of the palette, so inserting the none entry leaves colorValues unchanged.
        List list = ArraysKt.toMutableList(this.colorValues);
        if (this.showNoneOption) {
            // The none entry sits at position 0 and shifts every palette color down by one:
            // "#000000" moves from 0 to 1.
            list.add(0, "");
        }
        // -1: no color is selected initially
        this.colorAdapter = new ColorAdapter(list, -1, this.layoutMode, new Function1<String, Unit>() {
            @Override
            public Unit invoke(String str) {
                selectColor(str);
                return Unit.INSTANCE;
            }

            // Forwards every pick, including "" for none, to whichever listener is set at the time
            // of the click.
            public final void selectColor(String str) {
                ColorSelectionListener colorSelectionListener;
                Intrinsics.checkNotNullParameter(str, "color");
                colorSelectionListener = ColorsView.this.selectionListener;
                if (colorSelectionListener != null) {
                    colorSelectionListener.onColorPicked(str);
                }
            }
        });
        // Setting a new adapter rebinds every row from its own state, so only a color applied
        // below shows as marked.
        getRecyclerView().setAdapter(this.colorAdapter);
        String str = this.pendingColor;
        // Applied after the adapter exists so setSelectedColor takes its matching branch instead
        // of storing the color again.
        if (str != null) {
            setSelectedColor(str);
        }
        this.pendingColor = null;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getRecyclerView().addOnScrollListener(this.scrollListener);
        // Runs on every attach, so a setUseNone change shows up at the next attach.
        populateColors();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removed here and added again on attach, so while attached the listener is registered
        // once.
        getRecyclerView().removeOnScrollListener(this.scrollListener);
    }

    public final void setListener(ColorSelectionListener colorSelectionListener) {
        Intrinsics.checkNotNullParameter(colorSelectionListener, "listener");
        this.selectionListener = colorSelectionListener;
    }

    public final void setSelectedColor(String str) {
        Intrinsics.checkNotNullParameter(str, "color");
        // Before the first attach the color is only stored; a later call before attach overwrites
        // an earlier one.
        if (this.colorAdapter == null) {
            this.pendingColor = str;
            return;
        }
        // The stripped form is what gets compared with the list entries.
        String stripAlpha = ColorHelper.INSTANCE.stripAlpha(str);
        ColorAdapter colorAdapter = this.colorAdapter;
        List<String> colors = colorAdapter.getColors();
        Iterator<String> it = colors.iterator();
        int index = 0;
        // Linear search over the current list, so the none entry's offset is included in the
        // index. When nothing matches, index ends at -1 and setSelectedIndex(-1) clears whatever
        // row was marked.
        while (true) {
            if (!it.hasNext()) {
                index = -1;
                break;
            } else if (Intrinsics.areEqual(it.next(), stripAlpha)) {
                break;
            } else {
                index++;
            }
        }
        ColorAdapter colorAdapter2 = this.colorAdapter;
        if (colorAdapter2 != null) {
            colorAdapter2.setSelectedIndex(index);
        }
    }

    public final void setUseNone(boolean useNone) {
        // Only stored; the list is rebuilt with or without the none entry at the next
        // populateColors.
        this.showNoneOption = useNone;
    }

    private final View getArrowView() {
        Object value = this.arrowViewLazy.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-arrowView>(...)");
        return (View) value;
    }

    private final RecyclerView getRecyclerView() {
        Object value = this.recyclerViewLazy.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-recyclerView>(...)");
        return (RecyclerView) value;
    }

    /**
     * Adapter over color strings where "" stands for the none entry; selectedIndex marks at most
     * one row with the check image.
     */
    public static final class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {
        public static final ColorAdapterCompanion Companion = new ColorAdapterCompanion(null);
        /**
         * Payload tag for partial rebinds that touch only the check mark.
         */
        private static final String PAY_CHANGE_SELECT = "PAY_CHANGE_SELECT";
        public final List<String> colors;
        public final Function1<String, Unit> onColorSelected;
        public final int layoutStyle;
        /**
         * Either -1 or a position in colors.
         */
        public int selectedIndex;

        public final class ColorViewHolder extends RecyclerView.ViewHolder {
            public final View colorView;
            public final View imageView;
            public final View noneView;
            public final View strokeView;

            public ColorViewHolder(View view) {
                super(view);
                Intrinsics.checkNotNullParameter(view, "itemView");
                View colorView = view.findViewById(com.pellezo.filereader.documenteditor.R.id.vColor);
                Intrinsics.checkNotNullExpressionValue(colorView, "itemView.findViewById(R.id.vColor)");
                this.colorView = colorView;
                View strokeView = view.findViewById(com.pellezo.filereader.documenteditor.R.id.vStroke);
                Intrinsics.checkNotNullExpressionValue(strokeView, "itemView.findViewById(R.id.vStroke)");
                this.strokeView = strokeView;
                View noneView = view.findViewById(com.pellezo.filereader.documenteditor.R.id.none);
                Intrinsics.checkNotNullExpressionValue(noneView, "itemView.findViewById(R.id.none)");
                this.noneView = noneView;
                View imageView = view.findViewById(com.pellezo.filereader.documenteditor.R.id.image);
                Intrinsics.checkNotNullExpressionValue(imageView, "itemView.findViewById(R.id.image)");
                this.imageView = imageView;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View clickedView) {
                        ColorViewHolder.handleItemClick(view, ColorAdapter.this, ColorViewHolder.this, clickedView);
                    }
                });
            }

            public static final void handleItemClick(View view, ColorAdapter colorAdapter, ColorViewHolder colorViewHolder, View clickedView) {
                Intrinsics.checkNotNullParameter(view, "$itemView");
                Intrinsics.checkNotNullParameter(colorAdapter, "this$0");
                Intrinsics.checkNotNullParameter(colorViewHolder, "this$1");
                // A row whose item view is in the selected state ignores further clicks.
                if (view.isSelected()) {
                    return;
                }
                // The position is read at click time, so it reflects where the row sits now rather
                // than where it was bound.
                String str = colorAdapter.getColors().get(colorViewHolder.getAbsoluteAdapterPosition());
                // Picking none clears the mark instead of marking the none row, so that row never
                // shows the check.
                if (Intrinsics.areEqual(str, "")) {
                    colorAdapter.setSelectedIndex(-1);
                } else {
                    colorAdapter.setSelectedIndex(colorViewHolder.getAbsoluteAdapterPosition());
                }
                // The callback runs after the selection update and gets the raw string, "" for
                // none.
                colorAdapter.onColorSelected.invoke(str);
            }

            public final View getColorView() {
                return this.colorView;
            }

            public final View getImageView() {
                return this.imageView;
            }

            public final View getNoneView() {
                return this.noneView;
            }

            public final View getStrokeView() {
                return this.strokeView;
            }
        }

        public static final class ColorAdapterCompanion {
            public ColorAdapterCompanion() {
            }

            public ColorAdapterCompanion(DefaultConstructorMarker defaultConstructorMarker) {
                this();
            }
        }

        public ColorAdapter(List<String> colors, int selectedIndex, int layoutStyle, Function1<? super String, Unit> selectedAction) {
            Intrinsics.checkNotNullParameter(colors, "colors");
            Intrinsics.checkNotNullParameter(selectedAction, "selectedAction");
            this.colors = colors;
            this.selectedIndex = selectedIndex;
            this.layoutStyle = layoutStyle;
            this.onColorSelected = (Function1<String, Unit>) selectedAction;
        }

        /**
         * Notifies the new row and then the old row with the payload so only their check marks are
         * redrawn. Example: from 3 to 5, rows 5 and 3 update; from 3 to -1, only row 3;
         * reselecting 3 notifies row 3 twice.
         */
        public final void setSelectedIndex(int newIndex) {
            int oldIndex = this.selectedIndex;
            this.selectedIndex = newIndex;
            if (newIndex != -1) {
                notifyItemChanged(newIndex, PAY_CHANGE_SELECT);
            }
            if (oldIndex != -1) {
                notifyItemChanged(oldIndex, PAY_CHANGE_SELECT);
            }
        }

        public final List<String> getColors() {
            return this.colors;
        }

        @Override
        public int getItemCount() {
            return this.colors.size();
        }

        public final String getSelectedColor() {
            // getOrNull turns -1 or any out-of-range index into null, which then maps to "" like
            // the none entry.
            String orNull = CollectionsKt.getOrNull(this.colors, this.selectedIndex);
            return orNull == null ? "" : orNull;
        }

        @Override
        public void onBindViewHolder(ColorViewHolder colorViewHolder, int position, List<Object> list) {
            Intrinsics.checkNotNullParameter(colorViewHolder, "holder");
            Intrinsics.checkNotNullParameter(list, "payloads");
            Iterator<Object> it = list.iterator();
            while (it.hasNext()) {
                if (Intrinsics.areEqual(it.next(), PAY_CHANGE_SELECT)) {
                    // The holder's current adapter position is compared with selectedIndex, so
                    // only the exactly selected row shows the check.
                    colorViewHolder.getImageView().setVisibility((colorViewHolder.getAbsoluteAdapterPosition() == this.selectedIndex) ? 0 : 8);
                    return;
                }
            }
            super.onBindViewHolder(colorViewHolder, position, list);
        }

        @Override
        public ColorViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");
            int layoutRes = 0;
            Context context = viewGroup.getContext();
            // Style 0 uses the linear item layout; any other value uses the grid item.
            if (this.layoutStyle == 0) {
                layoutRes = com.pellezo.filereader.documenteditor.R.layout.item_color_linear;
            } else {
                layoutRes = com.pellezo.filereader.documenteditor.R.layout.item_color_grid;
            }
            // attachToRoot is false because RecyclerView adds the item itself; the parent only
            // supplies layout params.
            View inflate = LayoutInflater.from(context).inflate(layoutRes, viewGroup, false);
            Intrinsics.checkNotNullExpressionValue(inflate, "dataLayoutView");
            return new ColorViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(final ColorViewHolder colorViewHolder, int position) {
            Intrinsics.checkNotNullParameter(colorViewHolder, "holder");
            String str = this.colors.get(position);
            // The none entry shows its placeholder and stroke but never a swatch or check, and
            // returns before parseColor, which would throw on an empty string.
            if (Intrinsics.areEqual(str, "")) {
                colorViewHolder.getNoneView().setVisibility(0);
                colorViewHolder.getColorView().setVisibility(8);
                colorViewHolder.getStrokeView().setVisibility(0);
                colorViewHolder.getImageView().setVisibility(8);
                return;
            }
            colorViewHolder.getNoneView().setVisibility(8);
            colorViewHolder.getColorView().setVisibility(0);
            // parseColor handles the #RRGGBB entries here; an unparsable string would throw
            // IllegalArgumentException during binding.
            colorViewHolder.getColorView().setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(str)));
            int visibility = 0;
            // The stroke is visible only for the exact string "#FFFFFF"; every other color hides
            // it.
            colorViewHolder.getStrokeView().setVisibility(Intrinsics.areEqual(str, "#FFFFFF") ? 0 : 8);
            View imageView = colorViewHolder.getImageView();
            // A full bind marks the check by the bound position, while the payload bind uses the
            // absolute adapter position.
            if (position != this.selectedIndex) {
                visibility = 8;
            }
            imageView.setVisibility(visibility);
        }
    }
}
