/*
 * Passes an already-decoded Drawable through a Glide decoding step by wrapping it in a non-owned
 * resource, and handles accepts every drawable, so this decoder never declines its input.
 */
package app.drawable.resource;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

import com.bumptech.glide.load.engine.Resource;

public class DrawableDecoder implements ResourceDecoder<Drawable, Drawable> {
    @Override
    @Nullable
    public Resource<Drawable> decode(@NonNull Drawable drawable, int width, int height, @NonNull Options options) {
        // Width, height and options are ignored, so no scaling happens here.
        return NonOwnedDrawableResource.wrap(drawable);
    }

    @Override
    public boolean handles(@NonNull Drawable drawable, @NonNull Options options) {
        return true;
    }
}
