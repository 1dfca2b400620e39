/*
 * Shows a confirmation screen before a list of image paths is turned into a document of a chosen
 * format, then hands the work to a conversion screen. Companion.newInstance stores the arguments
 * under the keys "data" and "format", and the provider classes read them back lazily. The same
 * provider classes look up the toolbar and two file cards in the inflated layout. initData creates
 * outputFile in the converts folder and shows it on the target card, and renaming and confirming
 * both read or replace that one field. Confirming first shows an ad through the ad state store and
 * opens ProcessConvertImagesFragment only after that ad is closed.
 */
package app.convert.confirm;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.pellezo.filereader.documentedit.view.widget.CardFileView;
import com.google.android.material.appbar.MaterialToolbar;

import app.ads2.AdUnitIds;

public final class ConfirmImageToPdfFileFragment extends FileActionFragment {

    /**
     * Each lazy value runs its provider once, on first access, and keeps that result. So the view
     * lookups must first be read after the view exists, and the argument lookups after arguments
     * are set.
     */
    public final kotlin.Lazy toolbar = kotlin.LazyKt.lazy(new ToolbarProvider());
    public final kotlin.Lazy cardFileView = kotlin.LazyKt.lazy(new CardFileViewProvider());
    public final kotlin.Lazy cardToFileView = kotlin.LazyKt.lazy(new CardToFileViewProvider());
    public final kotlin.Lazy imageUris = kotlin.LazyKt.lazy(new ImagePathsProvider());
    public final kotlin.Lazy formatType = kotlin.LazyKt.lazy(new FormatProvider());

    /**
     * Null until initData runs; renameFile, onConfirm and the rename action all return early while
     * it is null.
     */
    public java.io.File outputFile;

