/*
 * Null-tolerant helpers that act on a batch of views or read one view property with a fallback
 * value, skipping any null view.
 */
package app.view;

import android.view.View;

public class ViewUtils {

    public static void cancelAnimations(View... views) {
        for (View view : views) {
            if (view != null) {
                // Stops any running property animation started through the view's animator.
                view.animate().cancel();
            }
        }
    }

    public static void setVisibility(boolean visible, View... views) {
        // Hidden views become GONE rather than INVISIBLE, so they also give up their layout space.
        int visibility = visible ? View.VISIBLE : View.GONE;
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    public static float getAlphaOr(View v, float defaultValue) {
        return v != null ? v.getAlpha() : defaultValue;
    }

    public static float getMeasuredHeightOrZero(View v) {
        // The int measured height is widened to float; a null view gives 0.
        return v != null ? v.getMeasuredHeight() : 0f;
    }

    public static float getScaleXOrOne(View v) {
        return v != null ? v.getScaleX() : 1f;
    }

    public static float getTranslationYOrZero(View v) {
        return v != null ? v.getTranslationY() : 0f;
    }

    public static float getTranslationYOr(View v, float defaultValue) {
        // Both a null view and a zero translation return the default, so translationY 0 gives
        // defaultValue while 12 gives 12.
        float value = v != null ? v.getTranslationY() : 0f;
        return value != 0f ? value : defaultValue;
    }
}
