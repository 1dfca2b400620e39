/*
 * Wraps a MuPDF PDFWidget so callers get null-tolerant access to form-field operations. Most
 * methods return a default of 0, false or null when no widget is held, and otherwise pass the call
 * straight to the widget. MuPDF rectangles and text quads are converted to Android Rects by
 * casting float coordinates to int. The wrapper also records the time of the last successful
 * signing, which getSignedTime reports.
 */
package com.artifex.solib;

import android.graphics.Rect;

import com.artifex.mupdf.fitz.PDFWidget;
import com.artifex.mupdf.fitz.PKCS7Signer;
import com.artifex.mupdf.fitz.PKCS7Verifier;
import com.artifex.mupdf.fitz.Quad;

public class WidgetWrapper
{
    public PDFWidget widget = null;
    /**
     * Milliseconds since the epoch of the last successful sign through this wrapper; it stays -1
     * until then.
     */
    public long lastSignedTime = -1;

    public WidgetWrapper(PDFWidget widget)
    {
        this.widget = widget;
    }

    public int getFieldType()
    {
        int res = 0;
        if (widget != null)
            res =  widget.getFieldType();
        return res;
    }

    public void setEditing(boolean editing)
    {
        if (widget != null)
            widget.setEditing(editing);
    }

    /**
     * Stores the time only when the widget reports that signing succeeded.
     */
    public boolean sign(PKCS7Signer signer)
    {
        boolean res = false;
        if (widget != null)
            res =  widget.sign(signer);
        if (res)
            lastSignedTime = System.currentTimeMillis();
        return res;
    }

    public boolean verify(PKCS7Verifier verifier)
    {
        boolean res = false;
        if (widget != null)
            res =  widget.verify(verifier);
        return res;
    }

    /**
     * Compares the held widgets with equals; a null argument gives false.
     */
    public boolean isSameWidget(WidgetWrapper ww)
    {
        boolean res = false;
        if (ww != null)
        {
            res = widget.equals(ww.widget);
        }
        return res;
    }

    public boolean setText(String text)
    {
        boolean res = false;

        // clear the field directly when given empty text outside of editing
        if (widget != null && !widget.isEditing() && text != null && text.equals(""))
        {
            // Editing is turned on only for the write and then off again, so the field ends in the
            // same non-editing state it started in.
            widget.setEditing(true);
            widget.setTextValue(text);
            widget.setEditing(false);
            return true;
        }

        if (widget != null)
        {
            // Fields whose text format is 1 take the value through setValue and all others through
            // setTextValue; update then refreshes the widget in both cases.
            if (widget.getTextFormat() == 1) {
                res = widget.setValue(text);
            } else {
                res = widget.setTextValue(text);
            }
            widget.update();
        }
        return res;
    }

    public String getValue()
    {
        String res = null;
        if (widget != null)
        {
            res = widget.getValue();
        }
        return res;
    }


    public Rect getBounds()
    {
        Rect res = null;
        // The casts truncate the float coordinates: an x0 of 10.7 becomes 10.
        com.artifex.mupdf.fitz.Rect bounds = widget.getBounds();
        if (bounds != null)
            res = new Rect((int) bounds.x0, (int) bounds.y0, (int) bounds.x1, (int) bounds.y1);
        return res;
    }

    public String[] getOptions()
    {
        String[] res = null;
        if (widget != null)
            res = widget.getOptions();
        return res;
    }

    /**
     * Builds one Rect per text quad from the quad's bounding rectangle, truncated to ints; returns
     * null when no widget is held.
     */
    public Rect[] getTextRects()
    {
        Rect[] rects = null;
        if (widget != null)
        {
            Quad[] quads = widget.textQuads();
            rects = new Rect[quads.length];
            for (int j = 0; j < quads.length; j++)
            {
                com.artifex.mupdf.fitz.Rect fzRect = quads[j].toRect();
                rects[j] = new Rect((int) fzRect.x0, (int) fzRect.y0, (int) fzRect.x1, (int) fzRect.y1);
            }
        }
        return rects;
    }

    public int getMaxLen()
    {
        int res = 0;
        if (widget != null)
        {
            res = widget.getMaxLen();
        }
        return res;
    }

    public int getTextFormat()
    {
        int res = 0;

        if (widget != null)
        {
            res = widget.getTextFormat();
        }
        return res;
    }

    /**
     * Returns true only when bit 0x1000000 is set in the field flags.
     */
    public boolean isComb()
    {
        boolean res = false;

        if (widget != null)
        {
            int flags = widget.getFieldFlags();
            if ((flags & 0x1000000) != 0)
                res = true;
        }
        return res;
    }

    public boolean toggle()
    {
        boolean res = false;

        if (widget != null)
            res = widget.toggle();
        return res;
    }

    public boolean isSigned()
    {
        boolean res = false;

        if (widget != null)
            res = widget.isSigned();
        return res;
    }

    /**
     * Reports the time recorded by sign rather than a value read from the widget, so it is -1 if
     * this wrapper never signed.
     */
    public long getSignedTime()
    {
        long res = lastSignedTime;
        return res;
    }

}
