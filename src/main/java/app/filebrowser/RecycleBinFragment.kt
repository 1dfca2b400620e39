/*
 * Shows the recycle-bin items from RecycleBinRepository's flow, and lets the user search them,
 * select items to delete forever, or tap one to restore it. initRecyclerView subscribes to the
 * flow, and each emission stores the list in mList and rebuilds the adapter through
 * setUpRecyclerBin. Search filters mList off the main thread and pushes the result into the
 * existing adapter through showItems; the search Disposable is cleared before each new filter and
 * in onDestroyView. Selection state lives in the adapter, whose listener callbacks drive the
 * toolbar title, the button labels and the enabled state of the delete-forever button. Back
 * presses leave search mode first, then selection mode, then the screen.
 */
package app.filebrowser

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.animation.collect
import app.animation.SearchBinder
import app.animation.ToolbarUtils
import base.BaseFragment
import app.billing.SubscriptionConfig
import app.config.FeatureFlags
import app.files.Disposables
import app.file.FileItem
import app.ui.ConfirmDialog
import com.pellezo.filereader.documentedit.adapter.FileRecyclebinAdapter
import com.pellezo.filereader.documentedit.adapter.WrapContentLinearLayoutManager
import com.pellezo.filereader.documentedit.repository.RecycleBinRepository
import com.pellezo.filereader.documentedit.view.StateView
import com.pellezo.filereader.documentedit.view.widget.ScrollTopButtonView
import com.pellezo.filereader.documenteditor.R
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Locale

class RecycleBinFragment : BaseFragment() {
    override fun getScreenName(): String {
        return "RecycleBinFragment"
    }

    // Khai báo các View
    private var rvRecycleBin: RecyclerView? = null
    private var stateView: com.pellezo.filereader.documentedit.view.StateView? = null
    private var layoutSearch: View? = null
    private var layoutMain: View? = null
    private var btnSearch: MaterialButton? = null
    /**
     * Despite its name, this button enters selection mode and then toggles select-all; it does not
     * delete.
     */
    private var btnDelete: MaterialButton? = null
    /**
     * Bound to R.id.btnContinue and opens the delete-forever dialog; updateSelectionCount fades
     * and disables it while nothing is selected.
     */
    private var layoutSearchAction: View? = null
    private var layoutActionBar: View? = null
    private var toolbar: MaterialToolbar? = null
    private var edtSearch: EditText? = null
    private var adapter: FileRecyclebinAdapter? = null
    private var scrollTopButton: ScrollTopButtonView? = null
    private var disposable: Disposable? = null
    private var searchController: SearchBinder? = null

    // Variables
    private var dialog: ConfirmDialog? = null
    /**
     * Latest full list from the repository; search always filters this list, never an earlier
     * filtered result.
     */
    private var mList: List<FileItem> = emptyList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_recycle_bin, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 8 is the value of View.GONE.
        ToolbarUtils.setToolbarsVisibility(requireActivity(), 8)

