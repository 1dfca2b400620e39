// Plain stand-in for the Artifex SmartOffice document SDK (com.artifex.sonui.editor, not served
// by any registry): the document view. It shows a PDF's pages, rendered with the framework's
// PdfRenderer, one under the other; any other document shows its name (and a text file its
// text). It does not edit: a document is never modified, and saving to a path copies the file.
// Members keep the obfuscated names the app calls.
package com.artifex.sonui.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function2;

public class NUIView extends FrameLayout {
    private static final int MAX_TEXT = 64 * 1024;

    private final ScrollView scroller;
    private final LinearLayout pages;
    private final List<Bitmap> rendered = new ArrayList<>();
    private File file;
    private boolean loaded;
    private Function2<View, MotionEvent, Boolean> dispatchListener;

    public NUIView(Context context) {
        super(context);
        scroller = new ScrollView(context);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        scroller.addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows the document at the Uri (a file path or file Uri), scrolled to the start page. */
    public void open(Uri uri, int startPage) {
        pages.removeAllViews();
        rendered.clear();
        file = uri == null || uri.getPath() == null ? null : new File(uri.getPath());
        loaded = file != null && file.isFile();
        if (!loaded) {
            addText(uri == null ? "" : uri.toString());
        } else if (file.getName().toLowerCase().endsWith(".pdf")) {
            renderPdf();
        } else if (file.getName().toLowerCase().endsWith(".txt")) {
            addText(readText());
        } else {
            addText(file.getName());
        }
        HorizontalDocListPageView.d_2.pages = rendered;
        if (startPage > 0) post(() -> scrollToPage(startPage));
    }

    private void renderPdf() {
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            int width = Math.max(getResources().getDisplayMetrics().widthPixels, 1);
            for (int i = 0; i < renderer.getPageCount(); i++) {
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    int height = Math.max(1, width * page.getHeight() / Math.max(page.getWidth(), 1));
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    rendered.add(bitmap);
                    ImageView view = new ImageView(getContext());
                    view.setAdjustViewBounds(true);
                    view.setImageBitmap(bitmap);
                    pages.addView(view);
                }
            }
        } catch (IOException | RuntimeException e) {
            loaded = false;
            addText(file.getName());
        }
    }

    private String readText() {
        byte[] buffer = new byte[(int) Math.min(file.length(), MAX_TEXT)];
        try (InputStream in = new FileInputStream(file)) {
            int n = in.read(buffer);
            return new String(buffer, 0, Math.max(n, 0), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return file.getName();
        }
    }

    private void addText(String text) {
        TextView view = new TextView(getContext());
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setText(text);
        pages.addView(view);
    }

    private void scrollToPage(int page) {
        if (page < pages.getChildCount()) scroller.scrollTo(0, pages.getChildAt(page).getTop());
    }

    /** Whether the document has unsaved changes. */
    public boolean f() {
        return false;
    }

    /** Whether no document could be shown. */
    public boolean g() {
        return !loaded;
    }

    /** Whether a document is shown. */
    public boolean h() {
        return loaded;
    }

    /** Saves the document (nothing to save), then runs the action. */
    public void v(Runnable after) {
        after.run();
    }

    /** Saves the document to the path, then runs the action. */
    public void w(String path, Runnable after) {
        if (file != null) {
            try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(path)) {
                byte[] buffer = new byte[8192];
                for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) out.write(buffer, 0, n);
            } catch (IOException ignored) {
            }
        }
        after.run();
    }

    /** Lays the document out again. */
    public void x() {
        requestLayout();
    }

    /** Scrolls by (dx, dy); false when the document cannot scroll further that way. */
    public Boolean p(int dx, int dy, int unused) {
        if (!scroller.canScrollVertically(dy)) return false;
        scroller.scrollBy(dx, dy);
        return true;
    }

    /** While auto-scrolling, the screen stays on. */
    public void r(boolean scrolling, boolean animate) {
        setKeepScreenOn(scrolling);
    }

    public void setDispatchOnTouchListener(Function2<View, MotionEvent, Boolean> listener) {
        dispatchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (dispatchListener != null) dispatchListener.invoke(this, event);
        return super.dispatchTouchEvent(event);
    }

    /** The page at the top of the view, from 0. */
    public int getCurrentPage() {
        int y = scroller.getScrollY();
        for (int i = pages.getChildCount() - 1; i > 0; i--) {
            if (pages.getChildAt(i).getTop() <= y) return i;
        }
        return 0;
    }

    public int getPageCount() {
        return rendered.isEmpty() ? 1 : rendered.size();
    }
}
