/*
 * Opens ColorPickerDialog preset to #F44336 and checks that the preset row at adapter position 2
 * shows its check mark. It then types #123456 into the dialog's edit field and checks that the
 * mark is gone. checkMark reads the visibility of a row's R.id.image view.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.activity.ComponentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.filereader.documenteditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kotlin.Unit;

/** The colour picker's preset list follows what the user types. */
@RunWith(RobolectricTestRunner.class)
public class ColorPickerDialogTest {

    @Test
    public void typingAColourOffThePresetsClearsTheCheckMark() {
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).create().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        // The callback is a Kotlin function type, so the Java lambda returns Unit.INSTANCE.
        ColorPickerDialog dialog = new ColorPickerDialog(activity, "#F44336", color -> Unit.INSTANCE);
        dialog.show();
        // Idling lets the list lay out its rows, so the view holders checked below exist.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = dialog.getRecyclerView();
        assertEquals(View.VISIBLE, checkMark(list, 2));

        EditText edt = dialog.getEdt();
        edt.requestFocus();
        edt.setText("#123456");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, checkMark(list, 2));
    }

    private static int checkMark(RecyclerView list, int row) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the row
        // must be on screen.
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.image).getVisibility();
    }
}
