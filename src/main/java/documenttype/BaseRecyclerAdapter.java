/*
 * Shows a fixed list of ProtectionType entries in rows inflated from item_select_file and forwards
 * row taps to one optional listener. The constructor copies the given list, so later changes to
 * the caller's list never reach the rows; getItemCount and onBindViewHolder both read that copy.
 */
package documenttype;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.filereader.documenteditor.R;

import java.util.ArrayList;
import java.util.List;

import app.file.ProtectionType;

/**
 * The document types a tool can start from, each with its icon and name; a tap hands the type to
 * the item click listener.
 */
public class BaseRecyclerAdapter extends RecyclerView.Adapter<BaseRecyclerAdapter.TypeHolder> {
    private final List<ProtectionType> items;
    /**
     * May stay null or be set at any time; each tap reads it then, so taps made while it is null
     * are dropped.
     */
    private ItemClickListener listener;

    public interface ItemClickListener {
        void onItemClick(View view, int position, ProtectionType item);
    }

    public BaseRecyclerAdapter(List<ProtectionType> items) {
        this.items = new ArrayList<>(items);
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public TypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TypeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_file, parent, false));
    }

    @Override
    public void onBindViewHolder(TypeHolder holder, int position) {
        ProtectionType type = items.get(position);
        holder.icon.setImageResource(type.getIconRes());
        holder.title.setText(type.getLabelRes());
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time and can be RecyclerView.NO_POSITION (-1) if the row
            // is being removed, while the type is the one captured at bind.
            if (listener != null) listener.onItemClick(v, holder.getBindingAdapterPosition(), type);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class TypeHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        TypeHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.imageIcon);
            title = itemView.findViewById(R.id.tvTitle);
            // The shared row layout carries a selection checkbox; it is hidden because a type here
            // is chosen by a single tap.
            itemView.findViewById(R.id.chk_select).setVisibility(View.GONE);
        }
    }
}
