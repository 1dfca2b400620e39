/*
 * Shows recycle-bin files in a RecyclerView, mixes inline ad rows in among them and supports a
 * multi-select mode. The adapter keeps its own list in which null entries mark ad slots:
 * insertInlineAds adds those nulls and maps each slot index to an acquired ad wrapper, and
 * getItemViewType picks the row kind by checking for null. Selection is a set of adapter
 * positions, which count ad rows too. Changes reach the rows through partial-bind payloads, so
 * only the checkbox or the click handling is refreshed, and each change is reported to the
 * optional SelectionListener. The adapter observes the given Lifecycle and releases its ad
 * wrappers when it is destroyed.
 */
package com.pellezo.filereader.documentedit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.pellezo.filereader.documentedit.model.FileIconType;
import com.pellezo.filereader.documentedit.repository.RecycleBinRepository;
import com.pellezo.filereader.documenteditor.R;

import app.config.FeatureFlags;

import app.ads2.InlineAds;
import app.file.FileItem;
import app.files.ObjectDiffCallback;
import app.files.FileUtils;

import adviews.InlineAdViewHolder;

import kotlin.jvm.functions.Function0;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import clicks.ClickUtils;

import kotlin.collections.CollectionsKt;

public class FileRecyclebinAdapter extends RecyclerView.Adapter
        implements DefaultLifecycleObserver {
    /**
     * Payload tags for partial rebinds. The first tag refreshes only a row's checked state; the
     * second refreshes checkbox visibility and the click debounce.
     */
    private static final String PAY_TOGGLE_SELECT = "PAY_TOGGLE_SELECT";
    private static final String PAY_CHANGE_SELECTION = "PAY_CHANGE_SELECTION";
    private int TYPE_FILE = 0;
    private int TYPE_AD = 1;
    private Context context;
    private List<FileItem> items = new ArrayList<>();
    @Nullable
    private SelectionListener listener;
    private boolean selectionMode;
    /**
     * Holds indices into items, ad placeholders included, so a position is valid only until the
     * list is replaced in updateItems.
     */
    private Set<Integer> selectedPositions = new HashSet<>();
    private boolean allSelected = false;
    private Function0<Boolean> adEnabledCondition;
    /**
     * Every wrapper acquired from InlineAds, reused in rotation across calls to insertInlineAds
     * and released only in onDestroy.
     */
    private final List<InlineAds.InlineAdWrapper> adViews = new ArrayList<>();
    /**
     * Maps the index of a null placeholder in items to the wrapper shown in that row.
     */
    private final HashMap<Integer, InlineAds.InlineAdWrapper> adsByPosition = new HashMap<>();


    public boolean isSelectionMode() {
        return selectionMode;
    }

    public int getSelectedCount() {
        return selectedPositions.size();
    }

    /**
     * Copies the caller's list before adding ad placeholders, so the list that was passed in is
     * not changed. Registering as an observer is what lets onDestroy release the wrappers.
     */
    public FileRecyclebinAdapter(
            @NonNull Lifecycle lifecycle,
            List<FileItem> items,
            Context context,
            SelectionListener listener,
            Function0<Boolean> adEnable
    ) {
        lifecycle.addObserver(this);
        this.items.addAll(items);
        this.context = context;
        this.listener = listener;
        this.adEnabledCondition = adEnable;
        insertInlineAds(this.items);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // Only the first recognised payload is handled, then the method returns. Empty or
        // unrecognised payloads fall through to super, which runs the full two-argument bind.
        if (!payloads.isEmpty()) {
            for (Object payload : payloads) {
                if (PAY_CHANGE_SELECTION.equalsIgnoreCase((String) payload)) {
                    if (holder instanceof RecycleBinViewHolder) {
                        RecycleBinViewHolder viewHolder = (RecycleBinViewHolder) holder;
                        viewHolder.getCheckBox().setVisibility(selectionMode ? View.VISIBLE : View.GONE);
                        // Rebinding is needed because the debounce delay in bindClickListener
                        // depends on selectionMode.
                        viewHolder.bindClickListener();
                    }
                    return;
                } else if (PAY_TOGGLE_SELECT.equalsIgnoreCase((String) payload)) {
                    if (holder instanceof RecycleBinViewHolder) {
                        var viewHolder = (RecycleBinViewHolder) holder;
                        viewHolder.getCheckBox().setChecked(selectedPositions.contains(holder.getAbsoluteAdapterPosition()));
                    }
                    return;
                }

            }
        }
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public int getItemCount() {
        if (!items.isEmpty()) return items.size();
        else return 0;
    }


    @Override
    public int getItemViewType(int position) {
        // Null entries are the ad placeholders that insertInlineAds adds.
        if (items.get(position) == null) {
            return TYPE_AD;
        }
        return TYPE_FILE;
    }


    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
        // Releases every acquired wrapper. Both collections are then cleared, so later binds
        // leave ad rows empty.
        for (InlineAds.InlineAdWrapper wrapper : adViews) {
            if (wrapper == null) continue;
            InlineAds.releaseWrapper(wrapper);
        }
        adViews.clear();
        adsByPosition.clear();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_FILE) {
            bindFileItem(holder, position);
        } else {
            if (holder instanceof InlineAdViewHolder) {
                // No wrapper is found after onDestroy has cleared the map, and the row is then
                // left unbound.
                InlineAds.InlineAdWrapper wrapper = adsByPosition.get(position);
                if (wrapper != null) {
                    ((InlineAdViewHolder) holder).bind(wrapper.getAdView());
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FILE) {
            final View itemTalkView = LayoutInflater.from(context).inflate(R.layout.item_recycle_bin_file, parent, false);
            return new RecycleBinViewHolder(itemTalkView);
        } else {
            final View itemTalkView = LayoutInflater.from(context).inflate(R.layout.layout_inline_ad_item_view, parent, false);
            return new InlineAdViewHolder(itemTalkView);
        }
    }

    private void bindFileItem(RecyclerView.ViewHolder holder, int position) {
        RecycleBinViewHolder viewHolder = (RecycleBinViewHolder) holder;
        if (!items.isEmpty()) {
            FileItem item = items.get(position);
            if (item != null) {

                File file = new File(item.getFilePath());
                // The icon type is detected from the copy kept in the recycle bin, while the title
                // uses the name from the original path.
                File fileRecycen = new File(item.getSavedRecyclePath());

                viewHolder.getCheckBox().setChecked(selectedPositions.contains(viewHolder.getBindingAdapterPosition()));
                viewHolder.getCheckBox().setVisibility(selectionMode ? View.VISIBLE : View.GONE);

                FileIconType type = FileUtils.detectFileType(fileRecycen);
                switch (type) {
                    case IMAGE:
                        ((RequestBuilder) ((RequestBuilder) Glide.with(context)
                                .load(item.getSavedRecyclePath())
                                .centerCrop())
                                .placeholder(R.drawable.ic_image_item))
                                .into(viewHolder.getIcon());
                        break;
                    default:
                        // Clearing any pending Glide request keeps a thumbnail started for an
                        // earlier item in this recycled view from replacing the static icon.
                        Glide.with(context).clear(viewHolder.getIcon());
                        viewHolder.getIcon().setImageResource(type.iconRes);
                        break;
                }

                viewHolder.getTitle().setContentDescription(file.getName());
                viewHolder.getTitle().setText(file.getName());

                // The repository computes the remaining days, which fill the format string for the
                // permanent-delete label.
                long days = RecycleBinRepository.INSTANCE.getRemainingDays(item);


                viewHolder.getDate().setText(context.getString(R.string.text_format_delete_permanently, days));
            }
        }

        // Also runs when the item is null, so every file row gets a listener bound for the current
        // selectionMode.
        viewHolder.bindClickListener();
    }


    /**
     * Skips indices that are out of range or point at ad rows. The result follows HashSet
     * iteration order, not list order.
     */
    public List<FileItem> getSelectedItems() {
        List<FileItem> selected = new ArrayList<>();
        for (int pos : selectedPositions) {
            if (pos >= 0 && pos < items.size()) {
                FileItem item = items.get(pos);
                if (item != null) {
                    selected.add(item);
                }
            }
        }
        return selected;
    }

    private void insertInlineAds(List<FileItem> files) {
        // A missing condition counts as enabled; only a condition that returns false stops ads
        // from being added.
        if (adEnabledCondition != null && !adEnabledCondition.invoke()) return;

        int firstAdPosition = FeatureFlags.getValue("inline_banner_at_doc_list_start_position", 5, Integer.class);
        int interval = FeatureFlags.getValue("inline_banner_at_doc_list_interval", 30, Integer.class);

        // Chỉ tải sẵn tối đa 3 quảng cáo
        int maxAds;
        if (files.size() < firstAdPosition) {
            maxAds = 0;
        } else {
            // Example with 40 files, start 5 and interval 30: 40/30 + 1 = 2, so two wrappers are
            // requested and at most three.
            int estimatedAdsToShow = files.size() / interval + 1;
            maxAds = Math.min(estimatedAdsToShow, 3);
        }

        // Only grows the pool, so wrappers from earlier calls are kept even when maxAds is now
        // smaller.
        while (adViews.size() < maxAds) {
            var wrapper = InlineAds.acquireWrapper();
            if (wrapper == null) break;
            adViews.add(wrapper);
        }

        adsByPosition.clear();
        if (adViews.isEmpty()) return;

        int adIndex = 0;
        // Continuing the example: a null is inserted at 5 and the size becomes 41. The loop then
        // inserts at 35 (size 42) and stops at 65. Indices are measured after the earlier
        // insertions, and the wrappers are handed out as indices 0 and 1 by the modulo.
        if (files.size() >= firstAdPosition) {
            files.add(firstAdPosition, null);
            adsByPosition.put(firstAdPosition, adViews.get(adIndex));
            adIndex = (adIndex + 1) % adViews.size();
        }

        int position = firstAdPosition + interval;
        while (position < files.size()) {
            files.add(position, null);
            adsByPosition.put(position, adViews.get(adIndex));
            adIndex = (adIndex + 1) % adViews.size();
            position += interval;
        }
    }

    public class RecycleBinViewHolder extends RecyclerView.ViewHolder {


        public ImageView getIcon() {
            return icon;
        }

        public TextView getTitle() {
            return title;
        }

        public TextView getDate() {
            return date;
        }




        public CheckBox getCheckBox() {
            return checkBox;
        }

        ImageView icon;
        TextView title;
        TextView date;

        CheckBox checkBox;


        public RecycleBinViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.imv_item_file__file);
            title = itemView.findViewById(R.id.txv_item_item_file__title);
            date = itemView.findViewById(R.id.txt_item_item_file___date);

            checkBox = itemView.findViewById(R.id.iv_check);
        }

        public void bindClickListener() {

            // Outside selection mode, clicks are debounced by 1500 ms to stop repeated opens. In
            // selection mode there is no delay, so fast toggling works.
            ClickUtils.setDebouncedClickListener(itemView, !selectionMode ? 1500 : 0, view -> {
                int position = getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return null;
                if (selectionMode) {
                    toggleSelection(position);
                } else if (listener != null) {
                    // getOrNull guards against an index that is no longer in items.
                    FileItem item = CollectionsKt.getOrNull(items, position);
                    if (item == null) return null;
                    listener.onItemClicked(position, item);
                }
                return null;
            });
        }

    }

    public interface SelectionListener {
        void onSelectionModeChanged(boolean enabled);

        void onSelectionChanged(Set<Integer> selectedItems);

        void onSelectAllToggled(boolean allSelected);

        void onItemClicked(int position, FileItem item);


    }

    /**
     * Selecting all adds only non-null rows, so ad rows are never selected. The listener receives
     * the adapter's own live set, not a copy.
     */
    public void toggleSelectAll() {
        allSelected = !allSelected;
        selectedPositions.clear();
        if (allSelected) {
            for (int i = 0; i < getItemCount(); i++) {
                if (items.get(i) != null) {
                    selectedPositions.add(i);
                }
            }
        }
        notifyItemRangeChanged(0, getItemCount(), PAY_TOGGLE_SELECT);
        if (listener != null) listener.onSelectionChanged(selectedPositions);
        if (listener != null) listener.onSelectAllToggled(allSelected);
    }

    public void setSelectionMode(boolean enabled) {
        selectionMode = enabled;
        // Turning the mode off drops the whole selection. Turning it on keeps any positions
        // already selected.
        if (!enabled) {
            selectedPositions.clear();
            allSelected = false;
        }
        notifyItemRangeChanged(0, getItemCount(), PAY_CHANGE_SELECTION);
        if (listener != null) listener.onSelectionModeChanged(selectionMode);
    }


    private void toggleSelection(int position) {
        // Deselecting clears the select-all flag and tells the listener. Selecting the last
        // remaining row does not set the flag.
        if (selectedPositions.contains(position)) {
            selectedPositions.remove(position);
            allSelected = false;
            if (listener != null) listener.onSelectAllToggled(false);
        } else {
            selectedPositions.add(position);
        }

        notifyItemChanged(position, PAY_TOGGLE_SELECT);
        if (listener != null) listener.onSelectionChanged(selectedPositions);
    }

    public void updateItems(List<FileItem> newItems) {
        List<FileItem> safeList = new ArrayList<>(newItems);
        // Ad slots are added to the new list before diffing, so the diff compares lists with the
        // same null-placeholder layout.
        insertInlineAds(safeList);

        DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new ObjectDiffCallback(items, safeList));
        diff.dispatchUpdatesTo(this);

        // Resetting the fields and then calling setSelectionMode(false) sends the mode-off payload
        // to all rows and notifies the listener once, only when selection was active.
        boolean wasSelecting = selectionMode;
        selectionMode = false;
        selectedPositions.clear();
        items.clear();
        items.addAll(safeList);
        if (wasSelecting) {
            setSelectionMode(false);
            if (listener != null) listener.onSelectionChanged(selectedPositions);
        }
    }


}
