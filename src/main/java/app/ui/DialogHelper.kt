package app.ui

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity

/**
 * The one-off guide dialogs: each shows on request, and once by itself through showIfNeeded.
 */
enum class DialogHelper {
    /** How to add the home-screen widget. */
    widget {
        override fun show(activity: Activity) {
            GuideAddWidgetDialog(activity).show()
        }
    };

    abstract fun show(activity: Activity)

    companion object {
        /** Shows the first guide not shown yet and marks it shown; false when all were shown. */
        fun showIfNeeded(activity: FragmentActivity): Boolean {
            val prefs = activity.getSharedPreferences("dialog_helper", Context.MODE_PRIVATE)
            // Guides show in declaration order and are marked by enum name, so renaming a constant
            // shows its guide again.
            val guide = entries.firstOrNull { !prefs.getBoolean(it.name, false) } ?: return false
            // Marked before showing, so the guide counts as shown even if it is closed at once.
            prefs.edit().putBoolean(guide.name, true).apply()
            guide.show(activity)
            return true
        }
    }
}
