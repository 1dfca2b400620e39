/*
 * Lists search-result files in a RecyclerView, showing for each file an icon or image thumbnail,
 * its name, its modified date and its size. The adapter keeps its own copy of the files, and
 * replaceFiles swaps its contents and redraws everything. Tapping a row passes the file at that
 * position to the FileClickListener.
 */
package app.pages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.pellezo.filereader.documentedit.model.FileIconType;
import com.pellezo.filereader.documenteditor.R;

import app.files.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileSearchAdapter extends RecyclerView.Adapter {
    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_AD = 1;

    /**
     * Own copy of the given files; null entries are allowed, report the ad view type and bind
     * nothing.
     */
    public List<File> files;
    public Context context;
    public FileClickListener listener;

    public FileSearchAdapter(ArrayList<File> listFile, Context context, FileClickListener listener) {
        files = new ArrayList<>();
        files.addAll(listFile);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (files != null) {
            return files.size();
        }
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks the slot as the ad type.
        if (files.get(position) == null) {
            return VIEW_TYPE_AD;
        } else {
            return VIEW_TYPE_ITEM;
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindFileItem(holder, position);
    }

    /**
     * Returns without touching the views for positions past the end of files and for null entries.
     */
    public final void bindFileItem(RecyclerView.ViewHolder holder, int position) {
        FileViewHolder fileViewHolder = (FileViewHolder) holder;
        if (position >= files.size()) return;
        File file = files.get(position);
        if (file == null) {
            return;
        }
        // Images load through Glide as center-cropped thumbnails from the file path, with a
        // placeholder shown while loading; every other detected type uses that type's icon
        // resource.
        FileIconType type = FileUtils.detectFileType(file);
        switch (type) {
            case IMAGE:
                ((RequestBuilder) ((RequestBuilder) Glide.with(context)
                        .load(file.getAbsolutePath())
                        .centerCrop())
                        .placeholder(R.drawable.ic_image_item))
                        .into(fileViewHolder.icon);
                break;
            default:
                fileViewHolder.icon.setImageResource(type.iconRes);
        }
        fileViewHolder.icon.setContentDescription(file.getName());
        fileViewHolder.name.setText(file.getName());
        fileViewHolder.date.setText(FileUtils.formatModifiedDate(file));
        // The size text comes from file.length(), which is in bytes, formatted by FileUtils.
        fileViewHolder.detail.setText(FileUtils.formatFileSize((long) file.length()));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_search, parent, false);
        return new FileViewHolder(v);
    }


    public class FileViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView name;
        public TextView date;
        public TextView detail;
        public ImageView moreIcon;

        public FileViewHolder(@NonNull View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.imv_item_file_search__icon);
            name = itemView.findViewById(R.id.txt_item_file_search__name);
            date = itemView.findViewById(R.id.txt_item_file_search__date);
            detail = itemView.findViewById(R.id.txv_item_item_file__detail);
            moreIcon = itemView.findViewById(R.id.imv_item_file_search_more__choose);

            itemView.setOnClickListener(this::onItemClick);
        }

        /**
         * Checks the binding position against NO_POSITION and the list size before reading, so a
         * tap during a data change or after the list shrank does nothing.
         */
        private void onItemClick(View view) {
            int pos = getBindingAdapterPosition();
            if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }

            if (getBindingAdapterPosition() >= files.size()) {
                return;
            }

            // A null listener makes taps do nothing; a null file entry is passed on as is.
            if (listener != null) listener.onFileClick(files.get(pos));
        }
    }

    /**
     * Clears and then copies, so the adapter keeps its own list. notifyDataSetChanged redraws all
     * rows because no per-item difference is computed.
     */
    public void replaceFiles(List<File> files) {
        this.files.clear();
        this.files.addAll(files);
        notifyDataSetChanged();
    }


    public interface FileClickListener {
        void onFileClick(File file);
    }
}
