/*
 * Inflates the confirm-watermark layout into a bare activity, hands its preview a 100 by 200
 * thumbnail, and waits for the preview to show. It then checks that the preview is laid out at the
 * bitmap's 1:2 shape.
 */
package com.pellezo.filereader.documentedit.screens.tools.watermark;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import androidx.activity.ComponentActivity;

import com.pellezo.filereader.documenteditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** The watermark screen's page preview takes the page's shape once the thumbnail is in. */
@RunWith(RobolectricTestRunner.class)
public class PreviewWatermarkViewTest {

    @Test
    public void previewIsLaidOutAtThePageAspectRatio() throws Exception {
        ShadowEnvironment.addExternalDir("storage");
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        // The theme is set before setContentView so the layout inflates under an AppCompat theme.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        activity.setContentView(R.layout.fragment_confirm_watermark_file);
        PreviewWatermarkView preview = activity.findViewById(R.id.previewPdf);
        shadowOf(Looper.getMainLooper()).idle();

        preview.setPageThumbnail(Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888));
        // The preview shows itself only after handling the thumbnail, so this polls up to 100
        // times at 50 ms, about 5 s in all.
        for (int i = 0; i < 100 && preview.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, preview.getVisibility());
        // A 100 by 200 bitmap has width half its height, so a 2000 px tall preview must be 1000 px
        // wide; the division is integer division.
        assertEquals(preview.getHeight() / 2, preview.getWidth());
    }
}
