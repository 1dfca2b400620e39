/*
 * Checks that FileSorter sorts a list in place: name order ignores case in both directions, and
 * recent files sorted by time put the latest lastOpen first.
 */
package app.animation;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import app.file.FileItem2;
import app.file.FileSource;
import app.file.SortType;

public class FileSorterTest {

    /**
     * Only the path and lastOpen vary; every other field is fixed, so nothing else can affect the
     * order.
     */
    private static FileItem2 item(String path, long lastOpen) {
        return new FileItem2(path, 0, 0, lastOpen, 0, "PDF", false);
    }

    private static List<String> paths(List<FileItem2> items) {
        List<String> paths = new ArrayList<>();
        for (FileItem2 item : items) paths.add(item.filePath);
        return paths;
    }

    @Test
    public void namesSortIgnoringCaseAndRecentFilesByLastOpen() {
        List<FileItem2> items = new ArrayList<>(List.of(item("/d/b.pdf", 30), item("/d/A.pdf", 10), item("/d/c.pdf", 20)));

        FileSorter.sort(FileSource.BOOKMARK, items, SortType.NAME, true);
        assertEquals(List.of("/d/A.pdf", "/d/b.pdf", "/d/c.pdf"), paths(items));

        FileSorter.sort(FileSource.BOOKMARK, items, SortType.NAME, false);
        assertEquals(List.of("/d/c.pdf", "/d/b.pdf", "/d/A.pdf"), paths(items));

        // Descending time with lastOpen values 30, 20 and 10 gives b, c, A, regardless of the name
        // order the list had before.
        FileSorter.sort(FileSource.RECENT, items, SortType.TIME, false);
        assertEquals(List.of("/d/b.pdf", "/d/c.pdf", "/d/A.pdf"), paths(items));
    }
}
