/*
 * Runs float animations over views as one AnimatorSet, keeping at most one set live per player
 * because each play call first cancels the previous set. Each AnimatorInfo becomes a ValueAnimator
 * whose start delay is either its fixed delay or an offset based on its index. On every frame the
 * value goes first to the info's update callback and then into each view property selected by a
 * ViewInfo bit mask.
 */
package app.animation

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.Interpolator
import androidx.annotation.IntDef
import androidx.core.view.updateLayoutParams
import app.animation.AnimatorPlayer.ViewInfo.ViewMode
import kotlin.math.roundToInt

class AnimatorPlayer {

    private var animatorSet: AnimatorSet? = null

    private fun onAnimatorUpdate(item: AnimatorInfo, valueAnimator: ValueAnimator) {
        // Animators built here are float animators, and a non-Float value falls back to 0.
        applyFraction(item, valueAnimator.animatedValue as? Float ?: 0f)
    }

    fun cancel() {
        // Only a started set is cancelled, but the reference is dropped either way, so a second
        // cancel does nothing.
        if (animatorSet?.isStarted == true) {
            animatorSet!!.cancel()
        }
        animatorSet = null
    }

    private fun createAnimators(items: Array<out AnimatorInfo>, interpolator: Interpolator?, initOffset: Long, stepOffset: Long): List<ValueAnimator> {
        return items.mapIndexed { index, item ->
            ValueAnimator.ofFloat(*(item.fixedValues ?: floatArrayOf(0f, 1f))).apply {
                duration = item.duration
                // A fixed delay of 0 counts as none given, so the offset applies: with initOffset
                // 50 and stepOffset 100, the third item (index 2) starts after 250 ms.
                startDelay = if (item.fixedDelay != 0L) {
                    item.fixedDelay
                } else {
                    initOffset + index * stepOffset
                }
                // The item's interpolator wins over the group one; if both are null, ValueAnimator
                // falls back to linear timing.
                this.interpolator = item.interpolator ?: interpolator
                repeatMode = item.repeatMode
                repeatCount = item.repeatCount

                addUpdateListener { onAnimatorUpdate(item, it) }
                // The item serves as both start and end info, so both of its callbacks fire from
                // this animator.
                addListener(AnimatorCallbacks(item, item))
            }
        }
    }

    /**
     * Appliquer l'animation à la vue
     */
    private fun applyFraction(item: AnimatorInfo, f: Float) {
        item.onUpdate?.invoke(f)
        for (viewInfo in item.targets) {
            // Example: from 0.5 and to 1 with a fraction of 0.4 give 0.5 + 0.4 × 0.5 = 0.7.
            val value = if (item.fixedValues != null) f else viewInfo.from + f * (viewInfo.to - viewInfo.from)
            // Every listed view gets each mode set in the mask, in allModes order, and the safe
            // calls skip null views.
            for (mode in ViewMode.allModes()) {
                for (view in viewInfo.views) {
                    if (viewInfo.hasMode(mode)) {
                        when (mode) {
                            ViewMode.SCALE_X_MODE -> view?.scaleX = value
                            ViewMode.SCALE_Y_MODE -> view?.scaleY = value
                            ViewMode.ALPHA_MODE -> view?.alpha = value
                            ViewMode.ROTATE_MODE -> view?.rotation = value
                            ViewMode.TRANS_X_MODE -> view?.translationX = value
                            ViewMode.TRANS_Y_MODE -> view?.translationY = value
                            // Layout sizes are whole pixels, so the value is rounded and written
                            // through the layout params.
                            ViewMode.WIDTH_MODE -> view?.updateLayoutParams { width = value.roundToInt() }
                            ViewMode.HEIGHT_MODE -> view?.updateLayoutParams { height = value.roundToInt() }
                        }
                    }
                }
            }
        }
    }

    fun playStaggered(stepMillis: Long, vararg items: AnimatorInfo) {
        cancel()
        startSet(createAnimators(items, null, 0, stepMillis))
    }

    fun playGroups(vararg groups: Group) {
        cancel()
        // Indices restart at 0 in each group, so offsets are counted per group, and all animators
        // join one set.
        startSet(groups.map { group ->
            createAnimators(group.items, group.interpolator, group.initOffset, group.stepOffset)
        }.flatten())
    }

    private fun startSet(list: List<ValueAnimator>) {
        val set = AnimatorSet()
        set.playTogether(list)
        animatorSet = set
        set.start()
    }

    data class Group(val items: Array<AnimatorInfo>, val initOffset: Long = 0, val stepOffset: Long = 0, val interpolator: Interpolator? = null)

    data class AnimatorInfo(val targets: Array<out ViewInfo>, val duration: Long, val repeatMode: Int, val repeatCount: Int, val onStart: Runnable?, val onEnd: Runnable?, val onUpdate: ((Float) -> Unit)?, val fixedDelay: Long, val fixedValues: FloatArray?, val interpolator: Interpolator?) {
        companion object {
            fun create(duration: Long = 300, repeatMode: Int = ValueAnimator.RESTART, repeatCount: Int = 0, onStart: Runnable? = null, onEnd: Runnable? = null, onUpdate: ((Float) -> Unit)? = null, fixedDelay: Long = 0, fixedValues: FloatArray? = null, interpolator: Interpolator? = null, vararg targets: ViewInfo) = AnimatorInfo(targets, duration, repeatMode, repeatCount, onStart, onEnd, onUpdate, fixedDelay, fixedValues, interpolator)
        }
    }

    data class ViewInfo(val views: Array<out View?>, val from: Float, val to: Float, @ViewMode val mode: Int) {

        /**
         * Example: a mask of 3 (SCALE_X_MODE or SCALE_Y_MODE) with mode 2 gives 3 and 2 = 2, so
         * true; mode 4 gives 0, so false.
         */
        fun hasMode(@ViewMode mode: Int) = this.mode and mode != 0

        @IntDef(ViewMode.SCALE_X_MODE, ViewMode.SCALE_Y_MODE, ViewMode.ALPHA_MODE, ViewMode.ROTATE_MODE, ViewMode.TRANS_X_MODE, ViewMode.TRANS_Y_MODE, ViewMode.WIDTH_MODE, ViewMode.HEIGHT_MODE)
        @Retention(AnnotationRetention.RUNTIME)
        annotation class ViewMode {
            companion object Values {
                const val SCALE_X_MODE = 1
                const val SCALE_Y_MODE = 2
                const val ALPHA_MODE = 4
                const val ROTATE_MODE = 8
                const val TRANS_X_MODE = 16
                const val TRANS_Y_MODE = 32
                const val HEIGHT_MODE = 64
                const val WIDTH_MODE = 128

                fun allModes() = arrayOf(
                    SCALE_X_MODE,
                    SCALE_Y_MODE,
                    ALPHA_MODE,
                    ROTATE_MODE,
                    TRANS_X_MODE,
                    TRANS_Y_MODE,
                    HEIGHT_MODE,
                    WIDTH_MODE
                )
            }
        }

        companion object {
            fun create(from: Float, to: Float, @ViewMode mode: Int, vararg views: View?) = ViewInfo(views, from, to, mode)
        }
    }

    companion object
}
