/*
 * Glide model loader that returns the model itself as the loaded data, so an object that already
 * is the wanted resource can pass through Glide's pipeline. One stateless loader and one factory
 * are shared across all type parameters through unchecked casts. The factory hands out that
 * loader, and the loader builds a new fetcher for each request.
 */
package model.loader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import com.bumptech.glide.Priority;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.signature.ObjectKey;

/** Identity loader that will just return the passed model and a trivial data fetcher. */
public class IdentityLoader<Model> implements ModelLoader<Model, Model> {
    public static final IdentityLoader<?> INSTANCE = new IdentityLoader<>();

    @Deprecated
    public IdentityLoader() {
    }

    @SuppressWarnings("unchecked")
    public static <T> IdentityLoader<T> getInstance() {
        // The cast is unchecked; the loader keeps no fields tied to Model, so one instance serves
        // every type.
        return (IdentityLoader<T>) INSTANCE;
    }

    @Override
    public LoadData<Model> buildLoadData(@NonNull Model model, int width, int height, @NonNull Options options) {
        // The cache key is the model itself, so models that are equal by equals and hashCode share
        // cached results.
        return new LoadData<>(new ObjectKey(model), new IdentityDataFetcher<>(model));
    }

    @Override
    public boolean handles(@NonNull Model model) {
        return true;
    }

    public static class IdentityLoaderFactory<Model> implements ModelLoaderFactory<Model, Model> {
        public static final IdentityLoaderFactory<?> FACTORY = new IdentityLoaderFactory<>();

        @Deprecated
        public IdentityLoaderFactory() {
        }

        @SuppressWarnings("unchecked")
        public static <T> IdentityLoaderFactory<T> getInstance() {
            return (IdentityLoaderFactory<T>) FACTORY;
        }

        @NonNull
        @Override
        public ModelLoader<Model, Model> build(MultiModelLoaderFactory multiFactory) {
            // Ignores multiFactory; every build returns the same shared loader.
            return IdentityLoader.getInstance();
        }

        @Override
        public void teardown() {
        }
    }

    public static class IdentityDataFetcher<Model> implements DataFetcher<Model> {
        public final Model model;

        public IdentityDataFetcher(Model model) {
            this.model = model;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public Class<Model> getDataClass() {
            // Uses the model's runtime class, so a model of a subclass reports that subclass.
            return (Class<Model>) model.getClass();
        }

        @Override
        public void cleanup() {
            // Do nothing.
        }

        @Override
        public void cancel() {
            // Do nothing.
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super Model> callback) {
            // Delivers the model at once on the calling thread, with nothing to open, cancel or
            // release.
            callback.onDataReady(model);
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            return DataSource.LOCAL;
        }
    }
}
