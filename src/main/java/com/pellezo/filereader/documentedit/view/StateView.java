/*
 * Switches a FrameLayout between a loading child, an empty-state child, or neither, by setting the
 * visibility of just those two views. The child views are looked up lazily on first use, so the
 * constructor inflates the layout before anything reads them, then applies the optional emptyImage
 * and emptyText attributes through setEmptyContent. showLoading and showEmpty always hide the
 * other state, and hideLoadingAndEmpty hides both, so at most one of the two is visible after any
 * of these calls. Each lookup result is cached after its first findViewById, so later calls cost
 * no tree search.
 */
package com.pellezo.filereader.documentedit.view;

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
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class StateView extends FrameLayout {
    public final Lazy loadingView$delegate = LazyKt.lazy(() -> findViewById(R.id.loadingView));
    public final Lazy emptyView$delegate = LazyKt.lazy(() -> findViewById(R.id.emptyView));
    public final Lazy emptyImageView$delegate = LazyKt.lazy(() -> (ImageView) findViewById(R.id.image));
    public final Lazy emptyTextView$delegate = LazyKt.lazy(() -> (TextView) findViewById(R.id.tv));

    public StateView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        // Attaching the inflated layout to this view makes its children findable by the lazy
        // lookups that setEmptyContent uses just below.
        LayoutInflater.from(context).inflate(R.layout.layout_state_view, this, true);
        if (attributeSet != null) {
            TypedArray obtainAttributes = context.getResources().obtainAttributes(attributeSet, R.styleable.StateView);
            setEmptyContent(obtainAttributes.getResourceId(R.styleable.StateView_emptyImage, 0), obtainAttributes.getString(R.styleable.StateView_emptyText));
            // The TypedArray is released only after the last attribute has been read from it.
            obtainAttributes.recycle();
        }
    }

    private final ImageView getEmptyImageView() {
        Object value = this.emptyImageView$delegate.getValue();
        return (ImageView) value;
    }

    private final TextView getEmptyTextView() {
        Object value = this.emptyTextView$delegate.getValue();
        return (TextView) value;
    }

    private final View getEmptyView() {
        Object value = this.emptyView$delegate.getValue();
        return (View) value;
    }

    private final View getLoadingView() {
        Object value = this.loadingView$delegate.getValue();
        return (View) value;
    }

    /**
     * Both views become GONE rather than INVISIBLE, so they take no layout space while real
     * content shows.
     */
    public final void hideLoadingAndEmpty() {
        View loadingView = getLoadingView();
        // Throws if the inflated layout has no view with the loadingView id, since the lookup
        // would then yield null.
        Intrinsics.checkNotNullExpressionValue(loadingView, "loadingView");
        loadingView.setVisibility(View.GONE);
        View emptyView = getEmptyView();
        Intrinsics.checkNotNullExpressionValue(emptyView, "emptyView");
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Each part updates independently: an image id of 0 keeps the current image, and null or blank
     * text such as three spaces keeps the current text.
     */
    public final void setEmptyContent(int imageRes, String str) {
        if (imageRes != 0) {
            getEmptyImageView().setImageResource(imageRes);
        }
        if (str != null && !StringsKt.isBlank(str)) {
            getEmptyTextView().setText(str);
        }
    }

    public final void showEmpty() {
        View loadingView = getLoadingView();
        Intrinsics.checkNotNullExpressionValue(loadingView, "loadingView");
        loadingView.setVisibility(View.GONE);
        View emptyView = getEmptyView();
        Intrinsics.checkNotNullExpressionValue(emptyView, "emptyView");
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Loading always wins over empty here, so calling showLoading after showEmpty hides the empty
     * view again.
     */
    public final void showLoading() {
        View loadingView = getLoadingView();
        Intrinsics.checkNotNullExpressionValue(loadingView, "loadingView");
        loadingView.setVisibility(View.VISIBLE);
        View emptyView = getEmptyView();
        Intrinsics.checkNotNullExpressionValue(emptyView, "emptyView");
        emptyView.setVisibility(View.GONE);
    }
}
