/*
 * Runs the confirm screen where page-number settings for one document are chosen. Each
 * FieldInfoView row opens a picker whose callback class only writes field text, and the field's
 * value listener turns that text back into a fresh copy of the settings object with one property
 * changed. For layout values, the listener then restyles the preview through applyWatermarkStyle.
 * renderPreview loads the thumbnail and page count that the page sliders depend on. initData
 * chooses the output file and fills the fields from settings. onConfirm fixes the source and
 * target files into settings, shows an ad, and on close opens the processing fragment with those
 * settings.
 */
package app.convert.confirm;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.os.BundleKt;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

import app.ads2.AdRequestOptions;
import app.ads2.AdUnitIds;
import app.billing.SubscriptionConfig;
import app.config.FeatureFlags;
import document.DocumentFormat;
import app.files.FileUtils;
import app.files.ToastUtils;
import app.files.Disposables;
import app.ui.dialog.FontWatermarkDialog;
import app.pdf.HorizontalPosition;
import app.pdf.PageNumberFormat;
import app.pdf.PageNumberPdfData;
import app.pdf.PageViewMode;
import app.pdf.VerticalAlignment;
import app.pdf2.PdfFileUtility;
import app.ui.ColorPickerDialog;
import app.ui.SelectionDialog;
import app.watermark.SliderDialog;

import adconfig.BannerConfig;
import ads.AdCloseListener;
import ads.BannerType;
import ads.AdId;
import ads.render.AdStateStore;

import com.pellezo.filereader.documentedit.screens.tools.watermark.PreviewWatermarkView;
import com.pellezo.filereader.documentedit.view.widget.FieldInfoView;
import com.pellezo.filereader.documenteditor.R;
import com.google.android.material.appbar.MaterialToolbar;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;
import kotlinx.coroutines.Job;

import java.io.File;
import java.util.List;

public final class PageNumberFragment extends FileActionFragment {

	/**
	 * Shared factory; besides newInstance, it supplies the default settings used by the
	 * constructor and by the toolbar reset.
	 */
	public static final Factory FACTORY = new Factory();

	/**
	 * Font size bounds for the size field: slider positions 0..100 map linearly onto 20..50, so 0
	 * gives 20, 50 gives 35 and 100 gives 50.
	 */
	public static final Pair<Integer, Integer> SIZE_RANGE = TuplesKt.to(20, 50);
	/**
	 * Margin bounds for both adjust fields. With 0..100 the mapping is the identity, so a slider
	 * value of 40 is stored as 40.
	 */
	public static final Pair<Integer, Integer> ADJUST_RANGE = TuplesKt.to(0, 100);

	/**
	 * Resolved on first use from the "filePath" argument. Without that argument it becomes
	 * File(""), so fragments should be built through Factory.newInstance.
	 */
	public final Lazy<File> sourceFile = LazyKt.lazy(new Function0<File>() {
		@Override
		public File invoke() {
			Bundle arguments = getArguments();
			String path = arguments != null ? arguments.getString("filePath") : null;
			return new File(path == null ? "" : path);
		}
	});
	/**
	 * Derived from the source file's extension. initData accepts a null result and then leaves
	 * outputFile null.
	 */
	public final Lazy<DocumentFormat> documentFormat = LazyKt.lazy(new Function0<DocumentFormat>() {
		@Override
		public DocumentFormat invoke() {
			return DocumentFormat.Companion.fromExtension(FilesKt.getExtension(getSourceFile()));
		}
	});

	/**
	 * Destination used when overwrite is unchecked; initData sets it and renameFile changes it.
	 */
	public File outputFile;
	/**
	 * Replaced as a whole on each edit by a copy with one property changed. Once it is null, every
	 * edit handler keeps it null, and only the toolbar reset restores it.
	 */
	public PageNumberPdfData settings;
	/**
	 * The thumbnail load in progress; renderPreview and onDestroyView cancel it.
	 */
	public Job renderJob;
	/**
	 * Built on demand by getAdsController and dropped in onDestroyView.
	 */
	private AdStateStore viewAdsController;

	/**
	 * The getters look each view up in the current view on every call, so a recreated view is
	 * always the one used.
	 */
	private <T extends View> T findInView(int id) {
		View view = getView();
		// This is null before the view is created or after it is destroyed, which is why every
		// getter result is null-checked.
		return view != null ? view.findViewById(id) : null;
	}

	public PageNumberFragment() {
		// Starting from FACTORY defaults means settings is non-null until an edit handler runs
		// with a null value.
		settings = FACTORY.createDefaultSettings();
	}

