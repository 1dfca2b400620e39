/*
 * Single-choice list dialog with a title, a RecyclerView backed by SizeAdapter, and Continue and
 * Cancel buttons. The adapter and both views are Lazy values, so none is built until first read. b
 * sets the content view, title, window size and button handlers, and a attaches the adapter to the
 * list. Continue passes the single selected item to onChanged and closes, while Cancel only
 * closes.
 */
package app.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.filereader.documenteditor.R;

import java.util.List;

import app.base.BaseDialog;
import app.pages.SizeAdapter;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SelectionDialog<T> extends BaseDialog {

    /**
     * Raw Lazy fields. The typed getters below unwrap them, and the view getters throw if the
     * lookup returned null.
     */
    public final Lazy adapter;
    public final Lazy titleView;
    public final Lazy recyclerView;

    public final int titleResId;
    public final List<T> items;
    public final Function1<T, String> onGetTitle;
    public final T selected;
    public final Function1<T, Unit> onChanged;

    public SelectionDialog(Context context, int titleResId, List<? extends T> items, Function1<? super T, String> onGetTitle, T selected, Function1<? super T, Unit> onChanged){
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(items, "items");
        Intrinsics.checkNotNullParameter(onGetTitle, "onGetTitle");
        Intrinsics.checkNotNullParameter(onChanged, "onChanged");
        this.titleResId = titleResId;
        this.items = (List<T>) items;
        this.onGetTitle = (Function1<T, String>) onGetTitle;
        this.selected = selected;
        this.onChanged = (Function1<T, Unit>) onChanged;

        // Built on the first getAdapter call, with selectItem(selected) applied before the list
        // receives the adapter.
        this.adapter = LazyKt.lazy(new Function0<SizeAdapter<T>>(){
            @Override
            public final SizeAdapter<T> invoke(){
                SizeAdapter<T> adapter = new SizeAdapter<T>(items, getContext(), onGetTitle, null, false, 24, null);
                adapter.selectItem(selected);
                return adapter;
            }
        });

        this.titleView = LazyKt.lazy(new Function0<TextView>(){
            @Override
            public final TextView invoke(){
                // findViewById only succeeds after setContentView, so the first read of titleView
                // or recyclerView must come after b has inflated the layout. Whatever the first
                // read returns stays cached.
                return findViewById(R.id.tvTitle);
            }
        });

        this.recyclerView = LazyKt.lazy(new Function0<RecyclerView>(){
            @Override
            public final RecyclerView invoke(){
                return findViewById(R.id.recyclerView);
            }
        });
    }

    public static final void onConfirmClick(SelectionDialog dialog, View it) {
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        // singleOrNull returns null for an empty selection or for more than one item, so Continue
        // does nothing unless exactly one item is selected. For example, a selection holding only
        // X calls onChanged(X) and then dismisses.
        Object selected = CollectionsKt.singleOrNull(dialog.getAdapter().getSelectedSet());
        if (selected == null) {
            return;
        }
        dialog.onChanged.invoke(selected);
        dialog.dismiss();
    }

    @Override
    public void b() {
        requestWindowFeature(1);
        setContentView(R.layout.dialog_selection_items);
        TextView tvTitle = getTitleView();
        // Reading titleView right after setContentView makes the inflated view its cached value.
        tvTitle.setText(this.titleResId);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(getContext().getResources().getDisplayMetrics().widthPixels, -2);
        }

        ((Button)findViewById(R.id.btn_continue)).setOnClickListener(v ->{
            onConfirmClick(this ,v);
        } );

        ((Button)findViewById(R.id.btn_cancel)).setOnClickListener(v ->{
            onCancelClick(this ,v);
        });
    }

    public static final void onCancelClick(SelectionDialog dialog, View it) {
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        dialog.dismiss();
    }

    @Override
    public void a() {
        // Relies on the layout from b already being in place, since getRecyclerView runs the
        // lookup if it has not run yet.
        getRecyclerView().setAdapter(getAdapter());
    }

    public final SizeAdapter<T> getAdapter() {
        return (SizeAdapter)this.adapter.getValue();
    }


    public final RecyclerView getRecyclerView() {
        Object value = this.recyclerView.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-recyclerView>(...)");
        return (RecyclerView) value;
    }

    public final TextView getTitleView() {
        Object value = this.titleView.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-tvTitle>(...)");
        return (TextView) value;
    }

}
