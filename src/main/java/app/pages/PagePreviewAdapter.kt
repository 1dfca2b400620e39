/*
 * Shows pages one per row at nearly the full screen width, each with its image, rotation and tint,
 * with no selection or editing. It keeps its own copy of the pages, which setItems replaces
 * wholesale. Each frame is sized from the screen width and switches to a landscape shape for pages
 * turned 90 or 270 degrees.
 */
package app.pages

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.animation.ImageLoader
import app.pdf.PageItem
import app.pdf.PaperPageItem
import com.artifex.sonui.editor.p_2
import com.pellezo.filereader.documenteditor.R
import androidx.core.content.ContextCompat
import kotlin.math.roundToInt

class PagePreviewAdapter(
    items: List<PageItem>,
    private val context: Context
) : RecyclerView.Adapter<PagePreviewAdapter.PreviewViewHolder>() {
    private val items = ArrayList<PageItem>()
    private val placeholderColor = ContextCompat.getColor(context, R.color.background)
    /**
     * Screen width less the value from p_2.n(16f), computed once when the adapter is created.
     */
    private val pageWidth: Int =
        context.resources.displayMetrics.widthPixels - p_2.n(16f)
    /**
     * Portrait frames are 1.26 times as tall as wide and landscape frames divide the width by
     * 1.26: a 1000 px width gives 1260 px portrait or 794 px landscape.
     */
    private val pageHeight: Int = (1.26 * pageWidth).toInt()

    init {
        this.items.addAll(items)
    }

    /**
     * Binds the image, its rotation, the tint and the frame size for position i.
     */
    fun bindItem(holder: PreviewViewHolder, i: Int) {
        val item = items[i]
        ImageLoader.loadInto(item.bitmap, holder.image)
        holder.image.rotation = item.scale

        // A PaperPageItem's pageNumber is used as the tint value; other items, or a value of 0,
        // fall back to placeholderColor.
        var color: Int = if (item is PaperPageItem) item.pageNumber else 0
        if (color == 0)
            color = placeholderColor
        holder.contentRoot.backgroundTintList = ColorStateList.valueOf(color)
        val size = getPageSize(item.scale)
        // Layout params are reassigned only when the last measured size differs from the target,
        // which saves a relayout when a holder is rebound to a page of the same shape.
        val isSizeChanged = isSizeChanged(size.first, size.second, holder.contentRoot)
        if (isSizeChanged) {
            holder.contentRoot.also { view ->
                val lp = view.layoutParams
                if (lp.width != size.first || lp.height != size.second) {
                    lp.width = size.first
                    lp.height = size.second
                }
                view.layoutParams = lp
            }
        }
    }


    // pages turned by 90 or 270 degrees get a landscape frame
    private fun getPageSize(scale: Float): Pair<Int, Int> {
        val size: Pair<Int, Int>
        if (scale == 90f || scale == 270f) {
            val b = (this.pageWidth / 1.26).roundToInt()
            size = Pair(this.pageWidth, b)
        } else
            size = Pair(this.pageWidth, this.pageHeight)
        return size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PreviewViewHolder {
        return PreviewViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_preview_page, parent, false)
        )
    }

    /**
     * notifyDataSetChanged rebinds every row, since the new list is not compared with the old one.
     */
    fun setItems(list: List<PageItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * An unmeasured view reports 0 and therefore always counts as changed.
     */
    private fun isSizeChanged(w: Int, h: Int, view: View): Boolean {
        return view.measuredWidth != w || view.measuredHeight != h
    }

    override fun onBindViewHolder(holder: PreviewViewHolder, position: Int) {
        bindItem(holder, position)
    }

    inner class PreviewViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.image)
        val contentRoot: View = itemView.findViewById(R.id.image_content_root)
    }

}
