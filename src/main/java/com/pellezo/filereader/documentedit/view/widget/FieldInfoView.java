/*
 * Shows a labelled field whose value appears in one of four forms chosen by FieldType: plain text
 * (NONE), text with a next icon (NEXT), text with a colour swatch (COLOR), or a seek bar
 * (SEEKBAR). The constructor inflates the child layout, then applies the type, title and value
 * from XML. setType toggles which children are visible; setValue and getValue read and write
 * either the text view or the seek bar progress, depending on the current type. The value listener
 * hears changes from both setValue and user seek bar drags, always as a string.
 */
package com.pellezo.filereader.documentedit.view.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pellezo.filereader.documenteditor.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;


import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.text.StringsKt;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

public final class FieldInfoView extends LinearLayout {
    /**
     * Decides which children are visible and whether setValue and getValue use the text view or
     * the seek bar.
     */
    public FieldType type = FieldType.NONE;
    /**
     * Each Lazy runs its finder on the first getValue and caches the result; the children exist
     * only after the constructor's inflate, so none of these may be read before it.
     */
    public final Lazy tvFile = LazyKt.lazy(new TitleFinder());
    public final Lazy tvValue = LazyKt.lazy(new ValueFinder());
    public final Lazy imageNext = LazyKt.lazy(new ImageNextFinder());
    public final Lazy colorView = LazyKt.lazy(new ColorViewFinder());
    public final Lazy colorSolidView = LazyKt.lazy(new ColorSolidFinder());
    public final Lazy seekbar = LazyKt.lazy(new SeekbarFinder());
    /**
     * Gets the new value string from user seek bar moves and from setValue calls that change the
     * value; null until setValueListener.
     */
    public Function1<? super String, Unit> valueListener;

    final class TitleFinder extends Lambda<TextView> implements Function0<TextView> {
        public TitleFinder() {
            super(0);
        }


        public final TextView invoke() {
            return (TextView) FieldInfoView
                    .this
                    .findViewById(R.id.tvTitle);
        }
    }

    final class ValueFinder extends Lambda<TextView> implements Function0<TextView> {
        public ValueFinder() {
            super(0);
        }


        public final TextView invoke() {
            return (TextView) FieldInfoView
                    .this
                    .findViewById(R.id.tv_value);
        }
    }

    final class ImageNextFinder extends Lambda<View> implements Function0<View> {
        public ImageNextFinder() {
            super(0);
        }


        public final View invoke() {
            return FieldInfoView.this.findViewById(R.id.imageIcon);
        }
    }

    final class ColorViewFinder extends Lambda<View> implements Function0<View> {
        public ColorViewFinder() {
            super(0);
        }


        public final View invoke() {
            return FieldInfoView.this.findViewById(R.id.color);
        }
    }

    final class ColorSolidFinder extends Lambda<View> implements Function0<View> {
        public ColorSolidFinder() {
            super(0);
        }


        public final View invoke() {
            return FieldInfoView.this.findViewById(R.id.color_solid);
        }
    }

    final class SeekbarFinder extends Lambda<SeekBar> implements Function0<SeekBar> {
        public SeekbarFinder() {
            super(0);
        }


        public final SeekBar invoke() {
            return (SeekBar) FieldInfoView.this.findViewById(R.id.seekbar);
        }
    }

    public enum FieldType {
        NONE,
        NEXT,
        COLOR,
        SEEKBAR;

        FieldType () {}

        /**
         * Returns the same four constants in declaration order as values().
         */
        public static final FieldType[] allTypes() {
            return new FieldType[]{NONE, NEXT, COLOR, SEEKBAR};
        }

    }

