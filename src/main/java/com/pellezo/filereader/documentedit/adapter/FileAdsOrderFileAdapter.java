/*
 * Shows a reorderable list of files in a RecyclerView, with inline ad rows mixed into the same
 * list as null entries. insertAds adds the null slots and maps each slot index to an acquired ad
 * wrapper. getItemViewType, onCreateViewHolder and onBindViewHolder then pick a file row or an ad
 * row from that null check and that mapping. Dragging a row's order button and tapping delete both
 * edit the shared files list, and adsByPosition is kept in step with the moved or shifted indices.
 * The adapter observes the given lifecycle so that onDestroy can release the ad wrappers it
 * acquired.
 */
package com.pellezo.filereader.documentedit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pellezo.filereader.documentedit.model.FileIconType;
import com.pellezo.filereader.documenteditor.R;

import app.ads2.InlineAds;

import app.files.DateFormatter;
import app.files.FileDiffCallback;
import app.files.FileUtils;

import app.config.FeatureFlags;

import adviews.InlineAdViewHolder;

import file.actions.SwipeCallback;

import kotlin.jvm.functions.Function0;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Implements ItemTouchActions so the SwipeCallback built in the constructor reports moves, swipes
 * and clears back to this adapter.
 */
public class FileAdsOrderFileAdapter extends RecyclerView.Adapter implements SwipeCallback.ItemTouchActions, DefaultLifecycleObserver {
    public int typeFile = 0;
    public int typeAd = 1;
    public Context context;
    public ItemTouchHelper touchHelper;
    /**
     * Files in display order, with null at each ad slot, so its indices are adapter positions and
     * its size is the row count.
     */
    public List<File> files = new ArrayList<>();
    /**
     * Wrappers acquired from InlineAds; never cleared by insertAds, so later calls reuse them, and
     * released only in onDestroy.
     */
    public final List<InlineAds.InlineAdWrapper> ads = new ArrayList<>();
    /**
     * Maps the index of each null slot in files to its ad; one wrapper can be mapped to several
     * slots when fewer ads were acquired than slots.
     */
    public final HashMap<Integer, InlineAds.InlineAdWrapper> adsByPosition = new HashMap<>();
    /**
     * Checked before placing ads; when it is null, ads are placed as if enabled.
     */
    public Function0<Boolean> adsEnabled;

