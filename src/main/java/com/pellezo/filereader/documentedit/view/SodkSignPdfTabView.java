/*
 * Shows the sign picker tab: a progress view while saved sign paths load, then either the sign
 * list or a lone create button, with taps forwarded to a Callback. The constructor inflates the
 * layout and wires item clicks. initialize() must then run to register with SignStorage, hook up
 * the create button and attach the adapter, and onDetachedFromWindow undoes the registration. Each
 * onSync reloads through loadItems, which passes the paths through SignItemsMapper so that the
 * adapter's first entry is an empty string that SignAdapter draws as the create cell.
 */
package com.pellezo.filereader.documentedit.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import adapter.BaseSignAdapter;

import com.pellezo.filereader.documentedit.repository.SignStorage;

import image.ImageLoader;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.files.Disposables;

import yl.b_2;

/**
 * Tab content view for PDF sign selection.
 */
public final class SodkSignPdfTabView extends FrameLayout implements SignStorage.SyncCallback {

    /**
     * Bound to the main looper, so posted view changes run on the UI thread whatever thread calls
     * loadItems.
     */
    @NonNull
    public final Handler handler = new Handler(Looper.getMainLooper());
    @NonNull
    public final SignAdapter signAdapter = new SignAdapter();
    /**
     * Handle of the latest load; each loadItems call replaces it, and it is still null if no load
     * has run.
     */
    @Nullable
    public b_2 loadDisposable;
    @Nullable
    public Callback callback;
    /**
     * Keeps a second initialize call from registering the callback and listeners again; cleared on
     * detach so a reattached view can be initialized anew.
     */
    public boolean initialized;

    /**
     * Each lookup runs findViewById on its first getValue and caches the result, so none may be
     * read before the constructor has inflated the layout.
     */
    @NonNull
    public final Lazy progressViewLazy = LazyKt.lazy(
            new Function0<View>() {
                @Override
                public View invoke() {
                    return findViewById(com.pellezo.filereader.documenteditor.R.id.sign_progress);
                }
            }
    );
    @NonNull
    public final Lazy recyclerViewLazy = LazyKt.lazy(
            new Function0<RecyclerView>() {
                @Override
                public RecyclerView invoke() {
                    return (RecyclerView) findViewById(com.pellezo.filereader.documenteditor.R.id.recycler_view);
                }
            }
    );
    @NonNull
    public final Lazy createButtonLazy = LazyKt.lazy(
            new Function0<View>() {
                @Override
                public View invoke() {
                    return findViewById(com.pellezo.filereader.documenteditor.R.id.btn_sign_create);
                }
            }
    );
    @NonNull
    public final Lazy llItemsLazy = LazyKt.lazy(
            new Function0<View>() {
                @Override
                public View invoke() {
                    return findViewById(com.pellezo.filereader.documenteditor.R.id.ll_sign_items);
                }
            }
    );