	@Override
	public View onCreateView(
			LayoutInflater inflater,
			ViewGroup container,
			Bundle state) {
		// attachToRoot is false because the fragment framework attaches the returned view itself.
		return inflater.inflate(R.layout.fragment_page_number_pdf, container, false);
	}

@Override
	public void onViewCreated(View view) {
		Toolbar toolbar = getToolbar();
		if (toolbar != null) {
			toolbar.setNavigationOnClickListener(v -> {
				requireActivity().onBackPressed();
			});
		}

		Toolbar toolbar2 = getToolbar();
		if (toolbar2 != null) {
			// Any menu item resets all settings to defaults and rewrites every field from them.
			// Returning false leaves the click unconsumed.
			toolbar2.setOnMenuItemClickListener(item -> {
				settings = FACTORY.createDefaultSettings();
				populateFields();
				return false;
			});
		}

		Disposables.tintToolbar(getToolbar(), ContextCompat.getColor(requireContext(), R.color.color_toolbar));

		// The page count set by this load is what checkPageCount and the page slider ranges read.
		renderPreview();

		View textLayout = getTextField();
		if (textLayout != null) {
			textLayout.setOnClickListener(v -> {
				Context context = requireContext();
				// The dialog lists every PageNumberFormat, labels them with PageFormatLabelMapper
				// and preselects the current format. The choice comes back through
				// TextFormatChangedListener, which only updates this field's text.
				SelectionDialog<PageNumberFormat> dialog = new SelectionDialog<>(context, R.string.text_text_format, ArraysKt.toList(PageNumberFormat.values()), new PageFormatLabelMapper(this), settings != null ? settings.getTextFormat() : null, new TextFormatChangedListener(this));
				dialog.show();
			});
		}

		FieldInfoView textField = getTextField();
		if (textField != null) {
			textField.setValueListener(new Function1<String, Unit>() {
	@Override public Unit invoke(String str) {
					PageNumberPdfData copy;
					PageNumberPdfData before = settings;
					// Mask 8183 has only bit 8 clear, so the fourth argument, the format, is the
					// one property replaced; every other property keeps its value from before.
					if (before != null) {
						PageNumberFormat.FormatLookup format = PageNumberFormat.Companion;
						Context ctx = requireContext();
						Intrinsics.checkNotNullExpressionValue(ctx, "requireContext()");
						// A label that fromLabel does not match is handled by
						// PageNumberFormat.Companion, not here.
						copy = PageNumberPdfData.copy$default(before, null, null, null, format.fromLabel(ctx, str), 0, null, null, null, null, null, null, null, 0, 8183, null);
					} else {
						copy = null;
					}
					settings = copy;
					// The preview is restyled after each format change, although
					// applyWatermarkStyle reads only margins and alignment.
					applyWatermarkStyle();
					return Unit.INSTANCE;
				};
});
		}

		View fontLayout = getFontField();
		if (fontLayout != null) {
			fontLayout.setOnClickListener(v -> {
				PageNumberPdfData pdfData = settings;
				String value = pdfData != null ? pdfData.getFontName() : null;
				if (value == null) {
					value = "";
				}
				// The font dialog opens with the current name, or empty text when there is none,
				// and reports back through FontChangedListener.
				new FontWatermarkDialog(value, new FontChangedListener(this)).show(getChildFragmentManager(), "EditFontWatermarkDialog");
			});
		}

		FieldInfoView fontField = getFontField();
		if (fontField != null) {
			fontField.setValueListener(new Function1<String, Unit>() {
	@Override public Unit invoke(String name) {
					PageNumberPdfData pdfData = settings;
					// Mask 8127 clears bit 64, so only the seventh argument, the font name,
					// replaces the old value.
					settings = pdfData != null ? PageNumberPdfData.copy$default(pdfData, null, null, null, null, 0, null, name, null, null, null, null, null, 0, 8127, null) : null;
					return Unit.INSTANCE;
				};
});
		}

		FieldInfoView sizeField = getSizeField();
		if (sizeField != null) {
			sizeField.setValueListener(new Function1<String, Unit>() {
	@Override public Unit invoke(String str) {
					PageNumberPdfData pdfData = settings;
					// Text that isn't a number parses to null and then 0, which maps to the
					// smallest size, 20.
					Integer parsed = str != null ? StringsKt.toIntOrNull(str) : null;
					// Mask 8175 clears bit 16, so the fifth argument, the size, is replaced. For
					// example, field text "50" is stored as 50*30/100+20 = 35.
					settings = pdfData != null ? PageNumberPdfData.copy$default(pdfData, null, null, null, null, mapPercentToValue(parsed != null ? parsed.intValue() : 0, SIZE_RANGE), null, null, null, null, null, null, null, 0, 8175, null) : null;
					applyWatermarkStyle();
					return Unit.INSTANCE;
				};
});
		}

		View textColorLayout = getTextColorField();
		if (textColorLayout != null) {
			textColorLayout.setOnClickListener(v -> {
				Context context = requireContext();
				String str = settings != null ? settings.getFontColor() : null;
				// The colour picker starts from the current colour string, which may be null, and
				// reports through TextColorChangedListener.
				new ColorPickerDialog(context, str, new TextColorChangedListener(this)).show();
			});
		}

		FieldInfoView textColorField = getTextColorField();
		if (textColorField != null) {
			textColorField.setValueListener(new Function1<String, Unit>() {
	@Override public Unit invoke(String s) {
					PageNumberPdfData pdfData = settings;
					// Mask 8159 clears bit 32, so only the sixth argument, the colour, is
					// replaced.
					settings = pdfData != null ? PageNumberPdfData.copy$default(pdfData, null, null, null, null, 0, s, null, null, null, null, null, null, 0, 8159, null) : null;
					applyWatermarkStyle();
					return Unit.INSTANCE;
				};
});
		}

		View verticalPositionLayout = getVerticalPositionField();
		if (verticalPositionLayout != null) {
			verticalPositionLayout.setOnClickListener(v -> {
				Context context = requireContext();
				// The dialog lists every VerticalAlignment, labels them through the shared
				// VerticalPositionLabelMapper, and preselects the current value.
				SelectionDialog<VerticalAlignment> dialog = new SelectionDialog<>(context, R.string.text_vertical_position, ArraysKt.toList(VerticalAlignment.values()), VerticalPositionLabelMapper.INSTANCE, settings != null ? settings.getPositionVertical() : null, new VerticalPositionChangedListener(this));
				dialog.show();
			});
		}

		FieldInfoView verticalPositionField = getVerticalPositionField();
		if (verticalPositionField != null) {
			verticalPositionField.setValueListener(new Function1<String, Unit>() {
	@Override public Unit invoke(String s) {
					PageNumberPdfData pdfData = settings;
					if (pdfData != null) {
						// Null text reaches findByLabel as an empty string.
						if (s == null) {
							s = "";
						}
						VerticalAlignment fromLabel = VerticalAlignment.Companion.findByLabel(s);
						// Mask 8063 clears bit 128, so only the eighth argument, the vertical
						// alignment, is replaced.
						settings = PageNumberPdfData.copy$default(pdfData, null, null, null, null, 0, null, null, fromLabel, null, null, null, null, 0, 8063, null);
					} else {
						settings = null;
					}
					applyWatermarkStyle();
					return Unit.INSTANCE;
				};
});
		}

		FieldInfoView verticalAdjustField = getVerticalAdjustField();
		if (verticalAdjustField != null) {
			verticalAdjustField.setValueListener(new Function1<String, Unit>() {
	@Override public Unit invoke(String str) {
					PageNumberPdfData pdfData = settings;
					Integer parsed = str != null ? StringsKt.toIntOrNull(str) : null;
					// Mask 7679 clears bit 512, so only the tenth argument, the vertical margin,
					// is replaced. With the identity range, "40" is stored as 40, and unparsable
					// text is stored as 0.
					settings = pdfData != null ? PageNumberPdfData.copy$default(pdfData, null, null, null, null, 0, null, null, null, null, mapPercentToValue(parsed != null ? parsed.intValue() : 0, ADJUST_RANGE), null, null, 0, 7679, null) : null;
					applyWatermarkStyle();
					return Unit.INSTANCE;
				};
});
		}

		View horizontalPositionLayout = getHorizontalPositionField();
		if (horizontalPositionLayout != null) {
			horizontalPositionLayout.setOnClickListener(v -> {
				Context context = requireContext();
				// Same dialog pattern as the vertical position, using HorizontalPosition values
				// and its label mapper.
				SelectionDialog<HorizontalPosition> dialog = new SelectionDialog<>(context, R.string.text_horizontal_position, ArraysKt.toList(HorizontalPosition.values()), HorizontalPositionLabelMapper.INSTANCE, settings != null ? settings.getPositionHorizontal() : null, new HorizontalPositionChangedListener(this));
				dialog.show();
			});
		}

		FieldInfoView horizontalPositionField = getHorizontalPositionField();
		if (horizontalPositionField != null) {
			horizontalPositionField.setValueListener(new Function1<String, Unit>() {
	@Override public Unit invoke(String s) {
					PageNumberPdfData pdfData = settings;
					if (pdfData != null) {
						if (s == null) {
							s = "";
						}
						HorizontalPosition fromLabel = HorizontalPosition.Companion.fromLabel(s);
						// Mask 7935 clears bit 256, so only the ninth argument, the horizontal
						// position, is replaced.
						settings = PageNumberPdfData.copy$default(pdfData, null, null, null, null, 0, null, null, null, fromLabel, null, null, null, 0, 7935, null);
					} else {
						settings = null;
					}
					applyWatermarkStyle();
					return Unit.INSTANCE;
				};
});
		}

		FieldInfoView horizontalAdjustField = getHorizontalAdjustField();
		if (horizontalAdjustField != null) {
			horizontalAdjustField.setValueListener(new Function1<String, Unit>() {
	@Override public Unit invoke(String str) {
					PageNumberPdfData pdfData = settings;
					Integer parsed = str != null ? StringsKt.toIntOrNull(str) : null;
					// Mask 7167 clears bit 1024, so only the eleventh argument, the horizontal
					// margin, is replaced.
					settings = pdfData != null ? PageNumberPdfData.copy$default(pdfData, null, null, null, null, 0, null, null, null, null, null, mapPercentToValue(parsed != null ? parsed.intValue() : 0, ADJUST_RANGE), null, 0, 7167, null) : null;
					applyWatermarkStyle();
					return Unit.INSTANCE;
				};
});
		}

		View pageModeLayout = getPageModeField();
		if (pageModeLayout != null) {
			pageModeLayout.setOnClickListener(v -> {
				Context context = requireContext();
				// Page-mode labels and the value written back to the field both come from each
				// mode's title resource, so findByTitle can match them.
				SelectionDialog<PageViewMode> dialog = new SelectionDialog<>(context, R.string.text_page_mode, ArraysKt.toList(PageViewMode.values()), new PageModeLabelMapper(this), settings != null ? settings.getPageMode() : null, new PageModeChangedListener(this));
				dialog.show();
			});
		}

		FieldInfoView pageModeField = getPageModeField();
		if (pageModeField != null) {
			pageModeField.setValueListener(new Function1<String, Unit>() {
	@Override public Unit invoke(String str) {
					PageNumberPdfData pdfData = settings;
					if (pdfData != null) {
						PageViewMode.Companion companion = PageViewMode.Companion;
						Context ctx = requireContext();
						Intrinsics.checkNotNullExpressionValue(ctx, "requireContext()");
						// Mask 6143 clears bit 2048, so only the twelfth argument, the page mode,
						// is replaced. The preview is not restyled here.
						settings = PageNumberPdfData.copy$default(pdfData, null, null, null, null, 0, null, null, null, null, null, null, companion.findByTitle(ctx, str), 0, 6143, null);
					} else {
						settings = null;
					}
					return Unit.INSTANCE;
				};
});
		}

		View firstPageLayout = getFirstPageField();
		if (firstPageLayout != null) {
			firstPageLayout.setOnClickListener(v -> {
				// A page slider needs more than one page; checkPageCount shows a toast and the
				// click stops here otherwise.
				if (!checkPageCount()) {
					return;
				}
				Context context = requireContext();
				FieldInfoView firstPageField = getFirstPageField();
				Integer parseIntOrNull = null;
				String value1 = firstPageField != null ? firstPageField.getValue() : null;
				if (value1 != null) {
					parseIntOrNull = StringsKt.toIntOrNull(value1);
				}
				// Field text that isn't a number, such as the "~" placeholder, starts the slider
				// at 1.
				int value = parseIntOrNull != null ? parseIntOrNull.intValue() : 1;
				PreviewWatermarkView previewView = getPreviewView();
				// The slider spans 1 to the preview's page count, and 1..1 if there is no preview.
				new SliderDialog(context, R.string.text_first_page_number, value, new IntRange(1, previewView != null ? previewView.getPageCount() : 1), new FirstPageChangedListener(this)).show();
			});
		}

		FieldInfoView firstPageField = getFirstPageField();
		if (firstPageField != null) {
			firstPageField.setValueListener(new Function1<String, Unit>() {
	@Override public Unit invoke(String str) {
					PageNumberPdfData pdfData = settings;
					if (pdfData != null) {
						Integer parseIntOrNull = str != null ? StringsKt.toIntOrNull(str) : null;
						int i = 1;
						if (parseIntOrNull != null) {
							i = parseIntOrNull.intValue();
						}
						// Mask 4095 clears bit 4096, so only the thirteenth argument, the first
						// page, is replaced. Unparsable text stores 1.
						settings = PageNumberPdfData.copy$default(pdfData, null, null, null, null, 0, null, null, null, null, null, null, null, i, 4095, null);
					} else {
						settings = null;
					}
					return Unit.INSTANCE;
				};
});
		}

		View fromPageLayout = getFromPageField();
		if (fromPageLayout != null) {
			fromPageLayout.setOnClickListener(v -> {
				if (!checkPageCount()) {
					return;
				}
				Context context = requireContext();
				FieldInfoView fromPageField = getFromPageField();
				Integer parseIntOrNull = null;
				String value = fromPageField != null ? fromPageField.getValue() : null;
				if (value != null) {
					parseIntOrNull = StringsKt.toIntOrNull(value);
				}
				int value2 = parseIntOrNull != null ? parseIntOrNull.intValue() : 1;
				PreviewWatermarkView previewView = getPreviewView();
				// Same slider as for the first page; the result goes to the from-page field
				// through FromPageChangedListener.
				new SliderDialog(context, R.string.text_from_page, value2, new IntRange(1, previewView != null ? previewView.getPageCount() : 1), new FromPageChangedListener(this)).show();
			});
		}

		View toPageLayout = getToPageField();
		if (toPageLayout != null) {
			toPageLayout.setOnClickListener(v -> {
				if (!checkPageCount()) {
					return;
				}
				Context context = requireContext();
				FieldInfoView toPageField = getToPageField();
				Integer parseIntOrNull = null;
				String value = toPageField != null ? toPageField.getValue() : null;
				if (value != null) {
					parseIntOrNull = StringsKt.toIntOrNull(value);
				}
				int value2 = parseIntOrNull != null ? parseIntOrNull.intValue() : 1;
				PreviewWatermarkView previewView = getPreviewView();
				// Same slider again; the result goes to the to-page field through
				// ToPageChangedListener.
				new SliderDialog(context, R.string.text_to_page, value2, new IntRange(1, previewView != null ? previewView.getPageCount() : 1), new ToPageChangedListener(this)).show();
			});
		}

		FieldInfoView fromPageField2 = getFromPageField();
		if (fromPageField2 != null) {
			fromPageField2.setValueListener(new Function1<String, Unit>() {
	@Override public Unit invoke(String from) {
					// Mask 2 makes the helper read the "to" value from its field, so both ends of
					// the range are rebuilt together.
					updateSettingsRange$default(PageNumberFragment.this, from, null, 2, null);
					return Unit.INSTANCE;
				};
});
		}

		FieldInfoView toPageField2 = getToPageField();
		if (toPageField2 != null) {
			toPageField2.setValueListener(new Function1<String, Unit>() {
	@Override public Unit invoke(String to) {
					// Mask 1 makes the helper read the "from" value from its field while the new
					// "to" value is used as passed.
					updateSettingsRange$default(PageNumberFragment.this, null, to, 1, null);
					return Unit.INSTANCE;
				};
});
		}
	}

