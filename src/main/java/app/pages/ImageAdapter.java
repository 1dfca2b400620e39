/*
 * Shows one thumbnail per image Uri, loading each through ImageLoader with the context given at
 * construction. The Uri list is the caller's own list, not a copy, so rows added through addUri
 * are seen by the caller, and getAttachments hands back that same list.
 */
package app.pages;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.filereader.documenteditor.R;

import java.util.ArrayList;
import java.util.List;

import app.animation.ImageLoader;

/**
 * Thumbnails of the images attached to the feedback, in the order they were added.
 */
public final class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {
    public final ArrayList<Uri> uris;
    public final Context context;

    public ImageAdapter(ArrayList<Uri> uris, Context context) {
        this.uris = uris;
        this.context = context;
    }

    /**
     * Appends at the end and reports only the new last position, so existing rows are not rebound;
     * adding to the list directly gives the RecyclerView no such notice.
     */
    public void addUri(Uri uri) {
        uris.add(uri);
        notifyItemInserted(uris.size() - 1);
    }

    public List<Uri> getAttachments() {
        return uris;
    }

    @Override
    public int getItemCount() {
        return uris.size();
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(context).inflate(R.layout.item_feedback_image, parent, false));
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        ImageLoader.load(context, uris.get(position), holder.image);
    }

    public static final class ImageViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public ImageViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
        }
    }
}
