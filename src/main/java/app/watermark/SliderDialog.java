/*
 * Dialog that lets the user pick an integer within an IntRange on a SeekBar and passes the choice
 * to onChanged when confirmed. The SeekBar itself works in offsets from range.first, and every
 * read or write converts between offset and value. b() inflates the layout, sizes the window,
 * wires both buttons and keeps the value label in step with the thumb. a() then loads max,
 * progress and label from the constructor values, so it needs the views b() set up. Cancel closes
 * without calling onChanged.
 */
package app.watermark;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pellezo.filereader.documenteditor.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.ranges.IntRange;

import app.base.BaseDialog;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

public final class SliderDialog extends BaseDialog {
    public final int currentValue;
    public final Function1<Integer, Unit> onChanged;
    public final IntRange range;
    /**
     * Lazy caches the first lookup, so the first call has to come after setContentView in b();
     * before that findViewById finds no view.
     */
    public final Lazy seekBar =
            LazyKt.lazy(
                    new Function0() {
                        @Override
                        public final SeekBar invoke() {
                            return (SeekBar) SliderDialog.this.findViewById(R.id.seekbar);
                        }
                    });

    public final SeekBar getSeekBar() {
        Object value = this.seekBar.getValue();
        return (SeekBar) value;
    }

    public final Lazy valueText =
            LazyKt.lazy(
                    new Function0() {
                        @Override
                        public final TextView invoke() {
                            return (TextView) SliderDialog.this.findViewById(R.id.tv_value);
                        }
                    });

    public final TextView getValueText() {
        Object value = this.valueText.getValue();
        return (TextView) value;
    }
    public final int titleResId;

    /**
     * onChanged receives the absolute value, range.first plus the SeekBar offset, never the raw
     * offset.
     */
    public SliderDialog(Context context, int titleResId, int currentValue, IntRange range, Function1<? super Integer, Unit> onChanged) {
        super(context);
        this.titleResId = titleResId;
        this.currentValue = currentValue;
        this.range = range;
        this.onChanged = (Function1<Integer, Unit>) onChanged;
    }

    @Override // app.base.BaseDialog
    public void a() {
        // Progress is offset from range.first, e.g. range 10..50 with value 30 gives progress 20
        // and max 40.
        // Max is set before progress, so a progress above the default max of 100 is not clamped.
        getSeekBar().setMax(this.range.getLast() - this.range.getFirst());
        getSeekBar().setProgress(this.currentValue - this.range.getFirst());
        getValueText().setText("" + this.currentValue);
    }

    @Override // app.base.BaseDialog
    public void b() {
        // Feature 1 is Window.FEATURE_NO_TITLE, and Android requires it to be requested before
        // setContentView.
        requestWindowFeature(1);
        setContentView(R.layout.dialog_edit_slide);

        Window window = getWindow();
        if (window != null) {
            // A transparent background plus full screen width and wrap-content height (-2) lets
            // the layout's own shape define the dialog.
            window.setBackgroundDrawable(new ColorDrawable(0));
            int width = getContext().getResources().getDisplayMetrics().widthPixels;
            window.setLayout(width, -2);
        }

        TextView textView;
        View view = findViewById(R.id.tvTitle);
        // The title is optional: if the layout has no TextView with that id, the dialog simply
        // shows no title.
        if (view instanceof TextView) {
            textView = (TextView) view;
        } else {
            textView = null;
        }
        if (textView != null) {
            textView.setText(titleResId);
        }

        ((Button) findViewById(R.id.btn_continue))
                .setOnClickListener(clicked -> onConfirmClick(this, clicked));
        ((Button) findViewById(R.id.btn_cancel))
                .setOnClickListener(clicked -> onCancelClick(this, clicked));

        getSeekBar()
                .setOnSeekBarChangeListener(
                        new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(
                                    SeekBar seekBar,
                                    int i,
                                    boolean z) {
                                // The label adds range.first, so it matches the reported value.
                                getValueText().setText("" + (i + SliderDialog.this.range.getFirst()));
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {
                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                            }
                        });
    }

    public static final void onConfirmClick(SliderDialog dialog, View view) {
        // Converts the offset back to a value: range 10..50 with progress 5 reports 15. SeekBar
        // keeps progress within 0..max, so a currentValue outside the range is reported as the
        // nearest end.
        int progress = dialog.getSeekBar().getProgress() + dialog.range.getFirst();
        dialog.onChanged.invoke(progress);
        dialog.dismiss();
    }

    /**
     * Closes without calling onChanged, so nothing is reported.
     */
    public static final void onCancelClick(SliderDialog dialog, View view) {

        dialog.dismiss();

    }
}
