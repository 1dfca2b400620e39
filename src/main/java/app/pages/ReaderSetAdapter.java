/*
 * Lists document formats for choosing default readers, one row per format with its extension in
 * upper case. Each row checks whether its format is in the setDefault list: formats already set
 * show a check mark, and the others show a set control. A tap passes the format and its position
 * to the onClick callback. The adapter never changes setDefault itself, so the marks only change
 * when that list is altered and the rows are rebound.
 */
package app.pages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import com.pellezo.filereader.documenteditor.R;

import document.DocumentFormat;

import kotlin.jvm.functions.Function2;

import java.util.List;
import java.util.Locale;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

public final class ReaderSetAdapter extends RecyclerView.Adapter<ReaderSetAdapter.ReaderSetViewHolder> {
    /**
     * Held by reference, not copied, so changes made through getSetDefault show once rows are
     * rebound.
     */
    public final List<DocumentFormat> setDefault;
    public final List<DocumentFormat> items;
    public final Function2<DocumentFormat, Integer, Unit> onClick;
    public final Context context;

    public ReaderSetAdapter(List<DocumentFormat> listSetDefault, List<? extends DocumentFormat> items, Function2<? super DocumentFormat, ? super Integer, Unit> onClick, Context context) {
        Intrinsics.checkNotNullParameter(listSetDefault, "listSetDefault");
        Intrinsics.checkNotNullParameter(items, "items");
        Intrinsics.checkNotNullParameter(onClick, "onClick");
        Intrinsics.checkNotNullParameter(context, "context");

        this.setDefault = listSetDefault;
        this.items = (List<DocumentFormat>) items;
        this.onClick = (Function2<DocumentFormat, Integer, Unit>) onClick;
        this.context = context;
    }

    public final void bindItem(ReaderSetViewHolder viewHolder, int pos) {
        DocumentFormat item = items.get(pos);
        TextView tvText = viewHolder.getTitle();
        // Locale.ROOT keeps the upper-casing independent of the device language, so "pdf" always
        // becomes "PDF", even under a Turkish locale where "i" maps differently.
        String upperCase = item.getExtension().toUpperCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(upperCase, "this as java.lang.String).toUpperCase(Locale.ROOT)");
        tvText.setText(upperCase);
        boolean isSet = setDefault.contains(item);
        viewHolder.getCheckedView().setVisibility(isSet ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the set control's space, so the row layout does not
        // shift when a format becomes a default.
        viewHolder.getSetView().setVisibility(isSet ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public ReaderSetViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View dataLayoutView = LayoutInflater.from(this.context).inflate(R.layout.item_default_reader, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(dataLayoutView, "dataLayoutView");
        final ReaderSetViewHolder viewHolder = new ReaderSetViewHolder(dataLayoutView);
        // The listener is attached once per created holder and reads the position at tap time, so
        // it stays correct after the holder is recycled.
        dataLayoutView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                onItemClick(ReaderSetAdapter.this, viewHolder, view);
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ReaderSetViewHolder viewHolder, int position) {
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        bindItem(viewHolder, position);
    }

    public static final void onItemClick(ReaderSetAdapter this$0, ReaderSetViewHolder $viewHolder, View v) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter($viewHolder, "$viewHolder");
        // NO_POSITION (-1) occurs while a row is being removed or the data has changed but is not
        // yet laid out; such taps are dropped.
        int pos = $viewHolder.getAbsoluteAdapterPosition();
        if (pos == RecyclerView.NO_POSITION) {
            return;
        }
        this$0.onClick.invoke((DocumentFormat) this$0.items.get(pos), Integer.valueOf(pos));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Returns null for an out-of-range index instead of throwing.
     */
    public final DocumentFormat getItem(int i) {
        return (DocumentFormat) CollectionsKt.getOrNull(this.items, i);
    }

    public final List<DocumentFormat> getSetDefault() {
        return this.setDefault;
    }

    public final class ReaderSetViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final View setView;
        public final View checkedView;

        public ReaderSetViewHolder(View view) {
            super(view);

            Intrinsics.checkNotNullParameter(view, "itemView");
            View findViewById = view.findViewById(R.id.tv);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.tv)");
            this.title = (TextView) findViewById;

            View findViewById2 = view.findViewById(R.id.tvSet);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.id.tvSet)");
            this.setView = (View) findViewById2;

            View findViewById3 = view.findViewById(R.id.imageChecked);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "itemView.findViewById(R.id.imageChecked)");
            this.checkedView = findViewById3;
        }

        public final View getCheckedView() {
            return this.checkedView;
        }

        public final TextView getTitle() {
            return this.title;
        }

        public final View getSetView() {
            return this.setView;
        }
    }
}
