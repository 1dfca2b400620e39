/*
 * Builds a settings row with an icon, a title and an optional trailing arrow or switch. All of
 * them come from XML attributes in the constructor. The Orientation attribute picks which layout
 * is inflated, and the icon, title and end-style setters then fill that layout's children through
 * lazily cached lookups. With the SWITCH end style, a click anywhere on the row flips the switch.
 * setSwitchListener reports each change together with whether the switch itself was pressed.
 */
package com.pellezo.filereader.documentedit.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellezo.filereader.documenteditor.R;
import com.kyleduo.switchbutton.SwitchButton;

import functions.Function0;
import functions.Function2;

import app.collections.Intrinsics;
import res.Styleable;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

public final class OptionItemView extends FrameLayout {
    /**
     * Each lookup runs on first access and is cached; the arrow and switch getters are
     * null-checked by their callers, so a layout may leave those children out.
     */
    public final Lazy iconView = LazyKt.lazy(new Function0() {
        @Override
        public final Object invoke() {
            return (ImageView) OptionItemView.this.findViewById(R.id.imageIcon);
        }
    });
    public final Lazy titleView = LazyKt.lazy(new Function0() {
        @Override
        public final Object invoke() {
            return (TextView) OptionItemView.this.findViewById(R.id.tvTitle);
        }
    });
    public final Lazy arrowView = LazyKt.lazy(new Function0() {
        @Override
        public final Object invoke() {
            return OptionItemView.this.findViewById(R.id.next_arrow);
        }
    });
    public final Lazy switchView = LazyKt.lazy(new Function0() {
        @Override
        public final Object invoke() {
            return (SwitchButton) OptionItemView.this.findViewById(R.id.sw);
        }
    });

    public enum EndStyle {
        NONE,
        ARROW,
        SWITCH;

        public static EndStyle[] allEndStyles(){
            return new EndStyle[]{NONE, ARROW, SWITCH};
        }
    }

    public enum Orientation {
        HORIZONTAL(R.layout.option_item_view_horizontal),
        VERTICAL(R.layout.option_item_view_vertical);

        public final int layoutRes;

        private Orientation(int layoutRes) {
            this.layoutRes = layoutRes;
        }

        public static Orientation[] allOrientations(){
            return new Orientation[]{HORIZONTAL, VERTICAL};
        }

        public final int getLayoutRes() {
            return this.layoutRes;
        }
    }

    public OptionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        Intrinsics.checkNotNullParameter(context, "context");
        if (attrs != null) {
            // Indices: 0 end style (default NONE), 1 icon resource, 2 icon tint, 3 title, 4
            // orientation (default HORIZONTAL). The layout is inflated first because the setters
            // that follow read its children, and without attributes nothing is inflated until
            // inflateLayout is called.
            TypedArray typedArray = context.getResources().obtainAttributes(attrs, Styleable.OptionItemView);
            inflateLayout(Orientation.values()[typedArray.getInt(4, 0)]);
            // The tint is passed only when the attribute is present, so an absent tint arrives as
            // null rather than 0.
            setIcon(typedArray.getResourceId(1, 0), typedArray.hasValue(2)?Integer.valueOf(typedArray.getColor(2, 0)):null);
            setTitle(typedArray.getString(3));
            setEndStyle(EndStyle.values()[typedArray.getInt(0, 0)]);
            typedArray.recycle();
        }
    }

    /**
     * NONE leaves the arrow and switch as the inflated layout defines them; ARROW and SWITCH only
     * ever make their view visible.
     */
    private final void setEndStyle(EndStyle endStyle) {
        switch (endStyle) {
            case ARROW:
                View arrowView = getNextArrow();
                if (arrowView != null) {
                    arrowView.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            case SWITCH:
                CompoundButton switchView = getSwitch();
                if (switchView != null) {
                    switchView.setVisibility(View.VISIBLE);
                }
                // Makes the whole row a toggle for the switch, so its change listener fires on row
                // clicks too.
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        OptionItemView.toggleSwitch(OptionItemView.this, v);
                    }
                });
                return;
            default:
                return;
        }
    }

    /**
     * Both null and 0 end up as setColorFilter(0); any other colour tints the icon through
     * setColorFilter.
     */
    public final void setIcon(int resId, Integer tintColor) {
        getImageIcon().setImageResource(resId);
        if (tintColor != null && tintColor.intValue() == 0) {
            getImageIcon().setColorFilter(0);
        } else {
            ImageView iconView = getImageIcon();
            iconView.setColorFilter(tintColor != null ? tintColor.intValue() : 0);
        }
    }

    /**
     * The first argument is the switch's pressed state at the moment of change, which lets callers
     * tell a direct touch on it from changes made by setChecked, including those made through row
     * clicks.
     */
    public static final void notifySwitchChange(Function2 action, CompoundButton buttonView, boolean isChecked) {
        Intrinsics.checkNotNullParameter(action, "$action");
        action.invoke(Boolean.valueOf(buttonView.isPressed()), Boolean.valueOf(isChecked));
    }

    private final ImageView getImageIcon() {
        return (ImageView) this.iconView.getValue();
    }

    private final View getNextArrow() {
        return (View) this.arrowView.getValue();
    }

    private final SwitchButton getSwitch() {
        return (SwitchButton) this.switchView.getValue();
    }

    private final TextView getTvTitle() {
        return (TextView) this.titleView.getValue();
    }

    /**
     * Adds the chosen layout as children; calling it again would add a second copy.
     */
    public final void inflateLayout(Orientation orientation) {
        LayoutInflater.from(getContext()).inflate(orientation.getLayoutRes(), this, true);
    }

    public final void setSwitchListener(Function2<? super Boolean, ? super Boolean, Unit> action) {
        Intrinsics.checkNotNullParameter(action, "action");
        SwitchButton switchView = getSwitch();
        if (switchView != null) {
            switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                    OptionItemView.notifySwitchChange(action, compoundButton, z);
                }
            });
        }
    }

    /**
     * Changing the state here also fires any listener set by setSwitchListener, with pressed
     * reported as false.
     */
    public final void setChecked(boolean checked) {
        SwitchButton switchView = getSwitch();
        if (switchView != null) {
            switchView.setChecked(checked);
        }
    }

    public static final void toggleSwitch(OptionItemView optionItemView, View it) {
        SwitchButton switchView = optionItemView.getSwitch();
        if (switchView != null) {
            switchView.setChecked(!switchView.isChecked());
        }
    }

    public final void setTitle(String str) {
        getTvTitle().setText(str);
    }
}
