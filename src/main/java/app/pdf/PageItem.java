/*
 * Base type for a rendered page, pairing a fixed bitmap with a scale that callers may change after
 * creation.
 */
package app.pdf;

import android.graphics.Bitmap;

/**
 * Page item base class
 */
public abstract class PageItem {

    /**
     * The only mutable state here, updated through setScale.
     */
    public float scale;
    public final Bitmap bitmap;

    public PageItem(float scale, Bitmap bitmap) {
        this.scale = scale;
        this.bitmap = bitmap;
    }

    public final float getScale() {
        return this.scale;
    }

    public final void setScale(float f) {
        this.scale = f;
    }

    public final Bitmap getBitmap() {
        return this.bitmap;
    }

}
