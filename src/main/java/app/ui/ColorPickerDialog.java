/*
 * Lets the user pick a color from a preset list or type a color string, and passes the chosen
 * string to onSelected. Views are looked up through kotlin Lazy delegates on first use, so b()
 * must set the content view before a() or any getter reaches them. Typing goes through
 * colorWatcher, which previews any text that parses by calling applyColor, and applyColor keeps
 * the preset adapter's selection in step. Tapping a preset writes its string into the field, which
 * runs the same path, and Continue checks the text once more before handing it on.
 */
package app.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseDialog;
import app.files.ToastUtils;
import app.pages.ColorAdapter;

import com.pellezo.filereader.documenteditor.R;

import java.util.List;
import java.util.Set;

public final class ColorPickerDialog extends BaseDialog {
    /**
     * Preset to mark when the adapter is built; it can be null, as the mask constructor shows.
     */
    public final String selectedColor;
    public final kotlin.Lazy recyclerView$delegate;
    public final kotlin.Lazy edt$delegate;
    public final kotlin.Lazy vColor$delegate;
    public final kotlin.Lazy vColorSolid$delegate;
    /**
     * Preset color strings, read from resources on the first getDefaultColors() call and reused
     * after that.
     */
    public final kotlin.Lazy defaultColors$delegate;
    /**
     * Receives the field text, but only after Color.parseColor has accepted it.
     */
    public final kotlin.jvm.functions.Function1<String, kotlin.Unit> onColorSelected;
    /**
     * Stays null until a() builds it, which is why applyColor checks it before use.
     */
    public ColorAdapter colorAdapter;
    // Keeps a leading '#' in the input and previews the color once it parses
    public final TextWatcher colorWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Detaching first stops the "#" written below from calling this method again; the
            // listener is attached again at the end.
            getEdt().removeTextChangedListener(this);
            String inputString = getEdt().getText().toString();
            boolean isEmpty = inputString.isEmpty();
            if (isEmpty) {
                getEdt().setText("#");
            } else {
                // Partial input such as "#12" makes parseColor throw. The exception is swallowed,
                // so the last preview stays until the text parses, e.g. "#1E88E5".
                try {
                    int parseColor = Color.parseColor(inputString);
                    applyColor(parseColor);
                } catch (Exception e) {
                }
            }
            // Puts the cursor at the end so typing goes on after the text, including after a
            // freshly written "#".
            getEdt().setSelection(getEdt().getText().length());
            getEdt().addTextChangedListener(this);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    // Entry point used when the selected color is left at its default
    public ColorPickerDialog(Context context, String selectedColor, kotlin.jvm.functions.Function1 onSelected, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // Bit 2 of mask means the caller left selectedColor out, so it becomes null: mask 2 gives
        // null, mask 0 keeps the value passed in.
        this(context, (mask & 2) != 0 ? null : selectedColor, onSelected);
    }

    public ColorPickerDialog(Context context, String selectedColor, kotlin.jvm.functions.Function1<? super String, kotlin.Unit> onSelected) {
        super(context);

        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(onSelected, "onSelected");
        this.selectedColor = selectedColor;
        this.onColorSelected = (kotlin.jvm.functions.Function1<String, kotlin.Unit>) onSelected;
        // Each lookup runs only on first access and reads from the layout inflated in b().
        this.recyclerView$delegate = kotlin.LazyKt.lazy(new kotlin.jvm.functions.Function0<RecyclerView>() {
            @Override
            public RecyclerView invoke() {
                return (RecyclerView) findViewById(R.id.recyclerView);
            }
        });
        this.edt$delegate = kotlin.LazyKt.lazy(new kotlin.jvm.functions.Function0<EditText>() {
            @Override
            public EditText invoke() {
                return (EditText) findViewById(R.id.edt);
            }
        });
        this.vColor$delegate = kotlin.LazyKt.lazy(new kotlin.jvm.functions.Function0<View>() {
            @Override
            public View invoke() {
                return findViewById(R.id.color);
            }
        });
        this.vColorSolid$delegate = kotlin.LazyKt.lazy(new kotlin.jvm.functions.Function0<View>() {
            @Override
            public View invoke() {
                return findViewById(R.id.color_solid);
            }
        });

        this.defaultColors$delegate = kotlin.LazyKt.lazy(new DefaultColorsInitializer(context));
    }

