package app.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;

public class ImageLoader {

    /**
     * ✅ Load ảnh cơ bản
     */
    public static <T> void load(Context context,
                                T model,
                                ImageView target) {
        Glide.with(context)
                .load(model)
                .into(target);
    }

    /**
     * placeholder and error are passed through unchanged to the request.
     */
    public static <T> void loadWithPlaceholder(Context context,
                                               T model,
                                               ImageView target,
                                               int placeholder,
                                               int error) {
        Glide.with(context)
                .load(model)
                .error(error)
                .placeholder(placeholder)
                .into(target);
    }

    /**
     * ✅ Load ảnh theo chính ImageView đích (không cần truyền Context)
     */
    public static <T> void loadInto(T model,
                                    ImageView target) {
        Glide.with(target)
                .load(model)
                .into(target);
    }

    /**
     * The transform must accept Bitmap, since this request is built through asBitmap() before the model
     * is set.
     */
    public static <T> void loadBitmapWithTransform(Context context,
                                                   T model,
                                                   ImageView target,
                                                   RequestListener<Bitmap> transform) {
        // The model can be any type the loader accepts; it goes to load after asBitmap().
        Glide.with(context)
                .asBitmap()
                .load(model)
                .override(Integer.MIN_VALUE)
                .listener(transform)
                .into(target);
    }
}
