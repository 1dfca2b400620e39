package util

import android.content.Context
import kotlin.math.roundToInt

/** Converts density-independent pixels to pixels for the context's display. */
object DisplayUtils {
    /**
     * Rounds to the nearest pixel. 50 dp at density 2.625 is 131.25, which gives 131 px.
     */
    fun dpToPx(dp: Float, context: Context): Int = (dp * context.resources.displayMetrics.density).roundToInt()
}
