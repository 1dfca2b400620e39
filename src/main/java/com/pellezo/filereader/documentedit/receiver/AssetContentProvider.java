/*
 * Serves files bundled in the app's assets to other apps by URI, using only the last path segment
 * as the asset name. getType maps that name's extension to a MIME type for the office, PDF and
 * text formats listed, and openAssetFile opens the asset through AssetManager. Querying,
 * inserting, updating and deleting do nothing and return null or 0.
 */
package com.pellezo.filereader.documentedit.receiver;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;

import kotlin.io.FilesKt;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Locale;

public final class AssetContentProvider extends ContentProvider {
    public AssetContentProvider() {

    }

    @Override
    public boolean onCreate() {
        // No setup happens here; openAssetFile reaches the assets through getContext() on each
        // call.
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        return null;
    }

    @Override
    public String getType(Uri uri) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        // Only the last segment is read, so a URI ending in /a/b/report.PDF resolves to
        // report.PDF; a URI with no segments becomes "", whose empty extension hits the default
        // and yields null.
        String lastPathSegment = uri.getLastPathSegment();
        if (lastPathSegment == null) {
            lastPathSegment = "";
        }
        String s = FilesKt.getExtension(new File(lastPathSegment));
        // Locale.ROOT keeps the lowercasing independent of the device language, so "DOCX" and
        // "docx" give the same type.
        String lowerCase = s.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(Locale.ROOT)");
        switch (lowerCase) {
            case "doc":
                return "application/msword";
            case "docx":
                return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
            case "ppt":
                return "application/vnd.ms-powerpoint";
            case "pptx":
                return "application/vnd.openxmlformats-officedocument.presentationml.presentation";
            case "xls":
                return "application/vnd.ms-excel";
            case "xlsx":
                return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
            case "pdf":
                return "application/pdf";
            case "txt":
                return "text/plain";
            default:
                return null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        return 0;
    }


    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        Intrinsics.checkNotNullParameter(uri, "uri");
        Intrinsics.checkNotNullParameter(mode, "mode");
        AssetManager assetManager = null;
        Context context = getContext();
        if (context != null) {
            assetManager = context.getAssets();
        }
        // With no context yet, null is returned instead of an exception.
        if (assetManager == null) {
            return null;
        }
        // Folders in the path are dropped, so the asset is looked up by bare name at the top level
        // of the assets folder.
        String lastPathSegment = uri.getLastPathSegment();
        if (lastPathSegment == null) {
            throw new FileNotFoundException();
        }
        try {
            return assetManager.openFd(lastPathSegment);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