	public final void renderPreview() {
		// Cancels any earlier load first, so only the latest request can update the preview.
		Job oldJob = this.renderJob;
		if (oldJob != null) {
			oldJob.cancel(null);
		}

		DocumentFormat format = getDocumentFormat();
		// Only PDFs get an asynchronous thumbnail and a real page count. Other formats show the
		// file path as the thumbnail with a count of 1, which makes checkPageCount reject the page
		// sliders.
		if (format == DocumentFormat.PDF) {
			PdfFileUtility pdf2 = PdfFileUtility.INSTANCE;
			LifecycleOwner owner = getViewLifecycleOwner();
			Intrinsics.checkNotNullExpressionValue(owner, "viewLifecycleOwner");
			// The job runs in the view lifecycle's scope, and the thumbnail width is half the
			// screen width. The callback looks the preview up again each time, so a missing view
			// is skipped.
			this.renderJob = pdf2.getThumbnailAsync(LifecycleOwnerKt.getLifecycleScope(owner), getSourceFile(), 
										requireContext().getApplicationContext().getResources().getDisplayMetrics().widthPixels / 2, 
										new Function2<Bitmap, Integer, Unit>() {
	@Override public Unit invoke(Bitmap bitmap, Integer int1) {
													int n = int1.intValue();
													PreviewWatermarkView previewView = getPreviewView();
													if (previewView != null) {
														previewView.setPageCount(n);
													}
													PreviewWatermarkView previewView2 = getPreviewView();
													if (previewView2 != null) {
														previewView2.setPageThumbnail(bitmap);
													}
													return Unit.INSTANCE;
												};
});
			return;
		}

		PreviewWatermarkView previewWatermarkView = getPreviewView();
		if (previewWatermarkView != null) {
			previewWatermarkView.setPageCount(1);
		}
		PreviewWatermarkView previewView = getPreviewView();
		if (previewView != null) {
			previewView.setPageThumbnail(getSourceFile().getAbsolutePath());
		}
	}

