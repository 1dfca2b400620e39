/*
 * Lets the user set up a text or image watermark for one document, then passes the resulting
 * WatermarkData to the next screen. Dialogs write chosen values into FieldInfoView fields, and the
 * value listeners attached in setupViews turn those field values into new copies of
 * watermarkSettings, which is the screen's single shared state. initData and the toolbar menu
 * reset watermarkSettings to Factory defaults, and refreshFieldValues pushes it back into the
 * fields. Percent fields are stored through percentToValue and shown through valueToPercent.
 * onConfirm writes the source and output files into the settings, shows an ad, and then replaces
 * this screen with a fragment built from those settings.
 */
package app.convert.confirm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.os.BundleKt;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

import com.pellezo.filereader.documentedit.screens.ocr.gallery.GalleryActivity;
import com.pellezo.filereader.documentedit.screens.tools.watermark.PreviewWatermarkView;
import com.pellezo.filereader.documentedit.view.widget.FieldInfoView;
import com.pellezo.filereader.documenteditor.R;
import com.google.android.material.appbar.MaterialToolbar;

import app.ads2.AdUnitIds;
import app.animation.ImageLoader;
import document.DocumentFormat;
import app.files.Disposables;
import app.files.FileUtils;
import app.pdf.Alignment;
import app.pdf.FontName;
import app.pdf.HorizontalPosition;
import app.pdf.Layer;
import app.pdf.VerticalAlignment;
import app.pdf.WatermarkData;
import app.pdf2.PdfFileUtility;
import app.ui.SelectionDialog;
import app.ui.ColorPickerDialog;
import app.watermark.TextInputDialog;
import app.watermark.WatermarkFontDialog;

import ads.AdId;
import ads.AdCloseListener;
import ads.AdSize;
import ads.render.AdStateStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

public final class ConfirmWatermarkFileFragment extends FileActionFragment {
	/**
	 * Shared stateless factory; initData and the toolbar menu reset both get their default
	 * settings through it.
	 */
	public static final Factory Factory = new Factory();
	/**
	 * Font size range for the size field: 25% maps to 25*80/100+20 = 40, and 40 maps back to
	 * (40-20)*100/80 = 25.
	 */
	private static final Pair<Integer, Integer> fontSizeRange = TuplesKt.to(20, 100);
	/**
	 * Also used for both margin fields; with a 0..100 span both conversions give back their input,
	 * e.g. 30 → 30*100/100+0 = 30.
	 */
	private static final Pair<Integer, Integer> opacityRange = TuplesKt.to(0, 100);
	/**
	 * Rotation range in degrees: 50% maps to 50*360/100 = 180.
	 */
	private static final Pair<Integer, Integer> rotationRange = TuplesKt.to(0, 360);

	/**
	 * Wraps a lookup as a Lazy whose getValue runs the lookup again on each call and stores
	 * nothing. isInitialized always reports true, because there is no cached state to check.
	 */
	private static <T> Lazy<T> uncached(Function0<? extends T> lookup) {
		return new Lazy<T>() {
			@Override
			public T getValue() {
				return lookup.invoke();
			}

			@Override
			public boolean isInitialized() {
				return true;
			}
		};
	}

	/**
	 * Each view lookup runs against the current view on every read, so it follows a recreated
	 * view. Before onCreateView, getView() is null and every lookup returns null.
	 */
	private final Lazy<View> btnImage = uncached(() -> {
		final View view = getView();
		return view != null ? view.findViewById(R.id.btn_image) : null;
	});

	private final Lazy<View> btnText = uncached(() -> {
		final View view = getView();
		return view != null ? view.findViewById(R.id.btn_text) : null;
	});

	private final Lazy<View> btnSelectImage = uncached(() -> {
		final View view = getView();
		return view != null ? view.findViewById(R.id.btn_select_image) : null;
	});

	private final Lazy<CheckBox> chkOverwrite = uncached(() -> {
		final View view = getView();
		return view != null ? (CheckBox)view.findViewById(R.id.chk_overwrite) : null;
	});

	private final Lazy<FieldInfoView> fieldFont = uncached(() -> {
		final View view = getView();
		return view != null ? (FieldInfoView)view.findViewById(R.id.field_font) : null;
	});

	private final Lazy<FieldInfoView> fieldFromPage = uncached(() -> {
		final View view = getView();
		return view != null ? (FieldInfoView)view.findViewById(R.id.field_from_page) : null;
	});

	private final Lazy<FieldInfoView> fieldHorizontalAdjust = uncached(() -> {
		final View view = getView();
		return view != null ? (FieldInfoView)view.findViewById(R.id.field_horizontal_adjust) : null;
	});

	private final Lazy<FieldInfoView> fieldHorizontalPosition = uncached(() -> {
		final View view = getView();
		return view != null ? (FieldInfoView)view.findViewById(R.id.field_horizontal_position) : null;
	});

	private final Lazy<FieldInfoView> fieldLayer = uncached(() -> {
		final View view = getView();
		return view != null ? (FieldInfoView)view.findViewById(R.id.field_layer) : null;
	});

	private final Lazy<FieldInfoView> fieldRotation = uncached(() -> {
		final View view = getView();
		return view != null ? (FieldInfoView)view.findViewById(R.id.field_rotation) : null;
	});

	private final Lazy<FieldInfoView> fieldText = uncached(() -> {
		final View view = getView();
		return view != null ? (FieldInfoView)view.findViewById(R.id.field_text) : null;
	});

	private final Lazy<FieldInfoView> fieldTextColor = uncached(() -> {
		final View view = getView();
		return view != null ? (FieldInfoView)view.findViewById(R.id.field_text_color) : null;
	});

	private final Lazy<FieldInfoView> fieldSize = uncached(() -> {
		final View view = getView();
		return view != null ? (FieldInfoView)view.findViewById(R.id.field_size) : null;
	});

	private final Lazy<FieldInfoView> fieldToPage = uncached(() -> {
		final View view = getView();
		return view != null ? (FieldInfoView)view.findViewById(R.id.field_to_page) : null;
	});

	private final Lazy<FieldInfoView> fieldTransparent = uncached(() -> {
		final View view = getView();
		return view != null ? (FieldInfoView)view.findViewById(R.id.field_transparent) : null;
	});

	private final Lazy<FieldInfoView> fieldVerticalAdjust = uncached(() -> {
		final View view = getView();
		return view != null ? (FieldInfoView)view.findViewById(R.id.field_vertical_adjust) : null;
	});

	private final Lazy<FieldInfoView> fieldVerticalPosition = uncached(() -> {
		final View view = getView();
		return view != null ? (FieldInfoView)view.findViewById(R.id.field_vertical_position) : null;
	});

	private final Lazy<ImageView> imagePreview = uncached(() -> {
		final View view = getView();
		return view != null ? (ImageView)view.findViewById(R.id.image_preview) : null;
	});

	private final Lazy<View> layoutImage = uncached(() -> {
		final View view = getView();
		return view != null ? view.findViewById(R.id.ll_image) : null;
	});

	private final Lazy<View> layoutText = uncached(() -> {
		final View view = getView();
		return view != null ? view.findViewById(R.id.ll_text) : null;
	});

