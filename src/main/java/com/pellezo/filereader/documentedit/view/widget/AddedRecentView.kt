/*
 * A header row that shows how many files were added plus a "+n" badge for the notify count, and
 * stays hidden until setData decides otherwise. The hideWhenEmpty and animated flags are read once
 * from XML attributes. setData chooses the target visibility. With hideWhenEmpty, missing stats or
 * a non-positive notifyCount collapse the row; otherwise the row is visible only when fileCount is
 * above zero. When animated, every change after the first animates the height, and the companion
 * helpers set the layout state at the start and end of the animation.
 */
package com.pellezo.filereader.documentedit.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.animation.AnimatorPlayer
import app.file.AddedFilesStats
import app.view.ViewUtils
import com.pellezo.filereader.documenteditor.R

class AddedRecentView(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(context, attrs) {

    private val tvFileCount by lazy { findViewById<TextView>(R.id.tvFileCount) }
    private val tvCount by lazy { findViewById<TextView>(R.id.tvCount) }
    private val animationHelper by lazy(::AnimatorPlayer)
    /**
     * Cleared only on the animated path, the first time visibility actually changes.
     */
    private var firstUpdate = true
    private var hideWhenEmpty = false
    private var animated = false

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_added_recent_view, this, true)
        attrs?.let {
            val ta = context.resources.obtainAttributes(it, R.styleable.AddedRecentView)
            // Both default to false when absent.
            hideWhenEmpty = ta.getBoolean(R.styleable.AddedRecentView_hideWhenEmpty, false)
            animated = ta.getBoolean(R.styleable.AddedRecentView_animated, false)
            ta.recycle()
        }
        // Starts hidden so that the first setData call decides whether the row appears.
        visibility = GONE
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (animated) {
            // The check keeps the lazy animationHelper from being created just to cancel it when
            // animations are off.
            animationHelper.cancel()
        }
    }

    fun setData(b: AddedFilesStats?) {
        // Example: with hideWhenEmpty, fileCount 5 and notifyCount 0 still hide the row, and the
        // labels are not updated.
        if (hideWhenEmpty && (b == null || b.notifyCount <= 0)) {
            if (visibility == VISIBLE) {
                if (animated) {
                    // Shrinks from the current height to 0, then restores WRAP_CONTENT before
                    // hiding so a later show can measure its natural height.
                    animationHelper.playStaggered(
                        0L,
                        AnimatorPlayer.AnimatorInfo.create(
                            targets = arrayOf(AnimatorPlayer.ViewInfo.create(height.toFloat(), 0f, 64, this)),
                            onEnd = {
                                layoutParams = layoutParams.apply {
                                    height = LayoutParams.WRAP_CONTENT
                                }
                                visibility = GONE
                            }
                        )
                    )
                } else {
                    visibility = GONE
                }
            }
            return
        }
        // Example: fileCount 3 gives visible, while null stats or fileCount 0 give gone.
        val isVisible = b != null && b.fileCount > 0
        // Acts only when the target differs from the current visibility, so repeated calls with
        // the same state do not restart an animation.
        if (isVisible != (visibility == VISIBLE)) {
            if (animated) {
                // The first visibility change is applied without animation.
                if (firstUpdate) {
                    firstUpdate = false
                    visibility = if (isVisible) VISIBLE else GONE
                } else {
                    if (isVisible) {
                        // Measuring with zero specs (UNSPECIFIED) gives a view that is still GONE
                        // a measured height to grow toward.
                        measure(0, 0)
                    }
                    val fullHeight = ViewUtils.getMeasuredHeightOrZero(this)
                    // onStart makes the view visible at height 0 before it grows, and onEnd swaps
                    // the fixed animated height back to WRAP_CONTENT.
                    animationHelper.playStaggered(
                        0L,
                        AnimatorPlayer.AnimatorInfo.create(
                            onStart = { showExpanded(isVisible, this) },
                            onEnd = { applyVisibility(this, isVisible) },
                            targets = arrayOf(AnimatorPlayer.ViewInfo.create(
                                height.toFloat(),
                                if (isVisible) fullHeight else 0f,
                                64,
                                this
                            ))
                        )
                    )
                }
            } else {
                visibility = if (isVisible) VISIBLE else GONE
            }
        }
        // Labels are refreshed even when visibility does not change.
        updateLabels(b)
    }

    fun updateLabels(b: AddedFilesStats?) {
        // A positive fileCount fills the format string with the count, and anything else shows the
        // no-file text.
        val s = b?.takeIf { it.fileCount > 0 }
            ?.let { context.getString(R.string.text_format_file_sizes, it.fileCount) }
            ?: context.getString(R.string.text_no_file)
        tvFileCount.text = s

        if (b == null || b.notifyCount <= 0) {
            tvCount.visibility = GONE
        } else {
            tvCount.apply {
                // The badge is capped at 9, so notifyCount 12 shows "+9" and notifyCount 4 shows
                // "+4".
                text = b?.notifyCount?.let { "+${it.coerceAtMost(9)}" } ?: ""
                visibility = VISIBLE
            }
        }
    }

    companion object {
        @JvmStatic
        fun showExpanded(isVisible: Boolean, view: AddedRecentView) {
            // Only showing starts from zero height, while hiding animates down from the current
            // height.
            if (isVisible) {
                view.visibility = VISIBLE
                view.layoutParams = view.layoutParams.apply {
                    height = 0
                }
            }
        }

        @JvmStatic
        fun applyVisibility(view: AddedRecentView, isVisible: Boolean) {
            // Returns to WRAP_CONTENT so the view lays out at its natural size once the animated
            // pixel height is no longer needed.
            view.layoutParams = view.layoutParams.apply {
                height = LayoutParams.WRAP_CONTENT
            }
            view.visibility = if (isVisible) VISIBLE else GONE
        }
    }
}
