/*
 * Shows a mixed list of section headers and templates in one RecyclerView, choosing the row kind
 * by each item's class: FileOptions items become header rows, and everything else is bound as an
 * AssetRef template. Clicks go back through the listener with the bound item, so the screen
 * decides what a header or template tap does.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pellezo.filereader.documenteditor.R;

import java.util.List;

import app.file.AssetRef;
import app.file.FileOptions;

/**
 * The template grid: FileOptions items are section headers, AssetRef items are templates (the
 * blank one without a preview, the others with their preview image and name).
 */
public class TemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_TEMPLATE = 1;

    /**
     * Kept as passed, not copied; it must hold only FileOptions and AssetRef items, since anything
     * else reaches the AssetRef cast in onBindViewHolder.
     */
    private final List<Object> items;
    private final OnTemplateClickListener listener;

    public interface OnTemplateClickListener {
        void onTemplateClick(AssetRef asset);

        void onHeaderClick(FileOptions header);
    }

    public TemplateAdapter(List<Object> items, OnTemplateClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) instanceof FileOptions ? TYPE_HEADER : TYPE_TEMPLATE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        int layout = viewType == TYPE_HEADER ? R.layout.item_template_header : R.layout.item_template;
        // The anonymous subclass is needed because RecyclerView.ViewHolder is abstract; views are
        // looked up on every bind instead of cached.
        return new RecyclerView.ViewHolder(inflater.inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        View view = holder.itemView;
        if (item instanceof FileOptions) {
            FileOptions header = (FileOptions) item;
            ((TextView) view.findViewById(R.id.tvHeader)).setText(header.name);
            // Listeners are set on every bind because rows are recycled and would otherwise fire
            // for the item they showed before.
            view.setOnClickListener(v -> listener.onHeaderClick(header));
            return;
        }
        AssetRef asset = (AssetRef) item;
        ImageView preview = view.findViewById(R.id.imgPreview);
        TextView name = view.findViewById(R.id.tvName);
        if (asset.isEnabled()) {
            // An enabled asset is shown as the blank template; the drawable is cleared so a
            // recycled row does not keep another template's preview.
            preview.setImageDrawable(null);
            name.setText(R.string.text_blank);
        } else {
            Glide.with(preview).load(asset.getAssetUrl()).into(preview);
            name.setText(asset.getExtra());
        }
        view.setOnClickListener(v -> listener.onTemplateClick(asset));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
