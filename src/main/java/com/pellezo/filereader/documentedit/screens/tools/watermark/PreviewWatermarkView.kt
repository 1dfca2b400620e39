/*
 * Draws a scaled preview of a watermark over a page thumbnail: a FrameLayout stacks the thumbnail,
 * a text watermark and an image watermark, and setText and setImage each show one of the two
 * watermark views and hide the other. Paddings and the image width are shrunk by scale and the
 * font size by textRatio, while alignment, opacity and rotation go to both watermark views. The
 * frame starts INVISIBLE and is shown only after setPageThumbnail finishes loading, whether it
 * succeeds or fails. At that point, on the next pre-draw, its width is fitted to the page's aspect
 * ratio.
 */
package com.pellezo.filereader.documentedit.screens.tools.watermark

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.doOnPreDraw
import app.animation.ImageLoader
import app.pdf.Alignment
import app.pdf.HorizontalPosition
import app.pdf.VerticalAlignment
import util.DisplayUtils
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import kotlin.math.roundToInt

class PreviewWatermarkView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    private val textView: TextView = TextView(context)
    private val imageView: ImageView = ImageView(context)
    /**
     * adjustViewBounds lets the thumbnail resize its bounds to keep the bitmap's aspect ratio.
     */
    private val thumbnailView: ImageView = ImageView(context).apply {
        adjustViewBounds = true
    }

    /**
     * Converts page units to preview pixels for padding and image width; for example, a padding of
     * 30 becomes round(30 / 3) = 10 px.
     */
    private var scale = 1 / 3f
    /**
     * Read only when setTextStyle runs, so a later setTextRatio does not resize text that is
     * already styled; call setTextRatio first.
     */
    private var textRatio = 1f / 3f
    var pageCount = 0

    init {
        // INVISIBLE rather than GONE keeps the frame in layout, so it is measured and
        // updateThumbnail can read measuredHeight.
        visibility = INVISIBLE

        // Order of addView is drawing order: thumbnail at the bottom, then text, with the image on
        // top.
        addView(thumbnailView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(textView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(imageView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))

        textView.visibility = GONE
        imageView.visibility = GONE
    }

    fun applyPadding(horizontalPadding: Int, verticalPadding: Int) {
        val scaledHorizontalPadding = (horizontalPadding * scale).roundToInt()
        val scaledVerticalPadding = (verticalPadding * scale).roundToInt()

        textView.setPadding(
            scaledHorizontalPadding,
            scaledVerticalPadding,
            scaledHorizontalPadding,
            scaledVerticalPadding
        )
        // Once setImageBackground has given the image a fixed-size tinted background, margins move
        // the whole badge; padding would instead shrink the picture inside that background.
        if (imageView.background != null) {
            val imageLayoutParams = imageView.layoutParams as LayoutParams
            imageLayoutParams.setMargins(
                scaledHorizontalPadding,
                scaledVerticalPadding,
                scaledHorizontalPadding,
                scaledVerticalPadding
            )
            imageView.layoutParams = imageLayoutParams
        } else {
            imageView.setPadding(
                scaledHorizontalPadding,
                scaledVerticalPadding,
                scaledHorizontalPadding,
                scaledVerticalPadding
            )
        }
    }

    fun setAlignment(
        vertical: VerticalAlignment,
        horizontal: HorizontalPosition
    ) {
        val verticalGravity = when (vertical) {
            VerticalAlignment.TOP -> Gravity.TOP
            VerticalAlignment.CENTER -> Gravity.CENTER_VERTICAL
            VerticalAlignment.BOTTOM -> Gravity.BOTTOM
        }
        val horizontalGravity = when (horizontal) {
            HorizontalPosition.LEFT -> Gravity.START
            HorizontalPosition.CENTER -> Gravity.CENTER_HORIZONTAL
            HorizontalPosition.RIGHT -> Gravity.END
        }
        // Example: BOTTOM with RIGHT gives Gravity.BOTTOM or Gravity.END, which pins the watermark
        // to the lower trailing corner of the frame.
        val finalGravity = verticalGravity or horizontalGravity

        (textView.layoutParams as? LayoutParams)?.let {
            it.gravity = finalGravity
            textView.layoutParams = it
        }

        (imageView.layoutParams as? LayoutParams)?.let {
            it.gravity = finalGravity
            imageView.layoutParams = it
        }
    }

    fun setImageBackground(backgroundDrawable: Int, backgroundColor: Int) {
        val imageLayoutParams = imageView.layoutParams
        // A fixed 20 dp square that does not depend on scale; setting a background also switches
        // applyPadding from padding to margins.
        val size = DisplayUtils.dpToPx(20f, context)
        imageLayoutParams.width = size
        imageLayoutParams.height = size
        imageView.layoutParams = imageLayoutParams
        imageView.setBackgroundResource(backgroundDrawable)
        imageView.backgroundTintList = ColorStateList.valueOf(backgroundColor)
        imageView.visibility = VISIBLE
    }

    fun setTextStyle(fontColor: String, size: Int, fontAlign: Alignment) {
        // Update Text Color
        textView.setTextColor(Color.parseColor(fontColor))

        // Update Text Size
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * textRatio)

        // Update Text Alignment
        textView.gravity = when (fontAlign) {
            Alignment.LEFT -> Gravity.LEFT
            Alignment.CENTER -> Gravity.CENTER
            Alignment.RIGHT -> Gravity.RIGHT
        }
    }

    fun setImage(imagePath: String?) {
        val imageLayoutParams = imageView.layoutParams
        // Example: a measured width of 900 gives an image width of 300 px; the height is left as
        // it was.
        imageLayoutParams.width = (measuredWidth * scale).toInt()
        ImageLoader.load(context, imagePath, imageView)
        imageView.visibility = VISIBLE
        textView.visibility = GONE
    }

    fun setOpacity(opacity: Int) {
        // Opacity is a percentage from 0 to 100, so 40 gives alpha 0.4; the thumbnail keeps full
        // opacity.
        val alpha = opacity / 100f
        textView.alpha = alpha
        imageView.alpha = alpha
    }

    fun setPageThumbnail(imagePath: Any?) {
        ImageLoader.loadBitmapWithTransform(
            context,
            imagePath,
            thumbnailView,
            object : RequestListener<Bitmap> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap>,
                    isFirstResource: Boolean
                ): Boolean {
                    // A failed load falls back to the A4 ratio; returning false still lets Glide
                    // apply its own failure handling to thumbnailView.
                    updateThumbnail(null)
                    return false
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    model: Any,
                    target: Target<Bitmap>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide still put the bitmap into thumbnailView; the
                    // listener only resizes and reveals the frame.
                    updateThumbnail(resource)
                    return false
                }
            }
        )
    }

    /**
     * Only the watermark views turn, so the frame and the page thumbnail stay upright.
     */
    override fun setRotation(rotation: Float) {
        textView.rotation = rotation
        imageView.rotation = rotation
    }

    fun setText(text: String) {
        textView.text = text
        textView.visibility = VISIBLE
        imageView.visibility = GONE
    }

    private fun updateThumbnail(bitmap: Bitmap?) {
        doOnPreDraw {
            // A 1000×500 bitmap gives a ratio of 2.0, so a frame 600 px high becomes 1200 px wide;
            // with no bitmap, 210/297 ≈ 0.707 gives 424 px.
            val aspectRatio = bitmap?.let { it.width / it.height.toFloat() } ?: getA4AspectRatio()
            val width = measuredHeight * aspectRatio
            layoutParams.width = width.roundToInt()
            requestLayout()
            visibility = VISIBLE
        }
    }

    /**
     * A4 paper is 210 mm by 297 mm, and this portrait ratio is used when no thumbnail bitmap is
     * available.
     */
    private fun getA4AspectRatio(): Float {
        val a4Width = 210f
        val a4Height = 297f
        return a4Width / a4Height
    }

    fun setTextRatio(textRatio: Float) {
        this.textRatio = textRatio
    }
}
