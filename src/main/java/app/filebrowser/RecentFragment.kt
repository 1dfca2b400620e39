/*
 * Shows the stored files as a recent list sorted by time. initData collects the file stream from
 * FileDatabase into allFiles and calls loadRecent. loadRecent copies and sorts that list on an io
 * thread, then hands the result to showFiles on the main thread. showFiles hides the loading view
 * and either shows the empty view or gives the list to a FileItemAdsFragmentAdapter, built on
 * first use, whose file actions go to the host's FileActionListener. onDestroyView disposes the
 * running load and drops the adapter, so the next non-empty result builds a new one for the new
 * view lifecycle.
 */
package app.filebrowser

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseFragment
import app.billing.SubscriptionConfig
import file.actions.FileActionListener
import app.file.FileItem2
import app.file.FileSource
import app.file.SortType
import app.config.FeatureFlags
import app.files.Disposables
import app.view.ViewUtils.setVisibility
import app.animation.FileSorter
import app.animation.collect
import com.pellezo.filereader.documentedit.adapter.FileItemAdsFragmentAdapter
import com.pellezo.filereader.documentedit.repository.db.FileDatabase
import com.pellezo.filereader.documentedit.screens.activities.MainActivity
import com.pellezo.filereader.documentedit.view.widget.ScrollTopButtonView
import com.pellezo.filereader.documenteditor.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File

/**
 * Fragment for displaying recent files.
 */
class RecentFragment : BaseFragment() {

    private var layoutManager: LinearLayoutManager? = null
    private var adapter: FileItemAdsFragmentAdapter? = null
    /**
     * Handle of the load started by loadRecent; it is disposed before each new load and in
     * onDestroyView, so at most one load held here is running.
     */
    private var subscription: Disposable? = null
    /**
     * Disposed and cleared in onDestroyView together with subscription.
     */
    private var viewSubscription: Disposable? = null
    /**
     * Host activity cast in onAttach; showFiles forwards every adapter file action to it.
     */
    private var listener: FileActionListener? = null

    private var recyclerView: RecyclerView? = null
    private var emptyView: View? = null
    private var loadingView: View? = null
    private var scrollTopButton: ScrollTopButtonView? = null

    /**
     * Latest snapshot from FileDatabase.observeFiles, read on the io thread by loadRecentFiles.
     */
    private var allFiles: List<FileItem2> = emptyList()
    /**
     * Sorted copy of allFiles from the last load on a MainActivity host, and also the list shown
     * when a load fails.
     */
    private var recentFiles: MutableList<FileItem2> = mutableListOf()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException unless the host implements FileActionListener, so
        // this fragment needs such a host.
        listener = context as FileActionListener
    }

    override fun getScreenName(): String = "RecentFragment"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_recent, container, false)
    }

    override fun initData() {
        // Reload the recent list whenever the stored files change
        collect(FileDatabase.observeFiles()) { files ->
            allFiles = files.toMutableList()
            // Each emission restarts the load and replaces any load still running.
            loadRecent()
        }
    }

    override fun setupViews(view: View) {
        layoutManager = LinearLayoutManager(mContext)

        recyclerView = view.findViewById(R.id.rcv_fragment_recent_list)
        recyclerView?.layoutManager = layoutManager

        emptyView = view.findViewById(R.id.emptyView)
        loadingView = view.findViewById(R.id.loading_view)

        // Setup scroll top button
        scrollTopButton = view.findViewById(R.id.scroll_top_button_recent)
        // Lets the button follow this list's scroll position.
        scrollTopButton?.attachRecyclerView(recyclerView)
    }

    override fun onDestroyView() {
        // Disposing first keeps a pending load from calling showFiles after the views are gone.
        Disposables.dismissAll(subscription, viewSubscription)
        subscription = null
        viewSubscription = null
        // Detaching clears the old RecyclerView's adapter, and nulling the field makes showFiles
        // build a new one for the next view.
        recyclerView?.adapter = null
        adapter = null
        super.onDestroyView()
    }

    private fun loadRecent() {
        // Cancels the previous load, so an older, slower result cannot overwrite a newer one.
        Disposables.dismissAll(subscription)

        // On failure the last good recentFiles list is shown instead: the previous sorted result,
        // or an empty list if no load has succeeded yet.
        subscription = Single.fromCallable { loadRecentFiles() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                showFiles(result)
            }, { _ ->
                showFiles(recentFiles.toList())
            })
    }

    private fun loadRecentFiles(): List<FileItem2> {
        // If the host is not MainActivity, recentFiles keeps the previous result and is returned
        // unchanged.
        if (activity is MainActivity) {
            recentFiles = allFiles.toMutableList()

            // Sorts recentFiles in place by time; the last argument false is passed to FileSorter
            // as given.
            FileSorter.sort(
                FileSource.RECENT,
                recentFiles,
                SortType.TIME,
                false
            )
        }

        // Gives the main thread its own copy, separate from the field.
        return recentFiles.toList()
    }

    private fun showFiles(result: List<FileItem2>) {
        // The loading view is hidden in both branches.
        setVisibility(false, loadingView)

        if (result.isEmpty()) {
            adapter?.apply {
                if (this != null) {
                    // Clears an existing adapter; the empty view is shown whether or not an
                    // adapter exists.
                    updateFiles(arrayListOf(), false)
                }
            }
            setVisibility(true, emptyView)
        } else {
            adapter.let {
                if (it != null) {
                    it.updateFiles(result, false)
                } else {
                    // viewLifecycleOwner and requireActivity throw when there is no view or
                    // activity, so this path needs the fragment to still have its view.
                    val lifecycle = viewLifecycleOwner.lifecycle
                    val activity = requireActivity()
                    adapter = FileItemAdsFragmentAdapter(
                        lifecycle,
                        result,
                        activity,
                        object : FileActionListener {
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
                        },
                        // Inline banners only when ads are shown and the remote flag is on
                        {
                            // Because this is a lambda, both checks run whenever the adapter calls
                            // it, not once here.
                            SubscriptionConfig.shouldShowAds() &&
                                    FeatureFlags.isEnabled("inline_banner_at_doc_list")
                        }
                    )
                }
            }

            // result is non-empty in this branch, so this hides the empty view and shows the list.
            val isEmpty = result.isEmpty()
            setVisibility(isEmpty, emptyView)
            setVisibility(!isEmpty, recyclerView)

            // Assigned on every non-empty result, including when the existing adapter was only
            // updated.
            recyclerView?.adapter = adapter
        }
    }
}
