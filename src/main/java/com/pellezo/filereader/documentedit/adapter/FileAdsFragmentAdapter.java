/*
 * Shows a RecyclerView list of files with ad placeholders mixed in at intervals, and supports a
 * selection mode. The items list holds File objects and IntBox placeholders. insertInlineAds
 * builds it from a plain file list, takes ad wrappers from the InlineAds pool, and maps each
 * placeholder position to a wrapper, which the bind step looks up. updateItems swaps in a new list
 * either at once or through a DiffUtil diff computed on an io thread and applied on the main
 * thread. Selection changes reach holders through string payloads. The adapter observes the
 * lifecycle, so onDestroy cancels pending work and returns the wrappers to the pool.
 */
package com.pellezo.filereader.documentedit.adapter;

import io.reactivex.rxjava3.disposables.Disposable;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import file.actions.BooleanCallback;
import file.actions.FileActionListener;
import file.actions.SelectionListener;

import app.ads2.InlineAds;

import clicks.ClickUtils;

import app.config.FeatureFlags;

import app.ui.MoreFileDialog;

import app.files.FileUtils;
import app.files.ObjectDiffCallback;

import adviews.InlineAdViewHolder;

import app.file.IntBox;

import com.bumptech.glide.Glide;
import com.pellezo.filereader.documentedit.model.FileIconType;
import com.pellezo.filereader.documentedit.repository.db.FileDatabase;
import com.pellezo.filereader.documentedit.view.widget.BookmarkImageView;
import com.pellezo.filereader.documenteditor.R;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Registers itself as a lifecycle observer in the constructor, so the owner's destroy event runs
 * onDestroy here without any call from the fragment.
 */
public class FileAdsFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DefaultLifecycleObserver {
    /**
     * Mixed list backing the adapter: File entries and IntBox ad placeholders, indexed directly by
     * adapter position.
     */
    public final List<Object> items = new ArrayList<>();
    public final Activity activity;
    public FileActionListener listener;
    /**
     * Files ticked in selection mode; it is cleared whenever selection mode is switched off.
     */
    public Set<File> selectedFiles = new HashSet<>();
    public boolean selectionMode;
    public boolean allSelected = false;
    public BooleanCallback loadingCallback;
    /**
     * Plain file list without ad placeholders; removeSelected edits it and feeds it back into
     * updateItems.
     */
    public List<File> currentFiles;
    /**
     * Handles for the running diff and for the delayed loading signal; the cancel methods dispose
     * them and reset them to null.
     */
    public Disposable loadDisposable, delayDisposable;
    public SelectionListener<File> selectionListener;
    // ===== Multi-inline-ads =====
    public final kotlin.jvm.functions.Function0<Boolean> adsEnabledProvider;
    /**
     * Pool of ad wrappers held by this adapter. It only grows, up to the estimated count, and is
     * emptied in onDestroy.
     */
    public final java.util.List<InlineAds.InlineAdWrapper> inlineAds = new java.util.ArrayList<>();
    /**
     * Maps an adapter position to the wrapper shown there; it is rebuilt on each insertInlineAds
     * call.
     */
    public final java.util.HashMap<Integer, InlineAds.InlineAdWrapper> inlineAdsByPosition = new java.util.HashMap<>();

    /**
     * View type codes returned by getItemViewType; any type other than VIEW_TYPE_FILE is inflated
     * as an ad row.
     */
    public final int VIEW_TYPE_FILE = 0;
    public final int VIEW_TYPE_AD = 1;

    public FileAdsFragmentAdapter(Lifecycle lifecycleOwner, List<File> initialFiles, Activity activity, FileActionListener listener, kotlin.jvm.functions.Function0<Boolean> adsEnabledProvider) {
        lifecycleOwner.addObserver(this);
        currentFiles = new ArrayList<>(initialFiles);
        // Files are copied into items first, because insertInlineAds then inserts placeholders
        // into this same list in place.
        items.addAll(initialFiles);
        this.activity = activity;
        this.listener = listener;
        this.adsEnabledProvider = adsEnabledProvider;

        insertInlineAds(this.items);
    }