    public FileAdsOrderFileAdapter(Lifecycle lifecycle, List<File> itemList, Context context, Function0<Boolean> adsEnabled) {
        // Registering first means onDestroy will later release the wrappers that insertAds
        // acquires below.
        lifecycle.addObserver(this);
        this.files.addAll(itemList);
        this.context = context;
        this.adsEnabled = adsEnabled;
        // Inserts the ad slots straight into files, so every position from here on counts the ad
        // rows.
        insertAds(files);
        touchHelper = new ItemTouchHelper(new SwipeCallback(this, 3));
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // Swaps the entries, whether files or null ad slots, and moves any ad mapping with them;
        // e.g. dragging the file at 4 onto the ad at 5 leaves null at 4 and maps the ad to 4.
        Collections.swap(files, fromPosition, toPosition);
        InlineAds.InlineAdWrapper fromAd = adsByPosition.remove(fromPosition);
        InlineAds.InlineAdWrapper toAd = adsByPosition.remove(toPosition);
        if (fromAd != null) adsByPosition.put(toPosition, fromAd);
        if (toAd != null) adsByPosition.put(fromPosition, toAd);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public int getItemCount() {
        // Counts the null ad slots as rows too; the empty check returns the same 0 that size
        // would.
        if (!files.isEmpty()) {
            return files.size();
        }
        return 0;

    }

    @Override
    public int getItemViewType(int position) {
        // null entries mark ad slots
        if (files.get(position) == null) {
            return typeAd;
        }
        return typeFile;
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
        // Releases every acquired wrapper and forgets the positions.
        for (InlineAds.InlineAdWrapper ad : ads) {
            if (ad == null) continue;
            InlineAds.releaseWrapper(ad);
        }
        ads.clear();
        adsByPosition.clear();
    }

    @Override
    public void onItemSwiped(@Nullable RecyclerView.ViewHolder viewHolder, int direction) {
        if (viewHolder != null) {
            // Raises the row while direction is nonzero and marks the order button selected;
            // onItemCleared resets both.
            ViewCompat.setElevation(viewHolder.itemView, direction != 0 ? 5.0F : 0.0F);
            if (viewHolder instanceof FileViewHolder) {
                ((FileViewHolder) viewHolder).getOrderButton().setSelected(true);
            }
        }
    }

    @Override
    public void onItemCleared(@NonNull RecyclerView.ViewHolder viewHolder) {
        ViewCompat.setElevation(viewHolder.itemView, 0.0F);
        if (viewHolder instanceof FileViewHolder) {
            ((FileViewHolder) viewHolder).getOrderButton().setSelected(false);
        }
    }


    /**
     * Row for a file entry; only created for typeFile, so its delete and drag handlers act on file
     * positions.
     */
    public class FileViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView date;
        public TextView detail;
        public ImageView icon;
        public View orderButton;
        public View deleteButton;

        public FileViewHolder(View rootView) {
            super(rootView);
            icon = rootView.findViewById(R.id.imv_item_file__file);
            title = rootView.findViewById(R.id.txv_item_item_file__title);
            date = rootView.findViewById(R.id.txt_item_item_file___date);
            detail = rootView.findViewById(R.id.txv_item_item_file__detail);
            deleteButton = rootView.findViewById(R.id.btn_delete);

            deleteButton.setOnClickListener(this::onDeleteClick);

            orderButton = rootView.findViewById(R.id.btn_order);
            orderButton.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // Starts the drag from the handle on touch down; returning false leaves
                        // the event unconsumed for the view.
                        touchHelper.startDrag(FileViewHolder.this);
                    }
                    return false;
                }
            });
        }

        /**
         * Removes only the list entry; nothing here touches the file on disk.
         */
        private void onDeleteClick(View view) {
            // Ignores taps while the row has no adapter position.
            int position = getAbsoluteAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;

            files.remove(position);
            HashMap<Integer, InlineAds.InlineAdWrapper> shifted = new HashMap<>();
            for (Integer key : adsByPosition.keySet()) {
                // Ads after the removed index move up one; e.g. with ads at 5 and 35, deleting row
                // 10 leaves them at 5 and 34.
                shifted.put(key > position ? key - 1 : key, adsByPosition.get(key));
            }
            adsByPosition.clear();
            adsByPosition.putAll(shifted);
            notifyItemRemoved(position);
        }

        public View getOrderButton() {
            return orderButton;
        }

        public ImageView getIcon() {
            return icon;
        }

        public TextView getTitle() {
            return title;
        }

        public TextView getDate() {
            return date;
        }

        public TextView getDetail() {
            return detail;
        }
    }

    public final void bindFileItem(RecyclerView.ViewHolder holder, int position) {
        FileViewHolder fileHolder = (FileViewHolder) holder;
        if (files.isEmpty()) {
            return;
        }
        File file = files.get(position);

        // Null marks an ad slot, so there is nothing to bind.
        if (file == null) {
            return;
        }
        FileIconType type = FileUtils.detectFileType(file);
        switch (type) {
            case IMAGE:
                Glide.with(context).load(file.getAbsolutePath()).centerCrop().placeholder(R.drawable.ic_image_item).into(fileHolder.getIcon());
                break;
            default:
                // Clearing cancels any image load still pending from an earlier bind of this
                // recycled view, so it cannot overwrite the static icon.
                Glide.with(context).clear(fileHolder.getIcon());
                fileHolder.getIcon().setImageResource(type.iconRes);
        }

        fileHolder.getTitle().setContentDescription(file.getName());
        fileHolder.getTitle().setText(file.getName());
        // Files modified this year show day and month only; older ones add the year.
        String dateFormat = DateFormatter.isCurrentYear(file.lastModified()) ? "dd/MM" : "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
        Date myDate = new Date(file.lastModified());
        fileHolder.getDate().setText(sdf.format(myDate));
        fileHolder.getDetail().setText(FileUtils.formatFileSize(file.length()));

    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        touchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == typeFile) {
            bindFileItem(holder, position);
        } else if (holder instanceof InlineAdViewHolder) {
            // Binds nothing when no wrapper is mapped to this slot, e.g. after adsByPosition was
            // cleared in onDestroy.
            InlineAds.InlineAdWrapper ad = adsByPosition.get(position);
            if (ad != null) {
                ((InlineAdViewHolder) holder).bind(ad.getAdView());
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than typeFile gets the ad layout.
        if (viewType == typeFile) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.item_order_file, parent, false);
            return new FileViewHolder(inflate);
        } else {
            View inflate = LayoutInflater.from(context).inflate(R.layout.layout_inline_ad_item_view, parent, false);
            return new InlineAdViewHolder(inflate);
        }
    }

    public final void insertAds(List<File> list) {
        // Returns before clearing adsByPosition, so the old slot mapping stays when ads are turned
        // off.
        if (adsEnabled != null && !adsEnabled.invoke()) {
            return;
        }
        int startIndex = FeatureFlags.getValue(
                "inline_banner_at_doc_list_start_position",
                5,
                Integer.class
        );
        int interval = FeatureFlags.getValue(
                "inline_banner_at_doc_list_interval",
                30,
                Integer.class
        );

        // Counted before any slot is inserted; e.g. with start 5 and interval 30, 70 files allow
        // min(70/30+1, 3) = 3 ads, 40 files allow 2, and 4 files allow none.
        int maxAdsCount = list.size() < startIndex
                ? 0
                : Math.min(list.size() / interval + 1, 3);

        // Acquire ads until the allowed count is reached
        while (ads.size() < maxAdsCount) {
            InlineAds.InlineAdWrapper adWrapper = InlineAds.acquireWrapper();
            // Stops early when no wrapper is available, so fewer ads than slots can be held.
            if (adWrapper == null) {
                break;
            }
            ads.add(adWrapper);
        }

        int actualAdCount = 0;
        int adIndex = 0;

        // Slot positions are rebuilt from scratch on each call.
        adsByPosition.clear();

        // No ad available to fill the slots
        if (ads.isEmpty()) {
            return;
        }

        if (list.size() >= startIndex) {
            list.add(startIndex, null);
            adsByPosition.put(startIndex, ads.get(adIndex));
            actualAdCount++;
            // Cycles through the acquired ads, so with one ad every slot shows the same wrapper.
            adIndex = actualAdCount % ads.size();
        }

        int i = startIndex;
        // Each inserted null grows the list, so spacing counts ad rows; e.g. 70 files with start 5
        // and interval 30 get slots at 5, 35 and 65, and the loop stops once 95 is not below the
        // size 73.
        while (i + interval < list.size()) {
            int adPosition = i + interval;
            list.add(adPosition, null);
            adsByPosition.put(adPosition, ads.get(adIndex));
            actualAdCount++;
            adIndex = actualAdCount % ads.size();
            i += interval;
        }
    }

    public void setFiles(List<File> itemList, boolean animationEnable) {
        // Copied so that inserting the null slots does not change the caller's list.
        ArrayList<File> newData = new ArrayList<>(itemList);
        insertAds(newData);
        if (animationEnable) {
            // The diff compares the old list, still held in files, with newData; files is replaced
            // only after the updates are dispatched.
            FileDiffCallback callback = new FileDiffCallback(files, newData);
            DiffUtil.calculateDiff(callback)
                    .dispatchUpdatesTo(this);
        }
        files.clear();
        files.addAll(newData);
        if (!animationEnable) {
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live list, including the null ad slots.
     */
    public List<File> getFiles() {
        return files;
    }
}