    public FieldInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        Intrinsics.checkNotNullParameter(context, "context");
        FieldType fieldType = FieldType.NONE;
        setGravity(Gravity.CENTER_VERTICAL);
        // Attaches the layout as this view's children, which every lazy finder depends on.
        LayoutInflater.from(context).inflate(R.layout.layout_field_info, this, true);
        if (attrs != null) {
            TypedArray typedArray = context.getResources().obtainAttributes(attrs, R.styleable.FieldInfoView);
            // The type is applied before the value so that setValue routes by it; index 1 holds
            // the ordinal (missing means NONE), and an ordinal outside 0 to 3 would throw.
            setType(FieldType.values()[typedArray.getInt(1, fieldType.ordinal())]);
            setTitle(typedArray.getString(0));
            // valueListener is still null here, so a value from XML notifies nobody.
            setValue(typedArray.getString(2));
            typedArray.recycle();
        }

        getSeekbar().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The fromUser check keeps the setProgress inside setValue from notifying a second
                // time.
                if (fromUser) {
                    Function1<? super String, Unit> listener = valueListener;
                    if (listener != null) listener.invoke(String.valueOf(progress));
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    public final void setValue(String value) {

        Integer parsedValue;
        int progress;
        Function1<? super String, Unit> listener;
        // A null value counts as "", so setting null on an empty text field returns here with no
        // notification.
        if (Intrinsics.areEqual((Object) value == null ? "" : value, (Object) getValue())) return;
        // The listener gets the raw value, which may be null, before any view is updated.
        if (!(this.valueListener == null || (listener = this.valueListener) == null)) listener.invoke(value);
        if (this.type == FieldType.SEEKBAR) {
            SeekBar seekbar2 = getSeekbar();
            // Unparseable or null input becomes 0; for example "42" sets progress 42, "abc" sets
            // 0, and SeekBar clamps values outside its range.
            if (value == null || (parsedValue = StringsKt.toIntOrNull(value)) == null) {
                progress = 0;
            } else {
                progress = parsedValue;
            }
            seekbar2.setProgress(progress);
            return;
        }
        getTvValue().setText(value);
        // The value text hides when it is null or empty.
        getTvValue().setVisibility((value == null || value.length() == 0) ? View.GONE : View.VISIBLE);
        if (this.type == FieldType.COLOR) {
            // Any exception from parsing is swallowed, leaving the swatch with its previous tint.
            try {
                getColorView().setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(value)));
            } catch (Exception e) {
            }
        }
    }

    private final View getColorSolidView() {
        return (View) this.colorSolidView.getValue();
    }

    private final View getColorView() {
        return (View) this.colorView.getValue();
    }

    private final View getImageNext() {
        return (View) this.imageNext.getValue();
    }

    private final SeekBar getSeekbar() {
        return (SeekBar) this.seekbar.getValue();
    }

    private final TextView getTvFile() {
        return (TextView) this.tvFile.getValue();
    }

    private final TextView getTvValue() {
        return (TextView) this.tvValue.getValue();
    }

    public final void setTitle(String title) {
        getTvFile().setText(title);
        // The XOR with true inverts the emptiness test, so the title shows only when it has text.
        getTvFile().setVisibility((title == null || title.length() == 0) ^ true ? View.VISIBLE : View.GONE);
    }

    public final void setType(FieldType type) {
        Intrinsics.checkNotNullParameter(type, "type");
        this.type = type;
        // The value text shows for every type except SEEKBAR; setValue may still hide it later
        // when it is empty.
        getTvValue().setVisibility(type != FieldType.SEEKBAR ? View.VISIBLE : View.GONE);
        getImageNext().setVisibility(type == FieldType.NEXT ? View.VISIBLE : View.GONE);
        getColorView().setVisibility(type == FieldType.COLOR ? View.VISIBLE : View.GONE);
        getColorSolidView().setVisibility(type == FieldType.COLOR ? View.VISIBLE : View.GONE);
        getSeekbar().setVisibility(type == FieldType.SEEKBAR ? View.VISIBLE : View.GONE);
    }

    public final String getValue() {
        // For SEEKBAR the progress is returned as a decimal string, for example 42 becomes "42".
        return this.type == FieldType.SEEKBAR ? String.valueOf(getSeekbar().getProgress()) : getTvValue().getText().toString();
    }

    public final void setValueListener(Function1<? super String, Unit> action) {
        Intrinsics.checkNotNullParameter(action, "action");
        this.valueListener = action;
    }
}
