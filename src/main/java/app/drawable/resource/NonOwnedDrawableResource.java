/*
 * Wraps a drawable that Glide does not own, so recycle does nothing and the drawable stays with
 * whoever supplied it; wrap turns null input into a null resource.
 */
package app.drawable.resource;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;

public final class NonOwnedDrawableResource extends DrawableResource<Drawable> {
    public NonOwnedDrawableResource(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void recycle() {
    }

    @Override
    @NonNull
    public Class<Drawable> getResourceClass() {
        return (Class<Drawable>) this.drawable.getClass();
    }

    @Override
    public int getSize() {
        // Estimates bytes at four per pixel: a 100x50 drawable gives 20000, while a zero or
        // negative product, as when one intrinsic dimension is -1, is raised to 1.
        return Math.max(1, this.drawable.getIntrinsicWidth() * this.drawable.getIntrinsicHeight() * 4);
    }

    @Nullable
    public static Resource<Drawable> wrap(@Nullable Drawable drawable) {
        return drawable != null ? new NonOwnedDrawableResource(drawable) : null;
    }
}
