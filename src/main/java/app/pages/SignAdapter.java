/*
 * Lists signature image files by path, decoding each file into a bitmap on the calling thread
 * every time a row is bound, and passes taps and long presses with the row's path to the listener.
 * The path list is a copy, changed only through setSigns and removeSign.
 */
package app.pages;

import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.filereader.documenteditor.R;

import java.util.ArrayList;
import java.util.List;

/** The saved signatures, one image a row: a tap and a long press go to the listener. */
public final class SignAdapter extends RecyclerView.Adapter<SignAdapter.Holder> {
    public interface OnSignActionListener {
        void onSignClick(String signFilePath, int position);

        void onSignLongClick(String signFilePath);
    }

    private final List<String> signs;
    private final OnSignActionListener listener;

    public SignAdapter(List<String> signs, OnSignActionListener listener) {
        this.signs = new ArrayList<>(signs);
        this.listener = listener;
    }

    public void setSigns(List<String> list) {
        signs.clear();
        signs.addAll(list);
        notifyDataSetChanged();
    }

    public void removeSign(int position) {
        // Positions outside the list are ignored, so a stale position does not throw.
        if (position < 0 || position >= signs.size()) return;
        signs.remove(position);
        notifyItemRemoved(position);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sign, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        String path = signs.get(position);
        // decodeFile gives null for a missing or undecodable file, which leaves the row's image
        // empty.
        holder.image.setImageBitmap(BitmapFactory.decodeFile(path));
        // The path is fixed at bind, but the position is read at tap time so it follows earlier
        // removals; it is NO_POSITION (-1) while the holder has no bound position.
        holder.itemView.setOnClickListener(v -> listener.onSignClick(path, holder.getBindingAdapterPosition()));
        holder.itemView.setOnLongClickListener(v -> {
            // Returning true consumes the long press, so no click follows it.
            listener.onSignLongClick(path);
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return signs.size();
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
        }
    }
}
