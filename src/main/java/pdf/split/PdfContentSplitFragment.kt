/*
 * setupViews reads the starting page from toolsConfig and wires the toolbar and done button;
 * initData registers a thumbnail tool under KEY_PREVIEW whose result reaches showPages, which
 * builds the page adapter; the done button replaces this screen with an export of the chosen page.
 * onDestroyView releases the tool under the same key. selectedPage is shared state: set in
 * setupViews, clamped in showPages and changed by taps.
 */
package pdf.split

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import app.callback.UiCallback
import app.convert.ThumbnailPdfTools
import app.files.FragmentNavigator
import app.pages.PagesAdapter
import app.pdf.JobState
import app.pdf.ThumbnailData
import app.process.ProcessExportPdfFragment
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.pellezo.filereader.documenteditor.R
import devtools.BaseToolFragment
import ji.developmenttools.DevelopmentToolsService
import java.io.File

/**
 * The page to edit as text (job "edit PDF content"): page thumbnails, one chosen (the config's page
 * when it has one), then the export of that page to the config's target file and format.
 */
class PdfContentSplitFragment : BaseToolFragment() {

    /**
     * Read once, on first use, from the argument that newInstance stores.
     */
    private val file by lazy { File(arguments?.getString(ARG_DATA).orEmpty()) }
    private var adapter: PagesAdapter? = null
    private var selectedPage = 0

    override fun getScreenName(): String = "PdfContentSplitFragment"

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View =
        inflater.inflate(R.layout.fragment_pdf_content_split, group, false)

    override fun setupViews(view: View) {
        // A negative config page is raised to 0, e.g. -2 becomes 0; a page past the end can only
        // be checked in showPages, once the page count is known.
        selectedPage = maxOf(toolsConfig?.page ?: 0, 0)
        view.findViewById<MaterialToolbar>(R.id.toolbar_fragments)?.let {
            it.title = file.nameWithoutExtension
            it.setNavigationOnClickListener { requireActivity().onBackPressed() }
        }
        view.findViewById<MaterialButton>(R.id.btn_done)?.setOnClickListener { exportSelectedPage() }
    }

    override fun initData() {
        withDevelopmentTools { service ->
            if (FragmentNavigator.isUnavailable(this)) return@withDevelopmentTools
            service.registerTool(
                KEY_PREVIEW,
                ThumbnailData(file.absolutePath, resources.displayMetrics.widthPixels / 2) { showPages(it) },
                object : UiCallback {
                    override fun onStatusChanged(status: JobState, e: Exception?) {
                        // The availability check guards requireActivity, which throws once the
                        // fragment is detached.
                        if (status == JobState.ERROR && !FragmentNavigator.isUnavailable(this@PdfContentSplitFragment)) {
                            requireActivity().onBackPressed()
                        }
                    }

                    // Progress is ignored; the loading view stays until pages arrive.
                    override fun onProgress(progress: Float) = Unit
                }
            )
        }
    }

    private fun showPages(pages: List<Bitmap>) {
        if (FragmentNavigator.isUnavailable(this)) return
        view?.findViewById<View>(R.id.loading_view)?.visibility = View.GONE
        // E.g. config page 7 in a 5-page document falls back to page 0.
        if (selectedPage >= pages.size) selectedPage = 0
        // The tap callback selects through the adapter field, which refers to this same adapter
        // once assigned below.
        val pagesAdapter = PagesAdapter(pages) { page ->
            selectedPage = page
            adapter?.selectPage(page)
        }
        adapter = pagesAdapter
        pagesAdapter.selectPage(selectedPage)
        view?.findViewById<RecyclerView>(R.id.recycler_view_pages)?.adapter = pagesAdapter
    }

    private fun exportSelectedPage() {
        // Without a config the done button does nothing.
        val config = toolsConfig ?: return
        replaceFragment {
            // The export receives a one-element page list; a null target path becomes an empty
            // string.
            ProcessExportPdfFragment.newInstance(file.absolutePath, listOf(selectedPage), config.toFilePath.orEmpty(), config.format)
        }
    }

    override fun onDestroyView() {
        // Releases the tool stored under the key used in initData, if one is there.
        withDevelopmentTools(ReleasePreview)
        super.onDestroyView()
    }

    companion object FACTORY {
        private const val ARG_DATA = "data"
        private const val KEY_PREVIEW = "EDIT_CONTENT_PREVIEW_PDF_TOOL_KEY"

        fun newInstance(filePath: String?): PdfContentSplitFragment =
            PdfContentSplitFragment().apply { arguments = bundleOf(ARG_DATA to filePath) }

        private object ReleasePreview : (DevelopmentToolsService) -> Unit {
            override fun invoke(service: DevelopmentToolsService) {
                service.getTool<ThumbnailPdfTools>(KEY_PREVIEW)?.release()
            }
        }
    }
}
