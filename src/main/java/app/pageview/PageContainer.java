/*
 * Hosts one document page as a centred page view plus any number of annotation views stacked over
 * it, and forwards rendering, redraw, pause/resume, clipping and sizing from the container to each
 * child. All of these share the annotations list, and most per-child work applies only to
 * annotations that currently have a parent, so created-but-unattached ones sit idle in the list.
 * Page and annotation renders draw into one square bitmap made in the constructor, and renderPage
 * joins their callbacks through a shared counter. Resizing, zoom and destroy reuse resizePage and
 * removeAllAnnotations, and once destroy has run the disposed flag makes the public methods return
 * early or give defaults.
 */
package app.pageview;

import android.content.Context;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.artifex.solib.SOBitmap;
import com.artifex.solib.SODoc;
import com.artifex.solib.SOLib;
import com.artifex.solib.SOPage;
import com.artifex.solib.o_2;
import com.artifex.sonui.editor.h_2;
import com.artifex.sonui.editor.p_2;

import java.util.ArrayList;

public class PageContainer extends RelativeLayout implements PageHost, AnnotationHost
{
    public PageContentView pageView;

    public PageAnimator animator;
    public SODoc document;
    public SOLib library;
    public boolean disposed = false;
    public AnnotationSettings settings = null;
    public PageListener listener = null;
    /**
     * Holds every annotation made by createAnnotation, whether or not it is attached;
     * removeAnnotation detaches a view but leaves it here, while removeAllAnnotations and destroy
     * empty it.
     */
    public ArrayList<AnnotationView> annotations = new ArrayList<AnnotationView>();
    public SOBitmap renderBitmap;
    public int pendingLayouts = 0;
    /**
     * Countdown shared by the callbacks of one renderPage call; the caller's callback fires when
     * it reaches zero.
     */
    public int pendingCallbacks = 0;

