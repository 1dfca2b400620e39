/*
 * Shows the files of one document type taken from the shared FileRepository, lets the user filter
 * them by search and hands the chosen path to a callback, with a banner ad below the list.
 * newInstance stores the callback and the type arguments, setupViews wires the toolbar, search and
 * banner, and initData registers the fragment as a repository listener. Each onChanged call then
 * rebuilds or refreshes the adapter and the empty state. A tap runs onFileSelected, then
 * doSelectFile, then the password check, and ends in either the protected dialog or the callback.
 * onDestroyView unregisters the listener and releases the search binder and banner store.
 */
package documenttype

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.animation.SearchBinder
import app.ads2.AdRequestOptions
import app.ads2.AdUnitIds
import app.billing.SubscriptionConfig
import app.coroutine.launchInScope
import app.file.ProtectionType
import app.files.Disposables
import app.files.FragmentNavigator
import app.config.FeatureFlags
import app.pdf2.PdfFileChecker
import ads.AdClickListener
import ads.BannerType
import adconfig.BannerConfig
import ads.render.AdStateStore
import com.pellezo.filereader.documenteditor.R
import com.pellezo.filereader.documentedit.adapter.FileAdsSelectorFileAdapter
import com.pellezo.filereader.documentedit.repository.FileRepository
import com.pellezo.filereader.documentedit.view.StateView
import com.google.android.material.appbar.MaterialToolbar
import devtools.BaseToolFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Implements FileRepository.ChangeListener so the repository drives the list contents through
 * onChanged, not a one-time load.
 */
class SelectDocumentFileFragment : BaseToolFragment(), FileRepository.ChangeListener {

    private var recyclerView: RecyclerView? = null
    private var contentContainer: View? = null
    private var adapter: FileAdsSelectorFileAdapter? = null
    private var stateView: StateView? = null
    private var toolbar: MaterialToolbar? = null
    private var searchHelper: SearchBinder? = null
    private var searchFrame: View? = null
    private var searchEditText: EditText? = null
    private var bannerManager: AdStateStore? = null
    /**
     * Set only by newInstance and kept as a plain field, not in arguments; when null, a selection
     * reaches the end of doSelectFile without notifying anyone.
     */
    private var onSelect: ((String) -> Unit)? = null
    /**
     * Holds the protection check that is running; each new selection cancels it, so only the
     * latest tapped file can reach the callback or dialog.
     */
    private var loadJob: Job? = null

