// Plain stand-in for the Artifex SmartOffice document SDK (com.artifex.sonui.editor, not served
// by any registry): the document session under its obfuscated name. It opens a file and saves it
// as a PDF whose pages show the file's text lines (its name when it holds no text); it renders no
// office layout.
package com.artifex.sonui.editor;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;

import com.artifex.solib.k_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class o_2 {
    /** Session events: page loaded, document complete, error, and the kept names. */
    public interface d_2 {
        void c(int pageCount);

        void b();

        void d(int errorCode, int pageAt);

        void onSelectionChanged(int start, int end);

        void onLayoutCompleted();

        void onCancel();
    }

    /** Result of a save: 0 on success. */
    public interface SaveListener {
        void a(int result, int error);
    }

    /** The open document. */
    public final class Doc {
        /** Saves the document as a PDF at path, one page per 50 lines. */
        public void b(String path, boolean imagePerPage, SaveListener listener) {
            PdfDocument pdf = new PdfDocument();
            Paint paint = new Paint();
            paint.setTextSize(10);
            int perPage = 50;
            for (int i = 0, n = 0; i < Math.max(1, lines.size()); i += perPage, n++) {
                PdfDocument.Page page = pdf.startPage(new PdfDocument.PageInfo.Builder(595, 842, n + 1).create());
                for (int j = i; j < Math.min(lines.size(), i + perPage); j++) {
                    page.getCanvas().drawText(lines.get(j), 36, 48 + (j - i) * 15, paint);
                }
                pdf.finishPage(page);
            }
            try (FileOutputStream out = new FileOutputStream(path)) {
                pdf.writeTo(out);
                listener.a(0, 0);
            } catch (IOException e) {
                listener.a(1, 0);
            } finally {
                pdf.close();
            }
        }
    }

    private final List<d_2> listeners = new ArrayList<>();
    private final Doc doc = new Doc();
    private List<String> lines = Collections.emptyList();
    private String password;
    private boolean forPrint;
    private boolean open;

    public o_2(Activity activity, k_2 library) {
    }

    /** Sets the password tried on open. */
    public void M(String password) {
        this.password = password;
    }

    /** Marks the session as opened for printing. */
    public void L(boolean forPrint) {
        this.forPrint = forPrint;
    }

    /** Adds a load listener. */
    public void O(d_2 listener) {
        listeners.add(listener);
    }

    /** Opens the file: reports its page count and completion, or an error if it cannot be read. */
    public void J(String path) {
        File file = new File(path);
        try {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            boolean plain = text.indexOf('\0') < 0;
            lines = plain && !text.isEmpty() ? Arrays.asList(text.split("\r?\n")) : Collections.singletonList(file.getName());
            open = true;
            int pages = (lines.size() + 49) / 50;
            for (d_2 l : new ArrayList<>(listeners)) l.c(pages);
            for (d_2 l : new ArrayList<>(listeners)) l.b();
        } catch (IOException e) {
            for (d_2 l : new ArrayList<>(listeners)) l.d(1, 0);
        }
    }

    /** The open document. */
    public Doc B() {
        return doc;
    }

    /** Stops loading. */
    public void A(boolean cancel, boolean silent) {
        open = false;
    }

    /** Ends the session. */
    public void y(boolean keepDoc) {
        open = false;
        listeners.clear();
    }

    /** Whether the document waits for a password: never, the stand-in opens no encrypted files. */
    public boolean H() {
        return false;
    }
}