    public PageContainer(SODoc doc, AnnotationSettings settings, Context c, SOLib library) {
        super(c);
        this.library = library;
        setLayoutParams(new RelativeLayout.LayoutParams(
               ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        document = doc;
        // page bitmaps are made 20% larger than the largest display dimension.
        Point disp = p_2.z(getContext());
        int maxdim = Math.max(disp.x, disp.y);
        // For example, a largest dimension of 1920 gives a 2304-pixel square bitmap, and h_2.f3
        // becomes (2304 - 1920) / 2 = 192, half the extra size.
        int size = maxdim * 120 / 100;
        h_2.f3 = (size - maxdim) / 2;

        renderBitmap = new SOBitmap(size, size);
        pageView = new PageContentView(getContext(), doc);
        addView(pageView);

        this.settings = settings;
    }

    public boolean isAnimating() {
        if (animator == null)
            return false;
        // A null animator means no zoom animation was started here, either because animation is
        // disabled or animateZoom has not run.
        return (animator.isActive(0));
    }

    public boolean isRendering() {
        return false;
    }

    public void renderPage(final o_2 callback) {
        if (disposed || pageView == null)
            return;
        
        // Both branches give annotations.size() + 1: one count for the page view and one for each
        // listed annotation, attached or not.
        if (!annotations.isEmpty()) {
            pendingCallbacks = annotations.size() + 1;
        } else {
            pendingCallbacks = 1;
        }

        pageView.render(renderBitmap, new o_2() {
            @Override
            public void a(int errorCode) {
                // Only the callback that brings the count to zero reaches the caller, so only its
                // error code is passed on; codes from earlier callbacks are dropped.
                if (--pendingCallbacks == 0) {
                    callback.a(errorCode);
                }
            }
        });

        if (!annotations.isEmpty()) {
            for (int idx = 0; idx < annotations.size(); idx++) {
                final AnnotationView annotation = annotations.get(idx);
                if (annotation.getParent() != null) {
                    annotation.render(new o_2() {
                        @Override
                        public void a(int errorCode) {
                            if (--pendingCallbacks == 0) {
                                callback.a(errorCode);
                            }
                        }
                    });
                } else {
                    // Detached annotations are not rendered but still count down at once, so with
                    // two annotations, one detached, the count goes 3 to 2 here and the page and
                    // the attached annotation finish it.
                    --pendingCallbacks;
                    if (pendingCallbacks == 0)
                        callback.a(0);
                }
            }
        }
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (pageView != null) {
            pageView.invalidate();
        }
        // destroy sets annotations to null, so this check lets invalidate still run if the
        // framework calls it after teardown.
        if (annotations != null && !annotations.isEmpty()) {
            for (int idx = 0; idx < annotations.size(); idx++) {
                AnnotationView annotation = annotations.get(idx);
                if (annotation.getParent() != null)
                    annotation.invalidate();
            }
        }
    }

    public void suspendViews() {
        if (disposed)
            return;
        if (pageView != null) {
            pageView.f0();
            if (!annotations.isEmpty()) {
                for (int idx = 0; idx < annotations.size(); idx++) {
                    AnnotationView annotation = annotations.get(idx);
                    if (annotation.getParent() != null)
                        annotation.pause();
                }
            }
        }
    }

    public void resumeViews() {
        if (disposed)
            return;
        if (pageView != null) {
            pageView.C();
            if (!annotations.isEmpty()) {
                for (int idx = 0; idx < annotations.size(); idx++) {
                    AnnotationView annotation = annotations.get(idx);
                    if (annotation.getParent() != null)
                        annotation.resume();
                }
            }
        }
    }

    /**
     * The new view is sized to the page view's current size and listed, but not added to the
     * layout; addAnnotation must be called before it takes part in rendering, clipping or
     * pause/resume.
     */
    @Override
    public Annotation createAnnotation(SODoc doc, SOPage page, int type, PointF annPos, RectF link) {
        AnnotationView annotation;
        annotation = new AnnotationView(getContext(), doc, page, type, annPos, link, settings);
        annotation.setSize(pageView.getWidth(), pageView.getHeight());
        annotations.add(annotation);
        return annotation;
    }
    @Override
    public void addAnnotation(Annotation annotation) {
        AnnotationView av = (AnnotationView) annotation;
        // An annotation that already has a parent is left alone, so adding it twice does nothing.
        if (av.getParent() != null)
            return;
        addView(av);
        invalidate();
    }
    @Override
    public void removeAnnotation(Annotation annotation) {
        AnnotationView av = (AnnotationView) annotation;
        // The view stays in annotations, so it can be added again later; the loops in this class
        // skip it while it has no parent.
        removeView(av);
        invalidate();
    }
    public void removeAllAnnotations(boolean deleteLayerRefs) {
        synchronized (this) {
            if (!annotations.isEmpty()) {
                // Walking from the end keeps indices of entries not yet visited unchanged as each
                // one is removed.
                for (int idx = annotations.size() - 1; idx >= 0; idx--) {
                    AnnotationView annotation = annotations.get(idx);
                    removeView(annotation);
                    annotation.destroy(deleteLayerRefs);
                    annotations.remove(annotation);
                }
                // The redraw is only asked for when something was removed.
                invalidate();
            }
        }
    }
    
    @Override
    public void setClipPath(Path clipPath) {
        if (disposed)
            return;
        if (pageView == null)
            return;

        // The caller's path is in container coordinates; each child gets its own copy moved by
        // minus its position, so a point at (100, 50) becomes (60, 40) for a child at (40, 10),
        // and one child's shift never carries over to another.
        Path clip = null;
        if (clipPath != null) {
            clip = new Path(clipPath);
            clip.offset(-pageView.getX(), -pageView.getY());
        }
        pageView.setClipPath(clip);

        if (!annotations.isEmpty()) {
            for (int idx = 0; idx < annotations.size(); idx++) {
                AnnotationView annotation = annotations.get(idx);
                if (annotation.getParent() != null) {
                    clip = null;
                    if (clipPath != null) {
                        clip = new Path(clipPath);
                        clip.offset(-annotation.getX(), -annotation.getY());
                    }
                    annotation.setClipPath(clip);
                }
            }
        }
    }

    public Path getClipPath() {
        if (disposed)
            return null;
        if (pageView != null) {
            // The path is shifted by the page view's position, back into container coordinates,
            // the reverse of setClipPath.
            Path mask = pageView.getClipPath();
            if (mask != null)
                mask.offset(pageView.getX(), pageView.getY());
            return mask;
        }
        return null;
    }

    @Override
    public void notifyPageShown() {
        if (listener != null)
            listener.onPageShown(getPageNumber());
    }
    @Override
    public void notifyPageHidden() {
        if (listener != null)
            listener.onPageHidden(getPageNumber());
    }
    @Override
    public void notifyPageUpdated() {
        if (listener != null)
            listener.onPageUpdated(getPageNumber());
    }
    @Override
    public void notifyPageReady() {
        if (listener != null)
            listener.onPageReady(getPageNumber());
    }

    public SOPage getPage() {
        if (disposed)
            return null;
        if (pageView != null)
            return pageView.getPage();
        else
            return null;
    }

    public int getPageNumber() {
        // After destroy, or with no page view, page 0 is reported, so listener calls made then
        // carry 0.
        if (disposed)
            return 0;
        if (pageView != null)
            return pageView.getPageNumber();
        else
            return 0;
    }

    public double getZoomScale() {
        if (disposed)
            return 1.0;
        if (pageView != null)
            return pageView.getZoomScale();
        else
            return 1.0;
    }

    /**
     * Dereferences pageView without checks, so it must only be called while the page view exists;
     * callers here check disposed, and animateZoom also checks pageView, first.
     */
    public final void resizePage(int w, int h) {
        // resize the page view
        pageView.setPageSize(w, h);
        // The size is read back after setPageSize, and it is this size, not w and h, that sets
        // both the page view and this container, centred in their parents.
        Point size = pageView.getSize();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pageView.getLayoutParams();
        params.width = size.x;
        params.height = size.y;
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        pageView.setLayoutParams(params);

        // resize ourself
        params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = size.x;
        params.height = size.y;
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        setLayoutParams(params);

        // resize all of the annotations
        if (!annotations.isEmpty()) {
            for (int idx = 0; idx < annotations.size(); idx++) {
                AnnotationView annotation = annotations.get(idx);
                // Annotations get the requested w and h rather than the size read back from the
                // page view.
                annotation.setSize(w, h);
            }
        }
    }

    public void updatePageSize(int w, int h, boolean render) {
        if (disposed)
            return;

        // resize the page view
        resizePage(w, h);

        if (render) {
            // now set up a listener for this page to trigger rendering
            pageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first so it runs only once per resize.
                    pageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    // now our pageview is as it will remain at the new zoom level.
                    // ask the view to re-render.
                    pageView.f0();
                    pageView.render(renderBitmap, new o_2() {
                        @Override
                        public void a(int errorCode) {
                            // On a nonzero error code the C() call and redraw are skipped.
                            if (errorCode == 0) {
                                pageView.C();
                                // invalidate to trigger a redraw at the new scale
                                pageView.invalidate();
                            }
                        }
                    });
                }
            });

            // and re-render all of our attached annotations
            if (!annotations.isEmpty()) {
                for (int idx = 0; idx < annotations.size(); idx++) {
                    final AnnotationView annotation = annotations.get(idx);
                    if (annotation.getParent() != null) {
                        // Each attached annotation gets its own one-shot layout listener; detached
                        // ones are not re-rendered.
                        annotation.getViewTreeObserver().addOnGlobalLayoutListener(
                                new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        annotation.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                                        // ask the view to re-render.
                                        annotation.pause();
                                        annotation.render(new o_2() {
                                            @Override
                                            public void a(int errorCode) {
                                                // As for the page view, resume and redraw only
                                                // follow a render that reports code 0.
                                                if (errorCode == 0) {
                                                    annotation.resume();
                                                    // invalidate to trigger a redraw at the new scale
                                                    annotation.invalidate();
                                                }
                                            }
                                        });
                                    }
                                });
                    }
                }
            }
        }
    }

    public void animateZoom(int zoom, int w, int h) {
        if (disposed)
            return;

        // Annotations are destroyed with true for deleteLayerRefs, and before the pageView check,
        // so they are cleared even when no page view is left.
        removeAllAnnotations(true);

        if (pageView == null)
            return;

        // The zoom value is handed to the page view before resizePage, which then reads the page
        // view's size back.
        pageView.z(zoom);

        resizePage(w, h);

        // start the animator if animations are enabled
        if (library.isAnimationEnabled()) {
            // A new animator replaces the field each call; isAnimating reports on whichever one is
            // current.
            animator = new PageAnimator(document, pageView.getPage(), this);
            animator.start();
            // The page view's layer is set to -1 only when the animator asks for a layer.
            if (animator.needsLayer())
                pageView.setLayer(-1);
        }
    }

    public void setListener(PageListener listener) {
        this.listener = listener;
    }

    public void destroy() {

        if (animator != null) {
            animator.release();
        }
        animator = null;

        // The bitmap's a() value is recycled when present, the reference dropped, and a collection
        // asked for before the page view is torn down.
        if (renderBitmap != null) {
            if (renderBitmap.a() != null) {
                renderBitmap.a().recycle();
            }
        }
        renderBitmap = null;
        Runtime.getRuntime().gc();

        if (pageView != null) {
            pageView.D();
        }
        // Runs even when pageView is already null, and before the field is cleared.
        removeView(pageView);
        pageView = null;

        // Unlike animateZoom, annotations are destroyed here with false for deleteLayerRefs, and
        // the list is then set to null.
        removeAllAnnotations(false);
        annotations = null;

        settings = null;
        document = null;
        library = null;
        listener = null;
        // Set last, after teardown; from here the guarded methods return early or give defaults.
        disposed = true;
    }
}