    /**
     * Inserts placeholders into the given list in place and records which pooled wrapper each one
     * shows. Example with the default flags (start 5, interval 30) and 70 files: the estimate is
     * min(70/30+1, 3) = 3. Placeholders land at indexes 5, 35 and 65 as the list grows to 73, and
     * 95 is past the end. Ads cycle through indexes 0, 1, 2.
     */
    public final void insertInlineAds(List<Object> items) {
        // A null provider counts as enabled; only an explicit false skips insertion.
        if (adsEnabledProvider != null && !adsEnabledProvider.invoke()) {
            return;
        }
        int startPosition = FeatureFlags.getValue("inline_banner_at_doc_list_start_position", 5, Integer.class);
        int interval = FeatureFlags.getValue("inline_banner_at_doc_list_interval", 30, Integer.class);
        // Fewer items than the start position means no new wrappers are requested. The result is
        // capped at 3 ads whatever the list length.
        int estimatedAdsCount = (items.size() < startPosition) ? 0 : Math.min((items.size() / interval) + 1, 3);
        while (inlineAds.size() < estimatedAdsCount) {
            InlineAds.InlineAdWrapper wrapper = InlineAds.acquireWrapper();
            // The pool may run out; the loop then stops with fewer wrappers, and later
            // placeholders reuse them through the modulo cycling.
            if (wrapper == null) break;
            inlineAds.add(wrapper);
        }
        inlineAdsByPosition.clear();
        // With no wrappers, no placeholders are inserted, so the list stays files only.
        if (inlineAds.isEmpty()) {
            return;
        }

        // Placeholders go at the start position and then once every interval, cycling through the ads
        int adPosition = startPosition;
        int adIndex = 0;
        // A list exactly startPosition long still gets a placeholder, appended at its end.
        if (items.size() >= adPosition) {
            items.add(adPosition, new IntBox(VIEW_TYPE_AD));
            inlineAdsByPosition.put(adPosition, inlineAds.get(adIndex));
            adIndex = (adIndex + 1) % inlineAds.size();
        }
        adPosition += interval;

        // The bound uses the current size, which grows by one with each insertion, so the
        // positions recorded are indexes in the final list.
        while (adPosition < items.size()) {
            items.add(adPosition, new IntBox(adPosition));
            inlineAdsByPosition.put(adPosition, inlineAds.get(adIndex));
            adIndex = (adIndex + 1) % inlineAds.size();
            adPosition += interval;
        }
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    public FileAdsFragmentAdapter setLoadingCallback(BooleanCallback loadingCallback) {
        this.loadingCallback = loadingCallback;
        return this;
    }

    public void setSelectionListener(SelectionListener<File> selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * Reports the current mode and the live selectedFiles set, not a copy.
     */
    public final void notifySelectionChanged() {
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(selectionMode, selectedFiles);
        }
    }

    public List<Object> getItemsList() {
        return items;
    }

    public Set<File> getSelectedFiles() {
        return selectedFiles;
    }

    /**
     * Removes the ticked files from the plain list before selection mode is switched off, because
     * switching it off clears selectedFiles. An empty selection or missing list only leaves
     * selection mode.
     */
    public void removeSelected(Runnable listener) {

        if (selectedFiles.isEmpty() || currentFiles == null) {
            setSelectionMode(false);
            return;
        }
        currentFiles.removeAll(selectedFiles);
        updateItems(currentFiles, true, listener);
        setSelectionMode(false);
    }

    /**
     * Flips the select-all flag and rebuilds the set from scratch. Selecting all skips ad
     * placeholders, and deselecting all leaves the set empty. Every row is then refreshed with the
     * toggle payload, so only checkboxes update.
     */
    public void toggleSelectAll() {
        allSelected = !allSelected;

        selectedFiles.clear();

        if (allSelected) {
            for (int i = 0; i < getItemCount(); i++) {
                Object item = items.get(i);
                if (item instanceof File) {
                    selectedFiles.add((File) item);
                }
            }
        }

        notifyItemRangeChanged(0, getItemCount(), PAY_TOGGLE_SELECTION);
        notifySelectionChanged();
    }

    public void setSelectionMode(boolean selectionMode) {
        // Setting the same mode again does nothing, so no listeners fire and no rows are rebound.
        if (selectionMode == this.selectionMode) return;

        this.selectionMode = selectionMode;
        if (!selectionMode) {
            selectedFiles.clear();
            allSelected = false;
        }
        notifySelectionChanged();
        // The change-selection payload makes each file row rebind its visibility and click
        // debounce, not its full content.
        notifyItemRangeChanged(0, getItemCount(), PAY_CHANGE_SELECTION);
    }

    public void toggleItemSelection(int position, File file) {
        if (selectedFiles.contains(file)) {
            selectedFiles.remove(file);
            // Unticking a file clears the select-all flag, so the next toggleSelectAll selects
            // everything again. Ticking never sets the flag, even when it completes the selection.
            allSelected = false;
        } else {
            selectedFiles.add(file);
        }

        notifyItemChanged(position, PAY_TOGGLE_SELECTION);
        notifySelectionChanged();

    }

    /**
     * Builds the new mixed list from fileList, then either diffs it against the current items in
     * the background or swaps it in at once. The listener runs after the new list is in place in
     * every path.
     */
    public void updateItems(List<File> fileList, boolean runAnimation, Runnable listener) {
        currentFiles = new ArrayList<>(fileList);
        final List<Object> inlineAdItems = new ArrayList<>(fileList);

        insertInlineAds(inlineAdItems);

        if (runAnimation) {
            cancelLoad();
            cancelDelay();

            // The loading signal fires only if the diff is still running after 200 ms, because
            // onDiffSuccess and onDiffError cancel this timer.
            delayDisposable = Completable.timer(200L, TimeUnit.MILLISECONDS, io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).subscribe(this::showLoading);

            // The diff is computed on the io scheduler and delivered on the main thread, where
            // adapter notifications must happen.
            loadDisposable = Single.fromCallable(() -> computeDiff(inlineAdItems)).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).subscribe(diffResult -> onDiffSuccess(inlineAdItems, listener, diffResult), throwable -> onDiffError(inlineAdItems, listener, throwable));
        } else {
            // When an animated load is still in flight, loading is reported as finished here,
            // because cancelling it means its own completion handler never sends that signal.
            if (loadDisposable != null && !loadDisposable.isDisposed() && loadingCallback != null) loadingCallback.onResult(false);
            cancelLoad();
            cancelDelay();
            setItems(inlineAdItems, true);
            if (listener != null) listener.run();
        }
    }

