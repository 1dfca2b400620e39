/*
 * Backs a RecyclerView of files with inline ad placeholders mixed in, and handles multi-selection,
 * bookmarking and per-file menus. File lists come in through the constructor or updateFiles.
 * insertAds copies them into items and adds IntBox placeholders at positions taken from
 * FeatureFlags. Each placeholder is mapped to a pooled InlineAds wrapper. An animated update
 * computes a DiffUtil result on an IO thread, while a 200 ms timer reports a loading state through
 * callback. Selection changes are pushed to rows as string payloads so that only visibility or
 * checkbox state is rebound, and the adapter releases its ad wrappers when the observed lifecycle
 * is destroyed.
 */
package com.pellezo.filereader.documentedit.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.ads2.InlineAds
import adviews.InlineAdViewHolder
import clicks.ClickUtils
import com.bumptech.glide.Glide
import com.pellezo.filereader.documenteditor.R
import com.pellezo.filereader.documentedit.model.FileIconType
import com.pellezo.filereader.documentedit.view.widget.BookmarkImageView
import app.config.FeatureFlags
import app.ui.MoreFileDialog
import file.actions.BooleanCallback
import file.actions.FileActionListener
import file.actions.SelectionListener
import app.file.FileItem2
import app.file.IntBox
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import app.files.Disposables
import app.files.FileUtils
import app.files.ObjectDiffCallback
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.math.min

