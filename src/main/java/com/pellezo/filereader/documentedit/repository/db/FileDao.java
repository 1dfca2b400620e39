package com.pellezo.filereader.documentedit.repository.db;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import model.FileItem;

/**
 * Rows are keyed by filePath, the primary key of the files table.
 */
public interface FileDao {

    Object insertAll(List<FileItem> files, Continuation<? super Unit> continuation);

    // Update single file
    Object updateFile(FileItem file, Continuation<? super Unit> continuation);

    Object updateFiles(List<FileItem> files, Continuation<? super Unit> continuation);

    // Delete single file
    Object deleteFile(FileItem file, Continuation<? super Unit> continuation);

    // Delete by filePath
    Object deleteByPath(String filePath, Continuation<? super Unit> continuation);

    // Get single file by filePath
    Object getFile(String filePath, Continuation<? super FileItem> continuation);

    // ✅ Suspend: Check karega ki table mein koi bhi file hai ya nahi
    Object isEmpty(Continuation<? super Boolean> continuation);
    // Observe all files as flow
    Flow<List<FileItem>> observeAll();

    Flow<List<FileItem>> observeRecentlyOpened(long offset);

    Flow<List<FileItem>> observeByType(
        String type,
        long fromTime
    );

    Object updatePage(
        String filePath,
        int page,
        int pageCount,
        long lastOpen,
        Continuation<? super Unit> continuation
    );
    /**
     * Not a suspend call: it runs on the calling thread, which AppDataBase allows even on the main
     * thread. The boxed Integer lets the result be null.
     */
    Integer getPageOf(
        String filePath
    );


    /**
     * Reported as a Long count.
     */
    Object countSince(long fromTime, String type, Continuation<? super Long> continuation);

    Flow<List<FileItem>> observeBookmarked();

    Object removeBookmark(String filePath, Continuation<? super Unit> continuation);
    /**
     * Returns the stored items whose filePath appears in paths.
     */
    Object getFilesByPaths(List<String> paths, Continuation<? super List<FileItem>> continuation);

    Object getExistingPaths(List<String> paths, Continuation<? super List<String>> continuation);

    // Default-argument bridge: a missing open time falls back to the current time
    final class DefaultImpls {
        public static Object updatePage$default(FileDao dao, String filePath, int page, int pageCount, long lastOpen, Continuation continuation, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: updatePage");
            }
            // Bits 1, 2, 4 and 8 are filePath, page, pageCount and lastOpen. Mask 8 uses
            // System.currentTimeMillis() for lastOpen, and page and pageCount are always taken as
            // passed.
            return dao.updatePage(filePath, page, pageCount, (mask & 8) != 0 ? System.currentTimeMillis() : lastOpen, continuation);
        }
    }
}
