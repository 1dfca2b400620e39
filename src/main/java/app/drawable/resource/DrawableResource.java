/*
 * Holds one non-null drawable for Glide and hands out fresh instances of it through its constant
 * state, while initialize prepares the backing bitmap before drawing. Subclasses supply recycling,
 * class and size.
 */
package app.drawable.resource;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.Preconditions;

public abstract class DrawableResource<T extends Drawable> implements Resource<T>, Initializable {
    public final T drawable;

    public DrawableResource(T drawable) {
        // checkNotNull throws on null, so drawable is never null after construction.
        this.drawable = Preconditions.checkNotNull(drawable);
    }

    @Override
    @NonNull
    public final T get() {
        // Each call builds a new instance from the shared constant state so each caller gets its
        // own drawable; a drawable with no constant state is returned as is and shared by every
        // caller.
        Drawable.ConstantState constantState = this.drawable.getConstantState();
        return constantState == null ? this.drawable : (T) constantState.newDrawable();
    }

    @Override
    public void initialize() {
        T resourceDrawable = this.drawable;
        // prepareToDraw readies the bitmap ahead of its first draw; for a GIF only the first frame
        // is prepared, and other drawable types are left alone.
        if((resourceDrawable instanceof BitmapDrawable)) {
            ((BitmapDrawable)resourceDrawable).getBitmap().prepareToDraw();
        }
        else {
            if((resourceDrawable instanceof GifDrawable)) {
                ((GifDrawable)resourceDrawable).getFirstFrame().prepareToDraw();
            }
        }
    }
}
