/*
 * Shows a PDF's pages as images and lets the user place signature images on them, then hands the
 * placed signatures to a confirmation screen. initData registers a page-rendering tool, and its
 * result callback setPageBitmaps passes the page bitmaps to SignContainerView and to the page
 * strip adapter; a rendering error opens a dialog that goes back. The add button opens a signature
 * list, and the picked image is loaded and placed on the selected page. Callbacks from
 * SignContainerView keep the page strip in step and switch between editing a signature (color and
 * copy tools) and normal mode (add and Done). Done turns the stickers into SignItems, stores a
 * SignPdfTool and opens the confirmation screen; the preview tool is released with the view and
 * the sign tool with the fragment.
 */
package com.pellezo.filereader.documentedit.screens.tools.sign

import android.animation.Animator
import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.animation.BitmapUtils
import app.callback.UiCallback
import app.convert.SignPdfTool
import app.convert.ThumbnailPdfTools
import app.convert.confirm.ConfirmSignPdfFragment
import app.files.Disposables
import app.files.ToastUtils
import app.files.FragmentNavigator.isUnavailable as isFragmentInvalid
import app.anim.AnimationUtils
import app.pages.PagesAdapter
import app.pdf.JobState
import app.pdf.SignPdfData
import app.pdf.ThumbnailData
import app.sticker.StickerView
import app.ui.ColorPickerDialog
import app.ui.ConfirmDialog
import com.artifex.sonui.MainApp
import com.pellezo.filereader.documenteditor.R
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import devtools.BaseToolFragment
import ji.developmenttools.DevelopmentToolsService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class SignPDFFragment : BaseToolFragment() {

    /**
     * The view lookups are made on each access against the current view, so they return null
     * while no view exists and follow a newly inflated view.
     */
    private val toolbar get() = view?.findViewById<MaterialToolbar>(R.id.toolbar_fragments)
    private val signContainerView get() = view?.findViewById<SignContainerView>(R.id.signContainerView)
    private val pagesContainer get() = view?.findViewById<View>(R.id.pages_container)
    private val pagesRecyclerView get() = view?.findViewById<RecyclerView>(R.id.recycler_view_pages)
    private val fabAdd get() = view?.findViewById<View>(R.id.fabAdd)
    private val lnToolbar get() = view?.findViewById<View>(R.id.ln_toolbar)
    private val loadingView get() = view?.findViewById<View>(R.id.loading_view)
    private val btnColor get() = view?.findViewById<View>(R.id.btn_color)
    private val btnCopy get() = view?.findViewById<MaterialButton>(R.id.btn_copy)
    private val btnDone get() = view?.findViewById<MaterialButton>(R.id.btn_done)
    private val vColor get() = view?.findViewById<ImageView>(R.id.vColor)
    private val vColorStroke get() = view?.findViewById<View>(R.id.vColorStroke)
    /**
     * Read once, on first use, from the path stored by newInstance; later changes to the arguments
     * are not seen.
     */
    private val file by lazy { File(arguments?.getString(ARG_DATA).orEmpty()) }

    /**
     * Kept across page deliveries: the first list creates it, later lists go to setPages, and each
     * time it is reattached to the recycler view, which may belong to a newly inflated view.
     */
    private var adapter: PagesAdapter? = null
    /**
     * Holds the latest signature-loading coroutine; doAddSign cancels the previous one so only the
     * newest pick is added, and onDestroyView cancels it.
     */
    private var job: Job? = null
    /**
     * Fade-in started by setPageBitmaps; it is cancelled before a new one starts and when the view
     * is destroyed.
     */
    private var animator: Animator? = null

    /**
     * Registered when the fragment is constructed, because the Activity Result API requires
     * registration before the fragment starts; a non-OK result, such as the user backing out, adds
     * nothing.
     */
    private val launcher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode != Activity.RESULT_OK) return@registerForActivityResult
            doAddSign(it.data?.data)
        }

    override fun getScreenName(): String = "SignPDFFragment"

    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        bundle: Bundle?,
    ): View = inflater.inflate(R.layout.fragment_sign_pdf, group, false)

    /**
     * Wires the click handlers; the signature list is opened through launcher, so its result
     * reaches doAddSign.
     */
    override fun setupViews(view: View) {
        toolbar?.let {
            it.title = file.nameWithoutExtension
            it.setNavigationOnClickListener { requireActivity().onBackPressed() }
            it.setOnMenuItemClickListener { false }
            Disposables.tintToolbar(it, ContextCompat.getColor(requireContext(), R.color.color_toolbar_inv))
        }
        fabAdd?.setOnClickListener {
            launcher.launch(ListSignActivity.Companion().createIntent(requireContext()))
        }
        btnColor?.setOnClickListener {
            ColorPickerDialog(requireContext(), null) { applyColorHex(it) }.show()
        }
        btnCopy?.setOnClickListener { signContainerView?.copySticker() }
        btnDone?.setOnClickListener { saveSigns() }

        // The container reports the page currently shown, which is highlighted and scrolled to in
        // the strip, and the sticker being edited, which is null when editing ends.
        signContainerView?.setCallback(object : SignContainerView.Callback {
            override fun onPageSelected(page: Int) {
                adapter?.selectPage(page)
                pagesRecyclerView?.scrollToPosition(page)
            }

            override fun onStickerEdit(sticker: StickerView?) {
                // A null sticker gives tint 0, which setColorPreview shows as the no-color icon.
                setSignMode(sticker != null, sticker?.tintColor ?: 0)
            }
        })
    }

    override fun onDestroyView() {
        animator?.cancel()
        animator = null
        // Runs before job is cancelled and super.onDestroyView(), so the preview tool stored under
        // KEY_SIGN_PREVIEW is released while the service is still reachable.
        withDevelopmentTools(StopPreviewsAction)
        job?.cancel()
        job = null
        super.onDestroyView()
    }

    /**
     * The sign tool outlives the view so the confirmation screen can use it; it is released only
     * when the fragment itself is destroyed.
     */
    override fun onDestroy() {
        withDevelopmentTools { (it.getTool(KEY_SIGN_PDF) as SignPdfTool?)?.release() }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        applyIntOption(R.color.color_pdf, false)
    }

    /**
     * Sign mode shows the editing toolbar and hides both the add button and Done, so a save cannot
     * start mid-edit; leaving it restores the file name as the title.
     */
    private fun setSignMode(isSignMode: Boolean, tintColor: Int) {
        if (isSignMode) {
            lnToolbar?.visibility = View.VISIBLE
            fabAdd?.visibility = View.GONE
            toolbar?.setTitle(R.string.text_add_signuature)
            setColorPreview(tintColor)
            btnDone?.visibility = View.GONE
        } else {
            lnToolbar?.visibility = View.GONE
            fabAdd?.visibility = View.VISIBLE
            toolbar?.title = file.nameWithoutExtension
            btnDone?.visibility = View.VISIBLE
        }
    }

    /**
     * Color 0 means no tint: the icon is shown and the stroke ring is hidden. Any other value
     * draws a circle tinted with that color; for example, 0xFFFF0000 gives a red circle with its
     * ring.
     */
    private fun setColorPreview(color: Int) {
        if (color == 0) {
            vColor?.setImageResource(R.drawable.sodk_editor_icon_text_background_color)
            vColor?.backgroundTintList = null
            vColor?.setBackgroundResource(0)
            vColorStroke?.visibility = View.GONE
        } else {
            vColor?.setImageResource(0)
            vColor?.setBackgroundResource(R.drawable.bg_circle)
            vColor?.backgroundTintList = ColorStateList.valueOf(color)
            vColorStroke?.visibility = View.VISIBLE
        }
    }

    /**
     * Color.parseColor throws IllegalArgumentException on a string it cannot parse. The same
     * parsed color goes to the preview and to the container.
     */
    private fun applyColorHex(hex: String) {
        setColorPreview(Color.parseColor(hex))
        signContainerView?.setSignColor(Color.parseColor(hex))
    }

    /**
     * Registers the preview tool only while the fragment is usable. The tool renders pages at the
     * screen width in pixels and passes the bitmaps to setPageBitmaps, while an ERROR status opens
     * the error dialog.
     */
    override fun initData() {
        withDevelopmentTools {
            if (isFragmentInvalid(this)) return@withDevelopmentTools

            it.registerTool(
                KEY_SIGN_PREVIEW,
                ThumbnailData(
                    file.absolutePath,
                    MainApp.getContext().resources.displayMetrics.widthPixels,
                ) { setPageBitmaps(it) },
                object : UiCallback {
                    override fun onStatusChanged(status: JobState, e: Exception?) {
                        if (status == JobState.ERROR) {
                            showErrorDialog()
                        }
                    }

                    // Progress is ignored.
                    override fun onProgress(progress: Float) = Unit
                }
            )
        }
    }

    /**
     * Not cancelable and without a cancel button, so confirming, which goes back, is the only way
     * out.
     */
    private fun showErrorDialog() {
        if (isFragmentInvalid(this)) return

        val dialog = ConfirmDialog(requireContext())
        dialog.setTitle(R.string.text_error_title)
        dialog.setMessageRes(R.string.request_messages_status_error)
        dialog.setCancelable(false)
        dialog.setListener(object : ConfirmDialog.ConfirmDialogListener {
            override fun onConfirm() {
                if (isFragmentInvalid(this@SignPDFFragment)) return

                requireActivity().onBackPressed()
            }

            override fun onCancel() = Unit
        })
        dialog.setCancelVisible(false)
        dialog.show()
    }

    /**
     * Returns early when the fragment is no longer usable, so a late result touches no views.
     * Otherwise it shows the pages and fades the container and the strip from alpha 0 to 1 over
     * 300 ms.
     */
    private fun setPageBitmaps(list: List<Bitmap>) {
        if (isFragmentInvalid(this)) return

        setLoadingState(false)
        signContainerView?.setData(list)
        val currentAdapter = adapter
        if (currentAdapter != null) {
            currentAdapter.setPages(list)
        } else {
            adapter = PagesAdapter(list) { signContainerView?.scrollToPage(it) }
        }
        pagesRecyclerView?.adapter = adapter
        animator?.cancel()
        animator = AnimationUtils.animateAlpha(300, 0f, 1f, signContainerView, pagesContainer)
    }

    private fun setLoadingState(isLoading: Boolean) {
        loadingView?.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    /**
     * A result without data is ignored. The image is read through uri.path, so the path part of
     * the URI is used as a file path.
     */
    private fun doAddSign(uri: Uri?) {
        if (uri == null) return

        job?.cancel()
        // Launched in the view lifecycle scope, so the load stops when the view is destroyed.
        job = viewLifecycleOwner.lifecycleScope.launch {
            try {
                val bitmap = BitmapUtils.loadScreenSizedBitmap(MainApp.getAppContext(), uri.path)
                if (bitmap != null) {
                    withContext(Dispatchers.Main) {
                        // Rechecked after loading because the fragment may have become unusable in
                        // the meantime.
                        if (isFragmentInvalid(this@SignPDFFragment)) return@withContext

                        // Placed on the page currently selected in the container.
                        signContainerView?.let { it.addStickerToPage(it.selectedIndex, bitmap, null) }
                    }
                }
            } catch (e: Exception) {
                // Any failure while loading is only logged; no sticker is added and no message is
                // shown.
                e.printStackTrace()
            }
        }
    }

    /**
     * Copies each sticker's page, bitmap, position, scale, rotation and tint into a SignItem. A
     * missing or empty list, as when Done is pressed with no signature placed, shows a toast and
     * stops.
     */
    private fun saveSigns() {
        setLoadingState(true)
        val items = signContainerView?.stickers?.map {
            SignPdfData.SignItem(it.page, it.bitmap, it.translatePointF, it.scale, it.rotate, it.tintColor)
        }
        if (items.isNullOrEmpty()) {
            setLoadingState(false)
            ToastUtils.showSingleToast(requireContext(), getString(R.string.text_empty_sign))
            return
        }
        withDevelopmentTools {
            setLoadingState(false)
            // The tool is kept under KEY_SIGN_PDF so the confirmation screen can reach the same
            // instance and onDestroy can release it.
            it.putTool(KEY_SIGN_PDF, SignPdfTool())
                ?.let { tool ->
                    tool.setSigns(items)
                    // Runs only if putTool returned a tool; the confirmation screen receives just
                    // the file path.
                    replaceFragment {
                        ConfirmSignPdfFragment.factory.create(
                            file.absolutePath
                        )
                    }
                }
        }
    }

    companion object {

        /**
         * Keys for the argument bundle and for the two stored tools; a tool must be registered,
         * fetched and released under the same key.
         */
        private const val ARG_DATA = "data"
        private const val KEY_SIGN_PREVIEW = "SIGN_PREVIEW_PDF_TOOL_KEY"
        private const val KEY_SIGN_PDF = "SIGN_PDF_TOOL_KEY"

        /**
         * Use this factory so that ARG_DATA holds the path that file reads.
         */
        fun newInstance(filePath: String): SignPDFFragment {
            val f = SignPDFFragment()
            f.arguments = bundleOf(ARG_DATA to filePath)
            return f
        }

        // Releases the preview tool used by this screen.
        private object StopPreviewsAction : (DevelopmentToolsService) -> Unit {
            /**
             * Looks the tool up by KEY_SIGN_PREVIEW; if none is stored, nothing is released.
             */
            override fun invoke(devTools: DevelopmentToolsService) {
                (devTools.getTool(KEY_SIGN_PREVIEW) as ThumbnailPdfTools?)?.release()
            }
        }
    }
}