    public SodkSignPdfTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // An empty item stands for the "create sign" entry
        signAdapter.setOnItemClickListener((adapter, position, data) -> {
            // Empty data marks the create entry that SignItemsMapper puts first; any other string
            // is a sign path for onItemSelected. Clicks do nothing while no callback is set.
            if (data.isEmpty()) {
                if (callback != null) {
                    callback.onCreateRequested();
                }
            } else {
                if (callback != null) {
                    callback.onItemSelected(data);
                }
            }
            return Unit.INSTANCE;
        });
        // Inflates into this view itself, which is what lets the lazy lookups find their children
        // later.
        FrameLayout.inflate(context, com.pellezo.filereader.documenteditor.R.layout.sodk_editor_sign_toolbar, this);
    }

    public void setCallback(@NonNull Callback callback) {
        this.callback = callback;
    }

    public void initialize() {
        if (initialized) {
            return;
        }
        // From here until detach, every storage sync reloads the list through onSync; initialize
        // does not itself load items.
        SignStorage.INSTANCE.addCallback(this);
        getCreateButton().setOnClickListener(v -> {
            if (callback != null) {
                callback.onCreateRequested();
            }
        });
        bindAdapter();
        initialized = true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SignStorage.INSTANCE.removeCallback(this);
        Disposables.dismissAll(loadDisposable);
        // Reset so that initialize can register again if the view is attached later.
        initialized = false;
    }

    @Override
    public void onSync() {
        loadItems();
    }

    public void reset() {
    }

    public void bindAdapter() {
        getRecyclerView().setAdapter(signAdapter);
    }

    public void loadItems() {
        // Posted rather than run directly so the views are touched on the main thread; until a
        // result arrives, the list and the create button stay hidden behind the progress view.
        handler.post(() -> showProgressState(this));
        // Storage results are mapped by SignItemsMapper; the first lambda at the end receives the
        // mapped pair, and the second receives a load failure.
        loadDisposable = SignStorage.INSTANCE.loadSignFiles()
                .l(signs -> SignItemsMapper.INSTANCE.invoke(signs))
                .r(tm.a_2.c())
                .m(xl.a_2.a())
                .p(
                        items -> {
                            final boolean isEmptySign = items.getFirst();
                            final List<String> signs = items.getSecond();
                            signAdapter.setItems(signs);

                            // No saved signs means the list is hidden and the standalone create
                            // button is shown; otherwise the list's own first cell offers
                            // creation.
                            getLlItems().setVisibility(isEmptySign ? GONE : VISIBLE);
                            getCreateButton().setVisibility(isEmptySign ? VISIBLE : GONE);
                            getProgressView().setVisibility(GONE);
                        },
                        throwable -> {
                            // After a failure the create button is still offered, while the list's
                            // visibility is left as it was.
                            getCreateButton().setVisibility(VISIBLE);
                            getProgressView().setVisibility(GONE);
                        });
    }

    /**
     * Static, taking the view as a parameter, so that the runnable posted in loadItems can call
     * it.
     */
    public static void showProgressState(@NonNull SodkSignPdfTabView tabView) {
        tabView.getLlItems().setVisibility(GONE);
        tabView.getCreateButton().setVisibility(GONE);
        tabView.getProgressView().setVisibility(VISIBLE);
    }

    /**
     * Implemented by the host to receive either the chosen sign path or a request to create a new
     * sign.
     */
    public interface Callback {
        void onItemSelected(@NonNull String sign);

        void onCreateRequested();
    }

    @NonNull
    private View getProgressView() {
        return (View) progressViewLazy.getValue();
    }

    @NonNull
    private RecyclerView getRecyclerView() {
        return (RecyclerView) recyclerViewLazy.getValue();
    }

    @NonNull
    private View getCreateButton() {
        return (View) createButtonLazy.getValue();
    }

    @NonNull
    private View getLlItems() {
        return (View) llItemsLazy.getValue();
    }

    /**
     * Position 0 is always drawn as the create cell, matching the empty string that
     * SignItemsMapper puts first; each later position passes its string to ImageLoader for the
     * cell's image.
     */
    public static final class SignAdapter extends BaseSignAdapter<String, SignAdapter.SignViewHolder> {

        @Override
        public void onBindViewHolder(SignViewHolder holder, int position) {
            // Only the position decides the cell kind, so a list without the leading empty entry
            // would hide its first sign behind the create cell.
            if (position == 0) {
                holder.getFlContent().setVisibility(GONE);
                holder.getFlCreate().setVisibility(VISIBLE);
            } else {
                holder.getFlContent().setVisibility(VISIBLE);
                holder.getFlCreate().setVisibility(GONE);
                ImageLoader.load(getItems().get(position), holder.getImageView());
            }
        }

        @NonNull
        @Override
        public SignViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
            // One layout holds both the content frame and the create frame, and binding toggles
            // which one shows, so a single view type serves every position.
            return new SignViewHolder(inflater.inflate(com.pellezo.filereader.documenteditor.R.layout.item_sign_2, parent, false));
        }

        public static final class SignViewHolder extends RecyclerView.ViewHolder {

            /**
             * Lazy and cached per holder, so a recycled holder looks up each child view at most
             * once.
             */
            @NonNull
            public final Lazy flContent = LazyKt.lazy(new Function0<View>() {
                @Override
                public View invoke() {
                    return itemView.findViewById(com.pellezo.filereader.documenteditor.R.id.fl_content);
                }
            });
            @NonNull
            public final Lazy flCreate = LazyKt.lazy(new Function0<View>() {
                @Override
                public View invoke() {
                    return itemView.findViewById(com.pellezo.filereader.documenteditor.R.id.fl_create);
                }
            });
            @NonNull
            public final Lazy imageView = LazyKt.lazy(new Function0<ImageView>() {
                @Override
                public ImageView invoke() {
                    return (ImageView) itemView.findViewById(com.applovin.mediation.R.id.image_view);
                }
            });

            public SignViewHolder(@NonNull View itemView) {
                super(itemView);
            }

            public View getFlContent() {
                return (View) flContent.getValue();
            }

            public View getFlCreate() {
                return (View) flCreate.getValue();
            }

            public ImageView getImageView() {
                return (ImageView) imageView.getValue();
            }
        }
    }
}
