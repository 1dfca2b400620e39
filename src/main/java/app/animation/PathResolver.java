package app.animation;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;

/**
 * The file path behind a Uri another app sends: a file Uri's own path, a primary-storage document
 * of the external-storage provider, or the provider's data column; null when none is known.
 */
public final class PathResolver {
    private PathResolver() {
    }

    public static String resolve(Context context, Uri uri) {
        if (uri == null) return null;
        // A file Uri carries the path itself.
        if ("file".equals(uri.getScheme())) return uri.getPath();
        if (!"content".equals(uri.getScheme())) return null;
        if ("com.android.externalstorage.documents".equals(uri.getAuthority())
                && DocumentsContract.isDocumentUri(context, uri)) {
            // Document ids look like "primary:Download/a.pdf", and limit 2 keeps any later colon
            // inside the path. Only the primary volume maps to a known directory; other volumes
            // fall through to the query.
            String[] parts = DocumentsContract.getDocumentId(uri).split(":", 2);
            if (parts.length == 2 && "primary".equalsIgnoreCase(parts[0])) {
                return new File(Environment.getExternalStorageDirectory(), parts[1]).getPath();
            }
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        // Many providers have no DATA column or reject the projection. A missing column (index -1)
        // and any runtime exception both give null.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (column >= 0) return cursor.getString(column);
            }
        } catch (RuntimeException ignored) {
        }
        return null;
    }
}
