/*
 * Shows the recently added files for one type key, taken from the launching intent, as a list that
 * can be sorted, searched and multi-selected. On create, the database is given the current type
 * and asked to load, then its recent-files stream is collected. Each emission replaces allFiles
 * and reruns reloadFiles, which sorts a copy on the io scheduler and hands it to showFiles on the
 * main thread. showFiles builds the adapter on its first call and updates it afterwards, and
 * searches filter displayedFiles, the last sorted list. Delete and rename add their Rx work to one
 * CompositeDisposable, which onDestroy disposes.
 */
package com.pellezo.filereader.documentedit.screens.activities

import app.analytics.Analytics
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseActivity
import app.billing.SubscriptionConfig
import com.artifex.sonui.MainApp
import com.artifex.sonui.editor.PdfPrinter
import com.pellezo.filereader.documentedit.adapter.FileItemAdsFragmentAdapter
import com.pellezo.filereader.documentedit.repository.RecycleBinRepository
import com.pellezo.filereader.documentedit.repository.db.FileDatabase
import com.pellezo.filereader.documentedit.view.StateView
import com.pellezo.filereader.documentedit.view.widget.ScrollTopButtonView
import com.pellezo.filereader.documenteditor.R
import com.google.android.material.appbar.MaterialToolbar
import app.config.FeatureFlags
import app.ui.ConfirmDialog
import app.ui.FileSortDialog
import app.ui.FileDetailDialog
import app.animation.FileSorter
import app.animation.SearchBinder
import app.animation.ViewAnimationRunner
import app.animation.collect
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import file.actions.FileActionListener
import file.actions.SelectionListener
import app.file.FileItem2
import app.file.SortType
import app.files.Disposables
import app.files.FileUtils
import java.io.File
import java.util.Locale

/**
 * File actions from the list rows arrive at the FileActionListener overrides below; the adapter
 * receives this activity at construction.
 */
