/*
 * Contract for modules that add components to Glide's Registry, given the Context and the Glide
 * instance.
 */
package app.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Registry;

@Deprecated
public interface RegistryModule {
    void registerComponents(@NonNull Context context, @NonNull com.bumptech.glide.Glide glide,
                            @NonNull Registry registry);
}