    /**
     * Null when the "type" argument is missing or not a ProtectionType, which gives an empty file
     * list and the default toolbar color and title.
     */
    private val fileType: ProtectionType? by lazy {
        arguments?.getSerializable("type") as? ProtectionType
    }
    /**
     * Defaults to false, so the password check runs unless the caller opts out in newInstance.
     */
    private val isGrantPasswordFiles: Boolean by lazy {
        arguments?.getBoolean("grantPasswordFiles") ?: false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        inflater.inflate(R.layout.fragment_select_document_file, container, false)

    override fun setupViews(view: View) {
        recyclerView = view.findViewById(R.id.rcv_fragment_file_list)
        contentContainer = view.findViewById(R.id.main_content_container)
        stateView = view.findViewById(R.id.state_view)
        toolbar = view.findViewById(R.id.toolbar_fragments)
        val toolbarColor = ContextCompat.getColor(
            requireContext(),
            fileType?.colorRes ?: R.color.color_toolbar_bg
        )
        toolbar?.setBackgroundColor(toolbarColor)
        toolbar?.setTitle(fileType?.labelRes ?: R.string.text_empty)
        Disposables.tintToolbar(toolbar, ContextCompat.getColor(requireContext(), R.color.color_toolbar_inv))
        setupSearch()
        setupBanner(view)
    }

    override fun onDestroyView() {
        searchHelper?.dispose()
        bannerManager?.destroy()
        // Pairs with addListener in initData, so the repository stops calling onChanged once the
        // views are gone.
        FileRepository.getInstance().removeListener(this)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Passes the same color resource as the toolbar to applyIntOption on every resume, not
        // just the first.
        applyIntOption(fileType?.colorRes ?: R.color.color_toolbar_bg, false)
    }

    override fun initData() {
        if (view == null) return
        if (isDetached) return
        // Registration happens only with a live, attached view, because onChanged touches
        // view-bound fields.
        FileRepository.getInstance().addListener(this)
    }

    /**
     * The first call creates the adapter with the current files; later calls replace its contents
     * through setFiles(files, true). Any exception leaves the screen in the empty state and hides
     * the list.
     */
    override fun onChanged() {
        if (activity?.isFinishing == true || view == null || isDetached) return
        val files = getFilesForType()
        try {
            if (adapter != null) adapter!!.setFiles(files, true) else {
                adapter = FileAdsSelectorFileAdapter(
                        viewLifecycleOwner.lifecycle,
                        files,
                        activity,
                        InlineBannerCheck,
                        ::onFileSelected
                    )
            }
            // The adapter is attached once; later refreshes reuse the same instance and never
            // reassign it.
            if (recyclerView?.adapter == null) recyclerView?.adapter = adapter
            updateState()
        } catch (e: Exception) {
            e.printStackTrace()
            stateView?.showEmpty()
            contentContainer?.visibility = View.GONE
        }
    }

    /**
     * Selection runs in two steps: the file is checked for a password, then the result is handled
     * back on the main dispatcher, where the fragment may already be gone.
     */
    private fun doSelectFile(filePath: String) {
        if (FragmentNavigator.isUnavailable(this)) return
        // In grant mode the path goes straight back to the caller without the protection check.
        if (isGrantPasswordFiles) {
            onSelect?.invoke(filePath)
            return
        }
        showLoading(true)
        // Cancelling first keeps two quick taps from both delivering a result.
        loadJob?.cancel()
        loadJob = launchInScope(viewLifecycleOwner.lifecycleScope) {
            val isProtected = PdfFileChecker.isPasswordProtected(File(filePath))
            withContext(Dispatchers.Main) {
                // The check may finish after the fragment has left its host; this guard keeps the
                // UI from being touched then.
                if (FragmentNavigator.isUnavailable(this@SelectDocumentFileFragment)) return@withContext
                showLoading(false)
                if (isProtected) showProtectedDialog(fileType, filePath)
                else onSelect?.invoke(filePath)
            }
        }
    }

    private fun onFileSelected(filePath: String) {
        doSelectFile(filePath)
    }

    /**
     * Maps the type to one repository list, for example PDF gives pdfFiles. A null type or any
     * type not listed gives an empty list, which updateState shows as empty.
     */
    fun getFilesForType(): List<File> = when (fileType) {
        ProtectionType.WORD -> FileRepository.getInstance().docFiles
        ProtectionType.PDF -> FileRepository.getInstance().pdfFiles
        ProtectionType.EXCEL -> FileRepository.getInstance().excelFiles
        ProtectionType.PPT -> FileRepository.getInstance().pptFiles
        ProtectionType.TXT -> FileRepository.getInstance().textFiles
        else -> emptyList()
    }

    /**
     * The store is gated by ProBannerCheck. Without a host activity the method returns before
     * addBanner, so no banner is created.
     */
    private fun setupBanner(rootView: View) {
        bannerManager = AdStateStore(ProBannerCheck, lifecycle)
        val bannerRootView = rootView.findViewById<ViewGroup>(R.id.llBannerMain)
        val config = BannerConfig().apply {
            adUnitId = AdUnitIds.INSTANCE.interstitialAd
            setBannerType(BannerType.BANNER)
        }
        val currentActivity = activity ?: return
        config.requestOptions = AdRequestOptions.createDefaultVideoOptions(currentActivity).build()
        val hostActivity = activity ?: return
        config.setActivity(hostActivity)
        // A null view id from addBanner means no banner, so no click listener is attached.
        val viewIdBanner = bannerManager?.addBanner(bannerRootView, config) ?: return
        bannerManager?.setBannerClickListener(
            viewIdBanner,
            BannerAdListener(bannerRootView)
        )
    }

    private fun setupSearch() {
        val v = view ?: return
        searchFrame = v.findViewById(R.id.flSearch)
        searchEditText = v.findViewById(R.id.edt_search)
        searchHelper = SearchBinder()
            .setListener(::applySearchQuery)
            .also { it.bindSearchField(searchEditText) }
        toolbar?.setOnMenuItemClickListener(::handleMenuItem)
        toolbar?.setNavigationOnClickListener(::handleNavigationClick)
    }

    private fun applySearchQuery(query: String) {
        adapter?.filter(query)
    }

    private fun handleMenuItem(item: MenuItem): Boolean {
        if (item.itemId == R.id.menuSearch) setSearchVisible(true)
        // Returning false reports the menu click as not consumed, even after the search has been
        // opened.
        return false
    }

    /**
     * While search is open, the navigation button closes it and clears the filter. Otherwise it
     * goes back.
     */
    private fun handleNavigationClick(view: View) {
        if (searchFrame?.visibility == View.VISIBLE) {
            setSearchVisible(false)
            adapter?.filter("")
        } else requireActivity().onBackPressed()
    }

    fun setSearchVisible(visible: Boolean) {
        searchFrame?.visibility = if (visible) View.VISIBLE else View.GONE
        searchEditText?.visibility = if (visible) View.VISIBLE else View.GONE
        toolbar?.run {
            setNavigationIcon(if (visible) R.drawable.ic_baseline_close_24 else R.drawable.ic_back_screen_primary)
            // Every toolbar menu item is hidden while search is shown and restored when it closes.
            for (i in 0 until menu.size()) menu.getItem(i).isVisible = !visible
        }
        if (visible) Disposables.showKeyboard(searchEditText)
        else {
            Disposables.hideKeyboard(searchEditText)
            // Clearing the text on hide leaves an empty field for the next time search opens.
            searchEditText?.setText("")
        }
    }

    private fun updateState() {
        // Elvis binds tighter than >, so this reads (itemCount ?: 0) > 0. A null adapter counts as
        // 0 and shows the empty state.
        if (adapter?.itemCount ?: 0 > 0) {
            stateView?.hideLoadingAndEmpty()
            contentContainer?.visibility = View.VISIBLE
        } else {
            stateView?.showEmpty()
            contentContainer?.visibility = View.GONE
        }
    }

    override fun getScreenName(): String = "SelectDocumentFileFragment"

    companion object Factory {
        /**
         * The type and grant flag go into arguments, where the lazy properties read them back.
         */
        fun newInstance(type: ProtectionType, grantPasswordFiles: Boolean = false, onSelect: (String) -> Unit): SelectDocumentFileFragment = SelectDocumentFileFragment().apply {
            this.onSelect = onSelect
            arguments = bundleOf("type" to type, "grantPasswordFiles" to grantPasswordFiles)
        }
    }

    class BannerAdListener(private val viewGroup: ViewGroup) : AdClickListener {
        override fun onAdClicked() {
            // Hides the whole banner container after a click, but only while the remote flag is
            // on.
            if (FeatureFlags.isEnabled("hide_banner_when_click")) {
                viewGroup.visibility = View.GONE
            }
        }
    }

    object InlineBannerCheck : () -> Boolean {
        override fun invoke(): Boolean {
            // Passed to the adapter for inline banners; both the ads-allowed check and the flag
            // must be true.
            return SubscriptionConfig.shouldShowAds() && FeatureFlags.isEnabled("inline_banner_at_doc_list")
        }
    }

    object ProBannerCheck : () -> Boolean {
        override fun invoke(): Boolean {
            // Gates only the bottom banner, so it depends on the subscription check alone.
            return SubscriptionConfig.shouldShowAds()
        }
    }
}
