/*
 * Robolectric test of SignContainerView. Two 100×140 page bitmaps are shown, and a 60×20 signature
 * is added to page 1 and copied. It is then added again to page 0 with the first sticker's bitmap
 * and matrix, as a paste would do. The pasted sticker must sit on its own page with the same scale
 * and translation as the original.
 */
package com.pellezo.filereader.documentedit.screens.tools.sign;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.sticker.StickerView;

@RunWith(RobolectricTestRunner.class)
public class SignContainerViewTest {

    @Test
    public void signatureIsPlacedOnTheSelectedPageAndPastedAtTheSamePlaceOnAnother() {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        SignContainerView container = new SignContainerView(activity, null);
        activity.setContentView(container);
        // Exact 1000×2000 measure specs and a matching layout give the container a real size, so
        // page positions and sticker matrices are computed from it.
        container.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        container.layout(0, 0, 1000, 2000);
        Bitmap page = Bitmap.createBitmap(100, 140, Bitmap.Config.ARGB_8888);
        container.setData(Arrays.asList(page, page));
        container.selectPage(1);

        container.addStickerToPage(1, Bitmap.createBitmap(60, 20, Bitmap.Config.ARGB_8888), null);
        StickerView placed = container.getStickers().get(0);
        placed.setTintColor(0xFF0000FF);
        container.copySticker();
        container.selectPage(0);
        container.addStickerToPage(0, placed.getBitmap(), placed.getMatrix());

        assertEquals(2, container.getStickers().size());
        StickerView pasted = container.getStickers().get(1);
        assertEquals(1, placed.getPage());
        assertEquals(0, pasted.getPage());
        // The tolerances absorb float rounding in values read back from the matrices.
        assertEquals(placed.getScale(), pasted.getScale(), 1e-4);
        PointF a = placed.getTranslatePointF(), b = pasted.getTranslatePointF();
        assertEquals(a.x, b.x, 1e-3);
        assertEquals(a.y, b.y, 1e-3);
    }
}
