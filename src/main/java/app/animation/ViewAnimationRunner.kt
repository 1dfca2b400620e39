/*
 * Runs one linear 0-to-1 ValueAnimator that moves several view properties together. On every
 * frame, applyFrame maps the current fraction onto each AnimatorData entry and writes alpha,
 * height, translationY or scale. start cancels any earlier animator before creating a new one, so
 * a runner drives at most one at a time. Each entry's onStart or onEnd runnable runs before the
 * runner's listeners receive the same event.
 */
package app.animation

import android.animation.Animator
import android.animation.Animator.AnimatorListener
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import app.animation.ViewAnimationRunner.AnimatorData.AnimationMode
import kotlin.math.roundToInt

class ViewAnimationRunner {

    private val listeners: MutableSet<AnimatorListener> = mutableSetOf()

    private var animator: Animator? = null
    var duration: Long = 300L

    fun start(animationData: List<AnimatorData>) {
        // Stops the previous animator first, so its frame updates no longer write to views that
        // the new animation also drives.
        cancel()
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            // A linear interpolator makes the fraction track elapsed time, so 150 ms into a 300 ms
            // run gives 0.5.
            interpolator = LinearInterpolator()
            // The duration is read only here, so changing it affects the next start, not a running
            // animation.
            duration = this@ViewAnimationRunner.duration
            addUpdateListener {
                applyFrame(it, animationData)
            }
            addListener(object : AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    animationData.forEach {
                        it.onStart?.run()
                    }
                    this@ViewAnimationRunner.listeners.forEach {
                        it.onAnimationStart(animation)
                    }
                }

                override fun onAnimationEnd(animation: Animator) {
                    animationData.forEach {
                        it.onEnd?.run()
                    }
                    this@ViewAnimationRunner.listeners.forEach {
                        it.onAnimationEnd(animation)
                    }
                }

                // Android's cancel also delivers onAnimationEnd afterwards, so the onEnd runnables
                // still run after a cancel.
                override fun onAnimationCancel(animation: Animator) {
                    this@ViewAnimationRunner.listeners.forEach {
                        it.onAnimationCancel(animation)
                    }
                }

                override fun onAnimationRepeat(animation: Animator) {
                    this@ViewAnimationRunner.listeners.forEach {
                        it.onAnimationRepeat(animation)
                    }
                }
            })
            start()
        }
    }

    fun cancel() {
        animator?.run {
            if (isStarted) {
                cancel()
            }
        }
        // Cleared even when the animator never started, so isRunning then reports false.
        animator = null
    }

    fun isRunning(): Boolean = animator?.isRunning == true

    // Interpolates every entry linearly between its from and to values for the current fraction
    private fun applyFrame(animator: ValueAnimator, animationData: List<AnimatorData>) {
        // Falls back to 0f if the animated value is not a Float, which places every view at its
        // from value.
        val percent = (animator.animatedValue as? Float) ?: 0f
        animationData.forEach {
            // For example, from 0 and to 200 at fraction 0.25 gives 50.
            val value = it.from + (it.to - it.from) * percent
            when (it.mode) {
                AnimationMode.ALPHA -> it.views.forEach { v ->
                    v?.alpha = value
                }
                // Rounds to whole pixels and assigns layoutParams back so the view requests a new
                // layout, so 50.4 becomes 50.
                AnimationMode.HEIGHT -> it.views.forEach { v ->
                    v?.let { view ->
                        view.layoutParams.also { lp ->
                            lp.height = value.roundToInt()
                        }.also { lp ->
                            view.layoutParams = lp
                        }
                    }
                }
                AnimationMode.TRANSLATE_Y -> it.views.forEach { v ->
                    v?.translationY = value
                }
                AnimationMode.SCALE -> it.views.forEach { v ->
                    v?.scaleY = value
                    v?.scaleX = value
                }
            }
        }
    }

    /**
     * Null entries in views are skipped on every frame.
     */
    data class AnimatorData(
        val from: Float,
        val to: Float,
        val mode: AnimationMode,
        val views: Array<out View?>,
        val onStart: Runnable? = null,
        val onEnd: Runnable? = null
    ) {
        enum class AnimationMode {
            TRANSLATE_Y, ALPHA, HEIGHT, SCALE
        }
    }

}
