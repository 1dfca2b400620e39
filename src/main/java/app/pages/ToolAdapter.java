/*
 * Shows a fixed list of development tools as ToolView rows, each with a name and an icon. The list
 * comes from DevelopmentToolItemsKt.getDevelopmentTools() at construction. Tapping a row runs that
 * tool's launcher with the adapter's context.
 */
package app.pages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import app.file.DevelopmentToolItem;
import app.file.DevelopmentToolItemsKt;

import com.pellezo.filereader.documentedit.view.widget.ToolView;
import com.pellezo.filereader.documenteditor.R;

import java.util.List;

public final class ToolAdapter extends RecyclerView.Adapter<ToolAdapter.ToolViewHolder> {
    public final Context context;
    public final List<DevelopmentToolItem> tools;

    public ToolAdapter(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

        this.context = context;
        // The tool list is fetched once, here.
        this.tools = DevelopmentToolItemsKt.getDevelopmentTools();
    }

    @Override
    public int getItemCount() {
        return this.tools.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        // Marks the RecyclerView as fixed size, since this adapter's list is set once and never
        // sends change notifications.
        recyclerView.setHasFixedSize(true);
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public ToolViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");

        Context context = viewGroup.getContext();

        View view = LayoutInflater.from(context).inflate(R.layout.item_development_tool, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new ToolViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ToolViewHolder viewHolder, int type) {
        Intrinsics.checkNotNullParameter(viewHolder, "holder");

        // type is the adapter position here and indexes tools directly.
        DevelopmentToolItem developmentToolItem = this.tools.get(type);
        ToolView toolView = viewHolder.getToolView();
        toolView.setName(developmentToolItem.getLabel());
        toolView.setIcon(developmentToolItem.getIcon());
        // The listener captures the bound item, so each bind of a recycled row gives it the
        // listener for its new tool.
        toolView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onToolClick(developmentToolItem, ToolAdapter.this, v);
            }
        });
    }


    public static final void onToolClick(DevelopmentToolItem $type, ToolAdapter this$0, View view) {
        Intrinsics.checkNotNullParameter($type, "$type");
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // The launcher receives the adapter's stored context, not the tapped view's context.
        $type.getLauncher().accept(this$0.context);
    }

    public static final class ToolViewHolder extends RecyclerView.ViewHolder {
        public final ToolView toolView;

        public ToolViewHolder(View view) {
            super(view);

            Intrinsics.checkNotNullParameter(view, "itemView");
            this.toolView = (ToolView) view.findViewById(R.id.rll);
        }

        public final ToolView getToolView() {
            return this.toolView;
        }
    }
}
