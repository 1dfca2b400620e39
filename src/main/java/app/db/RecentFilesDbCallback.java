package app.db;

import android.content.Context;

import c3.g_2;

import com.artifex.sonui.MainApp;
import com.pellezo.filereader.documentedit.model.FileIconType;
import com.pellezo.filereader.documentedit.repository.FileRepository2;

import in.l_2;

import java.io.File;
import java.util.List;

import app.files.FileStore;
import app.files.FileUtils;
import app.model.FileItem;

import z2.b_2;

/**
 * Refills the tables from the file caches, then clears those caches.
 */
public final class RecentFilesDbCallback implements b_2 {
    @Override
    public void a(g_2 db) {
        l_2.g(db, "db");
        
        // Clearing this table runs before the transaction opens, so it is not rolled back if the
        // inserts fail.
        db.x("delete from added_recently");
        
        z2.a_2.a(this, db);
        
        // Inserts run in one transaction; g0 is reached only if all three succeed, so a failure
        // leaves none of them applied when x0 ends it.
        db.r();
        
        try {
            final Context context = MainApp.h();
            
            // Insert bookmark data from FileStore
            insertBookmarkedFiles(context, db);
            
            // Insert recent files data from FileStore
            insertRecentFiles(context, db);

            // Insert recycled files data from FileRepository2
            insertRecycledFiles(context, db);
            
            db.g0();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.x0();

            // Caches are cleared even on failure, so their data is not retried on a later run.
            FileStore.Companion.getInstance().clear();
            FileRepository2.Companion.clearCache();
        }
    }

    public final void insertBookmarkedFiles(Context context, g_2 db) {
        final List<File> bookmarkedFiles = FileStore.Companion.getInstance().getBookmarkedFiles();
        
        for (File file : bookmarkedFiles) {
            FileIconType fileType = FileUtils.resolveFileType(context, file);
            // INSERT OR REPLACE lets a path already present be overwritten rather than failing.
            db.h0(
                "INSERT OR REPLACE INTO files (filePath, file_type, is_bookmark)\n" +
                "VALUES (?, ?, 1)",
                new String[]{
                    file.getAbsolutePath(),
                    fileType.name()
                }
            );
        }
    }

    public final void insertRecentFiles(Context context, g_2 db) {
        final long currentTime = System.currentTimeMillis();
        final List<File> recentFiles = FileStore.Companion.getInstance().getRecentFiles();
        // Gives files distinct times in list order: with now = 1000, the first three get 1000, 990
        // and 980.
        long timeOffset = 0;
        
        for (File file : recentFiles) {
            FileIconType fileType = FileUtils.resolveFileType(context, file);
            db.h0(
                "INSERT OR REPLACE INTO files (filePath, file_type, last_open_time)\n" +
                "VALUES (?, ?, ?)",
                new Object[]{
                    file.getAbsolutePath(),
                    fileType.name(),
                    currentTime - timeOffset
                }
            );
            timeOffset += 10; // Each following file is 10 ms older
        }
    }

    public final void insertRecycledFiles(Context context, g_2 db) {
        final List<FileItem> recycledFiles = FileRepository2.Companion.getRecycledFiles(context);
        
        for (FileItem item : recycledFiles) {
            db.h0(
                "INSERT OR REPLACE INTO recycler_bin (filePath, saved_recycle_path, deleted_date, is_bookmark)\n" +
                "VALUES (?, ?, ?, ?)",
                new Object[]{
                    item.getFilePath(),
                    item.getSavedRecyclePath(),
                    item.getDeletedDate(),
                    item.isBookmarked()
                }
            );
        }
    }

}
