package app.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

public class ImageLoader {

    /**
     * ✅ Load ảnh cơ bản
     */
    public static <T> void load(Context context,
                                T model,
                                ImageView target) {
        com.bumptech.glide.b_2.u(context)
                .r(model)
                .F0(target);
    }

    /**
     * placeholder and error are passed through unchanged to the request.
     */
    public static <T> void loadWithPlaceholder(Context context,
                                               T model,
                                               ImageView target,
                                               int placeholder,
                                               int error) {
        com.bumptech.glide.b_2.u(context)
                .r(model)
                .h(placeholder)
                .d0(error)
                .F0(target);
    }

    /**
     * ✅ Load ảnh theo chính ImageView đích (không cần truyền Context)
     */
    public static <T> void loadInto(T model,
                                    ImageView target) {
        com.bumptech.glide.b_2.v(target)
                .r(model)
                .F0(target);
    }

    /**
     * The transform must accept Bitmap, since this request is built through f() before the model
     * is set.
     */
    public static <T> void loadBitmapWithTransform(Context context,
                                                   T model,
                                                   ImageView target,
                                                   f6.g_2<Bitmap> transform) {
        // The model can be any type the loader accepts; it goes to M0 after f().
        com.bumptech.glide.b_2.u(context)
                .f()
                .M0(model)
                .b0(Integer.MIN_VALUE)
                .I0(transform)
                .F0(target);
    }
}
