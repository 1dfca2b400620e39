/*
 * Forwards an animator's start to one info's onStart and its end to another info's onEnd, if
 * either is set; repeat and cancel events are ignored.
 */
package app.animation

import android.animation.Animator
import app.animation.AnimatorPlayer.AnimatorInfo

class AnimatorCallbacks(private val endInfo: AnimatorInfo, private val startInfo: AnimatorInfo) : Animator.AnimatorListener {

    override fun onAnimationStart(animator: Animator) {
        startInfo.onStart?.run()
    }

    override fun onAnimationRepeat(animator: Animator) = Unit

    override fun onAnimationEnd(animator: Animator) {
        endInfo.onEnd?.run()
    }

    override fun onAnimationCancel(animator: Animator) = Unit
}
