/*
 * Shows a picker for adding a blank page, with background styles in a ViewPager2, a colour grid, a
 * paper-size list and an orientation radio group. newInstance stores the document's page size and
 * a result callback on the fragment before it is shown. initData fills the adapters, and picking a
 * colour recolours the pager's backgrounds straight away. The continue button runs applySelection,
 * which reads every current choice inside a BlockingRunner coroutine, draws the background bitmap
 * and then, on the main dispatcher, closes the screen and passes a PaperPageItem to the callback.
 * The companion functions read and write the fragment's private state for these steps.
 */
package app.organize

import android.graphics.Color
import android.os.Bundle
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.files.FragmentNavigator
import app.pages.ColorAdapter
import app.pages.BackgroundAdapter
import app.pages.SizeAdapter
import app.pdf.PaperPageItem
import app.coroutine.BlockingRunner
import com.pellezo.filereader.documenteditor.R
import com.google.android.material.appbar.MaterialToolbar
import devtools.BaseToolFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import kotlin.math.abs

class AddBlankPageFragment : BaseToolFragment() {

    override fun getScreenName(): String = "AddBlankPageFragment"

    /**
     * Each view is looked up once, on first access, from the fragment's current view, and the
     * result is cached for the life of this fragment instance, including a null result.
     */
    private val toolbar: MaterialToolbar?
            by lazy { view?.findViewById(R.id.toolbar_fragments) }
    private val pager: ViewPager2?
            by lazy { view?.findViewById(R.id.viewPager) }
    private val colorsRecycler: RecyclerView?
            by lazy { view?.findViewById(R.id.recycler_colors) }
    private val sizeRecycler: RecyclerView?
            by lazy { view?.findViewById(R.id.recycler_size) }
    private val cancelButton: View?
            by lazy { view?.findViewById(R.id.btn_cancel) }
    private val applyButton: View?
            by lazy { view?.findViewById(R.id.btn_continue) }
    private val orientationGroup: RadioGroup?
            by lazy { view?.findViewById(R.id.rdOrientation) }

    private var job: Job? = null
    private var colorAdapter: ColorAdapter? = null
    private var sizeAdapter: SizeAdapter<PaperPageItem.PaperSize>? = null

