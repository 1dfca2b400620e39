/*
 * Shows the premium feature list, where each row pairs a label from the premium_features string
 * array with the icon at the same index of the icons array. The row count follows the number of
 * labels.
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

import com.pellezo.filereader.documenteditor.R;

public class PremiumFeatureAdapter extends RecyclerView.Adapter<PremiumFeatureAdapter.PremiumFeatureViewHolder> {
    public String[] labels;
    /**
     * Icons line up with labels by index, so icon i belongs to label i.
     */
    public int[] icons = new int[]{R.drawable.ic_sm_pdf, R.drawable.ic_sm_doc, R.drawable.ic_sm_ad};

    public PremiumFeatureAdapter(Context context) {
        // Labels are read once at construction; the context is not kept.
        labels = context.getResources().getStringArray(R.array.premium_features);
    }

    @Override
    public void onBindViewHolder(@NonNull PremiumFeatureViewHolder holder, int position) {
        holder.label.setText(labels[position]);
        holder.icon.setImageResource(icons[position]);
    }

    @NonNull
    @Override
    public PremiumFeatureViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_premium_feature, parent, false);
        return new PremiumFeatureViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return labels.length;
    }

    public class PremiumFeatureViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView label;

        public PremiumFeatureViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.image);
            label = itemView.findViewById(R.id.tv);
        }
    }
}
