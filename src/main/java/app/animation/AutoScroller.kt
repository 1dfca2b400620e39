/*
 * Runs timed auto-scroll ticks for a document view, controlled from a floating control and paused
 * while the user touches the view. A coroutine flow in the activity's lifecycle scope ticks every
 * delayMs and passes the current signed speed to the view, then stops with a toast once that call
 * returns false. The touch handler, the control callbacks and the loop share the state flags, and
 * applyState pushes every change to both views.
 */
package app.animation

import android.util.Log
import android.view.MotionEvent
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.artifex.sonui.editor.NUIView
import com.pellezo.filereader.documentedit.view.widget.AutoScrollView
import com.pellezo.filereader.documentedit.view.widget.FabView
import com.pellezo.filereader.documenteditor.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.files.ToastUtils

class AutoScroller(private val activity: AppCompatActivity, private val nuiView: () -> NUIView?, private val fabView: () -> FabView?) {
    private var autoScrollEnabled = false
    private var reverse = true
    private var scrolling = false
    private var speed: Int = 2
    private var delayMs: Long = 10
    private var resumeAfterTouch = false
    private var scrollJob: Job? = null

    init {
        nuiView()?.setDispatchOnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Touching pauses scrolling and remembers whether it was on; because scrolling
                    // is now disabled, startAutoScroll stops the loop, and ACTION_UP restores the
                    // saved state and restarts it.
                    resumeAfterTouch = autoScrollEnabled
                    setAutoScrollEnabled(false)
                    startAutoScroll()
                }
                MotionEvent.ACTION_UP -> {
                    setAutoScrollEnabled(resumeAfterTouch)
                    startAutoScroll()
                    resumeAfterTouch = false
                }
            }
            true
        }
        fabView()?.setAutoScrollCallback(object : AutoScrollView.AutoScrollListener {
            override fun onPlayingChanged(value: Boolean) {
                scrolling = value
                applyState()
            }

            override fun onClose() {
                stopAutoScroll()
            }

            override fun onSpeedStep(value: Int) {
                adjustSpeed(value)
            }

            override fun onPlay() {
                toggleReverse()
            }

            override fun onPause() {
                toggleAutoScroll()
            }
        })
    }

    fun adjustSpeed(value: Int) {
        // Each step changes speed by 2. Example: speed 98 with value 3 gives 104, which is clamped
        // to 100, and speed 2 with value -1 gives 0, which is reset to 2.
        speed += (value * 2)
        when {
            speed <= 0 -> speed = 2
            speed > 100 -> speed = 100
        }
    }

    private fun startAutoScroll() {
        if (autoScrollEnabled) {
            // Cancelling the old job keeps only a single loop running at a time.
            scrollJob?.cancel()
            scrollJob = flow {
                // Speed and direction are read on every tick, so adjustSpeed and toggleReverse
                // take effect without restarting the loop.
                while (true) {
                    emit(computeSignedSpeed())
                    delay(delayMs)
                }
            }.onEach { speed ->
                Log.e("Auto", "scrolling ------")
                if (autoScrollEnabled) {
                    // A false result stops scrolling and shows a toast whose text depends on the
                    // direction; a null view skips the tick.
                    nuiView()?.p(0, speed, 0)?.let {
                        if (!it) {
                            stopAutoScroll()

                            nuiView()?.apply {
                                ToastUtils.showSingleToast(context.applicationContext, context.getString(if (reverse) R.string.text_scroll_ended else R.string.text_scroll_top))
                            }
                        }
                    }
                }
            }.launchIn(activity.lifecycleScope)
        } else {
            stopAutoScroll()
        }
    }

    private fun applyState() {
        fabView()?.setExpandedAnimated(autoScrollEnabled, reverse)
        nuiView()?.r(scrolling, true)
    }

    fun stopAutoScroll() {
        Log.e("Auto", "Released")
        nuiView()?.setOnTouchListener(null)
        setAutoScrollEnabled(false)
        // Disabling first means a tick that was already emitted does nothing, because onEach
        // checks the flag.
        scrollJob?.cancel()
        scrollJob = null
    }

    fun toggleAutoScroll() {
        setAutoScrollEnabled(!autoScrollEnabled)
        startAutoScroll()
    }

    fun toggleReverse() {
        reverse = !reverse
        applyState()
    }

    private fun setAutoScrollEnabled(value: Boolean) {
        autoScrollEnabled = value
        applyState()
    }

    private fun computeSignedSpeed(): Int {
        // Example: reverse true with speed 6 gives -6; reverse starts out true.
        return (if (reverse) -1 else +1) * speed
    }

    companion object
}
