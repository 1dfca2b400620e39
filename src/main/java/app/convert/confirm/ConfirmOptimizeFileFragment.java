/*
 * Confirmation screen for optimizing one document. The source path comes from the "filePath"
 * argument, and its DocumentFormat is derived lazily from the file extension. initData uses that
 * format to create an output file in the converts directory, shows source and target in two file
 * cards, and colours the toolbar by format. Renaming through the target card's dialog swaps the
 * target for a sibling and refreshes the card. On confirm an MREC ad is shown, and after it closes
 * this screen is replaced by the optimize step built from the source and target paths.
 */
package app.convert.confirm;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.os.BundleKt;
import androidx.fragment.app.FragmentActivity;

import com.pellezo.filereader.documentedit.view.widget.CardFileView;
import com.pellezo.filereader.documenteditor.R;
import com.google.android.material.appbar.MaterialToolbar;

import ads.AdCloseListener;
import ads.AdSize;
import ads.AdId;
import ads.render.AdStateStore;

import app.ads2.AdUnitIds;
import document.DocumentFormat;
import app.files.FileUtils;

import java.io.File;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ConfirmOptimizeFileFragment extends FileActionFragment {
   public static final Factory Companion = new Factory();
   /**
    * The path is read from the arguments once, on first access. A missing argument gives a File
    * with an empty path instead of null.
    */
   public final Lazy<File> filePath$delegate = LazyKt.lazy(new Function0<File>() {
      @Override
      public File invoke() {
         Bundle arguments = ConfirmOptimizeFileFragment.this.getArguments();
         String path = arguments != null ? arguments.getString("filePath") : null;
         return new File(path == null ? "" : path);
      }
   });
   /**
    * Output target. It is null before initData runs or when the format is unknown, and in both
    * cases onConfirm and renameFile do nothing.
    */
   public File file;
   /**
    * The format is looked up from the source extension, so "report.pdf" passes "pdf". It may be
    * null, and the callers here handle that.
    */
   public final Lazy<DocumentFormat> convertType$delegate = LazyKt.lazy(new Function0<DocumentFormat>() {
      @Override
      public DocumentFormat invoke() {
         return DocumentFormat.Companion.fromExtension(kotlin.io.FilesKt.getExtension(ConfirmOptimizeFileFragment.this.getFilePath()));
      }
   });

   public static final void initViews$lambda$1(ConfirmOptimizeFileFragment fragment, View view) {
      fragment.requireActivity().onBackPressed();
   }

   @Override
   public void onConfirm() {
      File toFile = this.file;
      // Both a target file and a known format are required before the ad is shown.
      if (toFile == null) {
         return;
      }

      if (this.getConvertType() == null) {
         return;
      }

      AdStateStore adStore = this.getAdStateStore();
      FragmentActivity activity = this.getActivity();
      if (activity == null) {
         return;
      }

      // toFile is captured before the ad, so a rename made while the ad is up does not change the
      // target passed on.
      adStore.showMrec(activity, true, new AdCloseListener() {
         @Override
         public void onAdClosed() {
            Activity currentActivity = ConfirmOptimizeFileFragment.this.getActivity();
            // The activity is read again after the ad and must not be finishing before the
            // fragment transaction runs.
            boolean isActivityAlive = currentActivity != null && !currentActivity.isFinishing();
            if (!isActivityAlive) {
               return;
            }

            ConfirmOptimizeFileFragment.this.replaceFragment(new OptimizeFragmentProvider(ConfirmOptimizeFileFragment.this, toFile));
         }
      });
   }

   @Override
   public void renameFile(String newName) {
      File file = this.file;
      if (file == null) {
         return;
      }

      this.file = FileUtils.siblingFile(file, newName);
      CardFileView cardToFile = this.getCardToFile();
      if (cardToFile != null) {
         // The target card is refreshed so it shows the renamed file.
         cardToFile.setData(this.file);
      }

   }

   @Override
   public void initData() {
      DocumentFormat convertType = this.getConvertType();
      File outputFile;
      // With an unknown format no output file is made, which leaves file null.
      if (convertType != null) {
         File convertsDir = FileUtils.getConvertsDir(this.requireContext());
         outputFile = convertType.createOutputFile(convertsDir, this.getFilePath(), "Optimize_files");
      } else {
         outputFile = null;
      }
      this.file = outputFile;
      CardFileView cardFile = this.getCardFile();
      if (cardFile != null) {
         cardFile.setData(this.getFilePath());
      }

      CardFileView cardToFile = this.getCardToFile();
      if (cardToFile != null) {
         cardToFile.setData(this.file);
      }

      Context context = this.requireContext();
      DocumentFormat currentType = this.getConvertType();
      // The toolbar colour comes from the format's colour resource and falls back to the default
      // toolbar colour.
      int color = ContextCompat.getColor(context, currentType != null ? currentType.getColorRes() : R.color.color_toolbar_bg);
      ViewGroup toolbar = this.getToolbar();
      if (toolbar != null) {
         toolbar.setBackgroundColor(color);
      }

   }

   @Override
   public void setupViews(View view) {
      Toolbar toolbar = this.getToolbar();
      if (toolbar != null) {
         toolbar.setNavigationOnClickListener(v -> initViews$lambda$1(this, v));
      }

      CardFileView cardToFile = this.getCardToFile();
      if (cardToFile != null) {
         // The rename dialog opens only when a target exists. The lambda returns Unit to satisfy
         // Function0.
         cardToFile.setRenameClickListener(new Function0<Unit>() {
            @Override
            public Unit invoke() {
               File file = ConfirmOptimizeFileFragment.this.file;
               if (file != null) {
                  ConfirmOptimizeFileFragment.this.showRenameDialog(file);
               }
               return Unit.INSTANCE;
            }
         });
      }

   }

   @Override
   public void onResume() {
      super.onResume();
      DocumentFormat convertType = this.getConvertType();
      // Uses the same format colour as initData, passed to applyIntOption with false, where the
      // merge screen passes true.
      this.applyIntOption(convertType != null ? convertType.getColorRes() : R.color.color_toolbar_bg, false);
   }

   @Override
   public File getOutputFile() {
      return this.file;
   }

   @Override
   public DocumentFormat getDocumentType() {
      return this.getConvertType();
   }

   @Override
   public AdId getAdConfig() {
      return AdUnitIds.INSTANCE.getBannerAd();
   }

   @Override
   public AdSize getBannerSize() {
      return AdSize.BANNER_MEDIUM_SMALL;
   }

   /**
    * These card and toolbar lookups search the current view each time, so they return null when no
    * view exists.
    */
   public final CardFileView getCardFile() {
      View view = this.getView();
      return view != null ? view.findViewById(R.id.cardFile) : null;
   }

   public final CardFileView getCardToFile() {
      View view = this.getView();
      return view != null ? view.findViewById(R.id.cardToFile) : null;
   }

   public final File getFilePath() {
      return this.filePath$delegate.getValue();
   }

   public final DocumentFormat getConvertType() {
      return this.convertType$delegate.getValue();
   }

   public final MaterialToolbar getToolbar() {
      View view = this.getView();
      return view != null ? view.findViewById(R.id.toolbar) : null;
   }

   @Override
   public String getScreenName() {
      return "ConfirmOptimizeFileFragment";
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(R.layout.fragment_confirm_optimize, container, false);
   }

   public static final class Factory {
      public Factory() {
      }

      /**
       * Stores the path under "filePath", the key that filePath$delegate reads.
       */
      public final ConfirmOptimizeFileFragment newInstance(String filePath) {
         ConfirmOptimizeFileFragment fragment = new ConfirmOptimizeFileFragment();
         fragment.setArguments(BundleKt.bundleOf(TuplesKt.to("filePath", filePath)));
         return fragment;
      }
   }
}
