/*
 * Shows a toggle-like row with a permission label, a switch image and a finger hint, all inflated
 * from one layout and looked up lazily. The switch's selected state, set by setIsAllowed, is the
 * shared flag. When it is true the finger is hidden, and a click only shows an already-allowed
 * toast instead of running the caller's action.
 */
package com.pellezo.filereader.documentedit.screens.custom_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellezo.filereader.documenteditor.R;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;


import app.files.ToastUtils;

public final class PermissionView extends FrameLayout {

    /**
     * Each lazy finds its child on the first getValue call. That call must come after the
     * constructor's inflate, or the not-null check in the getter throws.
     */
    public final Lazy switchView = LazyKt.lazy(new Function0<ImageView>() {

        @Override
        public final ImageView invoke() {
            return findViewById(R.id.sw);
        }
    });

    public final Lazy fingerImage = LazyKt.lazy(new Function0<View>() {

        @Override
        public final View invoke() {
            return findViewById(R.id.imgFinger);
        }
    });

    public final Lazy permissionText = LazyKt.lazy(new Function0<TextView>() {

        @Override
        public final TextView invoke() {
            return findViewById(R.id.tvPermission);
        }
    });

    public PermissionView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        LayoutInflater.from(context).inflate(R.layout.layout_permission_view, this, true);
        if (attributeSet != null) {
            // Index 0 reads the first attribute of the PermissionView styleable as the label text;
            // the array is recycled right after reading.
            TypedArray typedArrayObtainAttributes = context.getResources().obtainAttributes(attributeSet, R.styleable.PermissionView);
            getTvPermission().setText(typedArrayObtainAttributes.getText(0));
            typedArrayObtainAttributes.recycle();
        }
    }

    public static final void handleClick(PermissionView permissionView, Runnable runnable, View view) {
        Intrinsics.checkNotNullParameter(permissionView, "this$0");
        Intrinsics.checkNotNullParameter(runnable, "$action");
        // Once allowed, a click only shows a toast and never runs the action again.
        if (permissionView.getSw().isSelected()) {
            ToastUtils.showSingleToast(permissionView.getContext(), permissionView.getContext().getString(R.string.text_permission_is_allowed));
        } else {
            runnable.run();
        }
    }

    public final void setIsAllowed(boolean allowed) {
        getSw().setSelected(allowed);
        // 8 is View.GONE and 0 is View.VISIBLE, so the finger hint shows only while the permission
        // is not allowed.
        getImgFinger().setVisibility(allowed ? 8 : 0);
    }

    private final View getImgFinger() {
        Object value = this.fingerImage.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-imgFinger>(...)");
        return (View) value;
    }

    private final ImageView getSw() {
        Object value = this.switchView.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-sw>(...)");
        return (ImageView) value;
    }

    private final TextView getTvPermission() {
        Object value = this.permissionText.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-tvPermission>(...)");
        return (TextView) value;
    }

    public final void setOnClickAction(Runnable action) {
        Intrinsics.checkNotNullParameter(action, "action");
        // Each call replaces the earlier listener, so only the last action set will run.
        setOnClickListener(view -> handleClick(this, action, view));
    }
}