	public static final class Factory {

		public final PageNumberFragment newInstance(String filePath) {
			Intrinsics.checkNotNullParameter(filePath, "filePath");
			PageNumberFragment fragment = new PageNumberFragment();
			// The path is stored under the same "filePath" key that the lazy sourceFile reads.
			fragment.setArguments(BundleKt.bundleOf(TuplesKt.to("filePath", filePath)));
			return fragment;
		}

		public final PageNumberPdfData createDefaultSettings() {
			// Mask 8188 clears the two lowest bits, so only the two File arguments are passed and
			// every other property takes its default.
			return new PageNumberPdfData(new File(""), new File(""), null, null, 0, null, null, null, null, null, null, null, 0, 8188, null);
		}

	}

	@Override
	public void confirmOverwrite(File f, Function0<Unit> callback) {
		Intrinsics.checkNotNullParameter(callback, "callback");
		CheckBox checkBox = getOverwriteCheckBox();
		boolean isChecked = false;
		if (checkBox != null) {
			if (checkBox.isChecked()) {
				isChecked = true;
			}
		}
		// With overwrite checked, the callback runs at once; otherwise the decision is left to
		// FileActionFragment's confirmOverwrite.
		if (isChecked) {
			callback.invoke();
		} else {
			super.confirmOverwrite(f, callback);
		}
	}