class FileItemAdsFragmentAdapter(
    lifecycle: Lifecycle,
    filePaths: List<FileItem2>,
    private val mContext: Activity,
    private val actionListener: FileActionListener?,
    private val canShowAd: () -> Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), DefaultLifecycleObserver {
    /**
     * View type 0 is a file row and 1 is an ad row; getItemViewType picks 1 only for IntBox
     * entries.
     */
    private val fileViewType = 0x00
    private val adViewType = fileViewType + 1
    /**
     * Holds the files only, without ad placeholders, so a deletion or rebuild starts from a list
     * where positions are not shifted by ads.
     */
    private var fileItems: MutableList<FileItem2> = ArrayList()
    private var diffDisposable: Disposable? = null
    private var delayDisposable: Disposable? = null

    var selectionListener: SelectionListener<FileItem2>? = null

    /**
     * Adapter contents: FileItem2 entries mixed with IntBox ad placeholders, so every position
     * lookup must check the type.
     */
    val items = mutableListOf<Any>()

    val selectedItems = hashSetOf<FileItem2>()
    var selectMode = false
        private set
    var callback: BooleanCallback? = null
    private var allSelected = false
    /**
     * An empty selection only leaves select mode; otherwise the files are removed and the list is
     * rebuilt with an animated diff, and onDone runs after that diff finishes.
     */
    fun deleteSelected(onDone: Runnable?) {
        if (selectedItems.isEmpty()) {
            setSelectMode(false)
            return
        }
        fileItems.removeAll(selectedItems)
        updateFiles(fileItems, true, onDone)
        setSelectMode(false)
    }

    /**
     * Each call flips between selecting every FileItem2 in items and selecting none; ad
     * placeholders are skipped.
     */
    fun toggleSelectAll() {
        allSelected = !allSelected
        selectedItems.clear()
        if (allSelected) {
            for (i in 0 until itemCount) {
                val item = items[i]
                if (item is FileItem2) {
                    selectedItems.add(item)
                }
            }
        }
        notifyItemRangeChanged(0, itemCount, PAY_TOGGLE_SELECTION)
        notifySelectionChanged()
    }


    /**
     * Does nothing when the mode is unchanged. Leaving select mode drops the selection, and every
     * row is rebound with PAY_CHANGE_SELECTION to swap checkboxes for the more and bookmark
     * buttons.
     */
    fun setSelectMode(enabled: Boolean) {
        if (enabled == selectMode) return
        selectMode = enabled
        if (!selectMode) {
            selectedItems.clear()
            allSelected = false
        }
        notifySelectionChanged()
        notifyItemRangeChanged(0, itemCount, PAY_CHANGE_SELECTION)
    }


    /**
     * Unchecking any item clears allSelected, so the next toggleSelectAll selects everything
     * rather than clearing.
     */
    fun toggleItem(position: Int, item: FileItem2) {
        if (selectedItems.contains(item)) {
            selectedItems.remove(item)
            allSelected = false
        } else {
            selectedItems.add(item)
        }

        notifyItemChanged(position, PAY_TOGGLE_SELECTION)

        notifySelectionChanged()
    }

    private fun notifySelectionChanged() {
        selectionListener?.onSelectionChanged(selectMode, selectedItems)
    }

    fun updateFiles(listFile: List<FileItem2>, animate: Boolean) = updateFiles(listFile, animate, null)

    /**
     * Ads are reinserted into a fresh copy, so items stays untouched until the new list is
     * applied. In the animated path, items is replaced only after dispatchUpdatesTo, with no extra
     * notify, because the diff has already sent fine-grained notifications.
     */
    fun updateFiles(listFile: List<FileItem2>, animate: Boolean, onDone: Runnable?) {
        fileItems = listFile.toMutableList()
        val newItems = listFile.toMutableList<Any>()
        insertAds(newItems)

        if (animate) {
            dismissDiff()
            dismissDelay()
            // Reports the loading state only if the diff is still running after 200 ms
            delayDisposable = Completable.timer(200, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe {
                    callback?.onResult(true)
                }
            // The diff compares the current items with newItems away from the main thread; the
            // result is delivered on the main thread, where the adapter is mutated.
            diffDisposable = Single.fromCallable<DiffUtil.DiffResult> {
                DiffUtil.calculateDiff(ObjectDiffCallback(items, newItems))
            }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ result ->
                    dismissDelay()
                    result.dispatchUpdatesTo(this)
                    replaceItems(newItems, false)
                    callback?.onResult(false)
                    onDone?.run()
                }, {
                    // If the diff fails, the new list is still applied, but with a full
                    // notifyDataSetChanged.
                    dismissDiff()
                    dismissDelay()
                    replaceItems(newItems, true)
                    callback?.onResult(false)
                    onDone?.run()
                })
        } else {
            // A diff that is still pending will never deliver its result once dismissed, so the
            // loading state is closed here instead.
            if (diffDisposable?.isDisposed == false) callback?.onResult(false)
            dismissDiff()
            dismissDelay()
            replaceItems(newItems, true)
            onDone?.run()
        }
    }

    /**
     * With notify set to false, the caller must already have told the RecyclerView about the
     * change.
     */
    private fun replaceItems(list: List<Any>, notify: Boolean) {
        items.clear()
        items.addAll(list)
        if (notify) notifyDataSetChanged()
    }

    /**
     * Called on full binds and on PAY_CHANGE_SELECTION. It rebinds the click listener because the
     * debounce delay depends on selectMode.
     */
    private fun updateSelectionState(holder: FileViewHolder, item: Any?) {
        if (selectMode) {
            holder.moreButton.visibility = View.GONE
            holder.bookmark.visibility = View.GONE
            holder.checkBox.visibility = View.VISIBLE
            holder.checkBox.isChecked =
                item is FileItem2 && selectedItems.contains(item)
        } else {
            holder.moreButton.visibility = View.VISIBLE
            holder.bookmark.visibility = View.VISIBLE
            holder.checkBox.visibility = View.GONE
        }
        holder.bindClickListener()
    }

    override fun getItemCount(): Int = if (items.isNotEmpty()) items.size else 0

    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is IntBox -> adViewType
            else -> fileViewType
        }
    }

    /**
     * Maps a position in items to the ad wrapper shown there; insertAds rebuilds it on every
     * insertion pass.
     */
    private var adsByPosition = hashMapOf<Int, InlineAds.InlineAdWrapper>()

    /**
     * Pool of acquired wrappers that is kept across updates and only grows, up to three. Wrappers
     * are reused round-robin across placeholders and released in onDestroy.
     */
    private val adWrappers = mutableListOf<InlineAds.InlineAdWrapper>()

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        dismissDiff()
        dismissDelay()
        for (wrapper in adWrappers) {
            InlineAds.releaseWrapper(wrapper)
        }
        adWrappers.clear()
        adsByPosition.clear()
    }

    /**
     * Runs after adsByPosition and adWrappers are initialized, because initializers execute in
     * textual order and insertAds needs both.
     */
    init {
        lifecycle.addObserver(this)
        fileItems = filePaths.toMutableList()
        items.addAll(filePaths)
        insertAds(items)
    }

    // Inserts ad placeholders at the configured start position and then after every interval
    private fun insertAds(list: MutableList<Any>) {
        // Example: with 65 files, start 5 and interval 30, canAds is min(65/30+1, 3) = 3.
        // Placeholders go in at 5, then 35, then 65, each counted in the list after the earlier
        // insertions. The next position, 95, is past size 68, so the pass stops.
        if (!canShowAd()) return

        var startPos = (FeatureFlags.getValue(
            "inline_banner_at_doc_list_start_position",
            5,
            Int::class.java
        ) as Number).toInt()
        val spread = (FeatureFlags.getValue(
            "inline_banner_at_doc_list_interval",
            30,
            Int::class.java
        ) as Number).toInt()
        val canAds = if (list.size < startPos) 0 else min(list.size / spread + 1, 3)

        while (adWrappers.size < canAds) {
            // A null wrapper stops acquisition, so there may be fewer wrappers than placeholders
            // and the modulo reuses them.
            val adWrapper = InlineAds.acquireWrapper() ?: break
            adWrappers.add(adWrapper)
        }

        adsByPosition.clear()
        if (adWrappers.isEmpty()) return
        var adPos = 0
        // When the list is shorter than the start position, the first ad is skipped, and the loop
        // below exits on its first check because startPos only grows.
        if (list.size >= startPos) {
            list.add(startPos, IntBox(1))
            adsByPosition[startPos] = adWrappers[0]
            adPos = 1 % adWrappers.size
        }
        while (true) {
            startPos += spread
            if (startPos >= list.size) return
            list.add(startPos, IntBox(startPos))
            adsByPosition[startPos] = adWrappers[adPos]
            adPos = (adPos + 1) % adWrappers.size
        }
    }

    /**
     * Hands the subscription to Disposables.dismissAll and drops the reference, so a later
     * isDisposed check sees null.
     */
    private fun dismissDiff() {
        Disposables.dismissAll(diffDisposable)
        diffDisposable = null
    }

    private fun dismissDelay() {
        Disposables.dismissAll(delayDisposable)
        delayDisposable = null
    }

    /**
     * Row holder for FileItem2 entries; its listeners read bindingAdapterPosition at click time
     * because a recycled or moved holder may no longer be at the position it was bound to.
     */
    inner class FileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val fileIcon: ImageView = itemView.findViewById(R.id.imv_item_file__file)
        val title: TextView = itemView.findViewById(R.id.txv_item_item_file__title)
        val date: TextView = itemView.findViewById(R.id.txt_item_item_file___date)
        val detail: TextView = itemView.findViewById(R.id.txv_item_item_file__detail)
        val moreButton: ImageView = itemView.findViewById(R.id.imv_item_item_file__more__choose)
        val bookmark: BookmarkImageView = itemView.findViewById(R.id.imv_item_item_file__bookmark)
        val checkBox: CheckBox = itemView.findViewById(R.id.iv_check)

        fun bindClickListener() {
            // Outside select mode, opens are debounced for 1500 ms; in select mode there is no
            // delay, so rapid taps can toggle items.
            val delay = if (selectMode) 0 else 1500
            ClickUtils.setDebouncedClickListener(itemView, delay.toLong()) {
                val pos = bindingAdapterPosition
                if (pos == RecyclerView.NO_POSITION) return@setDebouncedClickListener
                val item = items.getOrNull(pos)
                if (item is FileItem2) {
                    if (selectMode) {
                        toggleItem(pos, item)
                    } else {
                        actionListener?.onFileMove(File(item.filePath))
                    }
                }
            }
        }

        init {
            bookmark.setOnClickListener {
                val pos = bindingAdapterPosition
                if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
                val item = items.getOrNull(pos)
                if (actionListener == null || item !is FileItem2) return@setOnClickListener
                // Replaces the entry in items with a copy whose bookmark flag is flipped;
                // fileItems keeps the old object.
                val itemNew = item.copy(item.filePath, item.page, item.pageCount, item.lastOpenTime, item.createdTime, item.fileType, !item.isBookmark).also {
                    items[pos] = it
                }
                // When the flag is now set, onFileFavorite is called; otherwise onFileCopy is
                // called. Either way, the icon is updated directly without a rebind.
                if (itemNew.isBookmark) {
                    actionListener.onFileFavorite(item.toFile())
                    bookmark.setBookmark(true)
                } else {
                    actionListener.onFileCopy(item.toFile())
                    bookmark.setBookmark(false)
                }
            }

            moreButton.setOnClickListener {
                val pos = bindingAdapterPosition
                if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
                val item = items.getOrNull(pos)
                if (item is FileItem2) {
                    val file = item.toFile()
                    // The handler keeps this holder so that bookmark changes from the dialog can
                    // update the icon on the row.
                    val listener = MoreOptionHandler(this@FileItemAdsFragmentAdapter, file, this@FileViewHolder)
                    val dialog = MoreFileDialog(mContext, file, listener)
                    dialog.show()
                }
            }
        }
    }

    /**
     * Forwards each dialog action for one file to the adapter's actionListener, or does nothing
     * when that listener is null.
     */
    class MoreOptionHandler(
        private val adapter: FileItemAdsFragmentAdapter,
        private val file: File,
        private val holder: FileViewHolder
    ) : MoreFileDialog.FileActionListener {
        override fun onShare() {
            adapter.actionListener?.onFileShare(file)
        }

        override fun onPrint() {
            adapter.actionListener?.onFilePrint(file)
        }

        override fun onCreateShortcut() {
            adapter.actionListener?.onCreateShortcut(file)
        }

        /**
         * Updates only the row's icon; the entry in items is left as it is.
         */
        override fun onBookmarkChanged(file: File, isBookmarked: Boolean) {
            holder.bookmark.setBookmark(isBookmarked)
        }

        override fun onRename(file: File, newName: String) {
            adapter.actionListener?.onFileRename(file, newName)
        }

        override fun onDelete() {
            adapter.actionListener?.onFileDelete(file)
        }

        override fun open() {
            adapter.actionListener?.onFileMove(file)
        }

    }

    /**
     * Payloads are compared case-insensitively, and only the first recognized one is applied
     * before returning. An unrecognized or empty payload list falls through to super, which
     * performs the full two-argument bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty()) {
            @Suppress("UNCHECKED_CAST")
            for (payload in payloads as List<String?>) {
                if (PAY_CHANGE_SELECTION.equals(payload, true)) {
                    if (holder is FileViewHolder) {
                        updateSelectionState(holder, items[holder.absoluteAdapterPosition])
                    }
                    return
                } else if (PAY_TOGGLE_SELECTION.equals(payload, true)) {
                    if (holder is FileViewHolder) {
                        // Uses absoluteAdapterPosition instead of the position argument to find
                        // the item shown by this holder.
                        val item = items[holder.absoluteAdapterPosition]
                        holder.checkBox.isChecked =
                            item is FileItem2 && selectedItems.contains(item)
                    }
                    return
                }
            }
        }
        super.onBindViewHolder(holder, position, payloads)
    }

    /**
     * Any view type other than fileViewType gets the inline ad layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == fileViewType) {
            val view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_file, parent, false)
            FileViewHolder(view)
        } else {
            val view = LayoutInflater.from(mContext)
                .inflate(R.layout.layout_inline_ad_item_view, parent, false)
            InlineAdViewHolder(view)
        }
    }

    private fun bindFileItem(holder: RecyclerView.ViewHolder, position: Int) {
        val b = holder as FileViewHolder
        when (val item = items[position]) {
            is FileItem2 -> {
                val file = item.toFile()
                updateSelectionState(b, item)
                b.bookmark.setBookmark(item.isBookmark)
                val fileType = FileUtils.detectFileType(file)

                if (fileType == FileIconType.IMAGE) {
                    Glide.with(mContext).load(file.absolutePath)
                        .centerCrop()
                        .placeholder(R.drawable.ic_image_item)
                        .into(b.fileIcon)
                } else {
                    // Clearing cancels any pending Glide load for a recycled holder, so a late
                    // image cannot overwrite the static icon.
                    Glide.with(mContext).clear(b.fileIcon)
                    b.fileIcon.setImageResource(fileType.iconRes)
                }

                b.title.contentDescription = file.getName()
                b.title.text = file.getName()
                b.date.text = FileUtils.formatModifiedDate(file)
                b.detail.text = FileUtils.formatFileSize(file.length())
            }
        }
        b.bindClickListener()
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == fileViewType) {
            bindFileItem(viewHolder, position)
        } else {
            val holder = viewHolder as? InlineAdViewHolder ?: return
            // Placeholders without a mapped wrapper are left unbound.
            adsByPosition[position]?.let {
                holder.bind(it.getAdView())
            }
        }
    }
companion object {
        /**
         * Payload markers: CHANGE switches the row between selection and normal controls; TOGGLE
         * refreshes only the checkbox.
         */
        const val PAY_CHANGE_SELECTION = "PAY_CHANGE_SELECTION"
        const val PAY_TOGGLE_SELECTION = "PAY_TOGGLE_SELECTION"
    }
}
