/*
 * Keeps three things: the full file list, a filtered list that the rows show, and a set of checked
 * absolute paths in the order they were checked. setFiles and filter rebuild the shown list from
 * the full one and refresh every row. Taps, selectPath and toggleSelectAll change the set and pass
 * a copy of it to the selection listener. A checked path stays checked while the filter hides its
 * file.
 */
package com.pellezo.filereader.documentedit.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.filereader.documenteditor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import app.files.FileUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The file list of the tool pickers. In single mode a tap hands the file's path on; in multiple
 * mode a tap checks or unchecks the file and the listener gets the checked paths. The filter keeps
 * the files whose name contains the query, ignoring case.
 */
public class FileAdsSelectorFileAdapter extends RecyclerView.Adapter<FileAdsSelectorFileAdapter.FileHolder> {
    /**
     * The full list; only setFiles changes it.
     */
    private final List<File> files = new ArrayList<>();
    /**
     * The rows: a subset of files in the same order, and row positions index into this list.
     */
    private final List<File> shown = new ArrayList<>();
    /**
     * A LinkedHashSet drops duplicates and keeps the check order, so getSelectedFiles reports
     * paths in the order they were checked.
     */
    private final Set<String> selected = new LinkedHashSet<>();
    private final Function1<String, Unit> onFileSelected;
    private final Function1<Set<String>, Unit> onSelectionChanged;
    private final boolean multiple;
    private String query = "";

    public FileAdsSelectorFileAdapter(Lifecycle lifecycle, List<File> files, Activity activity, Function0<Boolean> showInlineAds, Function1<String, Unit> onFileSelected) {
        this.onFileSelected = onFileSelected;
        this.onSelectionChanged = null;
        this.multiple = false;
        // The query starts empty, so every file shows at first.
        setFiles(files, false);
    }

    /**
     * Only this constructor sets the selection listener that taps, selectPath and toggleSelectAll
     * call.
     */
    public FileAdsSelectorFileAdapter(Lifecycle lifecycle, List<File> files, Activity activity, Function0<Boolean> showInlineAds, Function1<Set<String>, Unit> onSelectionChanged, boolean multiple) {
        this.onFileSelected = null;
        this.onSelectionChanged = onSelectionChanged;
        this.multiple = multiple;
        setFiles(files, false);
    }

    /**
     * Replaces the files; with keepFilter the current query still applies, else it is cleared.
     */
    public void setFiles(List<File> files, boolean keepFilter) {
        this.files.clear();
        this.files.addAll(files);
        if (!keepFilter) query = "";
        // With keepFilter false the query was just cleared, so every file is shown again.
        filter(query);
    }

    public void filter(String query) {
        // Null counts as an empty query, and an empty needle matches every name because
        // contains("") is true.
        this.query = query == null ? "" : query;
        // Locale.ROOT keeps the case folding the same whatever the device language.
        String needle = this.query.toLowerCase(Locale.ROOT);
        shown.clear();
        for (File file : files) {
            if (file.getName().toLowerCase(Locale.ROOT).contains(needle)) shown.add(file);
        }
        notifyDataSetChanged();
    }

    public Set<String> getSelectedFiles() {
        return new LinkedHashSet<>(selected);
    }

    public void selectPath(String path) {
        // add returns false for a path already checked, and then there is no refresh or callback;
        // the path need not belong to a shown file.
        if (selected.add(path)) {
            notifyDataSetChanged();
            onSelectionChanged.invoke(getSelectedFiles());
        }
    }

    /**
     * Checks every shown file, or unchecks all when all of them are checked already.
     */
    public void toggleSelectAll() {
        Set<String> paths = new LinkedHashSet<>();
        for (File file : shown) paths.add(file.getAbsolutePath());
        // Example: shown files a and b with only a checked fails containsAll, so b is added; a
        // second call finds both checked and removes both. Checked files outside the filter are
        // left as they are.
        if (selected.containsAll(paths)) selected.removeAll(paths);
        else selected.addAll(paths);
        notifyDataSetChanged();
        onSelectionChanged.invoke(getSelectedFiles());
    }

    @Override
    public FileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FileHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_file, parent, false));
    }

    @Override
    public void onBindViewHolder(FileHolder holder, int position) {
        File file = shown.get(position);
        String path = file.getAbsolutePath();
        holder.title.setText(file.getName());
        holder.desc.setText(FileUtils.formatFileSize(file.length()));
        holder.icon.setImageResource(FileUtils.detectFileType(file).iconRes);
        // Rows are recycled, so the visibility and the checked state are set on every bind.
        holder.check.setVisibility(multiple ? View.VISIBLE : View.GONE);
        holder.check.setChecked(selected.contains(path));
        holder.itemView.setOnClickListener(v -> {
            if (!multiple) {
                onFileSelected.invoke(path);
                return;
            }
            // remove returns false for an unchecked path, which is then added, so one step toggles
            // it.
            if (!selected.remove(path)) selected.add(path);
            // Takes the holder's current position rather than the bound one, since the rows may
            // have shifted after binding.
            notifyItemChanged(holder.getBindingAdapterPosition());
            onSelectionChanged.invoke(getSelectedFiles());
        });
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    public static final class FileHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView desc;
        final CheckBox check;

        FileHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.imageIcon);
            title = itemView.findViewById(R.id.tvTitle);
            desc = itemView.findViewById(R.id.tvDesc);
            check = itemView.findViewById(R.id.chk_select);
        }
    }
}
