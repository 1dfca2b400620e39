/*
 * A frame that inflates its icon layout and lets callers set the icon drawable. When isDoc is
 * false, the icon is also moved to the end edge.
 */
package com.pellezo.filereader.documentedit.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.pellezo.filereader.documenteditor.R

class ConvertIconView(
    context: Context, attrs: AttributeSet?,
) : FrameLayout(context, attrs) {

    private val imageIcon by lazy { findViewById<ImageView>(R.id.imageIcon) }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_convert_icon_view, this)
    }

    fun setIconResource(@DrawableRes iconId: Int, isDoc: Boolean) {
        imageIcon.apply {
            setImageResource(iconId)
            if (!isDoc) {
                // The cast relies on the inflated ImageView sitting directly in this FrameLayout,
                // and gravity is only ever set here, never reset.
                layoutParams = (layoutParams as LayoutParams).apply {
                    gravity = Gravity.END
                }
            }
        }
    }
}
