/*
 * Full-screen dialog fragment that lists every FontName, marks the starting one and reports the
 * user's pick through onChanged. Factory.create stores the starting font and callback on a new
 * instance before it is shown, and the font adapter is built lazily on first use with that font
 * preselected. Three paths end in applySelection: a selection change via FontChangeListener, the
 * toolbar navigation click and the back handler, so picking a font closes the dialog at once.
 * applySelection reads the adapter's selected set, falls back to a default font, calls onChanged
 * and dismisses.
 */
package app.watermark;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.filereader.documenteditor.R;
import com.google.android.material.appbar.MaterialToolbar;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;

import app.pdf.FontName;

import app.pages.SizeAdapter;

import devtools.FragmentBackKt;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

public final class WatermarkFontDialog extends DialogFragment {

    /**
     * May be null; it is read once, when the adapter is first built, so later changes do not reach
     * the list.
     */
    public FontName selectedFont;
    public Function1<? super FontName, Unit> onChanged;

    /**
     * Building calls requireContext(), so the first getFontAdapter call must come after the
     * fragment is attached; the list holds every FontName in declaration order.
     */
    public final Lazy fontAdapter =
            LazyKt.lazy(
                    new Function0() {
                        @Override
                        public final SizeAdapter<FontName> invoke() {
                            SizeAdapter<FontName> sizeAdapter = new SizeAdapter<FontName>(
                                    ArraysKt.toList(FontName.values()),
                                    requireContext(),
                                    FontNameMapper.INSTANCE,
                                    new FontChangeListener(WatermarkFontDialog.this),
                                    false,
                                    16,
                                    null
                            );
                            // Marks the starting font so the list opens with it chosen.
                            sizeAdapter.selectItem(selectedFont);
                            return sizeAdapter;
                        }
                    });

    public final SizeAdapter<FontName> getFontAdapter() {
        return (SizeAdapter) this.fontAdapter.getValue();
    }

    public final Lazy recyclerView =
            LazyKt.lazy(
                    new Function0() {
                        @Override
                        public final RecyclerView invoke() {
                            // getView() is null until onCreateView has returned, and Lazy would
                            // keep that null for good; the shown code first asks for it in
                            // onViewCreated. The toolbar lookup below works the same way.
                            View view = getView();
                            if (view != null) {
                                return (RecyclerView) view.findViewById(R.id.recycler_view);
                            }
                            return null;
                        }
                    });

    public final RecyclerView getRecyclerView() {
        return (RecyclerView) this.recyclerView.getValue();
    }

    public final Lazy toolbar =
            LazyKt.lazy(
                    new Function0() {
                        @Override
                        public final MaterialToolbar invoke() {
                            View view = getView();
                            if (view != null) {
                                return (MaterialToolbar) view.findViewById(R.id.toolbar);
                            }
                            return null;
                        }
                    });


    public final MaterialToolbar getToolbar() {
        return (MaterialToolbar) this.toolbar.getValue();
    }

    


    public static final class Factory {
        public Factory() {
        }

        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Returns a dialog that is not yet shown, carrying the starting font and callback; the
         * caller still has to show it.
         */
        public final WatermarkFontDialog create(FontName fontName, Function1<? super FontName, Unit> onChanged) {
            WatermarkFontDialog watermarkFontDialog = new WatermarkFontDialog();
            WatermarkFontDialog.access$setSelectedFont(watermarkFontDialog, fontName);
            WatermarkFontDialog.access$setOnChanged(watermarkFontDialog, onChanged);
            return watermarkFontDialog;
        }
    }

    /**
     * Shared factory; the constructor that takes the marker just delegates to the no-argument one.
     */
    public static final Factory factory = new Factory(null);

    /**
     * These static helpers read or write the fields, or call applySelection, for a given instance;
     * Factory and FontChangeListener reach the dialog through them.
     */
    public static final FontName access$getSelectedFont(WatermarkFontDialog watermarkFontDialog) {
        return watermarkFontDialog.selectedFont;
    }

    public static final void access$setSelectedFont(WatermarkFontDialog watermarkFontDialog, FontName fontName) {
        watermarkFontDialog.selectedFont = fontName;
    }

    public static final void access$setOnChanged(WatermarkFontDialog watermarkFontDialog, Function1 onChanged) {
        watermarkFontDialog.onChanged = onChanged;
    }

    public static final void access$applySelection(WatermarkFontDialog watermarkFontDialog) {
        watermarkFontDialog.applySelection();
    }

    // Reports the first selected font (or HELVETICA_BOLD when none) and closes the dialog.
    public final void applySelection() {
        // Only one font is used; an empty selected set makes firstOrNull return null, which leads
        // to the default below.
        FontName fontName =
                CollectionsKt.firstOrNull(getFontAdapter().getSelectedSet());
        Function1<? super FontName, Unit> function1 = onChanged;
        // With no callback the pick is dropped, but the dialog still closes.
        if (function1 != null) {
            if (fontName == null) {
                fontName = FontName.HELVETICA_BOLD;
            }
            function1.invoke(fontName);
        }
        dismiss();
    }

    @Override // androidx.fragment.app.DialogFragment
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog dialogOnCreateDialog = super.onCreateDialog(bundle);
        Window window = dialogOnCreateDialog.getWindow();
        if (window != null) {
            // -1 is MATCH_PARENT for both width and height, and the clear background with zero dim
            // leaves only the layout visible.
            window.setLayout(-1, -1);
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setDimAmount(0.0f);
            return dialogOnCreateDialog;
        }
        return dialogOnCreateDialog;
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Style 1 is STYLE_NO_TITLE; setStyle has to run before the dialog is created, which is
        // why it sits in onCreate.
        setStyle(1, R.style.style_dialog_full_main);
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Back goes through applySelection too, so leaving this way still reports the selected
        // font, or the default, instead of cancelling.
        FragmentBackKt.registerBackHandler(
                this,
                new Function0() {
                    @Override
                    public final Object invoke() {
                        run();
                        return Unit.INSTANCE;
                    }

                    public final void run() {
                        applySelection();
                    }
                });
        Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            // The navigation icon acts like back: it confirms the current selection and closes.
            toolbar.setNavigationOnClickListener(clicked -> onViewCreated$lambda$0(this, clicked));
        }
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null) {
            // This is the first getFontAdapter call in the shown code, so the adapter and its
            // preselection are built here, after the fragment is attached.
            recyclerView.setAdapter(getFontAdapter());
        }
    }

    public static final void onViewCreated$lambda$0(WatermarkFontDialog watermarkFontDialog, View view) {
        watermarkFontDialog.applySelection();
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(
                R.layout.dialog_edit_font_watermark,
                container,
                false);
    }
}
