/*
 * Supplies grid cells for an array of TemplateEntry items, each showing a preview image and a
 * title. The preview is built once per entry, the first time that entry is shown, and cached in
 * the entry's thumbnail field, so later getView calls reuse it, including calls for recycled
 * cells. To build it, the code decodes the entry's path from the file system or, when no such file
 * exists, from the app assets. It falls back to a no-thumbnail asset, shrinks the image to a fixed
 * height and paints a border and a document-type icon onto it.
 */
package com.artifex.sonui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import resources.ResourceIds;

import com.artifex.solib.DocTypes;
import com.artifex.solib.PathInputStream;
import com.artifex.sonui.editor.SOTextView;
import com.artifex.sonui.editor.StringFormatter;

import compat.IconLoader;

import java.io.IOException;
import java.io.InputStream;

public class GridAdapter extends BaseAdapter
{
    /**
     * Held by reference, not copied: thumbnails are written back into these same entries.
     */
    public final TemplateEntry[] items;
    public final Context context;
    public int textColor;

    public GridAdapter(Context ctx, TemplateEntry[] items, int textColor) {
        this.items = items;
        this.context = ctx;
        this.textColor = textColor;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        TemplateEntry entry = items[position];
        View cell;
        // Reuses the recycled cell the grid offers; otherwise inflates the entry layout with no
        // parent, so layout params from the layout's root element are not applied.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            cell = inflater.inflate(ResourceIds.getLayoutId("sodk_editor_vis_explorer_entry"), null);
        } else {
            cell = convertView;
        }

        // set image of item
        ImageView imageView = (ImageView) cell.findViewById(ResourceIds.getId("image"));
        // Only entries with no cached thumbnail are decoded. If an IOException stops the work
        // below, thumbnail stays null, the image view is cleared and the decode is tried again on
        // the next getView.
        if (entry.thumbnail == null)
        {
            try
            {
                Bitmap rawBitmap;

                if (DocTypes.fileExists(entry.path))
                {
                    InputStream ms = new PathInputStream(entry.path);
                    rawBitmap = BitmapFactory.decodeStream(ms);
                }
                else
                {
                    // it is an asset file
                    rawBitmap = BitmapFactory.decodeStream(context.getAssets().open(entry.path));
                }

                // if this fails, set a no-thumbnail icon instead
                if (rawBitmap == null) {
                    InputStream is = context.getAssets().open("no-thumb.png");
                    rawBitmap = BitmapFactory.decodeStream(is);
                }

                // choose scale factor make the temlate preview image the correct height.
                double device_height = context.getResources().getDimensionPixelSize(ResourceIds.getDimenId("sodk_editor_explorer_grid_image_height"));
                // Example: a target height of 200 px and a 400 px tall image give scale 0.5, so a
                // 300x400 bitmap becomes 150x200. Images already at or below the target height
                // keep their size and are never enlarged.
                double image_height = rawBitmap.getHeight();
                double scale = device_height / image_height;

                // scale the image, putting in uiBitmap
                Bitmap uiBitmap;
                if (scale < 1) {
                    int new_height = (int)(rawBitmap.getHeight() * scale);
                    int new_width = (int)(rawBitmap.getWidth() * scale);
                    uiBitmap = Bitmap.createScaledBitmap(rawBitmap, new_width, new_height, true);
                }
                else
                {
                    // The copy is made mutable (second argument true) because a Canvas draws onto
                    // the thumbnail below, and bitmaps from BitmapFactory are immutable by
                    // default.
                    uiBitmap = rawBitmap.copy(Bitmap.Config.ARGB_8888, true);
                }

                entry.thumbnail = uiBitmap;

                // make a document icon
                int iconResId = StringFormatter.getIconResForType(entry.type);
                Drawable dw = IconLoader.getDrawable(context, iconResId);
                // The icon drawable is rendered at its intrinsic size into a new bitmap and then
                // scaled to three quarters with integer division, e.g. a 50x50 icon becomes 37x37.
                Bitmap bmIcon = Bitmap.createBitmap(dw.getIntrinsicWidth(), dw.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvasIcon = new Canvas(bmIcon);
                dw.setBounds(0, 0, canvasIcon.getWidth(), canvasIcon.getHeight());
                dw.draw(canvasIcon);
                Bitmap iconBitmap = Bitmap.createScaledBitmap(bmIcon, bmIcon.getWidth() * 3 / 4, bmIcon.getHeight() * 3 / 4, true);

                // draw icon on the thumbnail
                Canvas canvasUI = new Canvas(entry.thumbnail);
                Paint paint = new Paint();
                paint.setColor(Color.GRAY);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(1f);
                // A 1 px gray outline, inset by one pixel, frames the preview, and the icon is
                // drawn flush against the top-right corner.
                canvasUI.drawRect(1, 1, entry.thumbnail.getWidth() - 1, entry.thumbnail.getHeight() - 1, paint);
                canvasUI.drawBitmap(iconBitmap, entry.thumbnail.getWidth() - iconBitmap.getWidth(), 0, null);
            }
            catch(IOException e)
            {
                e.printStackTrace();
            }

        }
        imageView.setImageBitmap(entry.thumbnail);

        // set text of the item
        SOTextView textView = (SOTextView) cell.findViewById(ResourceIds.getId("title"));
        // The title view is optional in the layout; without it only the image is set.
        if (textView != null) {
            textView.setText(entry.title);
            textView.setTextColor(textColor);
        }

        return cell;
    }
}
