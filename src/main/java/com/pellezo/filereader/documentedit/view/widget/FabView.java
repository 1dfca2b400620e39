/*
 * Stacks two floating action buttons, one for auto-scroll and one for edit, in a vertical column,
 * and swaps them for an AutoScrollView control panel when expanded. The buttons are built on
 * window attach, each only if its XML flag allows it. Tapping auto-scroll calls setExpanded(true),
 * which hides both buttons and shows the panel, creating it on first use. Closing the panel
 * collapses back to the buttons. Every setExpanded call reports the new state to the outer
 * AutoScrollListener as onPlayingChanged. That listener also receives the panel's play, pause,
 * speed and close events.
 */
package com.pellezo.filereader.documentedit.view.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pellezo.filereader.documenteditor.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import kotlin.jvm.internal.Intrinsics;

import app.files.AppPrefs;
import app.files.ToastUtils;

import app.analytics.Analytics;

public final class FabView extends LinearLayout {
    /**
     * Outer listener that panel events are forwarded to; it stays null until
     * setAutoScrollCallback, and each forward checks for null first.
     */
    public AutoScrollView.AutoScrollListener autoScrollCallback;
    public FloatingActionButton autoScrollButton;
    public AutoScrollView expandPanel;
    public FloatingActionButton editButton;
    /**
     * The three flags default to true and are overwritten from XML in the constructor; they decide
     * whether addEditButton, addAutoScrollButton and showEditGuide do anything.
     */
    public boolean guideEnabled = true;
    public boolean editButtonEnabled = true;
    public boolean autoScrollEnabled = true;
    public Runnable editRunnable;
    /**
     * Background tint for both buttons, read when each button is built and reapplied by
     * setTintColor; the default 0 is a fully transparent colour until set.
     */
    public int tintColor;

    public FabView(Context context, AttributeSet attrs) {
        super(context, attrs);

        Intrinsics.checkNotNullParameter(context, "context");
        setOrientation(VERTICAL);
        if (attrs != null) {
            // Indices follow the styleable's order: 0 is auto-scroll, 1 is the edit button, 2 is
            // the guide; a missing attribute keeps true.
            TypedArray typedArray = context.getResources().obtainAttributes(attrs, R.styleable.FabView);
            editButtonEnabled = typedArray.getBoolean(1, true);
            autoScrollEnabled = typedArray.getBoolean(0, true);
            guideEnabled = typedArray.getBoolean(2, true);
            typedArray.recycle();
        }
    }

    public final void addAutoScrollButton() {
        // The tag lookup makes repeated attaches reuse the existing button instead of stacking a
        // second one.
        if (!autoScrollEnabled || findViewWithTag("auto_scroll") != null) return;
        FloatingActionButton button = new FloatingActionButton(getContext());
        button.setBackgroundTintList(ColorStateList.valueOf(this.tintColor));
        button.setImageResource(R.drawable.ic_auto_scroll);
        button.setSize(FloatingActionButton.SIZE_NORMAL);
        button.setTag("auto_scroll");
        this.autoScrollButton = button;
        // Clicks go through the static onAutoScrollClick, which ignores them while this FabView is
        // disabled.
        button.setOnClickListener(v -> onAutoScrollClick(FabView.this, v));
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Added before the edit button, so it sits above it in the vertical column; the bottom
        // margin spaces the two apart.
        params.setMargins(0, 0, 0, getContext().getResources().getDimensionPixelOffset(R.dimen._14sdp));
        addView(this.autoScrollButton, params);
    }

