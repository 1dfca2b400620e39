/*
 * Confirmation screen for merging several files into one PDF. initData reads the path list that
 * Factory.newInstance stored under "data" on an IO thread, then fills the list adapter on the main
 * thread and hides the loading view. On confirm, the adapter's current files are taken and an MREC
 * ad is shown. Once the ad closes, startMerge turns the files and the output path into strings off
 * the main thread and replaces this screen with the merge step. The output file is created lazily
 * by getOutputFile and kept in convertedFile, which renameFile replaces with a renamed sibling.
 */
package app.convert.confirm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.os.BundleKt;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.filereader.documenteditor.R;
import com.pellezo.filereader.documentedit.adapter.FileAdsOrderFileAdapter;
import com.google.android.material.appbar.MaterialToolbar;

import ads.AdCloseListener;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import ads.AdId;
import ads.render.AdStateStore;

import app.ads2.AdUnitIds;
import document.DocumentFormat;
import app.files.Disposables;
import app.files.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;

public final class ConfirmMergeFilesFragment extends FileActionFragment {
   public static final Factory Companion = new Factory();
   public MaterialToolbar toolbar;
   public RecyclerView recyclerView;
   /**
    * Output target. It stays null until getOutputFile first runs, and renameFile swaps it for a
    * sibling with the new name.
    */
   public File convertedFile;
   /**
    * Built on the first successful load in initData and reused on every later load.
    */
   public FileAdsOrderFileAdapter adapter;
   // Reads the selected paths from the arguments; a missing list yields no files
   public static final List<File> loadFiles$lambda$9(ConfirmMergeFilesFragment fragment) {
      Bundle arguments = fragment.getArguments();
      List<String> paths;
      if (arguments != null) {
         paths = arguments.getStringArrayList("data");
      } else {
         paths = null;
      }
      if (paths == null) {
         paths = CollectionsKt.emptyList();
      }
      // collectionSizeOrDefault uses the list size as the initial capacity; 10 applies only to
      // iterables that are not collections.
      List<File> files = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(paths, 10));
      for (String path : paths) {
         files.add(new File(path));
      }
      return files;
   }

   // Pairs the ordered input paths with the output path ("" when there is none)
   public static final Pair<List<String>, String> loadFiles$lambda$10(List<File> items, ConfirmMergeFilesFragment fragment) {
      // Null entries from the adapter are dropped, so the path list can be shorter than items but
      // keeps their order.
      Iterable<File> files = CollectionsKt.filterNotNull(items);
      List<String> filePaths = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(files, 10));
      for (File file : files) {
         filePaths.add(file.getAbsolutePath());
      }
      // This runs on the IO thread inside startMerge, and on first use it creates the output file
      // lazily.
      File outputFile = fragment.getOutputFile();
      String outputPath;
      if (outputFile != null) {
         outputPath = outputFile.getAbsolutePath();
      } else {
         outputPath = null;
      }
      return TuplesKt.to(filePaths, outputPath == null ? "" : outputPath);
   }

   @Override
   public void onConfirm() {
      FileAdsOrderFileAdapter adapter = this.adapter;
      // Reads the adapter's list, not the arguments. No adapter, no list or an empty list means
      // confirm does nothing.
      List<File> items = adapter != null ? adapter.getFiles() : null;
      if (items != null) {
         if (!items.isEmpty()) {
            AdStateStore adStore = this.getAdStateStore();
            FragmentActivity activity = this.getActivity();
            // showMrec needs an activity, so without one confirm does nothing.
            if (activity == null) {
               return;
            }

            // The merge is started from the close callback, so it waits for the ad to be
            // dismissed.
            adStore.showMrec(activity, true, new AdCloseListener() {
               @Override
               public void onAdClosed() {
                  startMerge(ConfirmMergeFilesFragment.this, items);
               }
            });
         }
      }
   }

   @Override
   public void renameFile(String newName) {
      // getOutputFile creates convertedFile if it is still null, so siblingFile receives that
      // file. The early return covers only a null result from createOutputFile.
      if (this.getOutputFile() == null) {
         return;
      }

      this.convertedFile = FileUtils.siblingFile(this.convertedFile, newName);
   }

   public static final void startMerge(ConfirmMergeFilesFragment fragment, List<File> items) {
      // Path resolution runs on the IO scheduler, and its result arrives on the main thread, where
      // replaceFragment is called.
      Single<Pair<List<String>, String>> single = Single.fromCallable(() -> loadFiles$lambda$10(items, fragment)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
      Disposable disposable = single.subscribe(value -> {
         Pair<? extends List<String>, String> result = (Pair<? extends List<String>, String>) value;
         List<String> filePaths = result.getFirst();
         String outputPath = result.getSecond();
         fragment.replaceFragment(new MergeFragmentProvider(filePaths, outputPath));
      }, error -> ErrorPrinter.INSTANCE.invoke((Throwable) error));
      // The disposable joins the fragment's subscriptions alongside the one from initData.
      fragment.getSubscriptions().add(disposable);
   }

   @Override
   public void initData() {
      // Loading is skipped without a view or when detached, because the result writes to views and
      // uses the view lifecycle owner.
      if (this.getView() != null && !this.isDetached()) {
         Single<List<File>> single = Single.fromCallable(() -> loadFiles$lambda$9(this)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
         Disposable disposable = single.subscribe(value -> {
            List<File> files = (List<File>) value;
            // On a reload the existing adapter gets the new list through setFiles(files, true).
            // The first load builds the adapter tied to the view lifecycle, with FalseProvider as
            // its last argument.
            if (this.adapter != null) {
               FileAdsOrderFileAdapter adapter = this.adapter;
               if (adapter != null) {
                  adapter.setFiles(files, true);
               }
            } else {
               this.adapter = new FileAdsOrderFileAdapter(this.getViewLifecycleOwner().getLifecycle(), files, this.getActivity(), FalseProvider.INSTANCE);
            }

            RecyclerView recyclerView = this.recyclerView;
            if (recyclerView != null) {
               // The adapter is attached on every load, so a recycler view found again in a new
               // view still gets it.
               recyclerView.setAdapter(this.adapter);
            }

            View loadingView = this.getLoadingView();
            if (loadingView != null) {
               // 8 is View.GONE, which hides the loading view once the list is ready.
               loadingView.setVisibility(8);
            }
         }, error -> this.requireActivity().onBackPressed());
         this.getSubscriptions().add(disposable);
      }
   }

   @Override
   public void setupViews(View view) {
      // The views are kept in fields. initData later uses recyclerView, which stays null if the id
      // is missing from the layout.
      this.recyclerView = (RecyclerView)view.findViewById(R.id.rcv_fragment_file_list);
      MaterialToolbar toolbar = (MaterialToolbar)view.findViewById(R.id.toolbar_fragments);
      this.toolbar = toolbar;
      if (toolbar != null) {
         toolbar.setNavigationOnClickListener(v -> this.requireActivity().onBackPressed());
      }

   }

   @Override
   public void onResume() {
      super.onResume();
      this.applyIntOption(R.color.color_toolbar_bg, true);
   }

   @Override
   public int getBackgroundResId() {
      return R.drawable.admob_cta_pdf_background;
   }

   @Override
   public AdId getAdConfig() {
      return AdUnitIds.INSTANCE.getBannerAd();
   }

   @Override
   public String getScreenName() {
      return "ConfirmMergeFilesFragment";
   }

   public final View getLoadingView() {
      View view = this.getView();
      return view != null ? view.findViewById(R.id.loading_view) : null;
   }

   @Override
   public File getOutputFile() {
      // The file is created only once, in the converts directory, from the current time formatted
      // as hh_mm_ss-dd-MM-yyyy and the "Merge_files" label. Repeated calls return the same file
      // until renameFile replaces it.
      if (this.convertedFile == null) {
         DocumentFormat type = DocumentFormat.PDF;
         File cacheDirectory = FileUtils.getConvertsDir(this.requireContext());
         this.convertedFile = type.createOutputFile(cacheDirectory, new File(Disposables.formatDate(System.currentTimeMillis(), "hh_mm_ss-dd-MM-yyyy")), "Merge_files");
      }

      return this.convertedFile;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(R.layout.fragment_confirm_merge_file, container, false);
   }

   public static final class Factory {
      public Factory() {
      }

      public final ConfirmMergeFilesFragment newInstance(List<String> items) {
         ConfirmMergeFilesFragment fragment = new ConfirmMergeFilesFragment();
         // The list is copied into an ArrayList and stored under "data", the key that
         // loadFiles$lambda$9 reads back with getStringArrayList.
         fragment.setArguments(BundleKt.bundleOf(TuplesKt.to("data", new ArrayList<>(items))));
         return fragment;
      }
   }
}
