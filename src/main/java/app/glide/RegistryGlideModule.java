/*
 * Abstract base that satisfies RegistryModule with an empty registerComponents, so subclasses
 * register Glide components only when they override it.
 */
package app.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Registry;

public abstract class RegistryGlideModule implements RegistryModule {
    @Override
    public void registerComponents(@NonNull Context context, @NonNull com.bumptech.glide.Glide glide,
                                   @NonNull Registry registry) {
        // Default implementation does nothing.
    }

}
