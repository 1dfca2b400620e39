/*
 * Shows pages in a three-column grid where the user taps pages to select them, drags them to
 * reorder, and deletes, rotates or duplicates the selection. The adapter keeps its own copy of the
 * page list and tracks the selection as a set of adapter positions, so moves and addItems rewrite
 * that set to follow the pages. Selection changes reach the Callback with the live set. String
 * payloads narrow rebinds: a selection refresh touches only the checkbox and a rotation only the
 * image and frame. The drag helper is attached whenever the adapter is attached to a RecyclerView.
 */
package app.pages

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.animation.ImageLoader
import file.actions.SwipeCallback
import app.pdf.PageItem
import app.pdf.PaperPageItem
import com.artifex.sonui.editor.p_2
import com.pellezo.filereader.documenteditor.R
import androidx.core.content.ContextCompat
import java.util.Collections
import kotlin.math.roundToInt

class PageOrganizeAdapter(
    items: List<PageItem>,
    private val context: Context,
    private val callback: Callback
) : RecyclerView.Adapter<PageOrganizeAdapter.PageViewHolder>(), SwipeCallback.ItemTouchActions {

    /**
     * Payload strings passed to notifyItemChanged; the payload overload of onBindViewHolder
     * matches them to choose a partial rebind.
     */
    private val CHANGE_PAYLOAD = "PAY_CHANGE_SELECTION"
    private val ROTATE_PAYLOAD = "PAY_CHANGE_ROTATE"

    private val items = mutableListOf<PageItem>()
    /**
     * Built once per adapter but only active after onAttachedToRecyclerView attaches it.
     */
    private val touchHelper = ItemTouchHelper(SwipeCallback(this, true, 15))
    /**
     * Holds adapter positions, not items, so moves and inserts shift the stored positions with
     * the pages.
     */
    private val selectedItems = HashSet<Int>()
    /**
     * Tint used when a page supplies no colour value, that is when the value is 0.
     */
    private val placeholderColor = ContextCompat.getColor(context, R.color.background)
    /**
     * Computed once in init from the screen width; every page shares the width, and getPageSize
     * picks the height from the page's rotation.
     */
    private val itemWidth: Int
    private val itemHeight: Int

    init {
        // three pages per row
        val dp = p_2.n(64f)
        val width = context.resources.displayMetrics.widthPixels
        // For a 1080 px screen and a margin value of 168, each page is (1080 - 168) / 3 = 304 px
        // wide and 304 * 1.5 = 456 px tall.
        itemWidth = (width - dp) / 3
        itemHeight = (itemWidth * 1.5).toInt()
        // Copies the given list so later edits change only the adapter's own list.
        this.items.addAll(items)
    }

    fun deleteSelected() {
        if (selectedItems.isEmpty())
            return
        // highest positions first so the remaining indices stay valid
        selectedItems.sortedDescending().forEach { position ->
            items.removeAt(position)
            notifyItemRemoved(position)
        }
        selectedItems.clear()
        // Reports the now empty set so the listener can react to the deletion.
        callback.onSelectionChanged(selectedItems)

    }

    /**
     * Adds 90 to each selected page's scale value, which bindItem applies as the image rotation
     * and uses to pick the frame shape; the selection is kept.
     */
    fun rotateSelected() {
        if (selectedItems.isEmpty())
            return
        selectedItems.sorted().forEach { position ->
            items[position].apply {
                this.scale += 90f
                if (this.scale > 360) {
                    this.scale = 0f
                }
            }

            // ROTATE_PAYLOAD makes onBindViewHolder run only bindItem and leave the checkbox as it
            // is.
            notifyItemChanged(position, ROTATE_PAYLOAD)
        }
    }

    /**
     * Swaps the two pages and their selection flags together, so a selected page stays selected at
     * its new place; with only 2 selected, moving 2 and 3 leaves only 3 selected.
     */
    override fun onItemMoved(oldPosition: Int, newPosition: Int) {
        Collections.swap(items, oldPosition, newPosition)
        val oldSelected = selectedItems.remove(oldPosition)
        val newSelected = selectedItems.remove(newPosition)
        if (oldSelected) selectedItems.add(newPosition)
        if (newSelected) selectedItems.add(oldPosition)
        notifyItemMoved(oldPosition, newPosition)
    }

    /**
     * Raises the card to elevation 5 and marks it activated when the action state i is a drag; any
     * other state resets both.
     */
    override fun onItemSwiped(viewHolder: RecyclerView.ViewHolder?, i: Int) {
        if (viewHolder !is PageViewHolder)
            return
        val isActive = i == ItemTouchHelper.ACTION_STATE_DRAG
        val set = if (isActive) 5f else 0f
        ViewCompat.setElevation(viewHolder.contentRoot, set)
        viewHolder.card.isActivated = isActive
    }

    /**
     * Clears the drag styling when the touch interaction ends, whatever the last state was.
     */
    override fun onItemCleared(viewHolder: RecyclerView.ViewHolder) {
        if (viewHolder !is PageViewHolder)
            return
        ViewCompat.setElevation(viewHolder.contentRoot, 0f)
        viewHolder.card.isActivated = false
    }

    /**
     * Inserts pages at index i, and -1 means no position, so nothing is inserted. Selected
     * positions at or after i move up by list.size so they still point to the same pages:
     * inserting 2 pages at 3 with {1, 4} selected gives {1, 6}.
     */
    fun addItems(i: Int, list: List<PageItem>) {
        if (i == -1)
            return
        items.addAll(i, list)
        // The shifted positions are built into a separate list first, so the set is not changed
        // while it is being read.
        val shifted = selectedItems.map { if (it >= i) it + list.size else it }
        selectedItems.clear()
        selectedItems.addAll(shifted)
        notifyItemRangeInserted(i, list.size)

    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        touchHelper.attachToRecyclerView(recyclerView)
    }

    /**
     * Sets the image, rotation, tint and frame size; used for full binds and for ROTATE_PAYLOAD.
     */
    fun bindItem(holder: PageViewHolder, i: Int) {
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
        // Compares the target size with the last measured size, so layout params are reassigned
        // only when the frame must change shape, as after a rotation.
        val isSizeChanged = isSizeChanged(size.first, size.second, holder.contentRoot)
        if (isSizeChanged) {
            holder.contentRoot.also { view ->
                val lp = view.layoutParams
                if (lp.width != size.first || lp.height != size.second) {
                    lp.width = size.first
                    lp.height = size.second
                }
                // Assigning layoutParams back requests a new layout; changing the fields alone
                // would not.
                view.layoutParams = lp
            }
        }
    }

    fun deselectAll() {
        // Positions are copied before the set is cleared, because the refresh loop still needs
        // them.
        val pos = ArrayList(selectedItems.sortedDescending())
        selectedItems.clear()

        pos.forEach { i ->
            notifyItemChanged(i, CHANGE_PAYLOAD)
        }

        callback.onSelectionChanged(selectedItems)
    }

    /**
     * Inserts the selected page items again, in the set's iteration order, without changing the
     * selection or calling the Callback.
     */
    fun duplicateSelected() {
        if (selectedItems.isEmpty())
            return
        val all = mutableListOf<PageItem>()
        selectedItems.forEach { index -> all.add(items[index]) }
        val last = selectedItems.maxOrNull() ?: return

        // copies go right after the last selected page
        val index = (last + 1).coerceAtMost(this.itemCount)
        items.addAll(index, all)
        notifyItemRangeInserted(index, all.size)
    }

    // pages turned by 90 or 270 degrees get a landscape frame
    private fun getPageSize(scale: Float): Pair<Int, Int> {
        val size: Pair<Int, Int>
        if (scale == 90f || scale == 270f) {
            // With itemWidth 304, a turned page gets round(304 / 1.26) = 241 px of height instead
            // of 456.
            var b = (this.itemWidth / 1.26).roundToInt()
            size = Pair(this.itemWidth, b)
        } else
            size = Pair(this.itemWidth, this.itemHeight)
        return size
    }

    override fun onBindViewHolder(viewHolder: PageViewHolder, i: Int) {
        bindItem(viewHolder, i)
        updateCheckbox(viewHolder, i)
    }

    /**
     * The first recognised payload decides the work and returns; with no payload or an unknown
     * one, the super call falls through to the full onBindViewHolder.
     */
    override fun onBindViewHolder(
        holder: PageViewHolder,
        i: Int,
        payloads: MutableList<Any>
    ) {
        for (o in payloads) {
            if (CHANGE_PAYLOAD == o) {
                updateCheckbox(holder, i)
                return
            } else if (ROTATE_PAYLOAD == o) {
                bindItem(holder, i)
                return
            }
        }

        super.onBindViewHolder(holder, i, payloads)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): PageViewHolder {
        return PageViewHolder(LayoutInflater.from(context).inflate(R.layout.item_organize_page, viewGroup, false))
    }

    override fun getItemCount(): Int = items.size
    /**
     * The checkbox only mirrors whether position i is in selectedItems; clicks change the set, not
     * the checkbox.
     */
    private fun updateCheckbox(holder: PageViewHolder, i: Int) {
        holder.checkBox.isChecked = selectedItems.contains(i)
    }

    /**
     * Returns the live list, so callers see later edits.
     */
    fun getItems(): List<PageItem> = items

    fun getSelectedItems(): Set<Int> = selectedItems

    /**
     * A view that has not been laid out yet measures 0, so a new view always counts as changed.
     */
    private fun isSizeChanged(w: Int, h: Int, view: View): Boolean {
        return view.measuredWidth != w || view.measuredHeight != h
    }

    inner class PageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.image)
        val checkBox: CheckBox = itemView.findViewById(R.id.iv_check)

        val contentRoot: View = itemView.findViewById(R.id.image_content_root)
        val card: View = itemView.findViewById(R.id.card)

        init {
            // The position is read when the click happens, because a reused holder can show a
            // different page.
            itemView.setOnClickListener { v -> onItemClicked(this, this@PageOrganizeAdapter, v) }
        }
    }

    interface Callback {
        fun onSelectionChanged(selected: Set<Int>)
    }

    /**
     * Toggles the clicked position. A position of -1 means the holder has no current adapter
     * position, and the click is then ignored. The notify without a payload does a full rebind,
     * which also updates the checkbox.
     */
    private fun onItemClicked(holder: PageViewHolder, adapter: PageOrganizeAdapter, view: View) {
        val bindingAdapterPosition = holder.absoluteAdapterPosition
        if (bindingAdapterPosition == -1)
            return
        if (adapter.selectedItems.contains(bindingAdapterPosition)) {
            adapter.selectedItems.remove(bindingAdapterPosition)
        } else {
            adapter.selectedItems.add(bindingAdapterPosition)
        }
        adapter.callback.onSelectionChanged(adapter.selectedItems)
        adapter.notifyItemChanged(bindingAdapterPosition)
    }
}
