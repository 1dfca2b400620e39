/*
 * Shows a row of five tappable star items and keeps a rating from 0 to the number of stars. A tap
 * goes through onStarClick to setStar, which stores the rating, animates the unlit stars up to it
 * through animateStarRange, unlights the stars above it at once, and reports the new value to the
 * listener set by setOnStarChanged. Attaching the view to a window plays the intro sequence from
 * playIntroAnimation, and detaching cancels the one AnimatorPlayer that all these animations
 * share. Each child's activated state is the per-star lit flag that both click handling and
 * animation read.
 */
package com.pellezo.filereader.documentedit.rate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.animation.AnimatorPlayer;

import androidx.core.view.ViewGroupKt;

import com.pellezo.filereader.documenteditor.R;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

public final class RateStarView extends LinearLayout {

    /**
     * Number of lit stars; it is 0 until setStar stores a value.
     */
    public int rating;
    /**
     * One player shared by the intro, the rating animations and the cancel in
     * onDetachedFromWindow.
     */
    public final AnimatorPlayer animator = new AnimatorPlayer();
    /**
     * Null until setOnStarChanged is called; setStar skips the callback while it is null.
     */
    public Function1<? super Integer, Unit> starChangeListener;

    public RateStarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        Intrinsics.checkNotNullParameter(context, "context");
        int max = 5;
        for (int i = 0; i < max; i++) {
            // Each item gets width MATCH_PARENT, height WRAP_CONTENT and weight 1, so the five
            // items share the free space equally.
            addView(LayoutInflater.from(context).inflate(R.layout.item_rate_star, null), new LinearLayout.LayoutParams(-1, -2, 1.0f));
        }

