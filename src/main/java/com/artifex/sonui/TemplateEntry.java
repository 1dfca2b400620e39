/*
 * A template item for the grid: fixed type, path and title strings, plus an optional linked
 * DocumentEntry and a thumbnail bitmap. The thumbnail starts null and is filled by GridAdapter the
 * first time the item is shown.
 */
package com.artifex.sonui;

import android.graphics.Bitmap;

public class TemplateEntry
{
    public final String type;
    public final String path;
    public final String title;
    public final String displayName;
    public final String extra;

    public DocumentEntry appFile;
    public Bitmap thumbnail;

    public TemplateEntry(String type, String path, String title)
    {
        this.type = type;
        this.path = path;
        this.title = title;
        this.displayName = title;
        this.extra = null;
        this.appFile = null;

        this.thumbnail = null;
    }

    /**
     * Only this constructor lets displayName differ from title; the other two copy title into it.
     */
    public TemplateEntry(String type, String path, String title, String displayName)
    {
        this.type = type;
        this.path = path;
        this.title = title;
        this.appFile = null;

        this.thumbnail = null;
        this.displayName = displayName;
        this.extra = null;
    }

    /**
     * Only this constructor sets extra and appFile; the others leave both null.
     */
    public TemplateEntry(String type, String path, String title, String extra, DocumentEntry appFile)
    {
        this.type = type;
        this.path = path;
        this.title = title;
        this.extra = extra;
        this.thumbnail = null;
        this.appFile = appFile;
        this.displayName = title;
    }
}
