/*
 * Shows a bottom sheet offering camera or gallery in one of two layouts, chosen by style, and
 * forwards each tap to a Listener before dismissing. It extends Dialog directly and does all of
 * its setup in the constructor, so it is ready to show once created.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.pellezo.filereader.documenteditor.R;

import java.util.Iterator;

public final class PickPhotoDialog extends Dialog implements View.OnClickListener {
    /**
     * May be null; onClick checks it before each call.
     */
    public final Listener listener;

    public interface Listener {
        void onGalleryClicked();

        void onCameraClicked();
    }

    public PickPhotoDialog(Context context, int style, Listener listener) {
        super(context, R.style.dialog_style);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        this.listener = listener;
        setContentView(R.layout.dialog_bottom_pick_photo);
        // Must come after setContentView, because initStyle looks up the container views.
        initStyle(style);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.anim_open_dialog);
            window.setGravity(Gravity.BOTTOM);
            // The sheet is pinned to the bottom at full screen width, and its height wraps the
            // content.
            window.setLayout(context.getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public PickPhotoDialog(Context context, Listener listener) {
        this(context, 0, listener);
    }

    /**
     * Style 1 hides style1, shows style2 and wires style2's direct children. Any other value,
     * including the default 0, wires style1's children and leaves visibility as laid out. Only
     * direct children get this class as their click listener.
     */
    public final void initStyle(int style) {
        if (style == 1) {
            View findViewById = findViewById(R.id.style1);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById<ViewGroup>(R.id.style1)");
            findViewById.setVisibility(View.GONE);
            ViewGroup container = (ViewGroup) findViewById(R.id.style2);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(container, "initView$lambda$2");
            container.setVisibility(View.VISIBLE);
            Iterator<View> it = androidx.core.view.ViewGroupKt.getChildren(container).iterator();
            while (it.hasNext()) {
                it.next().setOnClickListener(this);
            }
            return;
        }
        ViewGroup container2 = (ViewGroup) findViewById(R.id.style1);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(container2, "initView$lambda$4");
        Iterator<View> it2 = androidx.core.view.ViewGroupKt.getChildren(container2).iterator();
        while (it2.hasNext()) {
            it2.next().setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(v, "v");
        int id = v.getId();
        // Each action has an id in both layouts, so either style leads to the same callback.
        if (id == R.id.btn_camera || id == R.id.btn_camera_2) {
            Listener listener = this.listener;
            if (listener != null) {
                listener.onCameraClicked();
            }
        } else if (id == R.id.btn_gallery || id == R.id.btn_gallery_2) {
            Listener listener2 = this.listener;
            if (listener2 != null) {
                listener2.onGalleryClicked();
            }
        }
        // Any click on a wired child dismisses, even one whose id matches neither action.
        dismiss();
    }
}
