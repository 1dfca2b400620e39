/*
 * Loads a drawable resource by trying the AppCompat loader first, which handles vector drawables
 * on older platforms, and falling back to the plain ResourcesCompat lookup. A shared flag turns
 * the AppCompat path off for the rest of the process once its classes prove missing. The shorter
 * overloads reuse the same context for both roles or pass a null theme.
 */
package app.drawable.resource;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.appcompat.view.ContextThemeWrapper;

public final class ResourceDrawables {
    /**
     * Volatile so that a switch-off made on one thread is seen by loads on other threads; nothing
     * here sets it back to true.
     */
    public static volatile boolean vectorEnabled = true;

    public static Drawable getDrawable(Context context, Context drawableContext, int resId, @Nullable Resources.Theme theme) {
        try {
            if (vectorEnabled) {
                return loadAppCompatDrawable(drawableContext, resId, theme);
            }
        } catch (NoClassDefFoundError e) {
            // AppCompat is not available, so it is not tried again
            vectorEnabled = false;
        } catch (IllegalStateException e) {
            // An IllegalStateException for a context of another package is answered by
            // ContextCompat on that context, dropping the theme; for this app's own package it is
            // rethrown.
            if (!context.getPackageName().equals(drawableContext.getPackageName())) {
                return ContextCompat.getDrawable(drawableContext, resId);
            }
            throw e;
        } catch (Resources.NotFoundException e) {
            // falls back to the plain resources lookup below
        }

        // Without a theme the drawable context's own theme is used, so themed attributes in the
        // resource still resolve.
        if(theme == null) {
            theme = drawableContext.getTheme();
        }

        return loadResourcesDrawable(drawableContext, resId, theme);
    }

    public static Drawable loadAppCompatDrawable(Context context, int resId, @Nullable Resources.Theme theme) {
        // A given theme is applied by wrapping the context in a ContextThemeWrapper; with no theme
        // the context keeps its own.
        return AppCompatResources.getDrawable(theme == null ? context : new ContextThemeWrapper(context, theme), resId);
    }

    public static Drawable loadResourcesDrawable(Context context, int resId, @Nullable Resources.Theme theme) {
        return ResourcesCompat.getDrawable(context.getResources(), resId, theme);
    }

    public static Drawable getDrawable(Context context, int resId, @Nullable Resources.Theme theme) {
        return ResourceDrawables.getDrawable(context, context, resId, theme);
    }

    public static Drawable getDrawable(Context context, Context drawableContext, int resId) {
        return ResourceDrawables.getDrawable(context, drawableContext, resId, null);
    }
}
