/*
 * Base Glide module with no-op registerComponents and applyOptions, and isEnabled fixed at true;
 * subclasses override only the hooks they need.
 */
package app.glide;

import android.content.Context;

import androidx.annotation.NonNull;

public abstract class LegacyGlideModule
        extends RegistryGlideModule implements GlideOptionsModule {
    @Override
    public void applyOptions(@NonNull Context context, @NonNull com.bumptech.glide.GlideBuilder builder) {
        // Default implementation does nothing.
    }

    public boolean isEnabled() {
        return true;
    }
}
