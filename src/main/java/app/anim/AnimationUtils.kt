package app.anim

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

/** Fades views from one alpha to another together; the returned animator is already started. */
object AnimationUtils {
    @JvmStatic
    fun animateAlpha(duration: Long, from: Float, to: Float, vararg views: View?): Animator =
        AnimatorSet().apply {
            // Null views are dropped, so callers can pass views that may not exist. With no views
            // left, the set starts and ends at once.
            playTogether(views.filterNotNull().map { ObjectAnimator.ofFloat(it, View.ALPHA, from, to) })
            setDuration(duration)
            start()
        }
}
