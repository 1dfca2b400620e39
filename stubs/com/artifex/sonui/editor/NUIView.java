// Plain stand-in for the Artifex SmartOffice document SDK (com.artifex.sonui.editor, not served
// by any registry): the document view. It shows a PDF's pages, rendered with the framework's
// PdfRenderer (with pdfbox-android where that cannot run), one under the other; a text file or a
// Word document shows its text (which may be edited), any other document its name. Saving to a
// path copies a PDF and writes any other document's text as a PDF; saving in place writes a text
// file's or a Word document's text back. Pages are counted from 1, as the app counts them. Members
// keep the obfuscated names the app calls.
package com.artifex.sonui.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.MotionEvent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.jvm.functions.Function2;

public class NUIView extends FrameLayout {
    private final ScrollView scroller;
    private final LinearLayout pages;
    private final List<Bitmap> rendered = new ArrayList<>();
    private File file;
    private boolean loaded;
    private TextView text;
    private boolean modified;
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
        text = null;
        modified = false;
        file = uri == null || uri.getPath() == null ? null : new File(uri.getPath());
        loaded = file != null && file.isFile();
        if (!loaded) {
            addText(uri == null ? "" : uri.toString(), false);
        } else if (file.getName().toLowerCase().endsWith(".pdf")) {
            renderPdf();
        } else {
            String name = file.getName().toLowerCase();
            text = addText(String.join("\n", o_2.textLines(file)), name.endsWith(".txt") || name.endsWith(".docx"));
        }
        HorizontalDocListPageView.d_2.pages = rendered;
        if (startPage > 1) post(() -> scrollToPage(startPage - 1));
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
                    addPage(bitmap);
                }
            }
        } catch (IOException | RuntimeException | LinkageError e) {
            // The framework renderer cannot run here (e.g. a JVM host): pdfbox-android renders.
            pages.removeAllViews();
            rendered.clear();
            renderWithPdfBox();
        }
    }

    private void renderWithPdfBox() {
        PDFBoxResourceLoader.init(getContext());
        try (PDDocument document = PDDocument.load(file)) {
            PDFRenderer renderer = new PDFRenderer(document);
            int width = Math.max(getResources().getDisplayMetrics().widthPixels, 1);
            for (int i = 0; i < document.getNumberOfPages(); i++) {
                addPage(renderer.renderImage(i, width / document.getPage(i).getMediaBox().getWidth()));
            }
        } catch (IOException | RuntimeException e) {
            loaded = false;
            addText(file.getName(), false);
        }
    }

    private void addPage(Bitmap bitmap) {
        rendered.add(bitmap);
        ImageView view = new ImageView(getContext());
        view.setAdjustViewBounds(true);
        view.setImageBitmap(bitmap);
        pages.addView(view);
    }

    private TextView addText(String text, boolean editable) {
        TextView view = editable ? new EditText(getContext()) : new TextView(getContext());
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setText(text);
        pages.addView(view);
        if (editable) view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                modified = true;
            }
        });
        return view;
    }

    private void scrollToPage(int page) {
        if (page < pages.getChildCount()) scroller.scrollTo(0, pages.getChildAt(page).getTop());
    }

    /** Whether the document has unsaved changes. */
    public boolean f() {
        return modified;
    }

    /** Whether no document could be shown. */
    public boolean g() {
        return !loaded;
    }

    /** Whether a document is shown. */
    public boolean h() {
        return loaded;
    }

    /** Saves the document (a text file's text; a Word document's text as its paragraphs), then runs the action. */
    public void v(Runnable after) {
        if (modified) {
            String name = file.getName().toLowerCase();
            try {
                if (name.endsWith(".txt")) Files.write(file.toPath(), text.getText().toString().getBytes(StandardCharsets.UTF_8));
                else if (name.endsWith(".docx")) o_2.writeDocxLines(file, Arrays.asList(text.getText().toString().split("\r?\n")));
            } catch (IOException ignored) {
            }
        }
        modified = false;
        after.run();
    }

    /** Saves the document to the path as a PDF (a PDF is copied; other documents' text on plain pages), then runs the action. */
    public void w(String path, Runnable after) {
        if (text != null) {
            try {
                o_2.writePdf(Arrays.asList(text.getText().toString().split("\r?\n")), path);
            } catch (IOException ignored) {
            }
        } else if (file != null) {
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

    /** Moves the document by (dx, dy) as the SDK does (a negative dy moves on towards its end); false when it cannot move further that way. */
    public Boolean p(int dx, int dy, int unused) {
        if (!scroller.canScrollVertically(-dy)) return false;
        scroller.scrollBy(-dx, -dy);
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

    /** The page at the top of the view, from 1; at the end of the scroll, the last page. */
    public int getCurrentPage() {
        if (scroller.getHeight() > 0 && !scroller.canScrollVertically(1)) return getPageCount();
        int y = scroller.getScrollY();
        for (int i = pages.getChildCount() - 1; i > 0; i--) {
            if (pages.getChildAt(i).getTop() <= y) return i + 1;
        }
        return 1;
    }

    public int getPageCount() {
        return rendered.isEmpty() ? 1 : rendered.size();
    }
}