	public final boolean checkPageCount() {
		PreviewWatermarkView previewView = getPreviewView();
		int count = previewView != null ? previewView.getPageCount() : 0;
		// A count of 0 (no preview) or 1 fails with a toast. For example, a non-PDF source always
		// has a count of 1 after renderPreview.
		if (count <= 1) {
			ToastUtils.showSingleToast(requireContext(), getString(R.string.text_one_page));
			return false;
		}
		return true;
	}

	// Inverse of mapPercentToValue: turns a stored value into its 0..100 slider position.
	public final int mapValueToPercent(int v, Pair<Integer, Integer> range) {
		// Integer division truncates, so round trips can drift: percent 33 is stored as 29, and 29
		// is shown as (9*100)/30 = 30.
		return ((v - ((Number) range.getFirst()).intValue()) * 100) / (((Number) range.getSecond()).intValue() - ((Number) range.getFirst()).intValue());
	}

	/**
	 * Null or unparsable ends count as 0. If both are 0 the page range is cleared; otherwise it is
	 * stored as "from-to". For example, "3" and "7" give "3-7", and "~" with "5" gives "0-5".
	 */
	public final void updateSettingsRange(String fromStr, String toStr) {
		Integer fromValue = fromStr != null ? StringsKt.toIntOrNull(fromStr) : null;
		int from = fromValue != null ? fromValue.intValue() : 0;
		Integer toValue = toStr != null ? StringsKt.toIntOrNull(toStr) : null;
		int to = toValue != null ? toValue.intValue() : 0;
		PageNumberPdfData pageNumberPdfData = settings;
		// Mask 8187 clears bit 4, so only the third argument, the page range, is replaced.
		settings = pageNumberPdfData != null ? PageNumberPdfData.copy$default(pageNumberPdfData, null, null, from == 0 && to == 0 ? null : from + "-" + to, null, 0, null, null, null, null, null, null, null, 0, 8187, null) : null;
	}

