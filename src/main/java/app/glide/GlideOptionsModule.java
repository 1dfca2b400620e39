/*
 * Callback contract that lets a Glide module adjust the GlideBuilder's options.
 */
package app.glide;

import android.content.Context;

import androidx.annotation.NonNull;

@Deprecated
public interface GlideOptionsModule {
    void applyOptions(@NonNull Context context, @NonNull com.bumptech.glide.GlideBuilder builder);
}