    /**
     * Tints the preview view with the given color int. Only while the field has focus, it marks
     * the preset whose string equals the typed text, or clears the selection when none does.
     * Matching is exact string equality, so "#ff0000" and "#FF0000" differ. Changes made while the
     * field is unfocused, such as text written by a tapped preset, leave the adapter selection
     * untouched.
     */
    public final void applyColor(int color) {
        getVColor().setBackgroundTintList(ColorStateList.valueOf(color));
        if (getEdt().isFocused()) {
            String input = getEdt().getText().toString();
            if (getDefaultColors().contains(input)) {
                ColorAdapter colorAdapter = this.colorAdapter;
                if (colorAdapter != null) {
                    colorAdapter.selectColor(input);
                }
            } else {
                ColorAdapter colorAdapter2 = this.colorAdapter;
                if (colorAdapter2 != null) {
                    colorAdapter2.clearSelection();
                }
            }
        }
    }

    /**
     * Picking a preset only writes its string into the field; the watcher then previews it.
     * Selection changes reported by the adapter are ignored.
     */
    @Override
    public void a() {
        List<String> defaultColors = getDefaultColors();
        Context context = getContext();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "context");
        ColorAdapter colorAdapter = new ColorAdapter(defaultColors, context, new ColorAdapter.SelectionListener() {
            @Override
            public void onColorPicked(String color) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(color, "color");
                getEdt().setText(color);
            }

            @Override
            public void onSelectionChanged(Set<String> selectedItems) {
            }
        });
        this.colorAdapter = colorAdapter;
        // selectedColor may be null here when the mask constructor dropped it.
        colorAdapter.addSelected(this.selectedColor);
        getRecyclerView().setAdapter(this.colorAdapter);
    }

    @Override
    public void b() {
        requestWindowFeature(1);
        final ColorPickerDialog colorPickerDialog = this;
        setContentView(R.layout.dialog_select_color);
        Window window = getWindow();
        if (window != null) {
            // The transparent background means only the layout draws. The width is the full screen
            // width and the height wraps the content.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(getContext().getResources().getDisplayMetrics().widthPixels, -2);
        }
        // The watcher is attached here, after setContentView, because getEdt() needs the inflated
        // view.
        getEdt().addTextChangedListener(colorWatcher);
        findViewById(R.id.btn_cancel).setOnClickListener(view -> {
            colorPickerDialog.dismiss();
        });
        findViewById(R.id.btn_continue).setOnClickListener(view -> {
            String input = getEdt().getText().toString();
            // parseColor serves only as a check. An invalid string throws, so the callback and
            // dismiss are skipped and a toast appears while the dialog stays open.
            try {
                Color.parseColor(input);
                colorPickerDialog.onColorSelected.invoke(input);
                colorPickerDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showSingleToast(getContext(), getContext().getString(R.string.text_invalid_color));
            }
        });
        // The preview starts from a fixed color rather than from selectedColor; later input
        // replaces it.
        applyColor(-16777216);
    }

    /**
     * There is no null check here; the list is built from the resource array and cached after the
     * first call.
     */
    public final List<String> getDefaultColors() {
        return (List) this.defaultColors$delegate.getValue();
    }

    /**
     * These getters fail with an exception if the lazy lookup returned null, e.g. when called
     * before b() has set the layout.
     */
    public final EditText getEdt() {
        Object value = this.edt$delegate.getValue();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, "<get-edt>(...)");
        return (EditText) value;
    }

    public final RecyclerView getRecyclerView() {
        Object value = this.recyclerView$delegate.getValue();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, "<get-recyclerView>(...)");
        return (RecyclerView) value;
    }

    public final View getVColor() {
        Object value = this.vColor$delegate.getValue();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, "<get-vColor>(...)");
        return (View) value;
    }
}
