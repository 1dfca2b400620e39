/*
 * Drives the text prompt on a bare activity. The continue button is pressed once with the empty
 * starting text and once after text is typed, and each press checks the captured value and whether
 * the dialog is still showing.
 */
package app.watermark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.view.View;

import androidx.activity.ComponentActivity;

import com.pellezo.filereader.documenteditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kotlin.Unit;

/** The watermark text prompt hands on only a non-empty text. */
@RunWith(RobolectricTestRunner.class)
public class TextInputDialogTest {
    /**
     * Set only by the callback, so it stays null until the prompt hands a text on.
     */
    private String entered;

    @Test
    public void emptyTextKeepsThePromptOpenAndTextIsHandedOn() {
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).create().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        // The starting text is empty, and the callback stores what it gets; returning Unit
        // satisfies the Kotlin function type from Java.
        TextInputDialog dialog = new TextInputDialog(activity, R.string.text_text, "", InputType.TYPE_CLASS_TEXT, -1, text -> {
            entered = text;
            return Unit.INSTANCE;
        });
        dialog.show();
        View ok = dialog.findViewById(R.id.btn_continue);

        ok.performClick();
        assertNull(entered);
        assertTrue(dialog.isShowing());

        dialog.getEditText().setText("DRAFT");
        ok.performClick();
        assertEquals("DRAFT", entered);
        assertFalse(dialog.isShowing());
    }
}
