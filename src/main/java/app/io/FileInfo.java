package app.io;

import java.io.File;
import java.util.Locale;

/**
 * Labels shown for a file.
 */
public final class FileInfo {
    private FileInfo() {
    }

    /** The file's type as its extension in capitals ("PDF", "DOCX"); empty when it has none. */
    public static String getTypeText(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // Locale.ROOT keeps the capitals the same in every locale. For example "a.tar.gz" gives
        // "GZ".
        return dot < 0 ? "" : name.substring(dot + 1).toUpperCase(Locale.ROOT);
    }
}