    /**
     * Set by newInstance and read only when DOCUMENT_SIZE is chosen; it stays 0x0 if newInstance
     * was not used.
     */
    private var pageSize = Size(0, 0)
    /**
     * Receives the finished PaperPageItem once the screen has been closed.
     */
    private var onSelect: ((PaperPageItem) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_organize_pdf_add, container, false)
    }

    override fun setupViews(view: View?) {
        // The toolbar's navigation icon and the cancel button both go back without calling
        // onSelect.
        toolbar?.setNavigationOnClickListener { onBackClick(this, it) }
        cancelButton?.setOnClickListener { onCloseClick(this, it) }
        applyButton?.setOnClickListener { onContinueClick(this, it) }
    }

    override fun initData() {
        // Every entry of default_colors must be a string that Color.parseColor accepts, because
        // picked entries are parsed both in applyColorTo and in applySelection.
        ColorAdapter(
            requireActivity().resources.getStringArray(R.array.default_colors)
                .toList(),
            requireContext(),
            object : ColorAdapter.SelectionListener {
                override fun onSelectionChanged(colors: Set<String>) = Unit
                // Only the picked colour is acted on here; applySelection later reads the
                // adapter's selectedItems rather than this value.
                override fun onColorPicked(color: String) = applyColorTo(color)
            },
            R.layout.item_color_grid_3
        ).also { colorAdapter = it }
            .also { colorsRecycler?.adapter = it }
        // Lists every PaperSize, labelled by its nameRes string, and preselects DOCUMENT_SIZE, so
        // a size is already chosen before the user touches the list.
        SizeAdapter(
            PaperPageItem.PaperSize.values()
                .toList(),
            requireContext(),
            { size -> getString(size.nameRes) }, object :
                SizeAdapter.OnSelectionChangeListener {
            override fun onSelectionChanged(size: Set<*>) = Unit
        }, false
        ).also { sizeAdapter = it }.also { it.selectItem(PaperPageItem.PaperSize.DOCUMENT_SIZE) }
            .also { sizeRecycler?.adapter = it }
        pager?.apply {
            pager?.setPageTransformer { page, position -> transformPage(page, position) }
            // A limit equal to the number of background types keeps every page laid out, so all
            // previews stay attached while transformPage scales the neighbouring pages.
            pager?.offscreenPageLimit = PaperPageItem.BackgroundType.values().size
            // Tapping a background page makes it the current item, and applySelection reads its
            // choice from that index.
            pager?.adapter = BackgroundAdapter(
                PaperPageItem.BackgroundType.values().toList()) { pagerOf(this@AddBlankPageFragment)?.currentItem = it }
        }
    }

    override fun onDestroyView() {
        job?.cancel()
        job = null
        super.onDestroyView()
    }

    private fun applySelection() {
        // The loader is hidden again only inside the main-dispatcher block, after the second
        // availability check passes.
        showLoading(true)
        BlockingRunner.launch(viewLifecycleOwner.lifecycleScope) {
            if (FragmentNavigator.isUnavailable(this@AddBlankPageFragment)) return@launch

            // The pager index is used directly as an index into BackgroundType.values(), and index
            // 0 is the fallback when there is no pager.
            val background = PaperPageItem.BackgroundType.values()[pagerOf(this@AddBlankPageFragment)?.currentItem ?: 0]
            // Only the first selected colour is used; with no selection the page is drawn with
            // Color.TRANSPARENT.
            val color = colorAdapterOf(this@AddBlankPageFragment)?.selectedItems
                ?.firstOrNull()
                ?.let(Color::parseColor)
                ?: Color.TRANSPARENT
            val paperSize = sizeAdapterOf(this@AddBlankPageFragment)?.selectedSet
                ?.firstOrNull()
                ?: PaperPageItem.PaperSize.DOCUMENT_SIZE
            // Only the rdPortrait button gives 0f. Any other checked id, including -1 when nothing
            // is checked, gives 90f.
            val rotation = (orientationGroupOf(this@AddBlankPageFragment)?.checkedRadioButtonId == R.id.rdPortrait)
                    .let { isPortrait -> if (isPortrait) 0f else 90f }
            // DOCUMENT_SIZE takes the size of the document's own pages
            val dimensions = if (paperSize == PaperPageItem.PaperSize.DOCUMENT_SIZE)
                pageSizeOf(this@AddBlankPageFragment).width to pageSizeOf(this@AddBlankPageFragment).height
            else
                paperSize.width to paperSize.height
            val bitmap = background.drawBackground(dimensions.first, dimensions.second, color)

            withContext(Dispatchers.Main) {
                if (FragmentNavigator.isUnavailable(this@AddBlankPageFragment)) return@withContext

                showLoading(false)
                // The screen is closed before the callback runs, so the caller receives the item
                // after this fragment has been popped.
                activity?.onBackPressed()
                onSelectOf(this@AddBlankPageFragment)?.invoke(
                    PaperPageItem(
                        paperSize,
                        0,
                        background,
                        bitmap,
                        rotation
                    )
                )
            }
        }
    }

    private fun applyColorTo(color: String) {
        // If the pager's adapter is not a BackgroundAdapter, the colour pick has no effect.
        pagerOf(this@AddBlankPageFragment)?.adapter
            ?.let { (it as? BackgroundAdapter)?.setSelectedColor(Color.parseColor(color)) }
    }

    companion object {
        /**
         * These accessors and setters give the companion's static-style handlers access to the
         * fragment's private members.
         */
        private fun pagerOf(
            e: AddBlankPageFragment
        ) = e.pager

        private fun colorAdapterOf(
            e: AddBlankPageFragment
        ) = e.colorAdapter

        private fun sizeAdapterOf(
            e: AddBlankPageFragment
        ) = e.sizeAdapter

        private fun orientationGroupOf(
            e: AddBlankPageFragment
        ) = e.orientationGroup

        private fun onSelectOf(
            e: AddBlankPageFragment
        ) = e.onSelect

        private fun pageSizeOf(
            e: AddBlankPageFragment
        ) = e.pageSize

        private fun setOnSelectOf(
            e: AddBlankPageFragment,
            value: (PaperPageItem) -> Unit
        ) = e.let { it.onSelect = value }

        private fun setPageSizeOf(
            e: AddBlankPageFragment,
            value: Size
        ) = e.let { it.pageSize = value }

        private fun onBackClick(e: AddBlankPageFragment, ignored: View) {
            e.activity?.onBackPressed()
        }

        private fun onCloseClick(e: AddBlankPageFragment, ignored: View) {
            e.activity?.onBackPressed()
        }

        private fun onContinueClick(e: AddBlankPageFragment, ignored: View): Unit =
            e.applySelection()

        // Shrinks neighbouring pages and pulls them towards the centre
        private fun transformPage(page: View, position: Float) {
            // The first value is the 65sdp offset A and the second is the 35sdp margin M. For
            // example, at position 1 the page moves left by A+M pixels and its scale is max(0.6,
            // 0) = 0.6. At position 0.25 the scale is 0.75 and the page moves left by 0.25·(A+M)
            // pixels.
            page.resources.getDimensionPixelOffset(R.dimen._65sdp).toFloat().let {
                page.resources.getDimensionPixelOffset(R.dimen._35sdp).toFloat().let { margin ->
                    0.6f.coerceAtLeast(1 - abs(position)).let { scale ->
                        page.translationX = -(it * position + margin * position)
                        page.scaleX = scale
                        page.scaleY = scale
                    }
                }
            }
        }

        /**
         * Use this factory rather than the constructor, because it sets the page size and the
         * result callback.
         */
        fun newInstance(pageSize: Size, onSelect: (PaperPageItem) -> Unit) =
            AddBlankPageFragment().also {
                setPageSizeOf(it, pageSize)
                setOnSelectOf(it, onSelect)
            }
    }
}