	// Bit 1 of the mask reads the "from" value from its field, bit 2 the "to" value.
	public static void updateSettingsRange$default(PageNumberFragment pageNumberFragment, String str, String str2, int i, Object obj) {
		if ((i & 1) != 0) {
			FieldInfoView fromPageField = pageNumberFragment.getFromPageField();
			if (fromPageField != null) {
				str = fromPageField.getValue();
			} else {
				str = null;
			}
		}
		if ((i & 2) != 0) {
			FieldInfoView toPageField = pageNumberFragment.getToPageField();
			if (toPageField != null) {
				str2 = toPageField.getValue();
			} else {
				str2 = null;
			}
		}
		pageNumberFragment.updateSettingsRange(str, str2);
	}

	@Override
	public void onConfirm() {
		CheckBox checkBox = getOverwriteCheckBox();
		boolean isChecked = false;
		if (checkBox != null) {
			if (checkBox.isChecked()) {
				isChecked = true;
			}
		}
		// With overwrite checked, the result goes onto the source file; otherwise it goes to
		// outputFile, and with no output file confirm does nothing.
		File target = isChecked ? getSourceFile() : this.outputFile;
		if (target == null) {
			return;
		}

		PageNumberPdfData pageNumberPdfData = this.settings;

		// Mask 8188 replaces the first two properties with the source and target files and keeps
		// every edited property.
		this.settings = pageNumberPdfData != null ? PageNumberPdfData.copy$default(pageNumberPdfData, getSourceFile(), target, null, null, 0, null, null, null, null, null, null, null, 0, 8188, null) : null;
		AdStateStore controller = getAdsController();
		FragmentActivity requireActivity = getActivity();
		if (requireActivity == null) {
			return;
		}

		// Navigation waits for the ad to close. onAdClosed reads settings again at that moment and
		// gives up if the activity is gone or finishing.
		controller.showMrec(requireActivity, true, new AdCloseListener() {

			@Override
			public void onAdClosed() {
				Activity activity = getActivity();
				if (!(activity != null && !activity.isFinishing())) {
					return;
				}

				PageNumberPdfData settings = PageNumberFragment.this.settings;
				if (settings != null) {
					// PreviewFragmentProvider builds the next fragment from these settings when
					// replaceFragment asks for it.
					replaceFragment(new PreviewFragmentProvider(settings));
				}
			}

		});
	}

	@Override
	public void renameFile(String str) {
		Intrinsics.checkNotNullParameter(str, "newName");
		File originFile = this.outputFile;
		if (originFile == null) {
			return;
		}
		// Replaces outputFile with FileUtils.siblingFile of the old file and the new name; when
		// outputFile is null, the rename is ignored.
		this.outputFile = FileUtils.siblingFile(originFile, str);
	}

	@Override
	public AdId getAdConfig() {
		return AdUnitIds.INSTANCE.getBannerSixth();
	}

	@Override
	public void loadBanner() {
		View banner;
		View view = getView();
		if (view != null) {
			banner = view.findViewById(R.id.ln_banner);
		} else {
			banner = null;
		}
		// No banner container means no banner. The activity is needed both for the request options
		// and for the config itself.
		if (banner == null) {
			return;
		}

		BannerConfig config = new BannerConfig();
		config.setAdUnitId(AdUnitIds.INSTANCE.getBannerSixth());
		FeatureFlags featureFlag = FeatureFlags.INSTANCE;
		// The remote feature flag chooses a collapsible bottom banner instead of a standard one.
		config.setBannerType(featureFlag.isEnabled("use_collapsible_page_number") ? BannerType.COLLAPSIBLE_BOTTOM : BannerType.BANNER);
		FragmentActivity activity = getActivity();
		if (activity == null) {
			return;
		}

		config.setRequestOptions(AdRequestOptions.createDefaultVideoOptions(activity).build());
		FragmentActivity activity2 = getActivity();
		if (activity2 != null) {
			config.setActivity(activity2);
			config.remoteConfigName = "banner_config_page_number";
			getAdsController().addBanner(banner, config);
		}
	}

	@Override
	public String getScreenName() {
		return "ConfirmPageNumberPDFFileFragment";
	}

