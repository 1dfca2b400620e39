/*
 * A button that appears once a linked RecyclerView has scrolled past its first item, and that
 * scrolls the list back to the top when clicked. attachRecyclerView stores the list and registers
 * a scroll listener. On each scroll the listener asks the LinearLayoutManager for the first
 * visible position and passes the result to updateVisibility, which fades the view in or out
 * through one shared ViewAnimationRunner. Window attach registers the listener again, and window
 * detach removes it, hides the view and cancels any running fade.
 */
package com.pellezo.filereader.documentedit.view.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.filereader.documenteditor.R;

import app.animation.ViewAnimationRunner;
import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.util.Collections;

public final class ScrollTopButtonView extends FrameLayout {
    /**
     * Resolved by findViewById on first use, after the constructor has inflated the layout.
     */
    public final Lazy btnToTopLazy = LazyKt.lazy(new BtnToTopFinder());
    /**
     * Holds the last requested state, not the current visibility: it changes as soon as
     * updateVisibility is called, before the fade runs.
     */
    public boolean shown;
    public RecyclerView recyclerView;

    private final ImageView getBtnToTop() {
        return (ImageView) btnToTopLazy.getValue();
    }

    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Layout managers that are not a LinearLayoutManager give null here, so with them the
            // button never changes.
            if (getLayoutManager() != null) {
                LinearLayoutManager layoutManager = getLayoutManager();
                int firstVisibleItem = layoutManager != null ? layoutManager.findFirstVisibleItemPosition() : 0;
                // Position 0 hides the button, and so does RecyclerView.NO_POSITION (-1), which an
                // empty list returns, since -1 > 0 is false.
                updateVisibility(firstVisibleItem > 0);
            }
        }
    };

    private LinearLayoutManager getLayoutManager() {
        RecyclerView recyclerView = this.recyclerView;
        RecyclerView.LayoutManager layoutManager = recyclerView != null ? recyclerView.getLayoutManager() : null;
        return layoutManager instanceof LinearLayoutManager ? (LinearLayoutManager) layoutManager : null;
    }

    public final void attachRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(scrollListener);
        }
        if (recyclerView != null) {
            LinearLayoutManager layoutManager = getLayoutManager();
            // With no LinearLayoutManager the position counts as 0, so the button stays hidden.
            int firstVisibleItem = layoutManager != null ? layoutManager.findFirstVisibleItemPosition() : 0;
            updateVisibility(firstVisibleItem > 0);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            // Removing the listener before attachRecyclerView adds it again keeps it from being
            // registered twice when the view is reattached.
            recyclerView.removeOnScrollListener(scrollListener);
            attachRecyclerView(recyclerView);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Resetting shown lets the next updateVisibility(true) after reattaching fade the button
        // in again.
        shown = false;
        setVisibility(GONE);
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        animator.cancel();
    }

    public final ViewAnimationRunner animator = new ViewAnimationRunner();

    public ScrollTopButtonView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater.from(context).inflate(R.layout.layout_scroll_top, this, true);
        setVisibility(View.GONE);
        setClipToPadding(false);
        // The whole view takes clicks, not only the inner button, and without a linked list a
        // click does nothing.
        setOnClickListener(v -> {
            if (recyclerView != null) {
                recyclerView.smoothScrollToPosition(0);
            }
        });
    }

    /**
     * Returns early when the state is unchanged, so a stream of scroll events starts no new fade.
     * The fade is posted to the view's message queue rather than run at once.
     */
    public final void updateVisibility(boolean show) {
        Log.e("SH", shown + " - " + show);
        if (shown == show) return;
        shown = show;
        post(() -> animateTo(show));
    }

    /**
     * Fades from the current alpha, so a fade cut off midway carries on from where it stopped. The
     * first callback makes the view visible for a fade in, and the second sets the final
     * visibility, which is GONE after a fade out.
     */
    private void animateTo(boolean show) {
        ViewAnimationRunner.AnimatorData alpha = new ViewAnimationRunner.AnimatorData(
                getAlpha(),
                show ? 1f : 0f,
                ViewAnimationRunner.AnimatorData.AnimationMode.ALPHA,
                new View[]{this},
                () -> {
                    if (show) setVisibility(VISIBLE);
                },
                () -> {
                    setVisibility(show ? View.VISIBLE : View.GONE);
                }
        );
        animator.start(Collections.singletonList(alpha));
    }

    public final void setButtonTint(@ColorInt int color) {
        ImageView btn = getBtnToTop();
        // The null check covers a layout that has no btn_to_top view.
        if (btn != null) {
            btn.setBackgroundTintList(ColorStateList.valueOf(color));
        }
    }

    /** Looks up the scroll-to-top button once it is needed. */
    private final class BtnToTopFinder extends Lambda<ImageView> implements Function0<ImageView> {
        BtnToTopFinder() {
            super(0);
        }

        @Override
        public final ImageView invoke() {
            return (ImageView) ScrollTopButtonView.this.findViewById(R.id.btn_to_top);
        }
    }
}
