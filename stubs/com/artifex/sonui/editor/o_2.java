// Plain stand-in for the Artifex SmartOffice document SDK (com.artifex.sonui.editor, not served
// by any registry): the document session under its obfuscated name. It opens a file and saves it
// as a PDF (written with pdfbox-android) whose pages show the file's text lines (a Word document's
// text runs; its name when it holds no text); it renders no office layout. A Word document's edited
// text is written back as its paragraphs.
package com.artifex.sonui.editor;

import android.app.Activity;

import com.artifex.solib.k_2;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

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
            try {
                writePdf(lines, path);
                listener.a(0, 0);
            } catch (IOException e) {
                listener.a(1, 0);
            }
        }
    }

    /** Writes the lines as a PDF of plain A4 pages, 50 lines a page. */
    static void writePdf(List<String> lines, String path) throws IOException {
        int perPage = 50;
        try (PDDocument pdf = new PDDocument()) {
            for (int i = 0; i < Math.max(1, lines.size()); i += perPage) {
                PDPage page = new PDPage(PDRectangle.A4);
                pdf.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(pdf, page)) {
                    content.beginText();
                    content.setFont(PDType1Font.HELVETICA, 10);
                    content.newLineAtOffset(36, 842 - 48);
                    for (int j = i; j < Math.min(lines.size(), i + perPage); j++) {
                        // The standard font holds Latin-1 only.
                        content.showText(lines.get(j).replaceAll("[^\\x20-\\x7E\\xA0-\\xFF]", "?"));
                        content.newLineAtOffset(0, -15);
                    }
                    content.endText();
                }
            }
            pdf.save(path);
        }
    }

    /** The file's text lines: a Word document's paragraphs, a text file's lines, else its name. */
    static List<String> textLines(File file) {
        try {
            if (file.getName().toLowerCase().endsWith(".docx")) return docxLines(file);
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            if (text.indexOf('\0') < 0 && !text.isEmpty()) return Arrays.asList(text.split("\r?\n"));
        } catch (IOException ignored) {
        }
        return Collections.singletonList(file.getName());
    }

    /** The text runs of word/document.xml, a line per paragraph (a drawing's fallback copy left out). */
    private static List<String> docxLines(File file) throws IOException {
        String xml;
        try (ZipFile zip = new ZipFile(file)) {
            xml = new String(zip.getInputStream(zip.getEntry("word/document.xml")).readAllBytes(), StandardCharsets.UTF_8);
        }
        List<String> lines = new ArrayList<>();
        for (String paragraph : xml.replaceAll("(?s)<mc:Fallback>.*?</mc:Fallback>", "").split("</w:p>")) {
            StringBuilder line = new StringBuilder();
            Matcher run = Pattern.compile("<w:t(?: [^>]*)?>([^<]*)</w:t>").matcher(paragraph);
            while (run.find()) line.append(run.group(1));
            if (line.length() > 0) lines.add(line.toString().replace("&lt;", "<").replace("&gt;", ">")
                    .replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&"));
        }
        return lines.isEmpty() ? Collections.singletonList(file.getName()) : lines;
    }

    /** Writes the lines back as word/document.xml's paragraphs (one a line, plain runs), keeping the rest of the file. */
    static void writeDocxLines(File file, List<String> lines) throws IOException {
        File out = new File(file.getPath() + ".saving");
        try (ZipFile zip = new ZipFile(file); ZipOutputStream zipOut = new ZipOutputStream(new FileOutputStream(out))) {
            for (ZipEntry entry : Collections.list(zip.entries())) {
                byte[] data = zip.getInputStream(entry).readAllBytes();
                if (entry.getName().equals("word/document.xml")) {
                    String xml = new String(data, StandardCharsets.UTF_8);
                    int start = xml.indexOf('>', xml.indexOf("<w:body")) + 1;
                    // The body's own section properties stay; one inside a paragraph goes with it.
                    int end = xml.lastIndexOf("<w:sectPr");
                    if (end < start || xml.indexOf("</w:p>", end) >= 0) end = xml.lastIndexOf("</w:body>");
                    StringBuilder body = new StringBuilder();
                    for (String line : lines) {
                        body.append("<w:p><w:r><w:t xml:space=\"preserve\">").append(line.replace("&", "&amp;")
                                .replace("<", "&lt;").replace(">", "&gt;")).append("</w:t></w:r></w:p>");
                    }
                    data = (xml.substring(0, start) + body + xml.substring(end)).getBytes(StandardCharsets.UTF_8);
                }
                zipOut.putNextEntry(new ZipEntry(entry.getName()));
                zipOut.write(data);
                zipOut.closeEntry();
            }
        }
        Files.move(out.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    private final List<d_2> listeners = new ArrayList<>();
    private final Doc doc = new Doc();
    private List<String> lines = Collections.emptyList();
    private String password;
    private boolean forPrint;
    private boolean open;

    public o_2(Activity activity, k_2 library) {
        PDFBoxResourceLoader.init(activity);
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
        if (file.canRead()) {
            lines = textLines(file);
            open = true;
            int pages = (lines.size() + 49) / 50;
            for (d_2 l : new ArrayList<>(listeners)) l.c(pages);
            for (d_2 l : new ArrayList<>(listeners)) l.b();
        } else {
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