	@Override
	public void initData() {
		File outputFile;
		DocumentFormat documentFormat = getDocumentFormat();
		// The output file goes into the page-numbers folder and is derived from the source file
		// with the "PageNumber" tag. An unknown format leaves outputFile null, and onConfirm and
		// renameFile then do nothing unless overwrite is checked.
		if (documentFormat != null) {
			File pageNumbers = FileUtils.getPageNumbersDir(requireContext());
			Intrinsics.checkNotNullExpressionValue(pageNumbers, "getPageNumberFolder(requireContext())");
			outputFile = documentFormat.createOutputFile(pageNumbers, getSourceFile(), "PageNumber");
		} else {
			outputFile = null;
		}
		this.outputFile = outputFile;
		// The fields are filled only after outputFile is set; populateFields returns early when
		// settings is null.
		populateFields();
	}

public final void populateFields() {
		// Writes every field from settings, converting the stored size and margins back to 0..100
		// with mapValueToPercent.
		PageNumberPdfData pageNumberPdfData = this.settings;
		if (pageNumberPdfData == null) {
			return;
		}

		FieldInfoView textField = getTextField();
		if (textField != null) {
			textField.setValue(getString(pageNumberPdfData.getTextFormat().getLabelResId()));
		}

		FieldInfoView fontField = getFontField();
		if (fontField != null) {
			String value = pageNumberPdfData.getFontName();
			if (value == null) {
				value = "";
			}
			fontField.setValue(value);
		}

		FieldInfoView sizeField2 = getSizeField();
		if (sizeField2 != null) {
			// A stored size of 35 shows as (35-20)*100/30 = 50.
			sizeField2.setValue(String.valueOf(mapValueToPercent(pageNumberPdfData.getFontSize(), SIZE_RANGE)));
		}

		FieldInfoView textColorField = getTextColorField();
		if (textColorField != null) {
			textColorField.setValue(pageNumberPdfData.getFontColor());
		}

		FieldInfoView verticalPositionField = getVerticalPositionField();
		if (verticalPositionField != null) {
			verticalPositionField.setValue(pageNumberPdfData.getPositionVertical().getLabel());
		}

		FieldInfoView verticalAdjustField2 = getVerticalAdjustField();
		if (verticalAdjustField2 != null) {
			Integer marginVertical = pageNumberPdfData.getMarginVertical();
			// A null margin shows as 0.
			verticalAdjustField2.setValue(String.valueOf(mapValueToPercent(marginVertical != null ? marginVertical.intValue() : 0, ADJUST_RANGE)));
		}

		FieldInfoView horizontalPositionField = getHorizontalPositionField();
		if (horizontalPositionField != null) {
			horizontalPositionField.setValue(pageNumberPdfData.getPositionHorizontal().getLabel());
		}

		FieldInfoView horizontalAdjustField2 = getHorizontalAdjustField();
		if (horizontalAdjustField2 != null) {
			Integer marginHorizontal = pageNumberPdfData.getMarginHorizontal();
			horizontalAdjustField2.setValue(String.valueOf(mapValueToPercent(marginHorizontal != null ? marginHorizontal.intValue() : 0, ADJUST_RANGE)));
		}

		FieldInfoView pageModeField = getPageModeField();
		if (pageModeField != null) {
			pageModeField.setValue(getString(pageNumberPdfData.getPageMode().getTitleRes()));
		}

		FieldInfoView firstPageField = getFirstPageField();
		if (firstPageField != null) {
			firstPageField.setValue(String.valueOf(pageNumberPdfData.getFirstPage()));
		}

		String pageNumber = pageNumberPdfData.getPages();
		if (pageNumber == null) {
			pageNumber = "";
		}
		// A range such as "3-7" splits into from "3" and to "7". A null range or one without a
		// dash shows "~" in both fields, which the range listeners read as 0, leaving the page
		// range null.
		if (StringsKt.contains(pageNumber, "-", false)) {
			List<String> parts = StringsKt.split(pageNumber, new String[]{"-"}, false, 0);
			FieldInfoView fromPageField = getFromPageField();
			if (fromPageField != null) {
				fromPageField.setValue(parts.get(0));
			}
			FieldInfoView toPageField = getToPageField();
			if (toPageField != null) {
				toPageField.setValue(parts.get(1));
				return;
			}
			return;
		}
		FieldInfoView fromPageField2 = getFromPageField();
		if (fromPageField2 != null) {
			fromPageField2.setValue("~");
		}
		FieldInfoView toPageField2 = getToPageField();
		if (toPageField2 != null) {
			toPageField2.setValue("~");
		}
	}

public final void applyWatermarkStyle() {
		int horizontal = 0;
		PageNumberPdfData settings2 = this.settings;
		// Without settings or a preview view nothing changes. Font, size and colour don't feed
		// into this method.
		if (settings2 == null) {
			return;
		}

		PreviewWatermarkView previewView2 = getPreviewView();
		if (previewView2 != null) {
			PreviewWatermarkView previewWatermarkView = previewView2;
			// The text ratio and circular background are fixed and don't depend on any setting.
			previewWatermarkView.setTextRatio(2.0f);
			previewWatermarkView.setImageBackground(R.drawable.bg_circle, ContextCompat.getColor(requireContext(), R.color.fixed_color_pdf));

			int vertical = 0;
			Integer marginHorizontal = settings2.getMarginHorizontal();
			horizontal = marginHorizontal != null ? marginHorizontal.intValue() : 0;

			Integer marginVertical = settings2.getMarginVertical();
			vertical = marginVertical != null ? marginVertical.intValue() : 0;

			// Null margins are applied as 0 padding.
			previewWatermarkView.applyPadding(horizontal, vertical);
			VerticalAlignment vPos = settings2.getPositionVertical();

			HorizontalPosition hPos = settings2.getPositionHorizontal();
			previewWatermarkView.setAlignment(vPos, hPos);

		}
	}

@Override
    public void onDestroyView() {
        // Cancels the load and destroys the ad store so neither outlives the view. Clearing both
        // fields lets getAdsController build a new store bound to the next view's lifecycle.
        Job job = this.renderJob;
        if (job != null) {
            job.cancel(null);
        }
        this.renderJob = null;
        if (viewAdsController != null) {
            viewAdsController.destroy();
        }
        viewAdsController = null;
        super.onDestroyView();
    }

@Override
    public void onResume() {
        super.onResume();
        applyIntOption(R.color.color_toolbar_bg, true);
    }

// Maps a 0..100 slider position onto the given range.
public final int mapPercentToValue(int v, Pair<Integer, Integer> range) {
        // Example: 50 on SIZE_RANGE gives 50*30/100+20 = 35. Inputs outside 0..100 land outside
        // the range.
        return (((v * (((Number) range.getSecond()).intValue() - ((Number) range.getFirst()).intValue())) / 100) + ((Number) range.getFirst()).intValue());
    }