	private final Lazy<PreviewWatermarkView> previewView = uncached(() -> {
		final View view = getView();
		return view != null ? (PreviewWatermarkView)view.findViewById(R.id.previewPdf) : null;
	});

	private final Lazy<MaterialToolbar> toolbar = uncached(() -> {
		final View view = getView();
		return view != null ? (MaterialToolbar)view.findViewById(R.id.toolbar) : null;
	});

	private final Lazy<TextView> tvPreviewImageName = uncached(() -> {
		final View view = getView();
		return view != null ? (TextView)view.findViewById(R.id.tv_preview_image_name) : null;
	});

	private final Lazy<Switch> switchMosaic = uncached(() -> {
		final View view = getView();
		return view != null ? (Switch)view.findViewById(R.id.sw_mosaic) : null;
	});

	/**
	 * Registered in the constructor; openGallery launches it and onGalleryResultOf receives the
	 * result.
	 */
	private final ActivityResultLauncher<Intent> galleryLauncher;

	/**
	 * Reads the "filePath" argument that Factory.newInstance puts in the arguments bundle, and is
	 * cached after the first read. If there are no arguments or no such key, the File gets an
	 * empty path.
	 */
	private final Lazy<File> sourceFile = LazyKt.lazy(() -> {
		final String filePath;
		final Bundle args = getArguments();
		if(args == null){
			filePath = null;
		} else {
			filePath = args.getString("filePath");
		}

		return new File(filePath != null ? filePath : "");
	});

	/**
	 * Format detected from the source file's extension and cached. It can be null, and initData,
	 * getBackgroundResId and loadPreviewThumbnail each handle that case.
	 */
	private final Lazy<DocumentFormat> watermarkType = LazyKt.lazy(() -> {
		final String extension = FilesKt.getExtension(getSourceFile());
		return DocumentFormat.Companion.fromExtension(extension);
	});

	/**
	 * Destination of the watermarked file. It stays null when the format is unknown, which makes
	 * onConfirm and renameFile do nothing. confirmOverwrite can replace it with the source file.
	 */
	private File outputFile;
	/**
	 * Current settings. Every edit replaces the whole object with a copy, so code that reads it
	 * must re-read the field rather than keep an old reference.
	 */
	private WatermarkData watermarkSettings;
	/**
	 * Running PDF thumbnail load. It is cancelled before a new load starts and again in
	 * onDestroyView.
	 */
	private Job thumbnailJob;

	public ConfirmWatermarkFileFragment(){

		final ConfirmWatermarkFileFragment fragment = this;
		// Activity result launchers must be registered before the fragment reaches CREATED, so
		// registration happens here and not in setupViews or a click handler.
		ActivityResultLauncher<Intent> galleryLauncher = fragment.registerForActivityResult(
				new ActivityResultContracts.StartActivityForResult(),
				(it) -> onGalleryResultOf(fragment, it)
		);

		this.galleryLauncher = galleryLauncher;
	}

	/**
	 * attachToRoot is false because the fragment manager adds the returned view to the container.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_confirm_watermark_file, container, false);
	}

	/**
	 * Derives the output file from the detected format inside the app's watermarks folder, starts
	 * from default settings, and fills the fields from them.
	 */
	@Override
	public void initData() {
		final DocumentFormat format = getWatermarkType();
		// An unknown format gives no output file, and onConfirm then returns early.
		final File output = (format != null) ? format.createOutputFile(FileUtils.getWatermarksDir(requireContext()), getSourceFile(), "Watermark") : null;
		this.outputFile = output;
		this.watermarkSettings = Factory.buildDefaultSettingsFor(Factory, requireContext());
		refreshFieldValues();
	}

	/**
	 * Rebuilds the pages string in watermarkSettings from the two page fields. Values that are
	 * missing or not numeric count as 0.
	 */
	private void applyPageRange(){
		final FieldInfoView from = this.getFieldFromPage();
		final FieldInfoView to = this.getFieldToPage();
		final Integer fromInt = (from != null && from.getValue() != null) ? StringsKt.toIntOrNull(from.getValue()) : null;
		final int fromOrZero = (fromInt != null) ? fromInt : 0;
		final Integer toInt = (to != null && to.getValue() != null) ? StringsKt.toIntOrNull(to.getValue()) : null;
		final int toOrZero = (toInt != null) ? toInt : 0;
		final WatermarkData settings = this.watermarkSettings;
		// A range is stored only when both ends are non-zero and from ≤ to: "2" and "5" give
		// "2-5", while "5" and "2", or "~" and "5", give null.
		final String pages = (fromOrZero <= toOrZero && fromOrZero != 0 && toOrZero != 0) ? fromOrZero + "-" + toOrZero : null;
		// The mask marks which copy parameters keep their current values.
		this.watermarkSettings = (settings != null) ? WatermarkData.copy$default(settings, null, null, pages,
				null, null, null, null, null, null, null, null, null, null,
				null, null, null, null, null, null, null, 1048571, null) : null;
	}

	// Maps a 0..100 percentage onto the given range.
	private int percentToValue(int percent, Pair<Integer, Integer> range) {
		// Integer division truncates the result: 33% of the font size range is 33*80/100+20 =
		// 26+20 = 46.
		return (percent * (range.getSecond() - range.getFirst())) / 100 + range.getFirst();
	}

	// Maps a value of the given range back to a 0..100 percentage.
	private int valueToPercent(int value, Pair<Integer, Integer> range) {
		// Truncates as well, so a round trip through the field can change a value: rotation 45 →
		// 4500/360 = 12%, and 12% → 12*360/100 = 43.
		return (value - range.getFirst()) *100 / (range.getSecond() - range.getFirst());
	}