    private void showLoading() throws Exception {
        if (loadingCallback != null) {
            loadingCallback.onResult(true);
        }
    }

    private DiffUtil.DiffResult computeDiff(List<Object> newItems) throws Exception {
        ObjectDiffCallback callback = new ObjectDiffCallback(items, newItems);
        return DiffUtil.calculateDiff(callback);
    }

    private void onDiffSuccess(List<Object> inlineAdItems, Runnable listener, DiffUtil.DiffResult diffResult) throws Exception {
        cancelDelay();
        // The diff already sends fine-grained change events, so setItems is called without its
        // full notifyDataSetChanged.
        diffResult.dispatchUpdatesTo(this);
        setItems(inlineAdItems, false);
        if (loadingCallback != null)
            loadingCallback.onResult(false);
        if (listener != null)
            listener.run();
    }

    /**
     * If the diff fails, the new list is still applied, with a full refresh in place of
     * animations.
     */
    private void onDiffError(List<Object> inlineAdItems, Runnable listener, Throwable err) throws Exception {
        cancelLoad();
        cancelDelay();
        setItems(inlineAdItems, true);
        if (loadingCallback != null) {
            loadingCallback.onResult(false);
        }
        if (listener != null)
            listener.run();
    }

    public final void setItems(List<Object> newItems, boolean notify) {
        items.clear();
        items.addAll(newItems);
        if (notify) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        // Only IntBox entries are ads; every other entry, File or not, counts as a file row.
        if (item instanceof IntBox) {
            return VIEW_TYPE_AD;
        }
        return VIEW_TYPE_FILE;
    }

    /**
     * In selection mode the more and bookmark buttons are hidden and the checkbox shows. The click
     * listener is reset because its debounce depends on the mode.
     */
    public final void bindSelectionState(FileViewHolder holder, Object item) {
        if (selectionMode) {
            holder.more.setVisibility(View.GONE);
            holder.bookmark.setVisibility(View.GONE);
            holder.check.setVisibility(View.VISIBLE);
            boolean isSelected = item instanceof File && selectedFiles.contains(item);
            holder.check.setChecked(isSelected);
        } else {
            holder.more.setVisibility(View.VISIBLE);
            holder.bookmark.setVisibility(View.VISIBLE);
            holder.check.setVisibility(View.GONE);
        }
        holder.setupItemClick();
    }

