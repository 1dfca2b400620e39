/*
 * Bottom sheet listing eight document formats and marking the ones this app is the default editor
 * for. The constructor checks each format's blank template through DefaultAppManager. It passes
 * the results to a ReaderSetAdapter along with a FormatClickHandler, then registers formatReceiver
 * for ACTION_ASK_DEFAULT_RESULT local broadcasts. When a broadcast carries a list position, the
 * receiver checks that format again. If the format is now default, the receiver adds it to the
 * adapter's default list and redraws the row. dismiss unregisters the receiver.
 */
package app.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.filereader.documenteditor.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import app.animation.DefaultAppManager;
import app.files.FileUtils;
import document.DocumentFormat;
import app.pages.ReaderSetAdapter;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class DefaultReaderDialog extends Dialog {

    /**
     * Created in loadFormats and shared with formatReceiver, which adds to its default list.
     */
    public ReaderSetAdapter adapter;

    // Marks a format as default once the chooser result comes back for its list position
    public final BroadcastReceiver formatReceiver  =  new BroadcastReceiver(){

        @Override
        public void onReceive(Context context, Intent intent){
            if (context == null || intent == null) {
                return;
            }

            // -1 is the fallback when the extra is missing, and the check below ignores it. The
            // key matches the one FormatClickHandler puts in its bundle.
            int position = intent.getIntExtra("position", -1);

            if ((position >= 0) && (adapter != null)) {
                ReaderSetAdapter readerAdapter = adapter;
                if (readerAdapter != null) {
                    DocumentFormat item = readerAdapter.getItem(position);
                    if (item == null) {
                        return;
                    }
                    DefaultAppManager manager = DefaultAppManager.INSTANCE;
                    String findBlankTemplateName = FileUtils.getBlankTemplateName(item);
                    Intrinsics.checkNotNullExpressionValue(findBlankTemplateName, "getDefaultAssetPathFromType(format)");
                    // The format is checked again here rather than taken from the broadcast, so a
                    // result where this app is still not the default leaves the row unchanged.
                    boolean isDefaultEditorForAsset = manager.isDefaultEditorForAsset(context, findBlankTemplateName);

                    if (!isDefaultEditorForAsset) {
                        return;
                    }
                    // Adding the format and then notifying only its position lets the adapter
                    // redraw that single row.
                    List<DocumentFormat> hashSet = readerAdapter.getSetDefault();
                    hashSet.add(item);
                    readerAdapter.notifyItemChanged(position);
                }
            }
        }
    };

    public DefaultReaderDialog(Context context){
        super(context, R.style.dialog_style);
        Intrinsics.checkNotNullParameter(context, "context");
        setContentView(R.layout.dialog_bottom_default_reader);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setWindowAnimations(R.style.anim_open_dialog);
            window.setGravity(80);
            window.setLayout(context.getResources().getDisplayMetrics().widthPixels, -2);
        }

        loadFormats(context);

        // Registered after loadFormats, so adapter is already set when the first result can
        // arrive.
        LocalBroadcastManager
                .getInstance(context)
                .registerReceiver(formatReceiver,
                        new IntentFilter("ACTION_ASK_DEFAULT_RESULT"));
    }

    public final void loadFormats(Context context){
        List<DocumentFormat> formats = CollectionsKt.listOf(new DocumentFormat[]{DocumentFormat.PDF, DocumentFormat.DOC, DocumentFormat.DOCX, DocumentFormat.XLSX, DocumentFormat.XLS, DocumentFormat.PPTX, DocumentFormat.PPT, DocumentFormat.TXT});

        // Formats for which this app is already the default editor
        Collection defaultFormats = (Collection)(new ArrayList());
        for(Object element : formats){
            DocumentFormat format = (DocumentFormat)element;
            DefaultAppManager manager = DefaultAppManager.INSTANCE;
            String findBlankTemplateName = FileUtils.getBlankTemplateName(format);
            Intrinsics.checkNotNullExpressionValue(findBlankTemplateName, "getDefaultAssetPathFromType(it)");

            if(manager.isDefaultEditorForAsset(context, findBlankTemplateName)){
                defaultFormats.add(element);
            }
        }

        List<DocumentFormat> setDefault = (List)defaultFormats;
        // Copied into a mutable list so entries can be added after a default is confirmed.
        setDefault = CollectionsKt.toMutableList((Collection)setDefault);

        adapter = new ReaderSetAdapter(setDefault,
                formats,
                new FormatClickHandler(context),
                context);
        ((RecyclerView)this.findViewById(R.id.recycler_view)).setAdapter(adapter);
    }


    @Override
    public void dismiss(){
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        BroadcastReceiver broadcastReceiver =   formatReceiver;
        // Unregistering before super.dismiss stops results from reaching a dialog that is gone.
        // dismiss is the only place the receiver is removed.
        localBroadcastManager.unregisterReceiver(broadcastReceiver);
        super.dismiss();
    }

}