	/**
	 * Copies every setting into its field, turning size, margins and rotation into percentages. It
	 * refreshes the picked image, then splits the pages string into the two page fields. Without
	 * settings it does nothing.
	 */
	private void refreshFieldValues() {
		final WatermarkData settings = this.watermarkSettings;
		if(settings == null){
			return;
		}

		final FieldInfoView field1 = this.getFieldText();
		if(field1 != null){
			field1.setValue(settings.getText());
		}

		final FieldInfoView field2 = this.getFieldFont();
		if(field2 != null){
			final FontName font = settings.getFontName();
			final String fontName = (font != null) ? font.getFontName() : null;
			field2.setValue(fontName);
		}

		final FieldInfoView field3 = this.getFieldSize();
		if(field3 != null){
			final Integer sizeValue = settings.getFontSize();
			final int sizePercent = (sizeValue != null) ? sizeValue : 0;
			// A missing size counts as 0, which gives (0-20)*100/80 = -25.
			field3.setValue(String.valueOf(this.valueToPercent(sizePercent, fontSizeRange)));
		}

		final FieldInfoView field4 = this.getFieldTextColor();
		if(field4 != null){
			field4.setValue(settings.getFontColor());
		}

		final FieldInfoView field5 = this.getFieldVerticalPosition();
		if(field5 != null){
			final VerticalAlignment verticalAlignment = settings.getPositionVertical();
			final String verticalLabel = (verticalAlignment != null) ? verticalAlignment.getLabel() : null;
			field5.setValue(verticalLabel);
		}

		final FieldInfoView field6 = this.getFieldVerticalAdjust();
		if(field6 != null){
			final Integer verticalValue = settings.getMarginVertical();
			final int marginVerticalValue = (verticalValue != null) ? verticalValue : 0;
			// Margins are converted with the 0..100 range, so the stored number is shown
			// unchanged.
			field6.setValue(String.valueOf(this.valueToPercent(marginVerticalValue, opacityRange)));
		}

		final FieldInfoView field7 = this.getFieldHorizontalPosition();
		if(field7 != null){
			final HorizontalPosition horizontalPosition = settings.getPositionHorizontal();
			final String horizontalLabel = (horizontalPosition != null) ? horizontalPosition.getLabel() : null;
			field7.setValue(horizontalLabel);
		}

		final FieldInfoView field8 = this.getFieldHorizontalAdjust();
		if(field8 != null){
			final Integer horizontalValue = settings.getMarginHorizontal();
			final int marginHorizontalValue = (horizontalValue != null) ? horizontalValue : 0;
			field8.setValue(String.valueOf(this.valueToPercent(marginHorizontalValue, opacityRange)));
		}

		final FieldInfoView fieldLayerView = this.getFieldLayer();
		if(fieldLayerView != null){
			final Layer layer = settings.getLayer();
			fieldLayerView.setValue(layer != null ? layer.getLabel() : null);
		}

		final FieldInfoView field9 = this.getFieldTransparent();
		if(field9 != null){
			// Opacity is written as stored, without the percentage conversion used for size,
			// margins and rotation.
			field9.setValue(String.valueOf(settings.getOpacity()));
		}

		final FieldInfoView field10 = this.getFieldRotation();
		if(field10 != null){
			final Integer rotationValue = settings.getRotation();
			final int rotationDegrees = (rotationValue != null) ? rotationValue : 0;
			// Degrees to percent, e.g. 180 → 18000/360 = 50.
			field10.setValue(String.valueOf(this.valueToPercent(rotationDegrees, rotationRange)));
		}

		this.updatePreviewImage();

		final String pages = settings.getPages();
		final String pagesOrEmpty = (pages != null) ? pages : "";

		// A "-" marks a stored range; anything else, including null pages, puts "~" in both page
		// fields.
		final boolean isPageRange = StringsKt.contains(pagesOrEmpty, "-", false);

		if(isPageRange) {
			// "3-7" splits into "3" and "7", which become the from and to fields.
			final List<String> pageList = StringsKt.split(pagesOrEmpty, new String[]{"-"}, false, 0);

			final FieldInfoView field11 = this.getFieldFromPage();
			if(field11 != null){
				field11.setValue(pageList.get(0));
			}

			final FieldInfoView field12 = this.getFieldToPage();
			if(field12 != null){
				field12.setValue(pageList.get(1));
			}
		} else {
			final FieldInfoView field11 = this.getFieldFromPage();
			if(field11 != null){
				field11.setValue("~");
			}

			final FieldInfoView field12 = this.getFieldToPage();
			if(field12 != null){
				field12.setValue("~");
			}
		}
	}

	/**
	 * Shows the source document's first visual in the preview. A PDF is rendered asynchronously;
	 * any other format is handed to the preview view as a file path.
	 */
	private void loadPreviewThumbnail() {
		final Job job = this.thumbnailJob;
		if (job != null) {
			// Cancels the earlier load so that a late result cannot overwrite a newer thumbnail.
			job.cancel((CancellationException) null);
		}

		final DocumentFormat type = this.getWatermarkType();
		if (type == DocumentFormat.PDF) {
			final PdfFileUtility instance = PdfFileUtility.INSTANCE;
			// getViewLifecycleOwner throws when no view exists, so this must run after
			// onCreateView. Using its scope also ends the job when the view is destroyed.
			final LifecycleOwner viewLifecycleOwner = this.getViewLifecycleOwner();
			Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "viewLifecycleOwner");
			final CoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner);
			final File source = this.getSourceFile();
			final Resources resources = requireContext().getApplicationContext().getResources();
			final DisplayMetrics metrics = resources.getDisplayMetrics();
			final int maxWidth = metrics.widthPixels;

