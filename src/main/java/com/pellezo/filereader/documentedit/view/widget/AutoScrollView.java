/*
 * A rounded card of auto-scroll controls. It inflates its layout into itself and looks up four
 * image buttons and a close button. Each click becomes a call on the listener set through
 * setCallback. The owner reports the playing state and direction back through updateState, which
 * keeps the button icons in step.
 */
package com.pellezo.filereader.documentedit.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.pellezo.filereader.documenteditor.R;

import androidx.core.content.ContextCompat;

public final class AutoScrollView extends CardView {
    public final ImageView directionButton;
    public final ImageView playButton;
    public final ImageView minusButton;
    public final ImageView plusButton;

    /**
     * Null until setCallback runs, and every click handler checks it, so clicks before then do
     * nothing.
     */
    public AutoScrollListener callback;
    public final void setCallback(@NonNull AutoScrollListener callback) {
        this.callback = callback;
    }

    public AutoScrollView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        setCardBackgroundColor(ContextCompat.getColor(context, R.color.color_auto_scroll_bg));
        setRadius(context.getResources().getDimension(R.dimen._5sdp));
        LayoutInflater.from(context).inflate(R.layout.layout_auto_scroll, this, true);
        directionButton = findViewById(R.id.btnAutoScrollDirection);
        playButton = findViewById(R.id.btnAutoScrollPlay);
        minusButton = findViewById(R.id.btnAutoScrollMinus);
        plusButton = findViewById(R.id.btnAutoScrollPlus);

        // A click on the direction button reaches the listener as onPlay, and a click on the play
        // button reaches it as onPause.
        directionButton.setOnClickListener(v -> {
            if (callback != null) {
                callback.onPlay();
            }
        });
        playButton.setOnClickListener(v -> {
            if (callback != null) {
                callback.onPause();
            }
        });
        // The speed buttons send a step of -1 or +1, and the listener decides how far one step
        // moves the speed.
        minusButton.setOnClickListener(v -> {
            if (callback != null) {
                callback.onSpeedStep(-1);
            }
        });
        plusButton.setOnClickListener(v -> {
            if (callback != null) {
                callback.onSpeedStep(1);
            }
        });
        findViewById(R.id.btn_close).setOnClickListener(v -> {
            if (callback != null) {
                callback.onClose();
            }
        });
    }

    /**
     * Rotation 0 means forward and 180 backward. The animation starts only when the rotation
     * differs, so repeated calls with the same direction don't restart it.
     */
    public final void updateState(boolean playing, boolean forward) {
        float to = forward ? 0f : 180f;
        if (directionButton.getRotation() != to) {
            directionButton.animate().rotation(to).start();
        }
        playButton.setImageResource(
                playing ? R.drawable.ic_auto_scroll_pause : R.drawable.ic_auto_scroll_play
        );
    }

    public interface AutoScrollListener {
        /**
         * Has an empty default, so implementers may skip it, and this view never calls it.
         */
        default void onPlayingChanged(boolean isPlaying) {}
        void onPlay();
        void onPause();
        void onSpeedStep(int direction);
        void onClose();
    }
}
