/*
 * Shows the files of one document kind, chosen by the ProtectionType argument, lets the user
 * filter them with a search field, and sends a tapped file to a protect or unlock screen. initData
 * registers the fragment as a FileRepository listener, and each onChanged call reads fileList,
 * creates or refreshes the adapter, and switches between the list and the empty state. selectFile
 * checks on a background thread whether the file is protected, then picks the next step on the
 * main thread from toolType and that result. onDestroyView cancels the jobs, unregisters the
 * listener and releases the search helper and banner.
 */
package app.prinoro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.ads2.AdRequestOptions
import app.ads2.AdUnitIds
import app.animation.SearchBinder
import app.billing.SubscriptionConfig
import app.config.FeatureFlags
import app.convert.confirm.ConfirmProtectFileFragment
import app.convert.confirm.UnlockFileFragment
import app.file.ProtectionType
import app.files.Disposables
import app.files.ToastUtils
import app.files.FragmentNavigator
import app.pdf2.PdfFileUtility
import app.ui.ConfirmDialog
import ads.AdClickListener
import ads.BannerType
import adconfig.BannerConfig
import ads.render.AdStateStore
import com.pellezo.filereader.documentedit.adapter.FileAdsSelectorFileAdapter
import com.pellezo.filereader.documentedit.repository.FileRepository
import com.pellezo.filereader.documentedit.view.StateView
import com.pellezo.filereader.documenteditor.R
import com.google.android.material.appbar.MaterialToolbar
import devtools.BaseToolFragment
import devtools.ToolType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class SelectDocumentFileWithProtectFragment : BaseToolFragment(), FileRepository.ChangeListener {
    var recyclerView: RecyclerView? = null
    var mainContent: View? = null
    var adapter: FileAdsSelectorFileAdapter? = null
    var stateView: StateView? = null
    var toolbar: MaterialToolbar? = null
    var searchHelper: SearchBinder? = null
    var searchContainer: View? = null
    var searchEdit: EditText? = null
    var bannerController: AdStateStore? = null

    private var pendingJob: Job? = null
    /**
     * Holds the running protection check so that a second tap cancels the first before launching
     * its own; onDestroyView cancels and clears it.
     */
    private var selectJob: Job? = null

    // Extracting filter type from Bundle argument
    private val type: ProtectionType? by lazy {
        // Read lazily on first use; a missing or non-ProtectionType argument gives null, so the
        // toolbar uses its fallback colour and title and fileList is empty.
        arguments?.getSerializable("type") as? ProtectionType
    }

    companion object {
        @JvmField
        val FACTORY = Factory()
    }

    class Factory {
        /**
         * Stores the type in the arguments bundle under the key the lazy type property reads, so
         * the choice survives the fragment being recreated; PDF is the default when none is given.
         */
        fun create(type: ProtectionType = ProtectionType.PDF): SelectDocumentFileWithProtectFragment {
            val frag = SelectDocumentFileWithProtectFragment()
            frag.arguments = bundleOf("type" to type)
            return frag
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_select_document_file, parent, false)
    }

    override fun setupViews(view: View) {
        recyclerView = view.findViewById(R.id.rcv_fragment_file_list)
        mainContent = view.findViewById(R.id.main_content_container)
        stateView = view.findViewById(R.id.state_view)
        toolbar = view.findViewById(R.id.toolbar_fragments)
        // With a null type the toolbar falls back to the default toolbar colour and an empty
        // title.
        val colors = ContextCompat.getColor(requireContext(), type?.colorRes ?: R.color.color_toolbar_bg)
        toolbar?.setBackgroundColor(colors)
        toolbar?.setTitle(type?.labelRes ?: R.string.text_empty)
        Disposables.tintToolbar(
            toolbar, ContextCompat.getColor(requireContext(), R.color.color_toolbar_inv)
        )
        setupSearch()
        loadBanner(view)
    }

    override fun onResume() {
        super.onResume()
        applyIntOption(type?.colorRes ?: R.color.color_toolbar_bg, false)
    }

    private fun setupSearch() {
        val view = view ?: return
        searchContainer = view.findViewById(R.id.flSearch)
        searchEdit = view.findViewById(R.id.edt_search)
        // Each text change is passed to the adapter's filter; before the first onChanged the
        // adapter is null and the text is ignored.
        searchHelper = SearchBinder().setListener { text -> adapter?.filter(text) }
        searchHelper?.bindSearchField(searchEdit)
        
        // Only the search item opens the search field, and returning false reports the click as
        // not handled.
        toolbar?.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.menuSearch) {
                setSearchVisible(true)
            }
            false
        }
        toolbar?.setNavigationOnClickListener {
            // The navigation button closes an open search and resets the filter with an empty
            // string; otherwise it acts as back.
            if (searchContainer?.visibility == View.VISIBLE) {
                setSearchVisible(false)
                adapter?.filter("")
            } else {
                requireActivity().onBackPressed()
            }
        }
    }

    private fun setSearchVisible(visible: Boolean) {
        searchContainer?.visibility = if (visible) View.VISIBLE else View.GONE
        searchEdit?.visibility = if (visible) View.VISIBLE else View.GONE
        toolbar?.let {
            it.setNavigationIcon(
                if (visible) R.drawable.ic_baseline_close_24 
                else R.drawable.ic_back_screen_primary
            )
            // Every toolbar menu item is hidden while search is open and shown again when it
            // closes.
            for (i in 0 until it.menu.size()) {
                it.menu.getItem(i).isVisible = !visible
            }
        }

        if (visible) {
            Disposables.showKeyboard(searchEdit)
        } else {
            Disposables.hideKeyboard(searchEdit)
            searchEdit?.setText("")
        }
    }

    override fun onDestroyView() {
        searchHelper?.dispose()
        bannerController?.destroy()
        pendingJob?.cancel()
        pendingJob = null
        selectJob?.cancel()
        selectJob = null
        // Unregistering stops repository changes from reaching onChanged once the view is gone.
        FileRepository.getInstance().removeListener(this)
        super.onDestroyView()
    }

    override fun initData() {
        // Registration happens only while a view exists; if it is skipped, no list updates arrive
        // for this view.
        if (view != null && !isDetached) {
            FileRepository.getInstance().addListener(this)
        }
    }

    override fun onChanged() {
        // Skips updates once the activity is finishing or the view is gone, because the code below
        // touches views and viewLifecycleOwner.
        if (activity?.isFinishing == true || view == null || isDetached) return

        try {
            val list = fileList
            if (adapter != null) {
                // An existing adapter is reused and only gets the new list.
                adapter!!.setFiles(list, true)
            } else {
                // The first call builds the adapter with the view lifecycle, a predicate for
                // inline banners (ads allowed and the flag on) and a tap callback into selectFile.
                adapter = FileAdsSelectorFileAdapter(
                    viewLifecycleOwner.lifecycle,
                    list,
                    activity,
                    { SubscriptionConfig.shouldShowAds() && FeatureFlags.isEnabled("inline_banner_at_doc_list") },
                    { filePath -> selectFile(filePath) }
                )
            }

            // The adapter is attached once; later calls only refresh its data.
            if (recyclerView?.adapter == null) {
                recyclerView?.adapter = adapter
            }

            updateViewState()
        } catch (e: Exception) {
            e.printStackTrace()
            stateView?.showEmpty()
            mainContent?.visibility = View.GONE
        }
    }

    private fun updateViewState() {
        // For example, a type with zero files gives itemCount 0, so the empty view shows and the
        // main content is hidden.
        if (adapter != null && adapter!!.itemCount > 0) {
            stateView?.hideLoadingAndEmpty()
            mainContent?.visibility = View.VISIBLE
        } else {
            stateView?.showEmpty()
            mainContent?.visibility = View.GONE
        }
    }

    private val fileList: List<File>
        get() = when (type) {
            ProtectionType.WORD  -> FileRepository.getInstance().docFiles
            ProtectionType.PDF   -> FileRepository.getInstance().pdfFiles
            ProtectionType.EXCEL -> FileRepository.getInstance().excelFiles
            ProtectionType.PPT   -> FileRepository.getInstance().pptFiles
            ProtectionType.TXT   -> FileRepository.getInstance().textFiles
            else                 -> emptyList()
        }

    fun selectFile(filePath: String) {
        showLoading(true)
        selectJob?.cancel()
        selectJob = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            // isPdf holds the result of PdfFileUtility.isProtected, which reads the file and so
            // runs on the IO dispatcher.
            val isPdf = PdfFileUtility.isProtected(File(filePath))
            withContext(Dispatchers.Main) {
                // Stops before touching the UI if FragmentNavigator reports the fragment as
                // unavailable.
                if (FragmentNavigator.isUnavailable(this@SelectDocumentFileWithProtectFragment)) return@withContext
                showLoading(false)
                // PROTECT_PDF with a protected file shows a notice and with an unprotected one
                // opens ConfirmProtectFileFragment; UNPROTECT_PDF does the reverse, and any other
                // tool type shows a toast.
                when (toolType) {
                    ToolType.PROTECT_PDF -> if (isPdf) {
                        showProtectDialog(filePath)
                    } else {
                        replaceFragment { ConfirmProtectFileFragment.FACTORY.newInstance(filePath) }
                    }

                    ToolType.UNPROTECT_PDF -> if (isPdf) {
                        replaceFragment { UnlockFileFragment.factory.newInstance(filePath) }
                    } else {
                        showUnlockDialog(filePath)
                    }

                    else -> ToastUtils.showSingleToast(
                        requireContext(), getString(R.string.coming_soon)
                    )
                }
            }
        }
    }

    /**
     * An information-only dialog with the cancel button hidden, shown when the file to protect is
     * already protected; the title uses the type's label.
     */
    private fun showProtectDialog(filePath: String) {
        val dialog = ConfirmDialog(context)
        dialog.setTitleText(
            getString(
                R.string.text_protect_file,
                getString(type?.labelRes ?: R.string.text_empty)
            )
        )
        dialog.setMessage(
            getString(
                R.string.format_text_file_is_protected, File(filePath).nameWithoutExtension
            )
        )
        dialog.setIconRes(R.drawable.ic_dialog_permission)
        dialog.setContinueText(R.string.suggest_ok)
        dialog.setCancelVisible(false)
        dialog.show()
    }

    /**
     * The matching notice for unlocking, shown when the chosen file is not protected.
     */
    private fun showUnlockDialog(filePath: String) {
        val dialog = ConfirmDialog(context)
        dialog.setTitleText(
            getString(
                R.string.format_text_unlock_file,
                getString(type?.labelRes ?: R.string.text_empty)
            )
        )
        dialog.setMessage(
            getString(
                R.string.format_text_file_is_unlocked, File(filePath).nameWithoutExtension
            )
        )
        dialog.setIconRes(R.drawable.ic_dialog_permission)
        dialog.setContinueText(R.string.suggest_ok)
        dialog.setCancelVisible(false)
        dialog.show()
    }

    private fun loadBanner(view: View) {
        // Built with the ad predicate and the fragment's lifecycle, and destroyed in
        // onDestroyView.
        bannerController = AdStateStore({ SubscriptionConfig.shouldShowAds() }, lifecycle)
        val frame = view.findViewById<ViewGroup>(R.id.llBannerMain)
        val config = BannerConfig().apply {
            adUnitId = AdUnitIds.INSTANCE.interstitialAd
            setBannerType(BannerType.BANNER)
            // The return inside apply leaves loadBanner entirely, so no banner is added when the
            // fragment has no activity.
            requestOptions = AdRequestOptions.createDefaultVideoOptions(activity ?: return).build()
            setActivity(activity ?: return)
        }
        bannerController?.let { ctrl ->
            val id = ctrl.addBanner(frame, config)
            // When the flag is on, a click hides the whole banner frame.
            ctrl.setBannerClickListener(id, object : AdClickListener {
                override fun onAdClicked() {
                    if (FeatureFlags.isEnabled("hide_banner_when_click")) {
                        frame.visibility = View.GONE
                    }
                }
            })
        }
    }

    override fun getScreenName(): String {
        // A fixed name string returned for this screen.
        return "SelectDocumentFileWithProtectFragment"
    }

}
