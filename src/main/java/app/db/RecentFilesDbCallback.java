/*
 * Copies stored bookmark, recent-file and recycle-bin records into Room tables after an automatic
 * schema migration. onPostMigrate first empties added_recently, then runs the three insert methods
 * inside one transaction. Each insert method reads its source through FileStore or
 * RecycleBinRepository and writes rows with execSQL. Those sources are cleared only after a
 * committed run, with FileStore cleared in the background.
 */
package app.db;

import android.content.Context;

import androidx.room.migration.AutoMigrationSpec;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.artifex.sonui.MainApp;
import com.pellezo.filereader.documentedit.model.FileIconType;
import com.pellezo.filereader.documentedit.repository.RecycleBinRepository;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.List;

import app.files.FileStore;
import app.files.FileUtils;
import app.file.FileItem;

public final class RecentFilesDbCallback implements AutoMigrationSpec {
    @Override
    public void onPostMigrate(SupportSQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        
        // This delete runs before beginTransaction, so it stays applied even when the inserts
        // below fail and roll back.
        db.execSQL("delete from added_recently");
        
        // Inserts run in one transaction; setTransactionSuccessful is reached only if all three
        // succeed, so a failure leaves none of them applied when endTransaction ends it.
        db.beginTransaction();
        boolean migrated = false;
        
        try {
            // One application context is shared by all three inserts, which need it to resolve
            // file types or load recycle-bin items.
            final Context context = MainApp.getContext();
            
            // Insert bookmark data from FileStore
            insertBookmarkedFiles(context, db);
            
            // Insert recent files data from FileStore
            insertRecentFiles(context, db);

            // Insert recycled files data from RecycleBinRepository
            insertRecycledFiles(context, db);
            
            db.setTransactionSuccessful();
            migrated = true;
        } catch (Exception e) {
            // A failure is logged and swallowed, so the migration itself still completes with
            // migrated left false.
            e.printStackTrace();
        } finally {
            db.endTransaction();

            // Caches are cleared only on success, so their data is retried on a later run.
            if (migrated) {
                FileStore.getInstance().clearInBackground();
                RecycleBinRepository.INSTANCE.clearPreferences();
            }
        }
    }

    public final void insertBookmarkedFiles(Context context, SupportSQLiteDatabase db) {
        // Bookmarked files are written with is_bookmark set to 1, and INSERT OR REPLACE swaps out
        // any existing row that clashes on a unique or primary key.
        final List<File> bookmarkedFiles = FileStore.getInstance().getBookmarkFiles();
        
        for (File file : bookmarkedFiles) {
            FileIconType fileType = FileUtils.resolveFileType(context, file);
            db.execSQL(
                "INSERT OR REPLACE INTO files (filePath, file_type, is_bookmark)\n" +
                "VALUES (?, ?, 1)",
                new String[]{
                    file.getAbsolutePath(),
                    fileType.name()
                }
            );
        }
    }

    public final void insertRecentFiles(Context context, SupportSQLiteDatabase db) {
        // One timestamp taken before the loop anchors every row, so the spacing below depends only
        // on list position.
        final long currentTime = System.currentTimeMillis();
        final List<File> recentFiles = FileStore.getInstance().getRecentFiles();
        long timeOffset = 0;
        
        for (File file : recentFiles) {
            FileIconType fileType = FileUtils.resolveFileType(context, file);
            // INSERT OR IGNORE keeps a row already present for the path, such as a bookmark row
            // written just before, and the UPDATE that follows then sets its last_open_time either
            // way.
            db.execSQL(
                "INSERT OR IGNORE INTO files (filePath, file_type, last_open_time)\n" +
                "VALUES (?, ?, ?)",
                new Object[]{
                    file.getAbsolutePath(),
                    fileType.name(),
                    currentTime - timeOffset
                }
            );
            db.execSQL(
                "UPDATE files SET last_open_time = ? WHERE filePath = ?",
                new Object[]{
                    currentTime - timeOffset,
                    file.getAbsolutePath()
                }
            );
            // With currentTime T, the first three files get T, T-10 and T-20, so ordering by
            // last_open_time descending gives back the FileStore list order.
            timeOffset += 10; // Each following file is 10 ms older
        }
    }

    public final void insertRecycledFiles(Context context, SupportSQLiteDatabase db) {
        // Each item's fields are copied as stored, with no file-type lookup, so the context is
        // used only to load the list.
        final List<FileItem> recycledFiles = RecycleBinRepository.INSTANCE.loadItems(context);
        
        for (FileItem item : recycledFiles) {
            db.execSQL(
                "INSERT OR REPLACE INTO recycler_bin (filePath, saved_recycle_path, deleted_date, is_bookmark)\n" +
                "VALUES (?, ?, ?, ?)",
                new Object[]{
                    item.getFilePath(),
                    item.getSavedRecyclePath(),
                    item.getDeletedDate(),
                    item.isBookmark()
                }
            );
        }
    }

}
