/*
 * Shows or hides the main toolbar and the bottom bar of an activity together, and skips either
 * view when the activity's layout does not contain it.
 */
package app.animation;

import android.app.Activity;
import android.view.View;

import com.pellezo.filereader.documenteditor.R;

public class ToolbarUtils {

    public static void setToolbarsVisibility(Activity activityMainRoot, int visibility) {
        View toolbar = activityMainRoot.findViewById(R.id.lnl_main_root_toolbar);
        if (toolbar != null) {
            toolbar.setVisibility(visibility);
        }

        View bot = activityMainRoot.findViewById(R.id.bottomBar);
        if (bot != null) {
            bot.setVisibility(visibility);
        }

    }
}