    @Override
    public int getItemCount() {
        return !items.isEmpty() ? items.size() : 0;
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Stops pending list updates, then releases every pooled wrapper once and empties the
        // pool and the position map.
        cancelLoad();
        cancelDelay();
        for (InlineAds.InlineAdWrapper wrapper : inlineAds) {
            if (wrapper == null) continue;
            InlineAds.releaseWrapper(wrapper);
        }
        inlineAds.clear();
        inlineAdsByPosition.clear();
    }

    public final void cancelLoad() {
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
            loadDisposable = null;
        }
    }

    public final void cancelDelay() {
        if (delayDisposable != null && !delayDisposable.isDisposed()) {
            delayDisposable.dispose();
            delayDisposable = null;
        }
    }

    private static final String PAY_CHANGE_SELECTION = "PAY_CHANGE_SELECTION";
    private static final String PAY_TOGGLE_SELECTION = "PAY_TOGGLE_SELECTION";

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {

        // Handles only the first known payload and then returns. If no payload matches, the
        // default path runs, which does a full bind through the two-argument method.
        if (!payloads.isEmpty()) {
            for (String payload : (List<String>) (List<?>) payloads) {

                if (PAY_CHANGE_SELECTION.equalsIgnoreCase(payload)) {
                    if (holder instanceof FileViewHolder) {
                        FileViewHolder fileViewHolder = (FileViewHolder) holder;
                        // The item is read at the holder's current absolute position, not the
                        // position passed in.
                        Object item = items.get(holder.getAbsoluteAdapterPosition());
                        bindSelectionState(fileViewHolder, item);
                    }
                    return;
                }

                if (PAY_TOGGLE_SELECTION.equalsIgnoreCase(payload)) {
                    if (holder instanceof FileViewHolder) {
                        FileViewHolder fileViewHolder = (FileViewHolder) holder;
                        Object item = items.get(holder.getAbsoluteAdapterPosition());
                        boolean isSelected = item instanceof File && selectedFiles.contains(item);
                        fileViewHolder.check.setChecked(isSelected);
                    }
                    return;
                }
            }
        }

        super.onBindViewHolder(holder, position, payloads);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_FILE) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_file, parent, false);
            FileViewHolder holder = new FileViewHolder(view);
            // Click listeners are attached once at creation and resolve the item at click time
            // from the holder's binding position, so recycled holders act on the row they show.
            holder.bookmark.setOnClickListener(v -> onBookmarkClick(holder, v));
            holder.more.setOnClickListener(v -> onMoreClick(holder, v));
            return holder;
        }
        View adView = LayoutInflater.from(activity).inflate(R.layout.layout_inline_ad_item_view, parent, false);
        return new InlineAdViewHolder(adView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == VIEW_TYPE_FILE) {
            bindFileItem(holder, position);
        } else if (holder instanceof InlineAdViewHolder) {
            // An ad row with no wrapper recorded for its position is left as it was.
            InlineAds.InlineAdWrapper wrapper = inlineAdsByPosition.get(position);
            if (wrapper != null) {
                ((InlineAdViewHolder) holder).bind(wrapper.getAdView());
            }
        }
    }

    public final void bindFileItem(RecyclerView.ViewHolder viewHolder, int position) {
        FileViewHolder holder = (FileViewHolder) viewHolder;
        Object item = items.get(position);
        if (item instanceof File) {
            File file = (File) item;
            bindSelectionState(holder, file);
            // The bookmark icon reflects the state stored in FileDatabase for the absolute path
            // each time the row is bound.
            holder.bookmark.setBookmark(FileDatabase.isBookmarked(file.getAbsolutePath()));
            FileIconType fileIcon = FileUtils.detectFileType(file);
            switch (fileIcon) {
                case IMAGE:
                    Glide.with(activity)
                            .load(file.getAbsolutePath())
                            .centerCrop()
                            .placeholder(R.drawable.ic_image_item)
                            .into(holder.thumb);
                    break;
                default:
                    // Clearing Glide on the recycled ImageView stops an earlier image load from
                    // replacing the type icon set next.
                    Glide.with(activity).clear(holder.thumb);
                    holder.thumb.setImageResource(fileIcon.iconRes);
                    break;
            }
            holder.title.setContentDescription(file.getName());
            holder.title.setText(file.getName());
            holder.date.setText(FileUtils.formatModifiedDate(file));
            holder.detail.setText(FileUtils.formatFileSize(file.length()));
        }
        // Also runs for non-File items, so every file-type row gets a click listener.
        holder.setupItemClick();
    }

    private void onMoreClick(FileViewHolder holder, View v) {
        int position = holder.getBindingAdapterPosition();
        if (position == RecyclerView.NO_POSITION) return;

        // getOrNull returns null when the position is out of range, and the instanceof check then
        // rejects it.
        Object item = CollectionsKt.getOrNull(items, position);
        if (item instanceof File) {
            File file = (File) item;
            new MoreFileDialog(activity, file, new MoreActionHandler(file, holder)).show();
        }
    }

    private void onBookmarkClick(FileViewHolder holder, View v) {
        int position = holder.getBindingAdapterPosition();
        if (position == RecyclerView.NO_POSITION) return;

        Object item = CollectionsKt.getOrNull(items, position);
        if (listener != null && item instanceof File) {
            File file = (File) item;
            // Branches on what the icon shows now: if it shows bookmarked, the file goes to
            // onFileCopy and the icon is cleared; otherwise it goes to onFileFavorite and the icon
            // is set.
            if (holder.bookmark.isBookmarked()) {
                listener.onFileCopy(file);
                holder.bookmark.setBookmark(false);
            } else {
                listener.onFileFavorite(file);
                holder.bookmark.setBookmark(true);
            }
        }
    }

    public class FileViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumb;
        public TextView title;
        public TextView date;
        public TextView detail;
        public ImageView more;
        public BookmarkImageView bookmark;
        public CheckBox check;

        public FileViewHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.imv_item_file__file);
            title = itemView.findViewById(R.id.txv_item_item_file__title);
            date = itemView.findViewById(R.id.txt_item_item_file___date);
            detail = itemView.findViewById(R.id.txv_item_item_file__detail);
            more = itemView.findViewById(R.id.imv_item_item_file__more__choose);
            bookmark = itemView.findViewById(R.id.imv_item_item_file__bookmark);
            check = itemView.findViewById(R.id.iv_check);
        }

        public void setupItemClick() {
            // No debounce in selection mode, so rapid taps each toggle a checkbox; otherwise
            // repeat taps within 1500 ms are dropped.
            ClickUtils.setDebouncedClickListener(itemView, selectionMode ? 0 : 1500, this::onItemClick);
        }

        /**
         * Returns Unit so it can serve as a Kotlin function value; null is returned as the result
         * either way.
         */
        private Unit onItemClick(View v) {
            int position = getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return null;

            Object item = CollectionsKt.getOrNull(items, position);
            if (item instanceof File) {
                if (selectionMode) {
                    // Passes the current binding position so the toggle refreshes the right row
                    // with the toggle payload.
                    toggleItemSelection(position, (File) item);
                } else {
                    if (listener != null) {
                        listener.onFileMove((File) item);
                    }
                }
            }
            return null;
        }
    }






    /**
     * Binds the More dialog's actions to the file and holder captured when the dialog opened,
     * forwarding each one to the adapter's listener if one is set.
     */
    public class MoreActionHandler implements MoreFileDialog.FileActionListener {
        public final File file;
        public final FileViewHolder holder;

        public MoreActionHandler(File file, FileViewHolder holder) {
            this.file = file;
            this.holder = holder;
        }


        @Override
        public void onBookmarkChanged(@NonNull File file, boolean isBookmarked) {

            // Only updates the captured holder's icon; storing the bookmark is left to the dialog.
            holder.bookmark.setBookmark(isBookmarked);
        }

        @Override
        public void open() {
            if (listener != null) {
                listener.onFileMove(file);
            }
        }

        @Override
        public void onPrint() {
            if (listener != null) {
                listener.onFilePrint(file);
            }
        }

        @Override
        public void onShare() {
            if (listener != null) {
                listener.onFileShare(file);
            }
        }

        @Override
        public void onDelete() {
            if (listener != null) {
                listener.onFileDelete(file);
            }
        }

        @Override
        public void onRename(@NonNull File file, @NonNull String newName) {
            if (listener != null) {
                listener.onFileRename(file, newName);
            }
        }

        @Override
        public void onCreateShortcut() {
            if (listener != null) {
                listener.onCreateShortcut(file);
            }
        }
    }
}