        bindView(view)
        initRecyclerView()
    }

    override fun onDestroyView() {
        // Disposing the pending search here stops its callback from calling showItems after the
        // view is gone.
        Disposables.dismissAll(this.disposable)
        this.disposable = null
        super.onDestroyView()
    }

    private fun bindView(view: View) {
        toolbar = view.findViewById(R.id.toolbar)
        rvRecycleBin = view.findViewById(R.id.recycler_view)
        layoutSearch = view.findViewById(R.id.flSearch)
        layoutMain = view.findViewById(R.id.flMain)
        edtSearch = view.findViewById(R.id.edt_search)
        btnSearch = view.findViewById(R.id.btnSearch)
        btnDelete = view.findViewById(R.id.btnDelete)
        layoutSearchAction = view.findViewById(R.id.btnContinue)
        layoutActionBar = view.findViewById(R.id.bottomActions)
        stateView = view.findViewById(R.id.state_view)
        toolbar?.setNavigationOnClickListener {
            this.handleBackClick(it)
        }

        btnSearch?.setOnClickListener {
            onSearchClick(it)
        }

        btnDelete?.setOnClickListener {
            this.onSelectionToggleClick(it)
        }

        layoutSearchAction?.setOnClickListener {
            this.onDeleteForeverClick(it)
        }

        scrollTopButton =
            view.findViewById(R.id.scroll_top_button_recyclerbin)

        // Gắn với RecyclerView
        scrollTopButton?.attachRecyclerView(rvRecycleBin)
    }

    /**
     * Loading shows until the first emission; every later emission replaces mList and rebuilds the
     * adapter, so any search filter or selection is dropped.
     */
    private fun initRecyclerView() {
        stateView?.showLoading()

        // Subscribe data
        collect(
            RecycleBinRepository.getItemsFlow()
        ) { data: List<FileItem> ->
            this.mList = data
            // chưa bind adapter ở đây, để setUpRecyclerBin lo
            setUpRecyclerBin(mList)
        }
    }

    // Hàm Setup RecyclerBin chính
    private fun setUpRecyclerBin(data: List<FileItem>) {
        // Runs before the adapter is replaced and restores the normal toolbar title and buttons.
        // With empty data only the list is hidden and the old adapter stays set.
        updateSelectionMode(false)
        if (data.isEmpty()) {
            rvRecycleBin?.visibility = View.GONE
            stateView?.showEmpty()
            return
        } else {
            rvRecycleBin?.visibility = View.VISIBLE
            stateView?.hideLoadingAndEmpty()
            setupAdapter(data)
        }
    }

    // Setup Adapter & Layout Manager
    private fun setupAdapter(data: List<FileItem>) {
        // A new adapter is built for every data emission. The last lambda decides whether an
        // inline banner appears: ads must be allowed by the subscription and the flag must be on.
        adapter = FileRecyclebinAdapter(
            viewLifecycleOwner.lifecycle,
            data,
            requireContext(),
            object : FileRecyclebinAdapter.SelectionListener {
                override fun onSelectionChanged(selectedSet: Set<Int>) {
                    // The selected count drives both the toolbar title and whether delete-forever
                    // is enabled.
                    this@RecycleBinFragment.updateSelectionCount(selectedSet.size)
                }

                override fun onSelectAllToggled(isAll: Boolean) {
                    btnDelete?.setText(if (isAll) R.string.text_unselect_all else R.string.text_select_all)
                }

                override fun onSelectionModeChanged(isSelectionMode: Boolean) {
                    this@RecycleBinFragment.updateSelectionMode(isSelectionMode)
                }

                override fun onItemClicked(position: Int, item: FileItem) {
                    this@RecycleBinFragment.onRestoreItem(item)
                }
            },
            { SubscriptionConfig.shouldShowAds() && FeatureFlags.isEnabled("inline_banner_at_doc_list") }
        )

        val layoutManager = WrapContentLinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)

        rvRecycleBin?.layoutManager = layoutManager
        rvRecycleBin?.adapter = adapter
    }

    // Search Logic dùng Disposable
    private fun search(query: String?) {
        // Does nothing while there is no data. An empty or null query restores the full list at
        // once without a background job.
        if (mList.isEmpty()) return
        if (TextUtils.isEmpty(query)) {
            showItems(mList)
        } else {
            // Disposes the previous filter so that an older result cannot overwrite a newer one.
            Disposables.dismissAll(disposable)

            this.disposable = Single.fromCallable {
                // Matches substrings without regard to case, using the default locale; for
                // example, the query "pdf" matches "Report.PDF".
                mList.filter {
                    it.name.lowercase(Locale.getDefault())
                        .contains(query!!.lowercase(Locale.getDefault()))
                }
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { files: List<FileItem> ->
                        this.showItems(files)
                    },
                    { }
                )
        }
    }

    // Show Items cho adapter
    private fun showItems(files: List<FileItem>?) {
        // A null or empty result only shows the empty state; the adapter keeps its previous items.
        // Nothing is updated before the first adapter exists.
        if (files.isNullOrEmpty()) {
            stateView?.showEmpty()
        } else if (adapter != null) {
            stateView?.hideLoadingAndEmpty()
            adapter!!.updateItems(files)
        }
    }

    // Update Selection Mode
    private fun updateSelectionMode(isSelectionMode: Boolean) {
        // In selection mode the bottom action bar replaces the search button and btnDelete becomes
        // a select-all toggle. The count is read back from the adapter, or 0 if there is no
        // adapter.
        if (isSelectionMode) {
            layoutActionBar?.visibility = View.VISIBLE
            btnSearch?.visibility = View.GONE
            btnDelete?.setText(R.string.text_select_all)
            updateSelectionCount(adapter?.selectedCount ?: 0)
        } else {
            layoutActionBar?.visibility = View.GONE
            btnSearch?.visibility = View.VISIBLE
            btnDelete?.setText(R.string.delete)
            toolbar?.setTitle(R.string.text_recyclerbin)
        }
    }

    // Update count title
    private fun updateSelectionCount(count: Int) {
        // The count title shows only while the adapter is in selection mode. For example, count 0
        // gives alpha 0.3 and a disabled button, while count 2 gives alpha 1 and an enabled one.
        if (adapter?.isSelectionMode == true) {
            toolbar?.title = getString(R.string.text_format_selection, count)
        }
        layoutSearchAction?.let { view ->
            view.animate().alpha(if (count > 0) 1f else 0.3f).start()
            view.isEnabled = count > 0
        }
    }

    // Toggle Select None / All
    private fun onSelectionToggleClick(view: View) {
        // The first tap enters selection mode; later taps toggle select-all, and the adapter
        // reports back through onSelectAllToggled to relabel the button.
        adapter?.apply { if (isSelectionMode) toggleSelectAll() else setSelectionMode(true) }
    }

    // Delete All Forever Click
    private fun onDeleteForeverClick(view: View) {
        val dialog = ConfirmDialog(requireContext()).apply {
            setTitle(R.string.text_delete_forever)
            setMessageRes(R.string.text_delete_forever_message)
            setIconRes(R.drawable.ic_dialog_delete)
            setContinueText(R.string.suggest_ok)
            setListener(object : ConfirmDialog.ConfirmDialogListener {
                override fun onConfirm() {
                    // Reads the selection at the time of confirmation and passes it to the
                    // repository; cancel does nothing.
                    adapter?.selectedItems?.let { RecycleBinRepository.deleteForever(it) }
                }

                override fun onCancel() {}
            })
        }
        dialog.show()
    }

    // Restore Item Click
    private fun onRestoreItem(file: FileItem) {
        showRestoreDialog(file)
    }

    private fun onSearchSubmit(query: String?) {
        search(query)
    }

    // Logic hiển thị trạng thái Search vs List
    private fun setSearchMode(isEnable: Boolean) {

        if (isEnable) {

            layoutSearch?.visibility = View.VISIBLE
            layoutMain?.visibility = View.GONE
            toolbar?.setNavigationIcon(R.drawable.ic_close_screen)

            // A new binder is created each time search opens. It routes submitted text to search,
            // and edtSearch must already be bound by bindView.
            searchController = SearchBinder()
                .setListener {
                    this@RecycleBinFragment.onSearchSubmit(it)
                }.also { it.bindSearchField(edtSearch!!) }

            edtSearch?.requestFocus()
            // show keyboard
            Disposables.showKeyboard(edtSearch)
        } else {
            layoutSearch?.visibility = View.GONE
            layoutMain?.visibility = View.VISIBLE
            toolbar?.setNavigationIcon(R.drawable.ic_back_screen)
            // hide keyboard
            Disposables.hideKeyboard(edtSearch)
            // Load lại dữ liệu khi tắt search
            showItems(mList)
        }

    }

    private fun showRestoreDialog(file: FileItem) {
        // Repeated taps while a restore dialog is open are ignored, which is why the dialog is
        // kept in a field.
        if (dialog?.isShowing == true) return
        dialog = ConfirmDialog(requireContext()).apply {
            setTitle(R.string.text_restore)
            setMessageRes(R.string.text_restore_message)
            setIconRes(R.drawable.ic_dialog_restore)
            setContinueText(R.string.suggest_ok)
            setListener(object : ConfirmDialog.ConfirmDialogListener {
                override fun onConfirm() {
                    RecycleBinRepository.restoreItem(requireContext(), file)
                }

                override fun onCancel() {}
            })
        }
        dialog?.show()
    }

    private fun handleBackClick(view: View) {
        // Back unwinds search mode first, then selection mode, and only then passes the press to
        // the activity.
        if (layoutSearch?.visibility == View.VISIBLE) {
            setSearchMode(false)
        } else {
            if (adapter?.isSelectionMode == true) adapter?.setSelectionMode(false)
            else requireActivity().onBackPressed()
        }
    }

    private fun onSearchClick(view: View) {
        setSearchMode(true)
    }
}