	/**
	 * These static accessors let the picker callback classes in this package reach the fragment's
	 * fields.
	 */
	public static final FieldInfoView getFirstPageFieldOf(PageNumberFragment fragment) {
		return fragment.getFirstPageField();
	}

	public static final FieldInfoView getFontFieldOf(PageNumberFragment fragment) {
		return fragment.getFontField();
	}

	public static final FieldInfoView getFromPageFieldOf(PageNumberFragment fragment) {
		return fragment.getFromPageField();
	}

	public static final FieldInfoView getHorizontalPositionFieldOf(PageNumberFragment fragment) {
		return fragment.getHorizontalPositionField();
	}

	public static final FieldInfoView getPageModeFieldOf(PageNumberFragment fragment) {
		return fragment.getPageModeField();
	}

	public static final FieldInfoView getTextFieldOf(PageNumberFragment fragment) {
		return fragment.getTextField();
	}

	public static final FieldInfoView getTextColorFieldOf(PageNumberFragment fragment) {
		return fragment.getTextColorField();
	}

	public static final FieldInfoView getToPageFieldOf(PageNumberFragment fragment) {
		return fragment.getToPageField();
	}

	public static final FieldInfoView getVerticalPositionFieldOf(PageNumberFragment fragment) {
		return fragment.getVerticalPositionField();
	}

	public final AdStateStore getAdsController() {
		// Must first run while a view exists, because getViewLifecycleOwner throws otherwise. The
		// store is tied to that view lifecycle and gets AdsAvailabilityCheck as its ad gate.
		if (viewAdsController == null) {
			viewAdsController = new AdStateStore(new AdsAvailabilityCheck(SubscriptionConfig.INSTANCE), getViewLifecycleOwner().getLifecycle());
		}
		return viewAdsController;
	}

	public final CheckBox getOverwriteCheckBox() {
		return findInView(R.id.chk_overwrite);
	}

	public final FieldInfoView getFirstPageField() {
		return findInView(R.id.field_first_page);
	}

	@Override
	public File getOutputFile() {
		return outputFile;
	}

	public final FieldInfoView getFontField() {
		return findInView(R.id.field_font);
	}

	public final FieldInfoView getFromPageField() {
		return findInView(R.id.field_from_page);
	}

	public final FieldInfoView getHorizontalAdjustField() {
		return findInView(R.id.field_horizontal_adjust);
	}

	public final FieldInfoView getHorizontalPositionField() {
		return findInView(R.id.field_horizontal_position);
	}

	public final FieldInfoView getPageModeField() {
		return findInView(R.id.field_page_mode);
	}

	public final FieldInfoView getTextField() {
		return findInView(R.id.field_text);
	}

	public final FieldInfoView getTextColorField() {
		return findInView(R.id.field_text_color);
	}

	public final FieldInfoView getSizeField() {
		return findInView(R.id.field_size);
	}

	public final FieldInfoView getToPageField() {
		return findInView(R.id.field_to_page);
	}

	public final FieldInfoView getVerticalAdjustField() {
		return findInView(R.id.field_vertical_adjust);
	}

	public final FieldInfoView getVerticalPositionField() {
		return findInView(R.id.field_vertical_position);
	}

	public final File getSourceFile() {
		return (File) sourceFile.getValue();
	}

	public final DocumentFormat getDocumentFormat() {
		return (DocumentFormat) documentFormat.getValue();
	}

	public final PreviewWatermarkView getPreviewView() {
		return findInView(R.id.previewPdf);
	}

	public final MaterialToolbar getToolbar() {
		return findInView(R.id.toolbar);
	}
}
