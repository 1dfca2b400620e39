package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.filereader.documenteditor.R;
import com.google.android.material.appbar.MaterialToolbar;

import devtools.FragmentBackKt;

import app.pages.SizeAdapter;

import app.pdf.PdfFontsKt;

import java.util.Set;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.collections.CollectionsKt;

/**
 * Full-screen dialog that lets the user pick the font used for watermarks.
 */
public final class FontWatermarkDialog extends DialogFragment {

	public final String selectedFont;
	public final Function1<String, Unit> onChanged;

	/**
	 * Built on first use via requireContext(), so first access must happen while the fragment is
	 * attached.
	 */
	public final Lazy<SizeAdapter<String>> adapterLazy = LazyKt.lazy(
		new AdapterFactory()
	);

	/**
	 * The view is looked up on first access, and the result, null included, is kept. First access
	 * must therefore come after onCreateView.
	 */
	public final Lazy<RecyclerView> recyclerViewLazy = LazyKt.lazy(
		new RecyclerViewFinder()
	);

	public final Lazy<MaterialToolbar> toolbarLazy = LazyKt.lazy(
		new ToolbarFinder()
	);

	/**
	 * @param selectedFont the currently selected font.
	 * @param onChanged callback called when any of the fonts are selected (and
	 * before the dialog is dismissed).
	 */
	public FontWatermarkDialog(
		final String selectedFont,
		final Function1<? super String, Unit> onChanged
	) {
		// Only onChanged is checked; selectedFont may be null and is passed to selectItem as is.
		Intrinsics.checkNotNullParameter(onChanged, "onChanged");
		this.selectedFont = selectedFont;
		this.onChanged = (Function1<String, Unit>) onChanged;
	}

	/**
	 * Used when the system recreates the dialog: no font starts selected, and a selection only
	 * closes the dialog, as the caller's callback did not survive.
	 */
	public FontWatermarkDialog() {
		this(null, font -> Unit.INSTANCE);
	}

	@Override
	public Dialog onCreateDialog(Bundle bundle) {
		// Build the dialog and configure the window for edge-to-edge full-screen
		Dialog dialog = super.onCreateDialog(bundle);
		Intrinsics.checkNotNullExpressionValue(dialog, "super.onCreateDialog(savedInstanceState)");
		Window window = dialog.getWindow();
		if (window != null) {
			// Fill the screen with a transparent, undimmed background
			window.setLayout(-1, -1);
			// Color 0 is fully transparent.
			window.setBackgroundDrawable(new ColorDrawable(0));
			window.setDimAmount(0.0f);
		}
		return dialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Use style_dialog_full_main as the style of the dialog
		setStyle(STYLE_NO_TITLE, R.style.style_dialog_full_main);
	}

	@Override
	public View onCreateView(
		LayoutInflater inflater,
		ViewGroup container,
		Bundle savedInstanceState
	) {
		Intrinsics.checkNotNullParameter(inflater, "inflater");
		// The fragment attaches the returned view itself; attaching it here as well would add it
		// twice.
		return inflater.inflate(
			R.layout.dialog_edit_font_watermark,
			container,
			/* attachToRoot = */ false
		);
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		Intrinsics.checkNotNullParameter(view, "view");
		super.onViewCreated(view, savedInstanceState);

		// Make the back button a "confirm selection"
		FragmentBackKt.registerBackHandler(
			this,
			() -> {
				FontWatermarkDialog.confirmSelection(this);
				return Unit.INSTANCE;
			}
		);

		// Add a "confirm selection" callback to the toolbar's navigation icon
		Toolbar toolbar = getToolbar();
		// Null when the layout has no R.id.toolbar or no view exists yet.
		if (toolbar != null) {
			toolbar.setNavigationOnClickListener(
				view1 -> FontWatermarkDialog.onNavigationClick(this, view1)
			);
		}

		// Show the list of available font names
		RecyclerView recyclerView = getRecyclerView();
		if (recyclerView != null) {
			recyclerView.setAdapter(getAdapter());
		}
	}

	public static final void onNavigationClick(FontWatermarkDialog dialog, View v) {
		Intrinsics.checkNotNullParameter(dialog, "this$0");
		dialog.applySelection();
	}

	public static final void confirmSelection(FontWatermarkDialog dialog) {
		dialog.applySelection();
	}

	/**
	 * Reached from back, the navigation icon and every selection change, so onChanged may run once
	 * for each route taken.
	 */
	public final void applySelection() {
		// Retrieve the selected font name(s)
		Set<String> selectedFonts = getAdapter().getSelectedSet();
		String fontName = CollectionsKt.firstOrNull(selectedFonts);

		// Call the callback with the selected font name and dismiss the
		// dialog.
		this.onChanged.invoke(fontName);
		this.dismiss();
	}

	public final SizeAdapter<String> getAdapter() {
		return adapterLazy.getValue();
	}

	public final RecyclerView getRecyclerView() {
		return recyclerViewLazy.getValue();
	}

	public final MaterialToolbar getToolbar() {
		return toolbarLazy.getValue();
	}

	private final class ToolbarFinder extends Lambda<MaterialToolbar> implements Function0<MaterialToolbar> {
		ToolbarFinder() {
			super(0);
		}

		@Override
		public final MaterialToolbar invoke() {
			View view = FontWatermarkDialog.this.getView();
			MaterialToolbar toolbar = view != null ? (MaterialToolbar)view.findViewById(R.id.toolbar) : null;
			return toolbar;
		}
	}


	private final class RecyclerViewFinder extends Lambda<RecyclerView> implements Function0<RecyclerView> {
		RecyclerViewFinder() {
			super(0);
		}

		@Override
		public final RecyclerView invoke() {
			View view = FontWatermarkDialog.this.getView();
			RecyclerView recyclerView = view != null ? (RecyclerView)view.findViewById(R.id.recycler_view) : null;
			return recyclerView;
		}
	}

	/**
	 * Creates the adapter listing the font names, using {@link IdentityMapper},
	 * with the current font preselected.
	 */
	private final class AdapterFactory extends Lambda<SizeAdapter<String>> implements Function0<SizeAdapter<String>> {
		AdapterFactory() {
			super(0);
		}

		@Override
		public final SizeAdapter<String> invoke() {
			Context context = FontWatermarkDialog.this.requireContext();
			Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
			SizeAdapter<String> adapter = new SizeAdapter<String>(
				PdfFontsKt.getFontNames(),
				context,
				IdentityMapper.INSTANCE,
				new DismissCallback(FontWatermarkDialog.this),
				false,
				16,
				(DefaultConstructorMarker)null
			);
			// Preselects the font passed to the constructor.
			adapter.selectItem(selectedFont);
			return adapter;
		}
	}

}
