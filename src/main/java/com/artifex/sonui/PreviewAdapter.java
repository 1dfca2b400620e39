/*
 * Supplies a RecyclerView with rendered thumbnails of a document's pages. open() loads the
 * document, and page-count events add SOPage objects along with empty bitmap slots. Binding a row
 * that has no bitmap queues its index, and renderNext() renders queued pages one at a time; each
 * result is stored by RenderCallback and handed back through the UI thread to start the next. The
 * active flag gates this: it is set after load() and cleared by clear(), after which the list is
 * empty and late results are dropped.
 */
package com.artifex.sonui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.supportv1.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import resources.ResourceIds;

import com.artifex.solib.SOBitmap;
import com.artifex.solib.SODoc;
import com.artifex.solib.SOLibHelper;
import com.artifex.solib.SOPage;
import com.artifex.solib.SOPageListener;
import com.artifex.solib.SORender;
import com.artifex.sonui.editor.DocumentEditor;
import com.artifex.sonui.editor.StringFormatter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

import app.pageview.CachedDocument;
import app.pageview.DocumentManager;

public class PreviewAdapter extends RecyclerView.Adapter {

    public final RecyclerView recyclerView;

    public Activity activity;
    public DocumentEditor editor = null;
    /**
     * pages and bitmaps are kept parallel by page index, and a null bitmap means that page has not
     * been rendered yet.
     */
    public ArrayList<SOPage> pages = new ArrayList<>();
    public ArrayList<Bitmap> bitmaps = new ArrayList<>();
    /**
     * The same index can be queued more than once, since both binding and page updates add to it.
     * Each entry just causes one more render.
     */
    public Queue<Integer> pendingPages = new LinkedList<>();
    public boolean active = false;
    public SelectionListener selectionListener = null;
    public PageListener pageListener = null;
    public StateListener stateListener = null;
    /**
     * A non-null value means a render is in flight. This is what keeps renders strictly one at a
     * time.
     */
    public SORender render;
    /**
     * Caps the page's length on one side at six times the other before zooming, so very long pages
     * don't produce huge thumbnails.
     */
    public int maxAspectRatio = 6;
    /**
     * Thumbnails are rendered at 1/scale of their display size and stretched by scale when bound,
     * which halves the bitmap memory at 2.0.
     */
    public double scale = 2.0;
    /**
     * These hold the last range reported to pageListener, so that unchanged ranges are not
     * reported again and -1 results can fall back to them.
     */
    public int lastFirstPage = 0;
    public int lastLastPage = 0;
    public int lastItemCount = 0;

    public class VisibleRange {
        public int firstPage;
        public int lastPage;
        public int itemCount;

        public VisibleRange() {}
    }

    public interface SelectionListener {
        void onSelected(DocumentEditor editor, int pageIndex);
    }

    public interface PageListener {
        void onPageChanged(int first, int last, int count);
    }

    public interface StateListener {
        void onProgress(int pageCount, int bytesRead);
        void onCancelled();
    }