			// Requests a thumbnail half the screen width wide, e.g. 1080 px → 540. The callback
			// writes the bitmap into whatever preview view exists when it fires.
			this.thumbnailJob = instance.getThumbnailAsync(lifecycleScope, source, (maxWidth / 2), (bitmap, pageNumber) -> {
				final PreviewWatermarkView view = this.getPreviewView();
				if(view != null){
					view.setPageThumbnail(bitmap);
				}
				return Unit.INSTANCE;
			});
		} else {
			final PreviewWatermarkView view = this.getPreviewView();
			if(view != null){
				final File file = this.getSourceFile();
				final String path = file.getAbsolutePath();
				view.setPageThumbnail(path);
			}
		}
	}

	/**
	 * Opens the gallery picker with no preselected paths; the chosen image comes back through
	 * galleryLauncher.
	 */
	private void openGallery() {
		final Activity activity = requireActivity();
		final ArrayList<String> initialPaths = new ArrayList<>();
		GalleryActivity.startForResult(this.galleryLauncher, activity, initialPaths, false);
	}

	/**
	 * Takes the first path from the "list_data" string list and stores it as the watermark image,
	 * then refreshes both the picked-image thumbnail and the watermark preview.
	 */
	private void onGalleryResult(ActivityResult result) {
		// -1 is Activity.RESULT_OK; a cancelled pick or a result without data leaves the settings
		// unchanged.
		if (result.getResultCode() != -1 || result.getData() == null) {
			return;
		}

		final Intent dataIntent = result.getData();
		if(dataIntent == null){
			return;
		}

		final ArrayList<String> paths = dataIntent.getStringArrayListExtra("list_data");
		if(paths == null){
			return;
		}

		// Only the first selected path is used; an empty list changes nothing.
		final String firstPath = CollectionsKt.firstOrNull(paths);
		if(firstPath == null){
			return;
		}

		final WatermarkData settings = this.watermarkSettings;
		this.watermarkSettings = (settings != null) ? WatermarkData.copy$default(settings,
				null, null, null, null, null, null, null, null, null, null,
				firstPath,
				null, null, null, null, null, null, null, null, null, 1047551, null) : null;
		this.updatePreviewImage();
		this.updateWatermarkPreview();
	}

	/**
	 * Pushes the current settings into the preview view. Image mode, taken from the image button's
	 * selected state, shows the stored image. Text mode shows the text with its color, size and
	 * alignment.
	 */
	private void updateWatermarkPreview() {
		final WatermarkData settings = this.watermarkSettings;
		if(settings == null){
			return;
		}

		final PreviewWatermarkView view = this.getPreviewView();
		if(view != null){
			final View imageButton = this.getBtnImage();
			final boolean isImageMode = imageButton != null && imageButton.isSelected();
			if(isImageMode){
				view.setImage(settings.getImage());
			} else {
				final String text = settings.getText();
				final String textOrEmpty = (text != null) ? text : "";
				view.setText(textOrEmpty);

				final String fontColor = settings.getFontColor();
				final String colorOrEmpty = (fontColor != null) ? fontColor : "";
				final Integer fontSize = settings.getFontSize();
				final int fontSizeOrZero = (fontSize != null) ? fontSize : 0;
				final Alignment alignment = settings.getFontAlign();
				// The preview gets fixed fallbacks for missing values: empty text and color, size
				// 0, center alignment, opacity 50, rotation 0, margins 0 and centered position.
				final Alignment alignmentOrCenter = (alignment != null) ? alignment : Alignment.CENTER;
				view.setTextStyle(colorOrEmpty, fontSizeOrZero, alignmentOrCenter);
			}

			final Integer opacity = settings.getOpacity();
			final int opacityValue = (opacity != null) ? opacity : 50;
			view.setOpacity(opacityValue);

			final Integer rotation = settings.getRotation();
			final float rotationValue = (rotation != null) ? rotation : 0.0F;
			view.setRotation(rotationValue);

			final Integer marginX = settings.getMarginHorizontal();
			final int marginXValue = (marginX != null) ? marginX : 0;
			final Integer marginY = settings.getMarginVertical();
			final int marginYValue = (marginY != null) ? marginY : 0;
			view.applyPadding(marginXValue, marginYValue);

			final VerticalAlignment verticalAlignment = settings.getPositionVertical();
			final VerticalAlignment verticalOrCenter = (verticalAlignment != null) ? verticalAlignment : VerticalAlignment.CENTER;
			final HorizontalPosition horizontalPosition = settings.getPositionHorizontal();
			final HorizontalPosition horizontalOrCenter = (horizontalPosition != null) ? horizontalPosition : HorizontalPosition.CENTER;
			view.setAlignment(verticalOrCenter, horizontalOrCenter);
		}
	}

	/**
	 * Loads the picked image into the small thumbnail and shows its file name. A null path yields
	 * the placeholder image and an empty name.
	 */
	private void updatePreviewImage() {
		final WatermarkData settings = this.watermarkSettings;
		final String imagePath = (settings != null) ? settings.getImage() : null;
		final Context context = requireContext();
		final ImageView imageView = this.getImagePreview();
		final int placeholder = R.drawable.ic_pick_image;
		// The same drawable is passed in both placeholder slots.
		ImageLoader.loadWithPlaceholder(context, imagePath, imageView, placeholder, placeholder);

		final TextView name = this.getPreviewNameText();
		if(name != null){
			final WatermarkData current = this.watermarkSettings;
			final String currentPath = (current != null) ? current.getImage() : null;
			final String pathOrEmpty = (currentPath != null) ? currentPath : "";
			final File file = new File(pathOrEmpty);
			final String fileName = file.getName();
			name.setText(fileName);
		}
	}

	/**
	 * Text mode selects the text button and shows the text layout; image mode does the opposite.
	 * Only views that currently exist are touched.
	 */
	private void switchMode(boolean isTextMode) {
		final View textBtn = this.getBtnText();
		if(textBtn != null){
			textBtn.setSelected(isTextMode);
		}

		final View imageBtn = this.getBtnImage();
		if(imageBtn != null){
			imageBtn.setSelected(!isTextMode);
		}

		final View textLayout = this.getLayoutText();
		if(textLayout != null){
			final int textVisibility = isTextMode ? View.VISIBLE : View.GONE;
			textLayout.setVisibility(textVisibility);
		}

		final View imageLayout = this.getLayoutImage();
		if(imageLayout != null){
			final int imageVisibility = isTextMode ? View.GONE : View.VISIBLE;
			imageLayout.setVisibility(imageVisibility);
		}
	}

	private static void onBackClick(ConfirmWatermarkFileFragment this$0, View it) {
		this$0.requireActivity().onBackPressed();
	}

	/**
	 * Any toolbar menu item resets the settings to Factory defaults and refreshes all fields;
	 * returning false leaves the event unconsumed.
	 */
	private static boolean onToolbarMenuItemClick(ConfirmWatermarkFileFragment this$0, MenuItem it) {
		final Factory Factory = this$0.Factory;
		final Context context = this$0.requireContext();
		this$0.watermarkSettings = Factory.buildDefaultSettingsFor(Factory, context);
		this$0.refreshFieldValues();
		return false;
	}

	/**
	 * The text button selects text mode.
	 */
	private static void onPreviewSelectClick(ConfirmWatermarkFileFragment this$0, View it) {
		this$0.switchMode(true);
	}

	/**
	 * The image button selects image mode.
	 */
	private static void onPreviewDeselectClick(ConfirmWatermarkFileFragment this$0, View it) {
		this$0.switchMode(false);
	}

	/**
	 * Opens a text dialog prefilled with the current watermark text. TextListener writes the
	 * entered text into the text field.
	 */
	private static void onTextClick(ConfirmWatermarkFileFragment this$0, View it) {
		final Context context = this$0.requireContext();
		final WatermarkData settings = this$0.watermarkSettings;
		final String text = (settings != null) ? settings.getText() : null;
		final String initialText = (text != null) ? text : "";
		new TextInputDialog(
				context,
				R.string.text_text,
				initialText, 
				0, 
				0, 
				new TextListener(this$0), 
				24, null
		).show();
	}

	/**
	 * Shows the font picker through the child fragment manager, starting from the current font;
	 * FontListener writes the choice into the font field.
	 */
	private static void onFontClick(ConfirmWatermarkFileFragment this$0, View it) {
		final WatermarkFontDialog.Factory factory = WatermarkFontDialog.factory;
		final WatermarkData settings = this$0.watermarkSettings;
		final FontName initialFont = (settings != null) ? settings.getFontName() : null;
		final FontListener listener = new FontListener(this$0);

		factory.create(
				initialFont,
				listener
		).show(this$0.getChildFragmentManager(), "EditFontWatermarkDialog");
	}

	/**
	 * Opens the color picker with the current font color; TextColorListener writes the picked
	 * color into its field.
	 */
	private static void onTextColorClick(ConfirmWatermarkFileFragment this$0, View it) {
		final Context context = this$0.requireContext();
		final WatermarkData settings = this$0.watermarkSettings;
		final String fontColor = (settings != null) ? settings.getFontColor() : null;

		new ColorPickerDialog(
				context,
				fontColor,
				new TextColorListener(this$0)
		).show();
	}

	/**
	 * Lists every VerticalAlignment value, labelled by VerticalPositionLabel, with the current one
	 * preselected; the choice reaches the field through VerticalPositionListener.
	 */
	private static void onVerticalPositionClick(ConfirmWatermarkFileFragment this$0, View it) {
		final Context context = this$0.requireContext();
		final List<VerticalAlignment> options = ArraysKt.toList(VerticalAlignment.values());
		final VerticalAlignment initialSelection = this$0.watermarkSettings != null ? this$0.watermarkSettings.getPositionVertical() : null;

		new SelectionDialog<>(
				context,
				R.string.text_vertical_position,
				options,
				VerticalPositionLabel.INSTANCE,
				initialSelection,
				new VerticalPositionListener(this$0)
		).show();
	}

	/**
	 * Same flow as the vertical picker, using HorizontalPosition, its label function and its
	 * listener.
	 */
	private static void onHorizontalPositionClick(ConfirmWatermarkFileFragment this$0, View it) {
		final Context context = this$0.requireContext();
		final List<HorizontalPosition> options = ArraysKt.toList(HorizontalPosition.values());
		final HorizontalPosition initialSelection = this$0.watermarkSettings != null ? this$0.watermarkSettings.getPositionHorizontal() : null;

		new SelectionDialog<>(
				context,
				R.string.text_horizontal_position,
				options,
				HorizontalPositionLabel.INSTANCE,
				initialSelection,
				new HorizontalPositionListener(this$0)
		).show();
	}

	/**
	 * Same flow for Layer values, using TextLayerLabel and TextLayerListener.
	 */
	private static void onTextLayerClick(ConfirmWatermarkFileFragment this$0, View it) {
		final Context context = this$0.requireContext();
		final List<Layer> options = ArraysKt.toList(Layer.values());
		final Layer initialSelection = this$0.watermarkSettings != null ? this$0.watermarkSettings.getLayer() : null;

		new SelectionDialog<>(
				context,
				R.string.text_layer,
				options,
				TextLayerLabel.INSTANCE,
				initialSelection,
				new TextLayerListener(this$0)
		).show();
	}

	/**
	 * Prefills the dialog with the current from-page number; "~" or any other non-number shows as
	 * 0.
	 */
	private static void onFromPageClick(ConfirmWatermarkFileFragment this$0, View it) {
		final Context context = this$0.requireContext();
		final FieldInfoView fromField = this$0.getFieldFromPage();
		final String fromValue = (fromField != null) ? fromField.getValue() : null;
		final Integer parsedFrom = (fromValue != null) ? StringsKt.toIntOrNull(fromValue) : null;
		final int fromPage = (parsedFrom != null) ? parsedFrom : 0;

		final String initialValue = String.valueOf(fromPage);

		// The keyboard accepts signed integers; the value then goes through FromPageListener into
		// the field, whose listener calls applyPageRange.
		new TextInputDialog(
				context,
				R.string.text_from_page,
				initialValue, 
				InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED, 
				R.string.text_enter_page, 
				new FromPageListener(this$0)
		).show();
	}

	private static void onToPageClick(ConfirmWatermarkFileFragment this$0, View it) {
		final Context context = this$0.requireContext();
		final FieldInfoView toField = this$0.getFieldToPage();
		final String toValue = (toField != null) ? toField.getValue() : null;
		final Integer parsedTo = (toValue != null) ? StringsKt.toIntOrNull(toValue) : null;
		final int toPage = (parsedTo != null) ? parsedTo : 0;

		final String initialValue = String.valueOf(toPage);

		new TextInputDialog(
				context,
				R.string.text_to_page,
				initialValue, 
				InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED, 
				R.string.text_enter_page, 
				new ToPageListener(this$0)
		).show();
	}

	private static void onGalleryClick(ConfirmWatermarkFileFragment this$0, View it) {
		this$0.openGallery();
	}

	/**
	 * Launcher callback registered in the constructor; it passes the result on to onGalleryResult.
	 */
	private static void onGalleryResultOf(ConfirmWatermarkFileFragment this$0, ActivityResult p1) {
		Intrinsics.checkNotNullExpressionValue(p1, "result");
		this$0.onGalleryResult(p1);
	}

	private static void applyPageRangeOf(ConfirmWatermarkFileFragment this$0) {
		this$0.applyPageRange();
	}

	/**
	 * Public static accessors let the listener classes in this package reach the private field
	 * lookups.
	 */
	public static FieldInfoView getFieldFontOf(ConfirmWatermarkFileFragment fragment) {
		return fragment.getFieldFont();
	}

	public static FieldInfoView getFieldFromPageOf(ConfirmWatermarkFileFragment fragment) {
		return fragment.getFieldFromPage();
	}

	public static FieldInfoView getFieldHorizontalPositionOf(ConfirmWatermarkFileFragment fragment) {
		return fragment.getFieldHorizontalPosition();
	}

	public static FieldInfoView getFieldLayerOf(ConfirmWatermarkFileFragment fragment) {
		return fragment.getFieldLayer();
	}

	public static FieldInfoView getFieldTextOf(ConfirmWatermarkFileFragment fragment) {
		return fragment.getFieldText();
	}

	public static FieldInfoView getFieldTextColorOf(ConfirmWatermarkFileFragment fragment) {
		return fragment.getFieldTextColor();
	}

	public static FieldInfoView getFieldToPageOf(ConfirmWatermarkFileFragment fragment) {
		return fragment.getFieldToPage();
	}

	public static FieldInfoView getFieldVerticalPositionOf(ConfirmWatermarkFileFragment fragment) {
		return fragment.getFieldVerticalPosition();
	}

	/**
	 * Reads the cached sourceFile value.
	 */
	private File getSourceFile() {
		return this.sourceFile.getValue();
	}

	/**
	 * May be null when no output file could be derived from the format.
	 */
	@Override
	public File getOutputFile() {
		return this.outputFile;
	}

	private DocumentFormat getWatermarkType() {
		return this.watermarkType.getValue();
	}

	@Override
	public String getScreenName() {
		return "ConfirmWatermarkFileFragment";
	}

	private View getBtnText() {
		return this.btnText.getValue();
	}

	private View getBtnImage() {
		return this.btnImage.getValue();
	}

	private View getBtnSelectImage() {
		return this.btnSelectImage.getValue();
	}

	private CheckBox getOverwriteCheckBox() {
		return this.chkOverwrite.getValue();
	}

	private FieldInfoView getFieldText() {
		return this.fieldText.getValue();
	}

	private FieldInfoView getFieldFont() {
		return this.fieldFont.getValue();
	}

	private FieldInfoView getFieldSize() {
		return this.fieldSize.getValue();
	}

	private FieldInfoView getFieldTextColor() {
		return this.fieldTextColor.getValue();
	}

	private FieldInfoView getFieldVerticalPosition() {
		return this.fieldVerticalPosition.getValue();
	}

	private FieldInfoView getFieldVerticalAdjust() {
		return this.fieldVerticalAdjust.getValue();
	}

	private FieldInfoView getFieldHorizontalPosition() {
		return this.fieldHorizontalPosition.getValue();
	}

	private FieldInfoView getFieldHorizontalAdjust() {
		return this.fieldHorizontalAdjust.getValue();
	}

	private FieldInfoView getFieldLayer() {
		return this.fieldLayer.getValue();
	}

	private FieldInfoView getFieldTransparent() {
		return this.fieldTransparent.getValue();
	}

	private FieldInfoView getFieldRotation() {
		return this.fieldRotation.getValue();
	}

	private FieldInfoView getFieldFromPage() {
		return this.fieldFromPage.getValue();
	}

	private FieldInfoView getFieldToPage() {
		return this.fieldToPage.getValue();
	}

	private ImageView getImagePreview() {
		return this.imagePreview.getValue();
	}

	private PreviewWatermarkView getPreviewView() {
		return this.previewView.getValue();
	}

	private View getLayoutText() {
		return this.layoutText.getValue();
	}

	private View getLayoutImage() {
		return this.layoutImage.getValue();
	}

	private MaterialToolbar getToolbar() {
		return this.toolbar.getValue();
	}

	private TextView getPreviewNameText() {
		return this.tvPreviewImageName.getValue();
	}

	/**
	 * Chooses the background by document family. A null format, or one not listed in the switch,
	 * gets the generic background.
	 */
	@Override
	public int getBackgroundResId(){
		final DocumentFormat type = this.getWatermarkType();

		final int bgRes;
		if (type == null) {
			bgRes = R.drawable.admob_cta_all_background;
		} else {
			switch (type) {
				case PDF: {
					bgRes = R.drawable.admob_cta_pdf_background;
					break;
				}
				case DOC: case DOCX: {
					bgRes = R.drawable.admob_cta_word_background;
					break;
				}
				case PPT: case PPTX: {
					bgRes = R.drawable.admob_cta_ppt_background;
					break;
				}
				case XLSX: case XLS: case ODT: {
					bgRes = R.drawable.admob_cta_excel_background;
					break;
				}
				case TXT: {
					bgRes = R.drawable.admob_cta_txt_background;
					break;
				}
				default: {
					bgRes = R.drawable.admob_cta_all_background;
					break;
				}
			}
		}

		return bgRes;
	}

	/**
	 * Wires the screen. It starts in text mode, sets up toolbar back and reset handling, tints the
	 * toolbar and begins the thumbnail load. It then gives each field a click handler that opens
	 * its dialog and a value listener that copies the new value into watermarkSettings.
	 */
	@Override
	public void setupViews(View view) {
		// Selects text mode before any listener runs, so updateWatermarkPreview sees the image
		// button as unselected.
		this.switchMode(true);

		final Toolbar toolbar = this.getToolbar();
		if(toolbar != null){
			toolbar.setNavigationOnClickListener(
				it -> onBackClick(this, it)
			);
		}

		final Toolbar newToolbar = this.getToolbar();
		if(newToolbar != null){
			newToolbar.setOnMenuItemClickListener(
				it -> onToolbarMenuItemClick(this, it)
			);
		}

		final Context context = this.requireContext();
		final int colorToolbar = ContextCompat.getColor(context, R.color.color_toolbar);

		Disposables.tintToolbar(this.getToolbar(), colorToolbar);
		// Needs the view lifecycle owner, so it has to run here and not earlier.
		this.loadPreviewThumbnail();

		final View btnText = this.getBtnText();
		if(btnText != null){
			btnText.setOnClickListener(
				it -> onPreviewSelectClick(this, it)
			);
		}

		final View btnImage = this.getBtnImage();
		if(btnImage != null){
			btnImage.setOnClickListener(
				it -> onPreviewDeselectClick(this, it)
			);
		}

		final LinearLayout layTextField = this.getFieldText();
		if(layTextField != null){
			layTextField.setOnClickListener(
				it -> onTextClick(this, it)
			);
		}

		// Stores new text and refreshes the preview; nothing happens while watermarkSettings is
		// null.
		final Function1<String, Unit> fieldTextListener = new Function1<>(){
			@Override
			public Unit invoke(String newText) {
				final WatermarkData data = ConfirmWatermarkFileFragment.this.watermarkSettings;
				ConfirmWatermarkFileFragment.this.watermarkSettings = (data != null) ?
						WatermarkData.copy$default(data, null, null, null, null, newText,
								null, null, null, null, null, null, null, null, null, null,
								null, null, null, null, null, 1048559, null) : null;

				ConfirmWatermarkFileFragment.this.updateWatermarkPreview();
				return Unit.INSTANCE;
			}
		};

		final FieldInfoView fieldTextView = this.getFieldText();
		if(fieldTextView != null){
			fieldTextView.setValueListener(fieldTextListener);
		}

		final LinearLayout layFontField = this.getFieldFont();
		if(layFontField != null){
			layFontField.setOnClickListener(
				it -> onFontClick(this, it)
			);
		}

		// Turns the font label back into a FontName. The preview is not refreshed, because
		// setTextStyle takes no font.
		final Function1<String, Unit> fieldFontListener = new Function1<>(){
			@Override
			public Unit invoke(String fontName) {
				final WatermarkData data = ConfirmWatermarkFileFragment.this.watermarkSettings;
				ConfirmWatermarkFileFragment.this.watermarkSettings = (data != null) ? 
						WatermarkData.copy$default(data, null, null, null, null, null, null, null, null,
								(fontName != null) ? FontName.Companion.fromLabel(fontName) : null,
								null, null, null, null, null, null, null, null, null, null, null, 1048319, null) : null;
				return Unit.INSTANCE;
			}
		};

		final FieldInfoView fieldFontView = this.getFieldFont();
		if(fieldFontView != null){
			fieldFontView.setValueListener(fieldFontListener);
		}

		// Turns a percent into a font size, e.g. "50" → 50*80/100+20 = 60; a non-numeric value
		// counts as 0%, which gives 20.
		final Function1<String, Unit> fieldSizeListener = new Function1<>(){
			@Override
			public Unit invoke(String value) {
				final WatermarkData data = ConfirmWatermarkFileFragment.this.watermarkSettings;
				final Integer parsed = (value != null) ? StringsKt.toIntOrNull(value) : null;
				final int size = (parsed != null) ? parsed : 0;
				ConfirmWatermarkFileFragment.this.watermarkSettings = (data != null) ?
						WatermarkData.copy$default(data, null, null, null, null, null,
								percentToValue(size, fontSizeRange),
								null, null, null, null, null, null, null, null, null, null, null, null, null, null, 1048543, null) : null;

				ConfirmWatermarkFileFragment.this.updateWatermarkPreview();
				return Unit.INSTANCE;
			}
		};

		final FieldInfoView fieldSizeView = this.getFieldSize();
		if(fieldSizeView != null){
			fieldSizeView.setValueListener(fieldSizeListener);
		}

		final LinearLayout layTextColor = this.getFieldTextColor();
		if(layTextColor != null){
			layTextColor.setOnClickListener(
				it -> onTextColorClick(this, it)
			);
		}

		// Stores the color string as given and refreshes the preview.
		final Function1<String, Unit> fieldTextColorListener = new Function1<>() {
			@Override
			public Unit invoke(String color) {
				final WatermarkData data = ConfirmWatermarkFileFragment.this.watermarkSettings;
				ConfirmWatermarkFileFragment.this.watermarkSettings = (data != null) ?
						WatermarkData.copy$default(data, null, null, null, null, null, null, null, color,
								null, null, null, null, null, null, null, null, null, null, null, null, 1048447, null) : null;

				ConfirmWatermarkFileFragment.this.updateWatermarkPreview();
				return Unit.INSTANCE;
			}
		};

		final FieldInfoView fieldTextColorView = this.getFieldTextColor();
		if(fieldTextColorView != null){
			fieldTextColorView.setValueListener(fieldTextColorListener);
		}

		final LinearLayout layVerticalPosition = this.getFieldVerticalPosition();
		if(layVerticalPosition != null){
			layVerticalPosition.setOnClickListener(
				it -> onVerticalPositionClick(this, it)
			);
		}

		// Looks the alignment up by its label, stores it and refreshes the preview.
		final Function1<String, Unit> fieldVerticalPositionListener = new Function1<>() {
			@Override
			public Unit invoke(String alignName) {
				final WatermarkData data = ConfirmWatermarkFileFragment.this.watermarkSettings;
				ConfirmWatermarkFileFragment.this.watermarkSettings = (data != null) ?
						WatermarkData.copy$default(data, null, null, null, null, null, null, null, null, null, null,
								null, null, null, null,
								(alignName != null) ? VerticalAlignment.Companion.findByLabel(alignName) : null,
								null, null, null, null, null, 1032191, null) : null;

				ConfirmWatermarkFileFragment.this.updateWatermarkPreview();
				return Unit.INSTANCE;
			}
		};

		final FieldInfoView fieldVerticalPositionView = this.getFieldVerticalPosition();
		if(fieldVerticalPositionView != null){
			fieldVerticalPositionView.setValueListener(fieldVerticalPositionListener);
		}

		// Parses the vertical margin, using 0 when the value is not numeric, and maps it through
		// the 0..100 range, which leaves it unchanged.
		final Function1<String, Unit> fieldVerticalAdjustListener = new Function1<>() {
			@Override
			public Unit invoke(String value) {
				final WatermarkData data = ConfirmWatermarkFileFragment.this.watermarkSettings;
				final Integer parsed = (value != null) ? StringsKt.toIntOrNull(value) : null;
				final int margin = (parsed != null) ? parsed : 0;
				ConfirmWatermarkFileFragment.this.watermarkSettings = (data != null) ? 
						WatermarkData.copy$default(data, null, null, null, null, null, null, null, null, null, null,
								null, null, null, null, null, null,
								percentToValue(margin, opacityRange),
								null, null, null, 983039, null) : null;

				ConfirmWatermarkFileFragment.this.updateWatermarkPreview();
				return Unit.INSTANCE;
			}
		};

		final FieldInfoView fieldVerticalAdjustView = this.getFieldVerticalAdjust();
		if(fieldVerticalAdjustView != null){
			fieldVerticalAdjustView.setValueListener(fieldVerticalAdjustListener);
		}

		final LinearLayout layHorizontalPosition = this.getFieldHorizontalPosition();
		if(layHorizontalPosition != null){
			layHorizontalPosition.setOnClickListener(
				it -> onHorizontalPositionClick(this, it)
			);
		}

		// Looks the horizontal position up by its label, stores it and refreshes the preview.
		final Function1<String, Unit> fieldHorizontalPositionListener = new Function1<>() {
			@Override
			public Unit invoke(String alignName) {
				final WatermarkData data = ConfirmWatermarkFileFragment.this.watermarkSettings;
				ConfirmWatermarkFileFragment.this.watermarkSettings = (data != null) ? 
						WatermarkData.copy$default(data, null, null, null, null, null, null, null, null, null, null,
								null, null, null, null, null,
								(alignName != null) ? HorizontalPosition.Companion.fromLabel(alignName) : null,
								null, null, null, null, 1015807, null) : null;

				ConfirmWatermarkFileFragment.this.updateWatermarkPreview();
				return Unit.INSTANCE;
			}
		};

		final FieldInfoView fieldHorizontalPositionView = this.getFieldHorizontalPosition();
		if(fieldHorizontalPositionView != null){
			fieldHorizontalPositionView.setValueListener(fieldHorizontalPositionListener);
		}

		// Same handling as the vertical margin, applied to the horizontal margin.
		final Function1<String, Unit> fieldHorizontalAdjustListener = new Function1<>() {
			@Override
			public Unit invoke(String value) {
				final WatermarkData data = ConfirmWatermarkFileFragment.this.watermarkSettings;
				final Integer parsed = (value != null) ? StringsKt.toIntOrNull(value) : null;
				final int margin = (parsed != null) ? parsed : 0;
				ConfirmWatermarkFileFragment.this.watermarkSettings = (data != null) ? 
						WatermarkData.copy$default(data, null, null, null, null, null, null, null, null, null, null,
								null, null, null, null, null, null, null,
								percentToValue(margin, opacityRange),
								null, null, 917503, null) : null;

				ConfirmWatermarkFileFragment.this.updateWatermarkPreview();
				return Unit.INSTANCE;
			}
		};

		final FieldInfoView fieldHorizontalAdjustView = this.getFieldHorizontalAdjust();
		if(fieldHorizontalAdjustView != null){
			fieldHorizontalAdjustView.setValueListener(fieldHorizontalAdjustListener);
		}

		final LinearLayout layLayer = this.getFieldLayer();
		if(layLayer != null){
			layLayer.setOnClickListener(
				it -> onTextLayerClick(this, it)
			);
		}

		// Stores the layer found by its label. The preview is not refreshed, because the preview
		// view takes no layer.
		final Function1<String, Unit> fieldLayerListener = new Function1<>() {
			@Override
			public Unit invoke(String layerName) {
				final WatermarkData data = ConfirmWatermarkFileFragment.this.watermarkSettings;
				ConfirmWatermarkFileFragment.this.watermarkSettings = (data != null) ? 
						WatermarkData.copy$default(data, null, null, null,
								(layerName != null) ? Layer.Companion.fromLabel(layerName) : null,
								null, null, null, null, null, null, null, null, null, null, null, null,
								null, null, null, null, 1048567, null) : null;

				return Unit.INSTANCE;
			}
		};

		final FieldInfoView fieldLayerView = this.getFieldLayer();
		if(fieldLayerView != null){
			fieldLayerView.setValueListener(fieldLayerListener);
		}

		// Opacity is stored as entered, with 0 for non-numeric input, and the preview is
		// refreshed.
		final Function1<String, Unit> fieldTransparentListener = new Function1<>() {
			@Override
			public Unit invoke(String value) {
				final WatermarkData data = ConfirmWatermarkFileFragment.this.watermarkSettings;
				final Integer parsed = (value != null) ? StringsKt.toIntOrNull(value) : null;
				final int opacity = (parsed != null) ? parsed : 0;
				ConfirmWatermarkFileFragment.this.watermarkSettings = (data != null) ? 
						WatermarkData.copy$default(data, null, null, null, null, null, null, null, null, null, null,
								null, null, null, null, null, null, null, null,
								opacity,
								null, 786431, null) : null;

				ConfirmWatermarkFileFragment.this.updateWatermarkPreview();
				return Unit.INSTANCE;
			}
		};

		final FieldInfoView fieldTransparentView = this.getFieldTransparent();
		if(fieldTransparentView != null){
			fieldTransparentView.setValueListener(fieldTransparentListener);
		}

		// Percent to degrees, e.g. "25" → 25*360/100 = 90.
		final Function1<String, Unit> fieldRotationListener = new Function1<>() {
			@Override
			public Unit invoke(String value) {
				final WatermarkData data = ConfirmWatermarkFileFragment.this.watermarkSettings;
				final Integer parsed = (value != null) ? StringsKt.toIntOrNull(value) : null;
				final int rotation = (parsed != null) ? parsed : 0;
				ConfirmWatermarkFileFragment.this.watermarkSettings = (data != null) ? 
						WatermarkData.copy$default(data, null, null, null, null, null, null, null, null, null, null,
								null, null, null, null, null, null, null, null, null,
								percentToValue(rotation, rotationRange), 524287, null) : null;

				ConfirmWatermarkFileFragment.this.updateWatermarkPreview();
				return Unit.INSTANCE;
			}
		};

		final FieldInfoView fieldRotationView = this.getFieldRotation();
		if(fieldRotationView != null){
			fieldRotationView.setValueListener(fieldRotationListener);
		}

		final LinearLayout layFromPage = this.getFieldFromPage();
		if(layFromPage != null){
			layFromPage.setOnClickListener(
				it -> onFromPageClick(this, it)
			);
		}

		final LinearLayout layToPage = this.getFieldToPage();
		if(layToPage != null){
			layToPage.setOnClickListener(
				it -> onToPageClick(this, it)
			);
		}

		// Both page listeners rebuild the range from both fields, so a change to either end
		// re-checks the pair.
		final Function1<String, Unit> fieldFromPageListener = new Function1<>() {
			@Override
			public Unit invoke(String value) {
				applyPageRangeOf(ConfirmWatermarkFileFragment.this);
				return Unit.INSTANCE;
			}
		};

		final FieldInfoView fieldFromPageView = this.getFieldFromPage();
		if(fieldFromPageView != null){
			fieldFromPageView.setValueListener(fieldFromPageListener);
		}

		final Function1<String, Unit> fieldToPageListener = new Function1<>() {
			@Override
			public Unit invoke(String value) {
				applyPageRangeOf(ConfirmWatermarkFileFragment.this);
				return Unit.INSTANCE;
			}
		};

		final FieldInfoView fieldToPageView = this.getFieldToPage();
		if(fieldToPageView != null){
			fieldToPageView.setValueListener(fieldToPageListener);
		}

		// The image picker button opens the gallery.
		final View btnSelectImage = this.getBtnSelectImage();
		if(btnSelectImage != null){
			btnSelectImage.setOnClickListener(
				it -> onGalleryClick(this, it)
			);
		}
	}

	/**
	 * Writes the source and output files into the settings, then shows an ad. After the ad closes,
	 * it replaces this screen with the watermark processing fragment built from the settings.
	 */
	@Override
	public void onConfirm() {
		final File output = this.outputFile;
		// Without an output file (unknown format) confirming does nothing.
		if (output == null) {
			return;
		}

		final File source = this.getSourceFile();
		final View btnImage = this.getBtnImage();
		final boolean isImageMode = btnImage != null && btnImage.isSelected();

		final WatermarkData settings = this.watermarkSettings;
		// The source and output are set here. The image path is kept only in image mode; in text
		// mode null goes into the image slot.
		this.watermarkSettings = (settings != null) ? WatermarkData.copy$default(settings, source, output,
				null, null, null, null, null, null, null, null,
				isImageMode ? this.watermarkSettings.getImage() : null,
				null, null, null, null, null, null, null, null, null, 1047548, null) : null;

		final AdStateStore adStateStore = this.getAdStateStore();
		final FragmentActivity activity = this.getActivity();
		// The settings are already updated when this check returns without an activity.
		if(activity == null){
			return;
		}

		// The listener runs after the ad closes, so the fragment swap waits for it.
		adStateStore.showMrec(
			activity,
			true,
			new AdCloseListener() {
				@Override
				public void onAdClosed() {
					// The activity may be gone or finishing by the time the ad closes, and
					// replacing the fragment then would act on a dead screen.
					final Activity act = ConfirmWatermarkFileFragment.this.getActivity();
					final boolean isValid = act != null && !act.isFinishing();
					if(!isValid){
						return;
					}

					// Settings are read at close time, so edits made before the ad closed are
					// included.
					final WatermarkData data = ConfirmWatermarkFileFragment.this.watermarkSettings;
					if(data != null){
						ConfirmWatermarkFileFragment.this.replaceFragment(new WatermarkPreviewFragmentProvider(data));
					}
				}
			}
		);
	}

	/**
	 * Points outputFile at FileUtils.siblingFile(current, newName); it does nothing while no
	 * output file exists.
	 */
	@Override
	public void renameFile(String newName) {
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newName, "newName");
		final File current = this.outputFile;
		if(current == null){
			return;
		}

		this.outputFile = FileUtils.siblingFile(current, newName);
	}

	@Override
	public AdId getAdConfig() {
		return AdUnitIds.INSTANCE.getBannerSixth();
	}

	@Override
	public AdSize getBannerSize() {
		return AdSize.BANNER_MEDIUM_SMALL;
	}

	/**
	 * Cancels the thumbnail job before the view goes away, so its callback cannot reach a
	 * destroyed preview.
	 */
	@Override
	public void onDestroyView() {
		final Job job = this.thumbnailJob;
		if (job != null) {
			job.cancel((CancellationException) null);
		}

		this.thumbnailJob = null;
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		applyIntOption(R.color.color_toolbar_bg, true);
	}

	/**
	 * When the overwrite box is ticked, the output becomes the source file and onValid runs at
	 * once, without the superclass check. Otherwise the superclass decides.
	 */
	@Override
	public void confirmOverwrite(File targetFile, Function0<Unit> onValid) {
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(onValid, "onValid");
		final CheckBox checkBox = this.getOverwriteCheckBox();
		final boolean isChecked = checkBox != null && checkBox.isChecked();
		if (isChecked) {
			this.outputFile = this.getSourceFile();
			onValid.invoke();
		} else {
			super.confirmOverwrite(targetFile, onValid);
		}
	}

	/**
	 * Builds default settings and new fragment instances.
	 */
	public static final class Factory {
		/**
		 * Defaults are layer ABOVE, the app's default text, size 40 (shown as 25%), color #000000,
		 * Helvetica bold, centered alignment and position, margins 0, opacity 50 and rotation 0.
		 * onConfirm later writes the fragment's files into the first two arguments.
		 */
		public WatermarkData buildDefaultSettings(Context context) {
			final File emptyFile = new File("");
			final File emptySource = new File("");

			return new WatermarkData(
				emptyFile, 
				emptySource, 
				null, 
				Layer.ABOVE,
				context.getString(R.string.text_watermark_default), 
				40, 
				null, 
				"#000000", 
				FontName.HELVETICA_BOLD, 
				Alignment.CENTER, 
				null, 
				null, 
				null, 
				null, 
				VerticalAlignment.CENTER, 
				HorizontalPosition.CENTER, 
				0, 
				0, 
				50, 
				0, 
				15428, null);
		}

		/**
		 * The path is stored under "filePath", which is the key sourceFile reads.
		 */
		public ConfirmWatermarkFileFragment newInstance(String filePath) {
			kotlin.jvm.internal.Intrinsics.checkNotNullParameter(filePath, "filePath");
			final ConfirmWatermarkFileFragment fragment = new ConfirmWatermarkFileFragment();
			final Pair<String, String> pair = TuplesKt.to("filePath", filePath);
			final Bundle bundle = BundleKt.bundleOf(pair);
			fragment.setArguments(bundle);
			return fragment;
		}

		/**
		 * Static form of buildDefaultSettings, used by the fragment's reset paths.
		 */
		public static WatermarkData buildDefaultSettingsFor(Factory factory, Context context) {
			return factory.buildDefaultSettings(context);
		}
	}

}
