/*
 * Static helpers that send document work to one of two library back ends, chosen by whether
 * DocTypes.usesAltLib matches the path; this covers bitmaps, the document helper object and the
 * doc-type checks. They also keep shared clipboard state: an injected ClipboardBackend if one is
 * set, or else the system ClipboardManager, with paste and copy gated by ConfigOptions. canPaste
 * and getClipboardText read clipboardManager directly, so initClipboard must run before them when
 * no backend is set; setClipboardText initializes it on demand. A static change counter is bumped
 * by the listener that initClipboard installs. Subclasses supply createBitmap and openDocument.
 */
package com.artifex.solib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public abstract class SOLibHelper
{

    /**
     * Returns an AltLibBitmap for paths the alternate library handles and a plain SOBitmap
     * otherwise, both typed as SOBitmap.
     */
    public static SOBitmap createBitmap(String documentPath, int width, int height)
    {
        SOBitmap bit;

        if (DocTypes.usesAltLib(documentPath))
        {
            AltLibBitmap bmp = new AltLibBitmap(width, height);
            bit = bmp;
        } else {
            SOBitmap bmp = new SOBitmap(width, height);
            bit = bmp;
        }
        return bit;
    }

    /**
     * Counts primary-clip changes seen while paste is enabled; the listener registered in
     * initClipboard bumps it.
     */
    private static int changeCount = 0;

    public static int getChangeCount()
    {
        return changeCount;
    }

    public static AltLib getDocView(Activity activity)
    {
        return AltLib.getLib(activity);
    }

    /**
     * Post-increment returns the count before the bump: from 0 it returns 0 and leaves the counter
     * at 1.
     */
    public static int incrementChangeCount()
    {
        return changeCount++;
    }

    public static boolean isTrackingChanges(Activity activity)
    {
        boolean res =
            SOLibHelper.getSOLib(activity).isTrackChangesEnabled();
        return res;
    }

    public static SOSecureFS getSecureFS()
    {
        return SOLib.getSecureFS();
    }

    public static SOLib getSOLib(Activity activity)
    {
        return(SOLib.getLib(activity));
    }

    /**
     * Set by initClipboard and null until then.
     */
    private static ClipboardManager clipboardManager = null;
    private static ClipboardManager.OnPrimaryClipChangedListener clipListener = null;
    /**
     * Returns false when paste is disabled in ConfigOptions; otherwise asks the backend if one is
     * set, or else whether the system clipboard holds a clip.
     */
    public static boolean canPaste()
    {
        if (ConfigOptions.getInstance().isPasteEnabled() == false)
            return false;

        boolean value = false;

        if (backend == null)
            value = clipboardManager.hasPrimaryClip();
        else
            value = backend.hasText();

        return value;
    }

    public static boolean isNamedDocType(Activity activity, String docPath)
    {
        boolean res = DocTypes.isOfType(docPath, "");
        return res;
    }

    /**
     * Uses the same path routing as createBitmap, returning the AltLib instance for
     * alternate-library paths and the SOLib instance otherwise.
     */
    public static SOLibHelper createDocumentHelper(Activity activity, String mDocPath)
    {
        SOLibHelper docUtil;

        if (DocTypes.usesAltLib(mDocPath))
        {
            AltLib docView = SOLibHelper.getDocView(activity);
            docUtil = docView;
        } else {
            SOLib mSoLib = SOLibHelper.getSOLib(activity);
            docUtil = mSoLib;
        }
        return docUtil;
    }

    /**
     * When non-null, canPaste, getClipboardText and setClipboardText use it in place of the system
     * clipboard.
     */
    public static ClipboardBackend backend = null;
    /**
     * Returns "" when paste is disabled or the system clipboard is empty; otherwise returns the
     * backend's text, or the first clip item coerced to text.
     */
    public static String getClipboardText(Context context)
    {
        if (ConfigOptions.getInstance().isPasteEnabled() == false)
            return "";

        String value = "";

        if (backend == null)
        {
            if (clipboardManager.hasPrimaryClip())
            {
                value = clipboardManager.getPrimaryClip().getItemAt(0).coerceToText(context).toString();
            }
        } else {
            value = backend.getText();
        }
        return value;
    }

    public static boolean isPowerPointDoc(Activity activity, String filePath)
    {
        return getSOLib(activity).isDocTypePowerPoint(filePath);
    }

    /**
     * Caches the application-level clipboard service, so the stored context outlives any single
     * activity, and registers a listener that bumps the change counter on each clip change while
     * canPaste is true.
     */
    public static void initClipboard(Context context)
    {
        clipboardManager = (ClipboardManager)context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);

        clipListener =
            new ClipboardManager.OnPrimaryClipChangedListener()
            {
                public void onPrimaryClipChanged()
                {
                    if (canPaste())
                        incrementChangeCount();
                }
            };
        clipboardManager.addPrimaryClipChangedListener(clipListener);
    }

    public static String[] getVersionInfo2(Activity activity)
    {
        String[] res = getSOLib(activity).getVersionInfo();
        return(res);
    }

    public static boolean isExcelDoc(Activity activity, String fileName)
    {
        return getSOLib(activity).isDocTypeExcel(fileName);
    }

    public interface SearchHitCallback
    {
        void onHit(int pageNo, int quadIdx, int totalHits, String pageText, String body, float matchStartX, float matchEndX);
    }

    /**
     * Forwards all seven hit values unchanged to the caller's callback; doc must be a
     * SearchableDoc or the cast throws ClassCastException.
     */
    public static void setHitListener(SODoc doc, final SOLibHelper.SearchHitCallback hitListener)
    {
        final SearchableDoc docS = (SearchableDoc)doc;

        SearchableDoc.HitListener h = new SearchableDoc.HitListener() {

            public void onHit(final int pageNo, final int quadIdx, final int totalHits, final String pageText, final String body, final float matchStartX, final float matchEndX)
            {
                hitListener.onHit(pageNo,quadIdx,totalHits,pageText,body,matchStartX,matchEndX);
            }
        };

        docS.setHitListener(h);
    }

    /**
     * Returns false for alternate-library paths without asking SOLib.
     */
    public static boolean isOtherDoc(Activity activity, String fileName)
    {
        boolean res = false;

        if (DocTypes.usesAltLib(fileName) == true) {
            res = false;
        } else {
            res = getSOLib(activity).isDocTypeOther(fileName);
        }
        return res;
    }

    /**
     * Does nothing when copy is disabled or the text is null; without a backend, it initializes
     * the clipboard if needed and sets a plain-text clip labelled "text".
     */
    public static void setClipboardText(Context context, String edittextString)
    {
        if ((ConfigOptions.getInstance().isCopyEnabled() == false) || (edittextString == null))
            return;

        if (backend == null)
        {
            ClipData clip = ClipData.newPlainText("text", edittextString);
            if(clipboardManager == null)
                initClipboard(context);
            if(clipboardManager != null)
                clipboardManager.setPrimaryClip(clip);
        } else {
            backend.setText(edittextString);
        }
    }

    public static boolean isWordDoc(Activity activity, String docPath)
    {
        return getSOLib(activity).isDocTypeDoc(docPath);
    }

    // subclasses must implement these ------------

    public abstract SOBitmap createBitmap(int width, int height);

    public abstract SODoc openDocument(String filePath, DocSource source, Context context);
}
