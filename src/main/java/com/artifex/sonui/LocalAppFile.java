/*
 * Represents an entry of the device file system as a DocumentEntry of type 1, filling the shared
 * fields (title, path, tempPath, size, date, directory flag) from a java.io.File. Paths of
 * directories read from a File end in the separator, which lets child build a child path by plain
 * string appending. Because the file is already local, prepare and download finish at once, and
 * sync copies tempPath to path only when the two differ. Listing, renaming, deleting and existence
 * checks go straight to the file system and report through the callbacks passed in.
 */
package com.artifex.sonui;

import android.app.Activity;
import android.content.Context;

import resources.ResourceIds;

import com.artifex.solib.DocTypes;
import com.artifex.sonui.editor.StringFormatter;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;

/**
 * Local file (type 1)
 */

public class LocalAppFile extends DocumentEntry
{
    /**
     * Sets only type; every other field keeps its DocumentEntry default.
     */
    public LocalAppFile()
    {
        type = 1;
    }

    public LocalAppFile(File file)
    {
        super();
        initFromFile(file);
    }

    /**
     * The given title replaces the file name that initFromFile stored.
     */
    public LocalAppFile(String path, String title)
    {
        super();
        File file = new File(path);
        initFromFile(file);
        this.title = title;
    }

    @Override
    public String toString()
    {
        return describe(this);
    }

    private void initFromFile(File file)
    {
        type = 1;
        title = file.getName();
        isDir = file.isDirectory();
        // tempPath starts equal to path, so sync copies nothing until the two differ.
        tempPath = file.getAbsolutePath();
        path = file.getAbsolutePath();
        size = file.length();
        lastModified = file.lastModified();

        // add slash to end if it is a dir
        if (isDir)
        {
            // Example: /sdcard/Docs becomes /sdcard/Docs/; a path that already ends in the
            // separator is left as it is.
            if (!tempPath.endsWith(File.separator))
                tempPath = tempPath + File.separator;
            if (!path.endsWith(File.separator))
                path = path + File.separator;
        }
    }

    @Override
    public DocumentEntry fromPath(String path)
    {
        return createFromPath(path);
    }

    @Override
    public boolean isLocal()
    {
        return true;
    }

    @Override
    public String getPath()
    {
        return path;
    }

    @Override
    public int getIconResId()
    {
        return ResourceIds.getDrawableId("sodk_editor_icon_folder");
    }

    @Override
    public DocumentEntry copy()
    {
        return copyOf(this);
    }

    @Override
    public void exists2(final ConfirmListener listener)
    {
        // The check is synchronous, and the listener is called before this method returns.
        File file = new File(getFilePath());
        boolean exists = file.exists();
        listener.onConfirm(exists);
    }

    @Override
    public DocumentEntry listChildren(FileListCallback callback)
    {
        // Lists the directory at tempPath synchronously, skips names that start with a dot and
        // wraps each remaining child in a new LocalAppFile. listFiles returns null when tempPath
        // is not a readable directory, and that gives an empty list rather than an error. The
        // callback runs before the method returns, on the caller's thread.
        listCallback = callback;
        File file = new File(tempPath);
        FileFilter filter = new FileFilter(){
            @Override
            public boolean accept(File file)
            {
                String name = file.getName();
                return (!name.startsWith("."));
            }
        };
        File[] files = file.listFiles(filter);
        ArrayList<DocumentEntry> children = new ArrayList<DocumentEntry>();

        if (files != null)
        {
            for (File child : files)
            {
                children.add(new LocalAppFile(child));
            }
        }
        if (listCallback != null)
            listCallback.onFiles(children);
        return this;
    }

    @Override
    public boolean isRemote()
    {
        return false;
    }

    @Override
    public boolean isSameName(DocumentEntry f)
    {
        boolean res = false;
        String name1 = getName();
        String name2 = f.getName();
        // Names are compared ignoring case, so "Report.DOCX" and "report.docx" match; a null name
        // on either side gives false.
        if (name1 != null && name2 != null)
            res = name1.compareToIgnoreCase(name2) == 0;
        return res;
    }