    @Override
    public String getScreenName() {
        return "ConfirmImageToPdfFileFragment";
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater layoutInflater,
                              android.view.ViewGroup viewGroup,
                              android.os.Bundle savedInstanceState) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        return layoutInflater.inflate(com.pellezo.filereader.documenteditor.R.layout.fragment_confirm_convert_file, viewGroup, false);
    }

    @Override
    public void setupViews(android.view.View view) {
        androidx.appcompat.widget.Toolbar toolbarView = getToolbarView();
        // The listener goes through the static onBackNavigationClick, which forwards to the
        // activity's back handling.
        if (toolbarView != null) toolbarView.setNavigationOnClickListener(v -> onBackNavigationClick(ConfirmImageToPdfFileFragment.this, v));
        CardFileView cardToFileView = getCardToFileView();
        if (cardToFileView != null) {
            // Tapping rename on the target card opens the rename dialog for whatever outputFile
            // holds at that moment.
            cardToFileView.setRenameClickListener(new RenameClickAction());
        }
    }

    @Override
    public void renameFile(String baseName) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(baseName, "newName");
        java.io.File out = outputFile;
        if (out == null) return;
        // FileUtils.siblingFile derives the new target from the current file and the given base
        // name, and the target card is then refreshed so it shows the renamed file.
        outputFile = app.files.FileUtils.siblingFile(out, baseName);
        CardFileView toView = getCardToFileView();
        if (toView != null) toView.setData(outputFile);
    }

    @Override
    public void onConfirm() {
        // Captured into a final local, so the callback below uses the file chosen when confirm was
        // pressed, even if the field changes before the ad closes.
        final java.io.File toFile = outputFile;
        if (toFile == null) return;
        ads.render.AdStateStore adStateStore = getAdStateStore();
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        // The next screen is opened only from this close callback, so the conversion waits until
        // the ad is dismissed.
        adStateStore.showMrec(activity, true, new ads.AdCloseListener() {
            @Override
            public void onAdClosed() {
                // Only continue to the conversion screen while the activity is still alive
                Activity currentActivity = ConfirmImageToPdfFileFragment.this.getActivity();
                if (currentActivity == null || currentActivity.isFinishing()) {
                    return;
                }
                // The next fragment is built inside a provider handed to replaceFragment rather
                // than up front; it receives the image list, the absolute output path and the
                // format.
                kotlin.jvm.functions.Function0<androidx.fragment.app.Fragment> provider = new kotlin.jvm.functions.Function0<androidx.fragment.app.Fragment>() {
                    @Override
                    public final androidx.fragment.app.Fragment invoke() {
                        String currentPath = toFile.getAbsolutePath();
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(currentPath, "toFile.absolutePath");
                        return app.process.ProcessConvertImagesFragment.Factory
                                .newInstance(getImageUriList(), currentPath, getFormatTypeValue());
                    }
                };
                replaceFragment(provider);
            }
        });
    }

    @Override
    public java.io.File getOutputFile() {
        return outputFile;
    }

    @Override
    public void initData() {
        document.DocumentFormat format = getFormatTypeValue();
        java.io.File convertFolder = app.files.FileUtils.getConvertsDir(requireContext());
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(convertFolder, "getConvertFolder(requireContext())");
        // The new file's name part is the millisecond clock written as a decimal string, with
        // "Convert" passed as a further argument; the format's createOutputFile decides how these
        // form the final file in the converts folder.
        outputFile = format.createOutputFile(convertFolder, new java.io.File(String.valueOf(System.currentTimeMillis())), "Convert");
        CardFileView cardFileView = getCardFileView();
        if (cardFileView != null) {
            // The source card gets a placeholder file built from a localized label plus ".jpg",
            // because the input is several images rather than one file.
            cardFileView.setData(new java.io.File(getString(com.pellezo.filereader.documenteditor.R.string.text_multiple_images) + ".jpg"));
        }
        CardFileView cardToFileView = getCardToFileView();
        if (cardToFileView != null) {
            cardToFileView.setData(outputFile);
        }
        // The toolbar is tinted with the color resource that belongs to the chosen format.
        int color = androidx.core.content.ContextCompat.getColor(requireContext(), getFormatTypeValue().getColorRes());
        if (getToolbarView() != null) {
            getToolbarView().setBackgroundColor(color);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only at creation, passing the format's color resource with
        // false as the second argument.
        applyIntOption(getFormatTypeValue().getColorRes(), false);
    }

    private static void onBackNavigationClick(ConfirmImageToPdfFileFragment fragment, android.view.View view) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
        // Called from the toolbar listener with the fragment captured there; requireActivity
        // throws if the fragment is no longer attached.
        fragment.requireActivity().onBackPressed();
    }

    @Override
    public int getBackgroundResId() {
        // DOC and DOCX share one background; XLS, XLSX and ODT share another; PPT and PPTX
        // another; any format not listed falls to the generic background.
        switch (getFormatTypeValue()) {
            case DOC:
            case DOCX:
                return com.pellezo.filereader.documenteditor.R.drawable.admob_cta_word_background;
            case TXT:
                return com.pellezo.filereader.documenteditor.R.drawable.admob_cta_txt_background;
            case PDF:
                return com.pellezo.filereader.documenteditor.R.drawable.admob_cta_pdf_background;
            case XLS:
            case XLSX:
            case ODT:
                return com.pellezo.filereader.documenteditor.R.drawable.admob_cta_excel_background;
            case PPT:
            case PPTX:
                return com.pellezo.filereader.documenteditor.R.drawable.admob_cta_ppt_background;
            default:
                return com.pellezo.filereader.documenteditor.R.drawable.admob_cta_all_background;
        }
    }

    @Override
    public ads.AdId getAdConfig() {
        // Banner ad unit comes from the AdUnitIds singleton, shown at the medium-small banner size
        // below.
        return AdUnitIds.INSTANCE.getBannerAd();
    }

    @Override
    public ads.AdSize getBannerSize() {
        return ads.AdSize.BANNER_MEDIUM_SMALL;
    }

    public final MaterialToolbar getToolbarView() {
        return (MaterialToolbar) toolbar.getValue();
    }

    public final CardFileView getCardFileView() {
        return (CardFileView) cardFileView.getValue();
    }

    public final CardFileView getCardToFileView() {
        return (CardFileView) cardToFileView.getValue();
    }

    public final java.util.List<java.lang.String> getImageUriList() {
        // Never null, because the provider falls back to an empty list.
        return (java.util.List<java.lang.String>) imageUris.getValue();
    }

    public final document.DocumentFormat getFormatTypeValue() {
        // Never null, because the provider falls back to PDF.
        return (document.DocumentFormat) formatType.getValue();
    }

    private final class ToolbarProvider extends kotlin.jvm.internal.Lambda<MaterialToolbar> implements kotlin.jvm.functions.Function0<MaterialToolbar> {
        ToolbarProvider() {
            super(0);
        }
        @Override
        public MaterialToolbar invoke() {
            // Yields null when there is no view yet or any more, and the lazy then keeps that
            // null.
            android.view.View root = getView();
            if (root == null) {
                return null;
            }
            return root.findViewById(com.pellezo.filereader.documenteditor.R.id.toolbar);
        }
    }

    private final class CardFileViewProvider extends kotlin.jvm.internal.Lambda<CardFileView> implements kotlin.jvm.functions.Function0<CardFileView> {
        CardFileViewProvider() {
            super(0);
        }
        @Override
        public CardFileView invoke() {
            android.view.View root = getView();
            if (root == null) {
                return null;
            }
            // Finds the card that shows the input side of the conversion.
            return root.findViewById(com.pellezo.filereader.documenteditor.R.id.cardFile);
        }
    }

    private final class CardToFileViewProvider extends kotlin.jvm.internal.Lambda<CardFileView> implements kotlin.jvm.functions.Function0<CardFileView> {
        CardToFileViewProvider() {
            super(0);
        }
        @Override
        public CardFileView invoke() {
            android.view.View root = getView();
            if (root == null) {
                return null;
            }
            // Finds the card that shows the output file, the one that can be renamed.
            return root.findViewById(com.pellezo.filereader.documenteditor.R.id.cardToFile);
        }
    }

    private final class ImagePathsProvider extends kotlin.jvm.internal.Lambda<java.util.List<java.lang.String>> implements kotlin.jvm.functions.Function0<java.util.List<java.lang.String>> {
        ImagePathsProvider() {
            super(0);
        }
        @Override
        public java.util.List<java.lang.String> invoke() {
            android.os.Bundle bundle = getArguments();
            java.util.List<java.lang.String> list = null;
            if (bundle != null) {
                // Reads the string list that newInstance stored under "data"; a missing bundle or
                // key gives an empty list instead of null.
                list = bundle.getStringArrayList("data");
            }
            java.util.List<java.lang.String> result = list;
            return result == null ? kotlin.collections.CollectionsKt.emptyList() : result;
        }
    }

    private final class FormatProvider extends kotlin.jvm.internal.Lambda<document.DocumentFormat> implements kotlin.jvm.functions.Function0<document.DocumentFormat> {
        FormatProvider() {
            super(0);
        }
        @Override
        public document.DocumentFormat invoke() {
            android.os.Bundle bundle = getArguments();
            java.io.Serializable serializable = null;
            if (bundle != null) {
                serializable = bundle.getSerializable("format");
            }
            // A value of any other type under "format" is treated as if it were absent.
            if (!(serializable instanceof document.DocumentFormat)) {
                serializable = null;
            }
            document.DocumentFormat documentFormat = (document.DocumentFormat) serializable;
            // Falls back to PDF when no valid format argument was given
            return documentFormat == null ? document.DocumentFormat.PDF : documentFormat;
        }
    }

    private final class RenameClickAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
        RenameClickAction() {
            super(0);
        }
        @Override
        public Object invoke() {
            // Returns Unit because the card's rename listener is a no-argument Kotlin function.
            onRenameClick();
            return kotlin.Unit.INSTANCE;
        }
        public final void onRenameClick() {
            java.io.File file = outputFile;
            // Does nothing before initData has created the output file.
            if (file == null) return;
            showRenameDialog(file);
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        public final ConfirmImageToPdfFileFragment newInstance(java.util.List<String> imageUrisString, document.DocumentFormat formatFileType) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(imageUrisString, "imageUrisString");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(formatFileType, "formatFileType");
            ConfirmImageToPdfFileFragment fragment = new ConfirmImageToPdfFileFragment();
            // The list is copied into an ArrayList, a type the Bundle can hold and
            // getStringArrayList can read back. For example, newInstance(["a.jpg","b.jpg"], DOCX)
            // stores data=[a.jpg, b.jpg] and format=DOCX, which ImagePathsProvider and
            // FormatProvider later return.
            fragment.setArguments(androidx.core.os.BundleKt.bundleOf(new kotlin.Pair[]{kotlin.TuplesKt.to("data", new java.util.ArrayList(imageUrisString)), kotlin.TuplesKt.to("format", formatFileType)}));
            return fragment;
        }
    }

    public static final Companion Companion = new Companion(null);
}
