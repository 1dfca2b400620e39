/*
 * Turns a file type's icon resource into an ARGB_8888 bitmap of the drawable's own size, taking
 * the large icon and falling back to the small one; it returns null when neither resource is set
 * or the drawable cannot be loaded.
 */
package app.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.pellezo.filereader.documentedit.model.FileIconType;

/** A file type's icon drawn into a bitmap (a notification's large icon). */
public final class IconBitmaps {
    private IconBitmaps() {
    }

    public static Bitmap createBitmap(FileIconType type, Context context) {
        int res = type.iconRes != 0 ? type.iconRes : type.smallIconRes;
        Drawable drawable = res != 0 ? ContextCompat.getDrawable(context, res) : null;
        if (drawable == null) return null;
        // Drawables with no intrinsic size report -1, and Bitmap.createBitmap throws on a side
        // below 1, so each side is raised to at least 1 pixel.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