    @Override
    public void rename(String newTitle, Context context, CompletionCallback callback)
    {
        // The extension must not change. A new title with no extension gets the old one appended:
        // "draft" for "notes.pdf" becomes "draft.pdf". A different extension such as "draft.txt"
        // is refused with an error message. The context is cast to Activity for these messages, so
        // it must be one.
        String origExt = DocTypes.getExtension(getTitle());
        String newExt = DocTypes.getExtension(newTitle);

        if (newExt == null || newExt.isEmpty())
        {
            // if no extension was provided,
            // we use the existing extension of the file
            newExt = origExt;
            newTitle = newTitle + "." + origExt;
        }

        if (!newExt.equalsIgnoreCase(origExt))
        {
            String msg = String.format(context.getString( ResourceIds.getStringId("sodk_editor_cant_change_extension")), origExt, newExt);
            StringFormatter.showMessage((Activity) context, context.getString(ResourceIds.getStringId("sodk_editor_error")),msg);
            if (callback != null){
                callback.onComplete(DocumentResult.FAILURE);
            }
            return;
        }

        File oldFile = new File(getFilePath());
        // The renamed file stays in the old file's directory, and an existing target is refused
        // instead of overwritten.
        File newFile = new File(oldFile.getParentFile(), newTitle);
        if (newFile.exists())
        {
            String msg = String.format(context.getString( ResourceIds.getStringId("sodk_editor_file_already_exists2")), newTitle);
            StringFormatter.showMessage((Activity) context, context.getString(ResourceIds.getStringId("sodk_editor_error")),msg);
            if (callback != null){
                callback.onComplete(DocumentResult.FAILURE);
            }
            return;
        }

        // renameTo reports failure only through its return value. On success, path, title and
        // tempPath follow the new name, so later sync and delete act on the renamed file.
        if (oldFile.renameTo(newFile))
        {
            path = newFile.getAbsolutePath();
            title = newFile.getName();
            tempPath = path;
            if (callback != null){
                callback.onComplete(DocumentResult.SUCCESS);
            }
        }
        else {
            StringFormatter.showMessage((Activity) context, context.getString(ResourceIds.getStringId("sodk_editor_error")), context.getString(ResourceIds.getStringId("sodk_editor_error_renaming_file")));
            if (callback != null){
                callback.onComplete(DocumentResult.FAILURE);
            }
        }
    }

    @Override
    public void prepare(ReadyCallback callback)
    {
        // nothing to do here!
        callback.onReady();
    }

    @Override
    public DocumentEntry child(String childName)
    {
        // Only directories have children. childName is appended to both paths, which relies on the
        // trailing separator: /sdcard/Docs/ plus a.pdf gives /sdcard/Docs/a.pdf.
        if (!isDir) return null;

        DocumentEntry child = copy();
        child.path += childName;
        child.tempPath += childName;
        child.title = childName;

        return child;
    }

    @Override
    public void download(Context context, CompletionCallback callback)
    {
        // nothing to download - this is already a local file!
        if (callback != null){
            callback.onComplete(DocumentResult.SUCCESS);
        }
    }

    @Override
    public void sync(Context context, CompletionCallback callback)
    {
        // need to copy the tmp file to the final file location
        boolean ok = true;
        // Paths are compared ignoring case. When they differ, the result of copyFile decides
        // whether SUCCESS or FAILURE is reported.
        if (!tempPath.equalsIgnoreCase(path))
            ok = DocTypes.copyFile(tempPath, path, true);

        if (callback != null)
            callback.onComplete(ok ? DocumentResult.SUCCESS : DocumentResult.FAILURE);
    }

    @Override
    public void delete(Context context, CompletionCallback callback)
    {
        // Removes the file at tempPath; the callback receives SUCCESS in every case, as no result
        // from deleteFile is read.
        DocTypes.deleteFile(tempPath);

        if (callback != null){
            callback.onComplete(DocumentResult.SUCCESS);
        }
    }
}
