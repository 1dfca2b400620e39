// Plain stand-in for the Artifex SmartOffice document SDK (com.artifex.solib, not served by any
// registry): its file helpers, under the obfuscated names the app calls.
package com.artifex.solib;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

public final class a_2 {
    private a_2() {
    }

    /** The document's extension (lower case, without the dot): the content type's for a content Uri, else the name's; "" if none. */
    public static String a(Context context, Uri uri) {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            String type = context.getContentResolver().getType(uri);
            String ext = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
            if (ext != null) return ext;
        }
        String name = uri.getLastPathSegment();
        if (name == null) return "";
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    /** The root folder for temporary files. */
    public static String c(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }

    /** Creates the parent folders of a path. */
    public static void c(String path) {
        File parent = new File(path).getParentFile();
        if (parent != null) parent.mkdirs();
    }

    /** Deletes the file at a path. */
    public static void e(String path) {
        new File(path).delete();
    }
}