class ListAddedRecentlyActivity : BaseActivity(R.layout.activity_list_added_recently),
    FileActionListener {
    /**
     * Read once from the "type" extra that start puts in the intent; a missing or null extra
     * becomes "", and that string is the key for both the load request and the observed stream.
     */
    private val typeKey: String by lazy {
        intent?.getStringExtra("type").orEmpty()
    }

    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recycler_view) }
    /**
     * Latest database emission, kept in the order the stream delivered it; sorting works on a copy
     * and leaves it untouched.
     */
    private var allFiles = listOf<FileItem2>()
    /**
     * Stays null until the first sorted list reaches showFiles; several handlers below treat null
     * as nothing to do.
     */
    private var adapter: FileItemAdsFragmentAdapter? = null
    /**
     * Sorted copy of allFiles, and the list that searches filter, so search results keep the
     * current sort order. Each emission resets it to empty until the new sort finishes, and
     * searchFiles ignores queries in that window.
     */
    private var displayedFiles: MutableList<FileItem2> = ArrayList()
    
    // UI
    private val toolbar by lazy { findViewById<MaterialToolbar>(R.id.toolbar) }
    private val stateView by lazy { findViewById<StateView>(R.id.state_view) }
    
    /**
     * Watches searchEdit and reports each typed key to searchFiles.
     */
    private val fileLoader by lazy { SearchBinder() }
    private val searchLayout by lazy { findViewById<View>(R.id.flSearch) }
    private val bottomActions by lazy { findViewById<View>(R.id.bottomActions) }
    private val deleteButton by lazy { findViewById<View>(R.id.btn_delete) }
    private val shareButton by lazy { findViewById<View>(R.id.btn_share) }
    private val searchEdit by lazy { findViewById<EditText>(R.id.edt_search) }
    private val scrollTopButton by lazy { findViewById<ScrollTopButtonView>(R.id.scroll_top_button) }
    
    // Logic
    private val disposables = CompositeDisposable()
    /**
     * Default order is by time with sortDescending false; the sort dialog overwrites both, and
     * they last only as long as the activity.
     */
    private var sortType = SortType.TIME
    private var sortDescending = false
    private val animator = ViewAnimationRunner()
    
    // Async
    private var loadDisposable: Disposable? = null
    /**
     * Both jobs are held so the next reloadFiles or searchFiles call can pass the previous pending
     * job to Disposables.dismissAll before starting a new one.
     */
    private var searchDisposable: Disposable? = null
    /**
     * Printer from the latest onFilePrint; its subscription is released before the next print and
     * in onDestroy.
     */
    private var pdfPrinter: PdfPrinter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupViews()
        // The load for typeKey is requested before initAdapter subscribes, and the resulting list
        // reaches the screen only through that subscription.
        loadData()
        initAdapter()
    }

    override fun onDestroy() {
        // Exceptions from these cleanup calls are swallowed so super.onDestroy still runs;
        // setCurrentType(null) undoes the call made in loadData.
        try {
            disposables.dispose()
            pdfPrinter?.disposeSubscription()
            FileDatabase.setCurrentType(null)
            animator.cancel()
        } catch (e: Exception) { }
        
        super.onDestroy()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back closes an open search bar first and leaves the screen only when search is already
        // hidden.
        if (searchLayout.visibility == android.view.View.VISIBLE) {
            setSearchMode(false)
        } else {
            super.onBackPressed()
        }
    }

    // --- Initialization ---

    private fun setupViews() {
        setupToolbar()
        scrollTopButton.attachRecyclerView(recyclerView)
        
        deleteButton.setOnClickListener { confirmDeleteSelected() }
        shareButton.setOnClickListener { shareSelected() }
    }
    
    private fun setupToolbar() {
        Disposables.tintToolbar(toolbar, ContextCompat.getColor(this, R.color.color_toolbar))
        // The listener is set before the EditText is bound, so searchFiles receives the keys typed
        // from the start.
        fileLoader.setListener { key -> searchFiles(key) }
        fileLoader.bindSearchField(searchEdit)
        
        // The handler returns false after acting, so the click is reported as not consumed.
        toolbar.setOnMenuItemClickListener { menuItem ->
            onMenuItemClick(menuItem)
            false
        }
        
        toolbar.setNavigationOnClickListener {
            onNavigationClick()
        }
        toolbar.setTitle(R.string.text_recently_added)
    }

    /**
     * The navigation button has three roles, checked in order: close search, leave selection mode,
     * or go back through onBackPressed.
     */
    private fun onNavigationClick() {
        if (searchLayout.visibility == android.view.View.VISIBLE) {
            setSearchMode(false)
            // Restores the unfiltered sorted list, since the closed search should no longer narrow
            // it.
            searchFiles("") 
        } else if (adapter?.selectMode == true) {
            adapter?.setSelectMode(false)
        } else {
            onBackPressed()
        }
    }

    private fun onMenuItemClick(menuItem: MenuItem) {
        when (menuItem.itemId) {
            R.id.menuCheck -> {
                // With no adapter yet the tap does nothing; the first tap enters selection mode
                // and later taps toggle select-all.
                val a = adapter ?: return
                if (a.selectMode) a.toggleSelectAll() else a.setSelectMode(true)
            }
            R.id.menuSearch -> setSearchMode(true)
            R.id.menuSort -> showSortDialog()
        }
    }

    private fun initAdapter() {
        // Loading stays visible until the first sorted list reaches updateEmptyState.
        stateView.showLoading()
        collect(FileDatabase.observeRecentFiles(typeKey)) { results ->
            allFiles = results
            displayedFiles = ArrayList()
            reloadFiles()
        }
    }

    private fun loadData() {
        FileDatabase.setCurrentType(typeKey)
        FileDatabase.loadRecentFiles(typeKey)
    }

    // --- Search Logic ---

    private fun setSearchMode(enable: Boolean) {
        // Entering search hides every menu item and switches the empty view to the no-results
        // text; leaving it restores search, sort and check, clears the query and returns to the
        // no-file text.
        val visibility = if (enable) android.view.View.VISIBLE else android.view.View.GONE
        searchLayout.visibility = visibility
        searchEdit.visibility = visibility
        
        val icon = if (enable) R.drawable.ic_close_screen else R.drawable.ic_back_screen
        toolbar.setNavigationIcon(icon)

        if (enable) {
            setMenuItemsVisible() // Hide all
            Disposables.showKeyboard(searchEdit)
            stateView.setEmptyContent(R.drawable.ic_empty_list_search, getString(R.string.no_search_found))
        } else {
            setMenuItemsVisible(R.id.menuSearch, R.id.menuSort, R.id.menuCheck) // Show specific
            Disposables.hideKeyboard(searchEdit)
            searchEdit.setText("")
            stateView.setEmptyContent(R.drawable.ic_empty_list, getString(R.string.no_file_found))
        }
    }

    /**
     * An item stays visible only if its id is listed, so calling with no ids hides every item, and
     * passing only R.id.menuCheck leaves just the check item.
     */
    private fun setMenuItemsVisible(vararg visibleIds: Int) {
        val menu = toolbar.menu
        for (i in 0 until menu.size()) {
            val item = menu.getItem(i)
            item.isVisible = visibleIds.contains(item.itemId)
        }
    }

    // --- Sorting ---

    private fun showSortDialog() {
        // The dialog opens with the current choice; its callback stores the new order and resorts
        // allFiles.
        FileSortDialog(this, sortType, sortDescending) { type, desc ->
             // Apply sort immediately on selection
             sortType = type
             sortDescending = desc
             reloadFiles()
        }.show()
    }

    /**
     * Sorts allFiles off the main thread and publishes the result as displayedFiles with listAll
     * true; errors are ignored, so a failed sort leaves the previous list on screen.
     */
    private fun reloadFiles() {
        // Dispose previous
        Disposables.dismissAll(loadDisposable)
        loadDisposable?.let { disposables.remove(it) }
        
        loadDisposable = Single.fromCallable { loadSortedFiles(this) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ displayedFiles = ArrayList(it); showFiles(displayedFiles, true) }, { })
    }
    
    /**
     * Copies allFiles before sorting, so the in-place sort reorders the copy and leaves
     * allFiles in database order.
     */
    private fun loadSortedFiles(activity: ListAddedRecentlyActivity): List<FileItem2> {
        val sorted = activity.allFiles.toMutableList()
        // Sorts the list in place
        FileSorter.sort(null, sorted, activity.sortType, activity.sortDescending)
        return sorted
    }

    // --- Adapter Management ---

    private fun showFiles(files: List<FileItem2>, listAll: Boolean) {
        // On later calls the existing adapter takes the new list and calls updateEmptyState when
        // done; on the first call adapter is null and this step does nothing.
        adapter.let { 
            it?.updateFiles(files, listAll) { updateEmptyState() }
        }

        if (adapter == null) {
            // The adapter evaluates this predicate itself; it is true only when SubscriptionConfig
            // allows ads and the inline_banner_at_doc_list flag is enabled.
            adapter = FileItemAdsFragmentAdapter(lifecycle, files, this, this) {
                SubscriptionConfig.shouldShowAds() && FeatureFlags.isEnabled("inline_banner_at_doc_list")
            }
            // Each selection change from the adapter updates the toolbar, the bottom bar and the
            // button states.
            adapter?.selectionListener = SelectionListener<FileItem2> { mode, selected -> 
                updateSelectionUi(mode, selected)
            }
            
            recyclerView.layoutManager = LinearLayoutManager(this)
            recyclerView.adapter = adapter
            
            updateEmptyState()
        }
    }

    private fun updateEmptyState() {
        val adapter = this.adapter
        // No adapter or an itemCount of 0 shows the empty view and hides the list; otherwise
        // loading and empty are hidden and the list shown.
        if (adapter == null || adapter.itemCount <= 0) {
            stateView.showEmpty()
            recyclerView.visibility = android.view.View.GONE
        } else {
            stateView.hideLoadingAndEmpty()
            recyclerView.visibility = android.view.View.VISIBLE
        }
    }
    
    // --- Search Implementation ---

    private fun searchFiles(query: String) {
        // Queries are ignored until a sorted list exists and the adapter is built, and also while
        // displayedFiles is empty.
        if (displayedFiles.isEmpty() || adapter == null) return
        
        if (TextUtils.isEmpty(query)) {
            showFiles(displayedFiles, false) // List all
            return
        }
        
        Disposables.dismissAll(searchDisposable)
        searchDisposable = Single.fromCallable { filterByKey(this, query) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ data -> showFiles(data, false) }, { })
    }
    
    /**
     * Case-insensitive substring match on the file name only, both sides lowercased with the
     * default locale; for example key "Rep" matches "Annual_Report.pdf" because
     * "annual_report.pdf" contains "rep".
     */
    private fun filterByKey(activity: ListAddedRecentlyActivity, key: String): List<FileItem2> {
        val results = activity.displayedFiles.filter { 
            it.toFile().name.lowercase(Locale.getDefault()).contains(key.lowercase(Locale.getDefault()))
        }
        return results
    }

    // --- Actions ---

    private fun updateSelectionUi(selectionMode: Boolean, selected: Set<FileItem2>) {
        // Both buttons fade from the delete button's current alpha to 1.0 when anything is
        // selected, otherwise to 0.3.
        animator.start(
            listOf(
                ViewAnimationRunner.AnimatorData(
                    deleteButton.alpha, 
                    if (selected.isNotEmpty()) 1.0f else 0.3f,
                    ViewAnimationRunner.AnimatorData.AnimationMode.ALPHA,
                    arrayOf(deleteButton, shareButton)
                )
            )
        )
        // The enabled flags follow the same test as the fade, so the dimmed buttons also ignore
        // taps.
        deleteButton.isEnabled = selected.isNotEmpty()
        shareButton.isEnabled = selected.isNotEmpty()
        
        if (selectionMode) {
             toolbar.setNavigationIcon(R.drawable.ic_close)
             // The title carries the number of selected items, formatted through
             // text_format_selection.
             toolbar.setTitle(getString(R.string.text_format_selection, selected.size))
             bottomActions.visibility = android.view.View.VISIBLE
             // While selecting, only the check item remains, for select-all.
             setMenuItemsVisible(R.id.menuCheck)
        } else {
             toolbar.setNavigationIcon(R.drawable.ic_back_screen)
             toolbar.setTitle(R.string.text_recently_added)
             bottomActions.visibility = android.view.View.GONE
             setMenuItemsVisible(R.id.menuSearch, R.id.menuCheck, R.id.menuSort)
        }
    }

    private fun confirmDeleteSelected() {
         // Does nothing while the activity is finishing or when there is no adapter or no
         // selection, since isNullOrEmpty covers null.
         if (isFinishing || adapter?.selectedItems.isNullOrEmpty()) return

         val confirmDialog = ConfirmDialog(this)
         confirmDialog.setTitle(R.string.text_delete_file)
         confirmDialog.setMessageRes(R.string.text_delete_file_message)
         confirmDialog.setIconRes(R.drawable.ic_dialog_delete)
         confirmDialog.setContinueText(R.string.suggest_ok)
         
         confirmDialog.setListener(object : ConfirmDialog.ConfirmDialogListener {
             override fun onConfirm() {
                 // The selection is copied before deleteSelected runs, so the files handed to
                 // RecycleBinRepository are the ones selected at confirm time.
                 val items = adapter?.selectedItems?.toList() ?: return
                 
                 // The adapter drops the selected rows and then refreshes the empty state; the
                 // files go to the recycle bin through the application context.
                 adapter?.deleteSelected { updateEmptyState() }
                 
                 val files = items.map { it.toFile() }
                 RecycleBinRepository.moveFilesToRecycleBin(MainApp.getContext(), files)
             }
             
             override fun onCancel() {}
         })
         confirmDialog.show()
    }

    private fun shareSelected() {
         if (isFinishing || adapter?.selectedItems.isNullOrEmpty()) return
         // The guard above returned when adapter was null, so adapter is non-null here.
         val files = adapter!!.selectedItems.map { it.toFile() }
         FileUtils.shareFiles(this, files)
    }
    
    // --- File Actions ---

    override fun onFilePrint(file: File) {
        // Only one print job is tracked: the previous subscription is disposed before a new
        // printer is created and started with an empty callback.
        pdfPrinter?.disposeSubscription()
        pdfPrinter = PdfPrinter.create(this, file).start { }
    }

    override fun onFileDelete(file: File) {
        val confirmDialog = ConfirmDialog(this)
        confirmDialog.setTitle(R.string.text_delete_file)
        confirmDialog.setMessageRes(R.string.text_delete_file_message)
        confirmDialog.setIconRes(R.drawable.ic_dialog_delete)
        confirmDialog.setContinueText(R.string.suggest_ok)

        confirmDialog.setListener(object : ConfirmDialog.ConfirmDialogListener {
            override fun onConfirm() {
                // The row is removed from the adapter and the file moved to the recycle bin; both
                // subscriptions join the composite so onDestroy disposes them.
                val activity = this@ListAddedRecentlyActivity
                // Drop the item from the adapter list and notify, both on the main thread
                val disposable = Single.fromCallable { activity.removeFromAdapter(file) }
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ index ->
                        if (index != -1) {
                            activity.adapter?.notifyItemRemoved(index)
                        }
                    }, { it.printStackTrace() })
                activity.disposables.add(disposable)
                activity.disposables.add(RecycleBinRepository.moveFileToRecycleBin(activity, file))
            }

            override fun onCancel() {}
        })
        confirmDialog.show()
    }

    /**
     * Removes the first item whose file equals the given File and returns its index, or -1 when
     * there is no adapter or no match; the type check skips entries that are not FileItem2.
     */
    private fun removeFromAdapter(file: File): Int {
        val a = adapter
        var index = -1
        a?.let {
            val list = it.items
            index = list.indexOfFirst { item -> item is FileItem2 && item.toFile() == file }
            if (index != -1) {
                list.removeAt(index)
            }
        }
        return index
    }
    
    override fun onFileOpen(mFile: File) {
        // Opens at page 0 and logs the open under open_file_from_added_recently.
        FileUtils.openFileAtPage(this, mFile, 0)
        Analytics.logEvent("open_file_from_added_recently")
    }

    override fun onFileShare(mFile: File) {
        FileUtils.shareFile(this, mFile)
    }

    override fun onFileInfo(file: File) {
        FileDetailDialog(this, file).show()
    }

    private fun deleteFile(mFile: File) {
        FileUtils.deleteFile(mFile.path)
    }

    override fun onFileRename(file: File, newName: String) {
         val activity = this
         // renameInAdapter runs on the io scheduler and the returned index is refreshed on the
         // main thread, while renameFileAsync renames on disk; both are disposed with the
         // activity.
         val disposable = Single.fromCallable { renameInAdapter(activity, file, newName) }
             .subscribeOn(Schedulers.io())
             .observeOn(AndroidSchedulers.mainThread())
             .subscribe({ index ->
                 if (index != -1) {
                     adapter?.notifyItemChanged(index)
                 }
             }, { it.printStackTrace() })
         disposables.add(disposable)
         disposables.add(FileUtils.renameFileAsync(this, file, newName))
    }
    
    /**
     * Finds the position of file in the adapter items with indexOf, replaces that entry with
     * FileUtils.siblingFile(file, newName) and returns the index, or -1 when there is no adapter
     * or no match.
     */
    private fun renameInAdapter(activity: ListAddedRecentlyActivity, file: File, newName: String): Int {
        val a = activity.adapter
        var index = -1
        a?.let {
            val list = it.items
            index = list.indexOf(file)
            if (index != -1) {
                list[index] = FileUtils.siblingFile(file, newName)
            }
        }
        return index
    } 

    override fun onFileCopy(file: File) {
        // The adapter reports a bookmark removed through onFileCopy, as MainActivity takes it.
        FileDatabase.removeBookmark(this, file)
    }

    /**
     * A move request is handled the same as opening the file.
     */
    override fun onFileMove(file: File) = onFileOpen(file)

    /**
     * Favoriting stores the file as a bookmark in FileDatabase.
     */
    override fun onFileFavorite(file: File) = FileDatabase.addBookmark(this, file)

    override fun onCreateShortcut(file: File) = FileUtils.createShortcut(this, file)

    companion object {
        @JvmStatic
        fun start(context: Context, type: String?) {
            context.startActivity(Intent(context, ListAddedRecentlyActivity::class.java).putExtra("type", type))
        }
    }
}
