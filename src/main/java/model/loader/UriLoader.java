/*
 * Glide model loader for local URIs with the file, android.resource and content schemes, pairing a
 * URI-based cache key with a fetcher that reads through a ContentResolver. Each of the three
 * nested factories is both the ModelLoaderFactory that Glide registers and the DataFetcherFactory
 * that the loader calls back into. build(MultiModelLoaderFactory) wraps the factory itself in a
 * UriLoader, and buildLoadData then asks that same factory for one fetcher per request. The
 * factories differ only in the data type they yield: an InputStream, a ParcelFileDescriptor or an
 * AssetFileDescriptor.
 */
package model.loader;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.AssetFileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.FileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.StreamLocalUriFetcher;
import com.bumptech.glide.signature.ObjectKey;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Loads resources for {@link android.net.Uri}s with fetchers built by a given
 * {@link DataFetcherFactory}.
 *
 * @param <Data> The type of data returned by the {@link DataFetcher}.
 */
public class UriLoader<Data> implements ModelLoader<Uri, Data> {
    /**
     * Unmodifiable set of accepted schemes; a URI with any other scheme, such as http, is left to
     * other loaders.
     */
    public static final Set<String> schemes =
            Collections.unmodifiableSet(
                    new HashSet<>(Arrays.asList(
                            ContentResolver.SCHEME_FILE,
                            ContentResolver.SCHEME_ANDROID_RESOURCE,
                            ContentResolver.SCHEME_CONTENT)));
    public final DataFetcherFactory<Data> factory;

    public UriLoader(DataFetcherFactory<Data> factory) {
        this.factory = factory;
    }

    @Override
    public LoadData<Data> buildLoadData(@NonNull Uri uri, int width, int height, @NonNull Options options) {
        // The key is built from the whole URI, so URIs that differ in any part are cached
        // separately; width, height and options affect neither the key nor the fetcher.
        return new LoadData<>(new ObjectKey(uri), factory.build(uri));
    }

    @Override
    public boolean handles(@NonNull Uri uri) {
        // A relative URI has a null scheme; HashSet.contains accepts null and returns false, so
        // such URIs are rejected.
        return schemes.contains(uri.getScheme());
    }

    /**
     * Factory for loading {@link InputStream}s from {@link Uri}s.
     */
    public static class StreamFactory implements ModelLoaderFactory<Uri, InputStream>, DataFetcherFactory<InputStream> {
        public final ContentResolver contentResolver;

        public StreamFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @NonNull
        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
            // Passes itself as the fetcher factory, so every request reuses this object's
            // ContentResolver.
            return new UriLoader<>(this);
        }

        @Override
        public void teardown() {
        }

        @Override
        public DataFetcher<InputStream> build(Uri uri) {
            // Creates a new fetcher for each request; the stream itself is opened only when Glide
            // calls loadData.
            return new StreamLocalUriFetcher(contentResolver, uri);
        }
    }

    /**
     * Factory for loading {@link ParcelFileDescriptor}s from {@link Uri}s.
     */
    public static class ParcelFileDescriptorFactory
            implements ModelLoaderFactory<Uri, ParcelFileDescriptor>,
            DataFetcherFactory<ParcelFileDescriptor> {
        public final ContentResolver contentResolver;

        public ParcelFileDescriptorFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @NonNull
        @Override
        public ModelLoader<Uri, ParcelFileDescriptor> build(MultiModelLoaderFactory multiFactory) {
            return new UriLoader<>(this);
        }

        @Override
        public void teardown() {
        }

        @Override
        public DataFetcher<ParcelFileDescriptor> build(Uri uri) {
            // Same pattern as the stream factory, but it yields a ParcelFileDescriptor for the
            // URI.
            return new FileDescriptorLocalUriFetcher(contentResolver, uri);
        }
    }

    /**
     * Factory for loading {@link AssetFileDescriptor}s from {@link Uri}s.
     */
    public static final class AssetFileDescriptorFactory implements ModelLoaderFactory<Uri, AssetFileDescriptor>, DataFetcherFactory<AssetFileDescriptor> {
        public final ContentResolver contentResolver;

        public AssetFileDescriptorFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public ModelLoader<Uri, AssetFileDescriptor> build(MultiModelLoaderFactory multiFactory) {
            return new UriLoader<>(this);
        }

        @Override
        public void teardown() {
        }

        @Override
        public DataFetcher<AssetFileDescriptor> build(Uri model) {
            return new AssetFileDescriptorLocalUriFetcher(contentResolver, model);
        }
    }

    /**
     * Given a specific type of resource, builds a {@link DataFetcher} for {@link Uri Uris}.
     *
     * @param <Data> The type of data returned by the {@link DataFetcher}.
     */
    public interface DataFetcherFactory<Data> {
        /**
         * Called once per buildLoadData, and each implementation here returns a new fetcher rather
         * than a shared one.
         */
        DataFetcher<Data> build(Uri uri);
    }
}
