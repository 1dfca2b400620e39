// Plain stand-in for the Artifex SmartOffice document SDK (com.artifex.solib, not served by any
// registry): its file helpers, under the obfuscated names the app calls.
package com.artifex.solib;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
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

    /** Copies the asset template to a new file in the temp folder; its path, or null if the asset can't be copied. */
    public static String b(Context context, String assetName) {
        File file = new File(c(context), System.currentTimeMillis() + "-" + assetName);
        try (InputStream in = context.getAssets().open(assetName); OutputStream out = new FileOutputStream(file)) {
            copy(in, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    /** The text of an asset (UTF-8); null if it can't be read. */
    public static String c(Context context, String assetPath) {
        try (InputStream in = context.getAssets().open(assetPath)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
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
