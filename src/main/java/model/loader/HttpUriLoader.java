package model.loader;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;

import com.bumptech.glide.load.Options;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Wraps a {@link ModelLoader} for a {@link GlideUrl} and converts
 * {@link android.net.Uri}s to {@link GlideUrl}s for the wrapped {@link
 * ModelLoader} to handle.
 *
 * @param <Data> The type of data that will be returned by the wrapped {@link ModelLoader}.
 */
public class HttpUriLoader<Data> implements ModelLoader<Uri, Data> {
    /**
     * Only lowercase "http" and "https" match, because contains compares strings exactly.
     */
    public static final Set<String> schemes =
            Collections.unmodifiableSet(
                    new HashSet<>(Arrays.asList("http", "https")));

    public final ModelLoader<GlideUrl, Data> modelLoader;

    public HttpUriLoader(ModelLoader<GlideUrl, Data> modelLoader) {
        this.modelLoader = modelLoader;
    }

    @Override
    public LoadData<Data> buildLoadData(@NonNull Uri uri, int width, int height, @NonNull Options options) {
        // The URI is passed on in its string form; width, height and options reach the wrapped
        // loader unchanged.
        GlideUrl glideUrl = new GlideUrl(uri.toString());
        return modelLoader.buildLoadData(glideUrl, width, height, options);
    }

    @Override
    public boolean handles(@NonNull Uri uri) {
        return schemes.contains(uri.getScheme());
    }

    /**
     * Loads {@link java.io.InputStream}s for {@link android.net.Uri}s.
     */
    public static class HttpUriLoaderFactory implements ModelLoaderFactory<Uri, InputStream> {
        @NonNull
        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
            // Delegates to whichever loader the multi-factory resolves for GlideUrl to
            // InputStream.
            return new HttpUriLoader<>(multiFactory.build(GlideUrl.class, InputStream.class));
        }

        @Override
        public void teardown() {
        }
    }
}