    public PreviewAdapter(RecyclerView recyclerView, SelectionListener selectionListener,
                          PageListener pageListener, StateListener stateListener) {
        // The RecyclerView must live in an Activity context, because the cast fails otherwise and
        // the activity is later needed for runOnUiThread.
        this.activity = (Activity) recyclerView.getContext();
        this.selectionListener = selectionListener;
        this.pageListener = pageListener;
        this.recyclerView = recyclerView;
        this.stateListener = stateListener;

        // No animations for this list, please.
        recyclerView.getItemAnimator().v(0L);

        // The RecyclerView is re-using views as they scroll off
        // the list, so you can see a picture of a different page
        // while a new one is loading.  To keep that from happening,
        // we set each view's bitmap to null as it scrolls off the
        // screen.
        recyclerView.setRecyclerListener(new RecyclerView.RecyclerListener() {
                                             @Override
                                             public void onViewRecycled(RecyclerView.ViewHolder holder) {
                                                 // Clearing the image on recycle keeps a reused row
                                                 // from showing another page's thumbnail while its
                                                 // own is being rendered.
                                                 PreviewHolder viewHolder = (PreviewHolder) holder;
                                                 viewHolder.image.setImageBitmap(null);
                                             }
                                         }
        );

        // Update the visible page range as child views attach and detach.
        recyclerView.j(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void a(View view) {
                updateVisiblePages();
            }

            @Override
            public void b(View view) {
                updateVisiblePages();
            }
        });
    }

    /**
     * These static accessors give the callback classes, such as RenderCallback and its post
     * runnable, access to the adapter's state.
     */
    public static boolean isActive(PreviewAdapter adapter) {
        return adapter.active;
    }

    public static ArrayList getBitmaps(PreviewAdapter adapter) {
        return adapter.bitmaps;
    }

    public static void triggerRender(PreviewAdapter adapter) {
        adapter.renderNext();
    }

    public static Activity getActivity(PreviewAdapter adapter) {
        return adapter.activity;
    }

    public static SelectionListener getSelectionListener(PreviewAdapter adapter) {
        return adapter.selectionListener;
    }

    public static DocumentEditor getEditor(PreviewAdapter adapter) {
        return adapter.editor;
    }

    public static ArrayList getPages(PreviewAdapter adapter) {
        return adapter.pages;
    }

    public static Queue getPendingPages(PreviewAdapter adapter) {
        return adapter.pendingPages;
    }

    public static StateListener getStateListener(PreviewAdapter adapter) {
        return adapter.stateListener;
    }

    public static SORender setRender(PreviewAdapter adapter, SORender render) {
        adapter.render = render;
        // Returns the value it was given.
        return render;
    }

    public boolean isReady() { return active; }

    /**
     * Returns a 0-based index, whereas onPageChanged reports 1-based numbers.
     */
    public int getCurrentPage() {
        return computeVisibleRange().firstPage;
    }

    public void updateVisiblePages() {
        VisibleRange range = computeVisibleRange();
        // The listener is skipped when nothing changed. A firstPage of -1 is also treated as
        // unchanged, so a momentarily empty layout does not report page 0.
        if ((range.firstPage == -1 || range.firstPage == lastFirstPage) &&
                range.lastPage == lastLastPage && lastItemCount == range.itemCount) {
            return;
        }
        lastFirstPage = range.firstPage;
        lastLastPage = range.lastPage;
        lastItemCount = range.itemCount;
        // Adding 1 turns the indices into page numbers, so a range of 0 to 2 is reported as pages
        // 1 to 3.
        pageListener.onPageChanged(lastFirstPage + 1, lastLastPage + 1, lastItemCount);
    }

    public final VisibleRange computeVisibleRange() {
        LayoutCallbackLayoutManager layoutManager = ((LayoutCallbackLayoutManager) recyclerView.getLayoutManager());
        // The layout-complete listener is installed lazily, on the first computation, so that
        // later layouts also refresh the reported range.
        if (layoutManager.getLayoutListener() == null) {
            layoutManager.setLayoutListener(new LayoutCallbackLayoutManager.OnLayoutCompleteListener() {
                @Override
                public void onLayoutComplete() {
                    updateVisiblePages();
                }
            });
        }
        // If the first query returns -1, a second query is tried. If both fail, the last reported
        // value is used below.
        int firstPage = layoutManager.H1();
        if (firstPage == -1) {
            firstPage = layoutManager.M1();
        }
        int lastPage = layoutManager.N1();
        if (lastPage == -1) {
            lastPage = layoutManager.Q1();
        }

        // Deal with two pages visible at a time.  If two adjacent pages
        // are visible, report the one that shows more of its width.
        int pages = layoutManager.U();
        if (firstPage == -1) {
            firstPage = lastFirstPage;
        }
        if (lastPage == -1) {
            lastPage = lastLastPage;
        }
        if (firstPage >= 0 && lastPage >= 0) {
            // The comparison only runs for exactly two adjacent pages. The right page wins only if
            // it is strictly wider, so widths of 300 and 300 keep the left one.
            if (lastPage == firstPage + 1) {
                // One Rect is reused for both views, which is safe because each width is read
                // before the next call overwrites it.
                Rect rect = new Rect();
                int leftWidth = 0;
                int rightWidth = 0;

                View left = layoutManager.z(firstPage);
                if (left != null) {
                    left.getGlobalVisibleRect(rect);
                    leftWidth = rect.width();
                }

                View right = layoutManager.z(lastPage);
                if (right != null) {
                    right.getGlobalVisibleRect(rect);
                    rightWidth = rect.width();
                }
                if (rightWidth > leftWidth) {
                    firstPage = lastPage;
                }
            }
        }
        VisibleRange result = new VisibleRange();
        result.firstPage = firstPage;
        result.lastPage = lastPage;
        result.itemCount = pages;
        return result;
    }

    /**
     * Renders at most one page at a time. It does nothing while inactive, while a render is in
     * flight or while the queue is empty, and it is called again once each render finishes.
     */
    public final void renderNext() {
        if (!active) {
            return;
        }
        if (render != null) {
            return;
        }

        Integer nextPage = pendingPages.poll();
        if (nextPage == null) {
            return;
        }

        final int pageIndex = (int) nextPage;
        SOPage page = pages.get(pageIndex);
        Point size = page.sizeAtZoom(1.0);
        // For example, a 100x1000 page is cut to 100x600, and a 1000x100 page is cut to 600x100.
        if (size.y > size.x * maxAspectRatio) {
            size.y = size.x * maxAspectRatio;
        }
        if (size.x > size.y * maxAspectRatio) {
            size.x = size.y * maxAspectRatio;
        }
        LinearLayout parent = (LinearLayout) recyclerView.getParent();
        double parentHeight = parent.getHeight();
        // This sizes the displayed thumbnail at 80% of the parent's height. With a parent 1000
        // high, size.y 800 and scale 2.0, zoom is 0.5, so the bitmap is 400 high and is shown 800
        // high after bindPreview multiplies by scale.
        double zoom = parentHeight * 8 / 10 / (double) size.y / scale;
        size.x = (int) (zoom * size.x);
        size.y = (int) (zoom * size.y);

        // In case size returns something weird, like 0, 0 or -1, -1,
        // we need to retry the render rather than crash.
        if (size.x <= 0 || size.y <= 0) {
            System.out.println(String.format("PreviewAdapter encountered a bad page size for page %d, retrying.", pageIndex));
            // The page goes back to the tail of the queue and render stays null, so a later
            // renderNext call tries it again after the other queued pages.
            pendingPages.add(nextPage);
            return;
        }
        final SOBitmap nextBitmap = SOLibHelper.createBitmap(editor.getDocumentPath(), size.x, size.y);
        // Storing the returned render marks it as in flight. RenderCallback then fills the page's
        // bitmap slot, and the posted runnable clears this field.
        render = page.render(zoom, new PointF(0, 0), nextBitmap, new PreviewAdapter$RenderCallback(this, nextBitmap, pageIndex));
    }

    /**
     * Replaces the bitmap cache and the queue but keeps the pages and any in-flight render, then
     * calls g.
     */
    public void reset() {
        bitmaps = new ArrayList<>();
        pendingPages = new LinkedList<>();
        g();
    }

    @Override
    public int getItemCount() {
        // Reporting zero while inactive hides every row before loading and after clear().
        if (!active) {
            return 0;
        }
        return pages.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateItem(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPreview((PreviewHolder) holder, position);
    }

    public SODoc getDocument() {
        if (editor == null) {
            return null;
        }
        return editor.getDocument();
    }

    public DocumentEditor getEditorInstance() {
        return editor;
    }

    /**
     * active is cleared first so that RenderCallback drops any result that arrives during or after
     * teardown. The in-flight render is aborted and destroyed before the caches are emptied.
     */
    public void clear() {
        active = false;
        pendingPages.clear();
        if (render != null) {
            render.abort();
            render.destroy();
            render = null;
        }
        bitmaps.clear();
        // The count is read before the loop, because each pass destroys and removes index 0, which
        // shrinks the list.
        int numPages = pages.size();
        for (int i = 0; i < numPages; i++) {
            pages.get(0).destroy();
            pages.remove(0);
        }
        if (getDocument() != null) {
            getDocument().clearPageCache();
        }
        j(0, numPages);
    }

    public void closeEditor() {
        // After this, getDocument() returns null until open() is called again.
        if (editor != null) {
            editor.stop();
            editor.release();
            editor = null;
        }
    }

    public PreviewHolder inflateItem(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View v = LayoutInflater.from(context)
                .inflate(ResourceIds.getLayoutId("sodk_preview_item"), null);
        return new PreviewHolder(v);
    }

    public class PreviewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ImageView image;

        public PreviewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(ResourceIds.getViewId("preview_item_image"));

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = j();
            if (selectionListener != null) {
                // The listener receives the index plus one.
                selectionListener.onSelected(editor, position+1);
            }
        }
    }

    /**
     * A fresh set of lists is made before the editor is created, so a reopen never mixes pages
     * from an earlier document. active is set only after load(), and page-count events that arrive
     * before then are ignored.
     */
    public void open(final Activity activity, final String uri) {
        pages = new ArrayList<>();
        bitmaps = new ArrayList<>();
        pendingPages = new LinkedList<>();

        editor = new DocumentEditor(activity,
                SOLibHelper.createDocumentHelper(activity, uri));
        editor.setEventListener(new DocumentEditor.EditorEventListener() {
            @Override
            public void onLayoutCompleted() { }

            @Override
            public void onPageCount(int newPages) {
                if (!active) {
                    return;
                }
                // Add the pages between the current count and the new page count.
                int i = pages.size();
                for (i++; i <= newPages; i++) {
                    // The page listener needs a final copy of the index.
                    final int index = i - 1;
                    // When a page reports an update, its index is queued for a fresh render.
                    SOPage page = editor.getDocument().getPage(index, new SOPageListener() {
                        @Override
                        public void update(RectF dirtyBounds) {
                            pendingPages.add(index);
                            renderNext();
                        }
                    });
                    pages.add(index, page);
                    // A null bitmap is added next to each page so the two lists stay aligned.
                    // Binding then sees no bitmap and queues a render.
                    bitmaps.add(index, null);
                    updateVisiblePages();
                    i(index);
                }
            }

            @Override
            public void onCancel() {
                clear();
                if (stateListener != null) {
                    stateListener.onCancelled();
                }
            }

            @Override
            public void onLoadFailed() {
                if (active) {
                    // The load error is shown only if no page has arrived yet; a failure after
                    // some pages loaded stays silent.
                    if (pages.size() <= 0) {
                        String err = StringFormatter.getErrorText(activity, 17);
                        StringFormatter.showMessage(activity, activity.getString(ResourceIds.getStringId("sodk_editor_error")), err);
                    }
                }
            }

            @Override
            public void onSelectionChanged(int page, int offset) { }

            @Override
            public void onProgress(int pageCount, int bytesRead) {
                if (stateListener != null) {
                    stateListener.onProgress(pageCount, bytesRead);
                }
            }
        });

        editor.load(uri);
        // If the editor is not loaded once load() returns, the adapter stays inactive and shows no
        // rows.
        active = editor.isLoaded();
    }

    /**
     * A cached bitmap is shown at its rendered size times scale. A missing one queues the position
     * for rendering, and the row fills in when the render finishes.
     */
    public void bindPreview(final PreviewHolder holder, final int position) {
        if (!active) {
            return;
        }
        updateVisiblePages();
        ImageView v = holder.image;
        Bitmap bitmap = null;
        // The bounds check covers positions that have no bitmap slot, which are treated as not yet
        // rendered.
        if (position < bitmaps.size()) {
            bitmap = bitmaps.get(position);
        }
        if (bitmap != null) {
            v.setImageBitmap(bitmap);
            // For example, a 200x400 bitmap at scale 2.0 is laid out as 400x800.
            v.getLayoutParams().width = (int) (bitmap.getWidth() * scale);
            v.getLayoutParams().height = (int) (bitmap.getHeight() * scale);
        } else {
            pendingPages.add(position);
            renderNext();

            // On the first page, restore the cached state of this
            // document if there is one.
            if (position == 0 && editor != null) {
                // The cached state is checked only while page 0 still has no bitmap, so it is not
                // restored again once the first thumbnail is cached.
                CachedDocument cache = DocumentManager.getInstance().getCachedDocument(editor.getDocumentPath(), false);
                if (cache != null) {
                    editor.restore(cache);
                }
            }
        }
    }

}