        int position = 0;
        for (Iterator<View> iterator = ViewGroupKt.getChildren(this).iterator(); iterator.hasNext(); ) {
            Object obj = iterator.next();
            // Copies the counter into an effectively final local so each listener keeps its own
            // star index; the anonymous class can't capture the changing counter.
            int index = position;
            // Guards the int counter against wrapping past Integer.MAX_VALUE.
            if (position < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            View view = (View) obj;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view2) {
                    onStarClick(view, RateStarView.this, index, view2);
                }
            });
            position++;
        }
    }

    /**
     * Clicking the highest lit star lowers the rating by one, turning that star off; any other
     * star sets the rating to its own 1-based number. With rating 3, tapping index 2 (activated,
     * and 3 == 2 + 1) gives setStar(2), tapping index 4 gives setStar(5) and tapping index 0 gives
     * setStar(1).
     */
    public static final void onStarClick(View view, RateStarView this$0, int position, View it) {
        Intrinsics.checkNotNullParameter(view, "$view");
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        if (view.isActivated() && this$0.rating == position + 1) {
            this$0.setStar(position);
        } else {
            this$0.setStar(position + 1);
        }
    }

    /**
     * starCount must lie between 0 and the child count, because animateStarRange calls getChildAt
     * for every index below it. Passing the current value again returns at once, so neither
     * animation nor listener runs.
     */
    public final void setStar(int starCount) {
        if (this.rating == starCount) {
            return;
        }

        this.rating = starCount;
        // Already lit stars are skipped inside animateStarRange, so raising the rating from 2 to 4
        // animates only indices 2 and 3.
        this.animateStarRange(0, starCount);

        // With five children and a rating of 0 to 5 this check holds, so stars from index rating
        // upward are deactivated right away without animation; rating 2 unlights indices 2, 3 and
        // 4.
        if (this.rating - 1 != getChildCount()) {
            int startIndex = this.rating;
            int count = getChildCount();
            for (int j = startIndex; j < count; j++) {
                getChildAt(j).setActivated(false);
            }
        }
        // The listener hears the rating only after the stars are updated and only when the value
        // changed.
        Function1<? super Integer, Unit> function1 = this.starChangeListener;
        if (function1 != null) {
            function1.invoke(this.rating);
        }
    }

    /**
     * Builds three lists with one entry per child (scale-in of the star image, fade-in of its
     * background, fade-out of that background) and plays them as three groups.
     */
    public final void playIntroAnimation() {
        ArrayList<AnimatorPlayer.AnimatorInfo> list = new ArrayList<AnimatorPlayer.AnimatorInfo>();
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        int j = 0;
        for (int childCount = getChildCount(); j < childCount; childCount = childCount) {
            View childAt = getChildAt(j);
            View findViewById = childAt.findViewById(R.id.viewBg);
            View findViewById2 = childAt.findViewById(R.id.image);

            // Scale in star
            list.add(
                    AnimatorPlayer.AnimatorInfo.Companion.create(
                            300L,
                            1,
                            0,
                            null,
                            null,
                            null,
                            0L,
                            null,
                            null,
                            new AnimatorPlayer.ViewInfo[]{AnimatorPlayer.ViewInfo.Companion.create(0.0f, 1.0f, 3, findViewById2)}
                    )
            );

            // Only the last star gets this extra 1000 ms entry with keyframes 0, -20, 0, 20; its
            // delay is j*150 + (j - 1)*300, which for five children (j = 4) is 600 + 900 = 1500
            // ms.
            if (j == (getChildCount() - 1)) {
                list.add(
                        AnimatorPlayer.AnimatorInfo.Companion.create(
                                1000L,
                                2,
                                5,
                                null,
                                null,
                                null,
                                j * 150L + (j - 1) * 300L,
                                new float[]{0.0f, -20.0f, 0.0f, 20.0f},
                                null,
                                new AnimatorPlayer.ViewInfo[]{AnimatorPlayer.ViewInfo.Companion.create(0.0f, 0.0f, 8, findViewById2)}
                        )
                );
            }

            //fade in bg
            arrayList.add(
                    AnimatorPlayer.AnimatorInfo.Companion.create(
                            300L,
                            1,
                            0,
                            null,
                            null,
                            null,
                            0L,
                            null,
                            null,
                            new AnimatorPlayer.ViewInfo[]{AnimatorPlayer.ViewInfo.Companion.create(0.0f, 1.0f, 3, findViewById)}
                    )
            );

            //fade out bg
            arrayList2.add(
                    AnimatorPlayer.AnimatorInfo.Companion.create(
                            300L,
                            1,
                            0,
                            null,
                            null,
                            null,
                            0L,
                            null,
                            null,
                            new AnimatorPlayer.ViewInfo[]{AnimatorPlayer.ViewInfo.Companion.create(1.0f, 0.0f, 4, findViewById)}
                    )
            );

            j++;
        }

        // The groups take 0, 150 and 450 as their second argument and 150 as their third; 450
        // equals the fade-in group's 150 plus the 300 ms each fade lasts.
        animator.playGroups(
                new AnimatorPlayer.Group[]{
                        new AnimatorPlayer.Group((AnimatorPlayer.AnimatorInfo[]) list.toArray(new AnimatorPlayer.AnimatorInfo[0]), 0L, 150L, null),
                        new AnimatorPlayer.Group((AnimatorPlayer.AnimatorInfo[]) arrayList.toArray(new AnimatorPlayer.AnimatorInfo[0]), 150L, 150L, null),
                        new AnimatorPlayer.Group((AnimatorPlayer.AnimatorInfo[]) arrayList2.toArray(new AnimatorPlayer.AnimatorInfo[0]), 450L, 150L, null)
                }
        );
    }

    /**
     * Collects the animations for one rating change and plays them staggered by 100 ms: a 1.0 to
     * 1.2 scale of the image for each unlit star in [start, end), and a fade to 0 for every
     * background whose alpha is not yet 0, such as those the intro left visible.
     */
    public final void animateStarRange(int start, int end) {
        ArrayList<AnimatorPlayer.AnimatorInfo> list = new ArrayList<>();

        for (int index = start; index < end; index++) {
            View childAt = getChildAt(index);

            View findViewById2 = childAt.findViewById(R.id.image);
            // Only unlit stars are queued; activation is handed to the animation as the
            // activateView callback, so the star is set lit when AnimatorPlayer runs it, not in
            // this loop.
            if (!childAt.isActivated()) {
                list.add(
                        AnimatorPlayer.AnimatorInfo.Companion.create(
                                300L,
                                2,
                                1,
                                () -> activateView(childAt),
                                null,
                                null,
                                0L,
                                null,
                                null,
                                new AnimatorPlayer.ViewInfo[]{AnimatorPlayer.ViewInfo.Companion.create(1.0f, 1.2f, 3, findViewById2)}
                        )
                );
            }
        }

        for (int i = 0; i < getChildCount(); i++) {
            View findViewById3 = getChildAt(i).findViewById(R.id.viewBg);
            // floatValue is 1 when the background is already transparent and 0 otherwise, so the
            // next check picks backgrounds that are still at least partly visible.
            float floatValue = Boolean.valueOf(findViewById3.getAlpha() == 0.0f).booleanValue() ? 1.0f : 0.0f;
            if (floatValue == 0.0f) {
                list.add(
                        AnimatorPlayer.AnimatorInfo.Companion.create(
                                300L,
                                1,
                                0,
                                null,
                                null,
                                null,
                                0L,
                                null,
                                null,
                                new AnimatorPlayer.ViewInfo[]{AnimatorPlayer.ViewInfo.Companion.create(findViewById3.getAlpha(), 0.0f, 4, findViewById3)}
                        )
                );
            }
        }

        this.animator.playStaggered(
                100L,
                (AnimatorPlayer.AnimatorInfo[]) list.toArray(new AnimatorPlayer.AnimatorInfo[0])
        );
    }

    public static final void activateView(View view) {
        view.setActivated(true);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The intro replays each time the view is attached.
        playIntroAnimation();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Any intro or rating animation still running is stopped; a later attach starts the intro
        // again.
        this.animator.cancel();
    }

    /**
     * Returns the rating field, 0 before any star is chosen.
     */
    public final int getStar() {
        return rating;
    }

    public final void setOnStarChanged(Function1<? super Integer, Unit> action) {
        Intrinsics.checkNotNullParameter(action, "action");
        // Replaces any earlier listener; only one is kept.
        starChangeListener = action;
    }
}