    public final void addEditButton() {
        if (!editButtonEnabled || findViewWithTag("main") != null) return;
        FloatingActionButton button = new FloatingActionButton(getContext());
        button.setBackgroundTintList(ColorStateList.valueOf(this.tintColor));
        button.setImageResource(R.drawable.ic_edit_mode);
        button.setSize(FloatingActionButton.SIZE_NORMAL);
        button.setScaleType(ImageView.ScaleType.CENTER);
        button.setTag("main");
        this.editButton = button;
        button.setOnClickListener(v -> onEditClick(FabView.this, v));
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, getContext().getResources().getDimensionPixelOffset(R.dimen._12dp));
        addView(this.editButton, params);
    }

    /**
     * Expanding hides both buttons and shows the panel; collapsing does the reverse; buttons or a
     * panel that do not exist yet are skipped.
     */
    public final void setExpanded(boolean isExpand) {
        if (isExpand) {
            if (autoScrollButton != null)
                autoScrollButton.setVisibility(GONE);
            if (editButton != null)
                editButton.setVisibility(GONE);

            // The panel is built once, on the first expansion, and is only shown again afterwards;
            // it is added after the buttons, so it lays out below them.
            if (this.expandPanel == null) {
                Context context = getContext();
                Intrinsics.checkNotNullExpressionValue(context, "context");
                AutoScrollView view = new AutoScrollView(context, null);
                view.setCallback(new AutoScrollView.AutoScrollListener() {
                    // Collapsing first means the outer listener gets onPlayingChanged(false) from
                    // setExpanded before it gets onClose.
                    @Override public void onClose() {
                        FabView.this.setExpanded(false);
                        AutoScrollView.AutoScrollListener callback = getAutoScrollCallback();
                        if (callback != null) callback.onClose();
                    }

                    @Override public void onSpeedStep(int speed) {
                        AutoScrollView.AutoScrollListener callback = getAutoScrollCallback();
                        if (callback != null) callback.onSpeedStep(speed);
                    }

                    // Not forwarded to the outer listener, which instead learns the playing state
                    // from the notification at the end of setExpanded.
                    @Override public void onPlayingChanged(boolean z) {
                        AutoScrollView.AutoScrollListener.super.onPlayingChanged(z);
                    }

                    @Override public void onPlay() {
                        AutoScrollView.AutoScrollListener callback = getAutoScrollCallback();
                        if (callback != null) callback.onPlay();
                    }

                    @Override public void onPause() {
                        AutoScrollView.AutoScrollListener callback = getAutoScrollCallback();
                        if (callback != null) callback.onPause();
                    }
                });
                this.expandPanel = view;
                LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int margin = getContext().getResources().getDimensionPixelOffset(R.dimen._1dp);
                params.setMargins(margin, margin, margin, margin);
                addView(view, params);
            } else {
                if (this.expandPanel != null) {
                    this.expandPanel.setVisibility(VISIBLE);
                }
            }
        } else {
            if (this.expandPanel != null) {
                this.expandPanel.setVisibility(GONE);
            }
            if (this.autoScrollButton != null) {
                this.autoScrollButton.setVisibility(VISIBLE);
            }

            if (editButton != null)
                this.editButton.setVisibility(VISIBLE);
        }

        // Fires in both directions even when nothing changed, so calling setExpanded(false) on a
        // collapsed view still reports false.
        AutoScrollView.AutoScrollListener callback = getAutoScrollCallback();
        if (callback != null) callback.onPlayingChanged(isExpand);
    }

    public static final void onAutoScrollClick(FabView fabView, View v) {
        if (!fabView.isEnabled()) return;
        fabView.setExpanded(true);
        Analytics.logEvent("click_editor_auto_scroll");
    }

    /**
     * Shows the guide before running the edit action; unlike the auto-scroll click, this does not
     * check isEnabled.
     */
    public static final void onEditClick(FabView fabView, View v) {
        fabView.showEditGuide();
        if (null != fabView.editRunnable) {
            fabView.editRunnable.run();
        }
    }

    /**
     * The toast needs both the XML guide flag and AppPrefs to allow it.
     */
    public final void showEditGuide() {
        if (!guideEnabled) return;
        if (!AppPrefs.shouldShowEditGuide(getContext())) return;
        ToastUtils.showShortAlert(getContext(), getContext().getString(R.string.text_guide_edit_document));
    }

    /**
     * Tagged children, which are the two buttons, only get their activated state changed; untagged
     * children such as the panel are shown or hidden instead.
     */
    public final void toggleExpand(boolean show) {
        int count = getChildCount();
        int i = 0;
        while (i < count) {
            View view = getChildAt(i);
            if (view.getTag() != null) {
                view.setActivated(show);
            } else {
                view.setVisibility(show ? View.VISIBLE : View.GONE);
            }

            i++;
        }
    }

    /**
     * toggleExpand runs before the buttons are added, so on the first attach it only touches
     * children that already exist; on later attaches it deactivates the buttons and hides the
     * panel.
     */
    @Override public void onAttachedToWindow() {
        super.onAttachedToWindow();
        toggleExpand(false);
        addAutoScrollButton();
        addEditButton();
    }

    /**
     * Does nothing until the first expansion has created the panel.
     */
    public final void setExpandedAnimated(boolean expand, boolean show) {
        if (null != this.expandPanel) {
            this.expandPanel.updateState(expand, show);
        }
    }

    public final void setAutoScrollCallback(AutoScrollView.AutoScrollListener callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.autoScrollCallback = callback;
    }

    public final void setEditClick(Runnable editRunnable) {
        Intrinsics.checkNotNullParameter(editRunnable, "editRunnable");
        this.editRunnable = editRunnable;
    }

    @Override public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * Buttons that already exist are retinted now; buttons built later read tintColor when they
     * are created.
     */
    public final void setTintColor(int color) {
        this.tintColor = color;
        if (this.editButton != null) {
            this.editButton.setBackgroundTintList(ColorStateList.valueOf(this.tintColor));
        }

        if (this.autoScrollButton != null) {
            this.autoScrollButton.setBackgroundTintList(ColorStateList.valueOf(this.tintColor));
        }
    }

    private final AutoScrollView.AutoScrollListener getAutoScrollCallback() {
        return this.autoScrollCallback;
    }
}
