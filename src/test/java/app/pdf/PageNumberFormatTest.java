/*
 * Checks that a display label resolves to its page number format, and that the format renders a
 * page and a page count as text; an unknown label falls back to a format that writes the page
 * number alone.
 */
package app.pdf;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PageNumberFormatTest {
    @Test
    public void labelPicksFormatAndFormatWritesPageText() {
        Context context = RuntimeEnvironment.getApplication();
        PageNumberFormat format = PageNumberFormat.Companion.fromLabel(context, "Page n of p");
        assertEquals(PageNumberFormat.PAGE_N_OF_P, format);
        assertEquals("Page 3 of 10", format.formatLabel(context, 3, 10));
        assertEquals("3", PageNumberFormat.Companion.fromLabel(context, "unknown").formatLabel(context, 3, 10));
    }
}
