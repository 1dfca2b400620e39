/*
 * Shows the user's bookmarked files as a list that refreshes on every database change. initData
 * subscribes to the bookmark stream, and each emission replaces bookmarks and calls loadBookmarks.
 * That call sorts a copy off the main thread and passes the result to showBookmarks on the main
 * thread. showBookmarks builds the adapter on the first non-empty list and only updates it
 * afterwards. It relies on the views found in setupViews and on the listener stored in onAttach.
 * File actions from the list are forwarded to that host listener, and onDestroyView disposes the
 * pending load.
 */
package app.filebrowser

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.animation.collect
import base.BaseFragment
import app.billing.SubscriptionConfig
import app.config.FeatureFlags
import app.file.FileItem2
import app.file.FileSource
import app.file.SortType
import app.files.Disposables
import app.animation.FileSorter
import app.view.ViewUtils
import com.pellezo.filereader.documentedit.adapter.FileItemAdsFragmentAdapter
import com.pellezo.filereader.documentedit.repository.db.FileDatabase
import com.pellezo.filereader.documentedit.screens.activities.MainActivity
import com.pellezo.filereader.documentedit.view.widget.ScrollTopButtonView
import com.pellezo.filereader.documenteditor.R
import file.actions.FileActionListener
import java.io.File
import java.util.concurrent.Callable

class BookmarkFragment : BaseFragment() {

    private var layoutManager: LinearLayoutManager? = null
    private var adapter: FileItemAdsFragmentAdapter? = null
    private var listener: FileActionListener? = null

    private var recyclerView: RecyclerView? = null
    private var emptyView: View? = null
    private var loadingView: View? = null
    private var scrollTopButton: ScrollTopButtonView? = null

    /**
     * Holds the most recent load subscription; each loadBookmarks call overwrites it, and
     * onDestroyView disposes it.
     */
    private var loadDisposable: Disposable? = null
    private var resultDisposable: Disposable? = null

    /**
     * bookmarks is the latest database emission. sortedBookmarks keeps the last sorted copy, which
     * is reused when a load fails or the host is not MainActivity.
     */
    private var bookmarks: List<FileItem2> = emptyList()
    private var sortedBookmarks: MutableList<FileItem2> =
        mutableListOf()

    /**
     * Passed to the adapter; it is true only when ads should be shown and the
     * inline_banner_at_doc_list flag is enabled.
     */
    object InlineBannerCheck : Function0<Boolean> {
        override fun invoke(): Boolean =
            SubscriptionConfig.shouldShowAds() &&
                    FeatureFlags.isEnabled("inline_banner_at_doc_list")
    }

    /**
     * Runs on an IO thread. A copy is sorted by time so bookmarks itself is never reordered.
     * Outside MainActivity it returns the previous sorted list unchanged, which may be empty.
     */
    private fun loadSortedBookmarks(): List<FileItem2> {
        val activity = activity
        if (activity is MainActivity) {
            sortedBookmarks = bookmarks.toMutableList().also {
                FileSorter.sort(FileSource.BOOKMARK, it, SortType.TIME, false)
            }
        }
        return sortedBookmarks.toList()
    }

    override fun setupViews(view: View) {
        layoutManager = LinearLayoutManager(mContext)
        emptyView = view.findViewById(R.id.emptyView)
        loadingView = view.findViewById(R.id.loading_view)
        recyclerView = view.findViewById(R.id.rcv_fragment_bookmark_list)
        recyclerView?.layoutManager = layoutManager
        scrollTopButton = view.findViewById(R.id.scroll_top_button_bookmark)
        scrollTopButton?.attachRecyclerView(recyclerView)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_bookmark, container, false)
    }

    override fun getScreenName(): String {
        return "BookmarkFragment"
    }

    override fun initData() {
        // Every emission starts a new load, so loads follow database changes rather than screen
        // visits.
        collect(FileDatabase.observeBookmarks()) { fileItem2List ->
            bookmarks = fileItem2List.toMutableList()
            loadBookmarks()
        }
    }

    fun loadBookmarks() {
        loadDisposable = Single.fromCallable<List<FileItem2>>(
            Callable { loadSortedBookmarks() })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    showBookmarks(it)
                },
                {
                    // If sorting throws, the last successfully sorted list is shown instead.
                    showBookmarks(sortedBookmarks.toList())
                })
    }

    private fun showBookmarks(list: List<FileItem2>) {
        // The loading indicator is hidden on every result, whether the list is empty or not.
        ViewUtils.setVisibility(false, loadingView)
        if (list.isEmpty()) {
            val fileItemAdapter: FileItemAdsFragmentAdapter? = adapter
            if (fileItemAdapter != null) {
                // The adapter is cleared first, and the empty view is shown only in the callback
                // after that update.
                fileItemAdapter.updateFiles(ArrayList(), false) {
                    ViewUtils.setVisibility(true, emptyView)
                }
            } else {
                ViewUtils.setVisibility(true, emptyView)
            }
        } else {
            val fileItemAdapter2: FileItemAdsFragmentAdapter? = adapter
            if (fileItemAdapter2 != null) {
                // An existing adapter only gets its data replaced. The visibility and attach steps
                // below still run.
                fileItemAdapter2.updateFiles(list, false)
            } else {
                // The adapter is built lazily on the first non-empty list and tied to the view's
                // lifecycle, so this path needs a created view.
                val lifecycle: Lifecycle = viewLifecycleOwner.lifecycle
                val requireActivity: FragmentActivity = requireActivity()

                // Each action reads listener at call time, so actions are dropped while it is
                // null.
                val fileActionListener = object : FileActionListener {
                    override fun onFileShare(file: File) {
                        listener?.onFileShare(file)
                    }

                    override fun onFileInfo(file: File) {
                        listener?.onFileInfo(file)
                    }

                    override fun onFileDelete(file: File) {
                        listener?.onFileDelete(file)
                    }

                    override fun onFileRename(file: File, newName: String) {
                        listener?.onFileRename(file, newName)
                    }

                    override fun onFileOpen(file: File) {
                        listener?.onFileOpen(file)
                    }

                    override fun onFileMove(file: File) {
                        listener?.onFileMove(file)
                    }

                    override fun onFileCopy(file: File) {
                        listener?.onFileCopy(file)
                    }

                    override fun onFileFavorite(file: File) {
                        listener?.onFileFavorite(file)
                    }

                    override fun onFilePrint(file: File) {
                        listener?.onFilePrint(file)
                    }

                    override fun onCreateShortcut(file: File) {
                        listener?.onCreateShortcut(file)
                    }
                }
                this.adapter = FileItemAdsFragmentAdapter(
                    lifecycle,
                    list,
                    requireActivity,
                    fileActionListener,
                    InlineBannerCheck
                )
            }
            // This branch only runs with a non-empty list, so these lines hide the empty view and
            // show the list.
            val isEmpty: Boolean = list.isEmpty()
            ViewUtils.setVisibility(isEmpty, emptyView)
            ViewUtils.setVisibility(!isEmpty, recyclerView)
            recyclerView?.adapter = adapter
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host context must implement FileActionListener; any other host makes this cast throw
        // ClassCastException.
        listener = context as FileActionListener
    }

    override fun onDestroyView() {
        // The load is disposed before the view goes away, so no late result reaches views that no
        // longer exist.
        Disposables.dismissAll(loadDisposable, resultDisposable)
        loadDisposable = null
        resultDisposable = null
        super.onDestroyView()
    }
}
