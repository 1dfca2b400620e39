/*
 * Lists the repository's PDF files in a selectable list and lets the user filter them through a
 * toolbar search mode. When a file is picked, a coroutine checks whether the PDF is protected
 * before the screen moves on. initData builds the adapter once and after that only swaps its file
 * list, then shows either the list or the empty state based on item count. A tap runs doNext,
 * which cancels any earlier check, and the result opens either a protection dialog or
 * ConfirmSplitFragment for that path. searchJob is shared by doNext and onDestroyView, so a
 * pending check is cancelled when the view goes away.
 */
package app.split

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.ads2.AdUnitIds
import app.ads3.AdManager
import app.animation.SearchBinder
import app.billing.SubscriptionConfig
import androidx.core.content.ContextCompat
import app.config.FeatureFlags
import app.coroutine.launchInScope
import app.file.ProtectionType
import app.files.FragmentNavigator
import app.files.Disposables
import app.pdf2.PdfFileUtility
import com.pellezo.filereader.documentedit.adapter.FileAdsSelectorFileAdapter
import com.pellezo.filereader.documentedit.repository.FileRepository
import com.pellezo.filereader.documentedit.view.StateView
import com.pellezo.filereader.documenteditor.R
import com.google.android.material.appbar.MaterialToolbar
import devtools.BaseToolFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class SelectSplitPDFFileFragment : BaseToolFragment() {

    private var recyclerView: RecyclerView? = null
    private var adapter: FileAdsSelectorFileAdapter? = null
    private var stateView: StateView? = null

    private var toolbar: MaterialToolbar? = null
    private var searchContainer: View? = null
    private var searchEdit: EditText? = null
    private var searchHelper: SearchBinder? = null

    /**
     * Holds the protection-check job started by doNext, so that picking another file cancels the
     * check still running for the previous one.
     */
    private var searchJob: kotlinx.coroutines.Job? = null

    override fun getScreenName() = "SelectSplitPDFFileFragment"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_select_slit_pdf_file, container, false)
    }

    override fun onViewCreated(view: View) {
        recyclerView = view.findViewById(R.id.rcv_fragment_file_list)
        stateView = view.findViewById(R.id.state_view)
        toolbar = view.findViewById(R.id.toolbar_fragments)
        Disposables.tintToolbar(toolbar, ContextCompat.getColor(requireContext(), R.color.color_toolbar))
        initSearchViews()
        // Without a context the method returns early, and because this is the last step only the
        // ad update is skipped.
        AdManager.instance.updateAdState(context ?: return, AdUnitIds.INSTANCE.bannerEighth)
    }

    private fun initSearchViews() {
        val root = view ?: return
        searchContainer = root.findViewById(R.id.flSearch)
        searchEdit = root.findViewById(R.id.edt_search)
        // Each query is sent to the adapter, which is null until initData has run, so queries
        // typed before then filter nothing.
        searchHelper = SearchBinder().setListener { query ->
            adapter?.filter(query)
        }.also {
            it.bindSearchField(searchEdit)
        }
        toolbar?.setOnMenuItemClickListener { menuItem ->
            if (menuItem.itemId == R.id.menuSearch) {
                setSearchMode(true)
            }
            // Returning false leaves the click unconsumed, and menu items other than menuSearch
            // get no handling here.
            false
        }
        toolbar?.setNavigationOnClickListener {
            // In search mode the navigation icon acts as close: the first press leaves search and
            // clears the filter, and only a press outside search mode goes back.
            if (searchContainer?.visibility == View.VISIBLE) {
                setSearchMode(false)
                // Resets the adapter filter directly, whatever clearing the search text in
                // setSearchMode may trigger through the listener.
                adapter?.filter("")
            } else {
                requireActivity().onBackPressed()
            }
        }
    }

    private fun setSearchMode(searching: Boolean) {
        searchContainer?.visibility = if (searching) View.VISIBLE else View.GONE
        searchEdit?.visibility = if (searching) View.VISIBLE else View.GONE
        toolbar?.let { tb ->
            tb.setNavigationIcon(
                if (searching) R.drawable.ic_close_screen else R.drawable.ic_back_screen
            )
            // Hides every toolbar menu item while searching and shows them all again on exit, so
            // menuSearch cannot be pressed while search is already open.
            for (i in 0 until tb.menu.size()) {
                tb.menu.getItem(i).isVisible = !searching
            }
        }
        if (searching) {
            Disposables.showKeyboard(searchEdit)
        } else {
            Disposables.hideKeyboard(searchEdit)
            searchEdit?.setText("")
        }
    }

    override fun initData() {
        if (view == null || isDetached) return
        try {

            val files = getPdfFiles()
            // The first call creates the adapter with two lambdas: one decides whether inline ads
            // show, requiring both shouldShowAds and the "inline_banner_at_doc_list" flag, and one
            // routes taps to doNext; later calls only replace the files.
            if (adapter == null) {
                adapter = FileAdsSelectorFileAdapter(
                    viewLifecycleOwner.lifecycle,
                    files,
                    activity,
                    { SubscriptionConfig.shouldShowAds() && FeatureFlags.isEnabled("inline_banner_at_doc_list") },
                    { filePath ->
                        doNext(filePath)
                    }
                )
            } else {
                adapter?.setFiles(files, true)
            }
            // Attaches the adapter only once, so a refresh keeps the same RecyclerView binding.
            if (recyclerView?.adapter == null) {
                recyclerView?.adapter = adapter
            }
            updateEmptyState()
        } catch (e: Exception) {
            e.printStackTrace()
            stateView?.showEmpty()
            recyclerView?.visibility = View.GONE
        }
    }

    private fun getPdfFiles(): List<File> = FileRepository.getInstance().pdfFiles

    private fun updateEmptyState() {
        // A missing adapter counts as zero items, which leads to the empty state.
        val itemCount = adapter?.itemCount ?: 0
        if (itemCount > 0) {
            stateView?.hideLoadingAndEmpty()
            recyclerView?.visibility = View.VISIBLE
        } else {
            stateView?.showEmpty()
            recyclerView?.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        applyIntOption(R.color.color_toolbar_bg, true)
    }

    override fun onDestroyView() {
        searchHelper?.dispose()
        searchJob?.cancel()
        searchJob = null
        super.onDestroyView()
    }

    private fun doNext(path: String) {
        showLoading(true)
        searchJob?.cancel()
        // Runs in the view lifecycle scope, so the check is tied to the view, and only the UI step
        // afterwards is forced onto Main.
        searchJob = launchInScope(viewLifecycleOwner.lifecycleScope) {
            val isProtected = PdfFileUtility.isProtected(File(path))
            withContext(Dispatchers.Main) {
                // Checks availability again because the fragment may have been left while the
                // protection check was running.
                if (FragmentNavigator.isUnavailable(this@SelectSplitPDFFileFragment)) return@withContext
                openSelectedFile(isProtected, path)
            }
        }
    }

    private fun openSelectedFile(isProtected: Boolean, path: String) {
        if (FragmentNavigator.isUnavailable(this)) return
        showLoading(false)
        // Protected PDFs get the PDF protection dialog for the path, and all other files go
        // straight to the split confirmation screen.
        if (isProtected) {
            showProtectedDialog(ProtectionType.PDF, path)
        } else {
            replaceFragment {
                ConfirmSplitFragment.Companion().newInstance(path)
            }
        }
    }

    companion object
}
