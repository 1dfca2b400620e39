/*
 * Lets the user choose a source category or a single file and hands the resulting local file to
 * the next screen of the current tool. Files arrive from three places: the category list, the
 * gallery for images, or the toolbar picker. Picked URIs are turned into a `File` on an IO thread
 * by `resolveUriToFile`, which copies content into the cache when the URI is not a readable path.
 * `openPath` then branches on the tool type: the optimize or watermark confirm screens, the print
 * flow, or the format chooser. The print check runs as a coroutine held in `pendingJob`, which is
 * cancelled when the view is destroyed.
 */
package documenttype

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.pellezo.filereader.documentedit.model.FileIconType
import com.pellezo.filereader.documentedit.screens.ocr.gallery.GalleryActivity
import com.pellezo.filereader.documenteditor.R
import com.google.android.material.appbar.MaterialToolbar
import devtools.BaseToolFragment
import devtools.ToolType
import document.DocumentFormat
import app.file.ProtectionType
import app.permission.PermissionHelper as PermissionUtils
import app.files.FileUtils
import app.files.FragmentNavigator
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import java.io.FileNotFoundException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.convert.confirm.ConfirmWatermarkFileFragment
import app.convert.confirm.ConfirmOptimizeFileFragment
import app.format.choose.ChooseFormatFragment
import com.artifex.sonui.editor.PdfPrinter
import app.ui.ConfirmDialog
import ui.imagepdf.ImagePdfContentFragment

class SelectDocumentTypeFragment : BaseToolFragment() {
    private var adapter: BaseRecyclerAdapter? = null
    /**
     * Gallery results come back as a list of URI strings and are routed by `handleGalleryResult`.
     */
    private val galleryLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        handleGalleryResult(it)
    }

    private val filePickerLauncher: ActivityResultLauncher<String> = registerForActivityResult(ActivityResultContracts.GetContent()) {
        doResultPickFile(it)
    }
    /**
     * The picker opens only when the permission is granted; a denial leaves the screen as it was.
     */
    private val permissionLauncher: ActivityResultLauncher<String> = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        if (it) {
            filePickerLauncher.launch("*/*")
        }
    }
    /**
     * Holds the single running print check, so a new `startPrint` can cancel the previous one and
     * `onDestroyView` can stop it.
     */
    private var pendingJob: Job? = null

    /**
     * A null URI means the picker was cancelled, so nothing is shown. Resolution runs on the IO
     * scheduler and the result arrives on the main thread. Only the `IllegalArgumentException`
     * raised for a disallowed extension shows the error dialog. Any other failure, such as a
     * missing file descriptor, just hides the loading state. The disposable is kept in the shared
     * subscriptions.
     */
    private fun doResultPickFile(it: Uri?) {
        if (it == null) return
        showLoading(true)
        val disposable = Single.fromCallable { resolveUriToFile(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ file ->
                showLoading(false)
                openPath(file.absolutePath)
            }, { e ->
                if (e is IllegalArgumentException) {
                    showUnsupportedError()
                }
                e.printStackTrace()
                showLoading(false)
            })
        getSubscriptions().add(disposable)
    }

    /**
     * An empty `list_data` list is treated like a missing one. Two or more URIs become a
     * multi-image conversion, and exactly one is handled like a single picked file.
     */
    private fun handleGalleryResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK && result.data != null) {
            result.data?.let {
                val list = it.getStringArrayListExtra("list_data")?.takeIf { it.isNotEmpty() }
                if (list != null) {
                    if (list.size > 1) {
                        convertFiles(list)
                    } else {
                        val uri = list.firstOrNull()?.let { Uri.parse(it) }
                        doResultPickFile(uri)
                    }
                }
            }
        }
    }

    /**
     * Multiple images lead somewhere only under the CONVERT tool; for any other tool this call
     * does nothing.
     */
    private fun convertFiles(list: List<String>) {
        if (getToolType() == ToolType.CONVERT) {
            val fragment = ImagePdfContentFragment.Companion().newInstance(list)
            replaceFragment { fragment }
        }
    }

    /**
     * Optimize and watermark offer only the PDF and IMAGE categories, which matches
     * `getAllowedTypes` limiting those tools to JPG and PDF.
     */
    override fun initData() {
        val options = when (getToolType()) {
            ToolType.OPTIMIZE, ToolType.WATERMARK -> listOf(
                ProtectionType.PDF,
                ProtectionType.IMAGE
            )

            else -> ProtectionType.mapper.defaultCategories
        }
        adapter = BaseRecyclerAdapter(options).apply {
            setItemClickListener { _, _, it ->
                when (it) {
                    // The last argument is true only for the CONVERT tool.
                    ProtectionType.IMAGE -> {
                        GalleryActivity.startForResult(
                            galleryLauncher,
                            requireActivity(),
                            arrayListOf(),
                            getToolType() == ToolType.CONVERT
                        )
                    }

                    else -> {
                        // Non-image categories open a file list, with the flag set only for PRINT;
                        // the chosen path comes back through `openPath`.
                        replaceFragment {
                            SelectDocumentFileFragment.newInstance(
                                it,
                                getToolType() == ToolType.PRINT
                            ) { filePath ->
                                openPath(filePath)
                            }
                        }
                    }
                }
            }
        }
        // If the view does not exist yet, the adapter is still created but not attached here.
        view?.findViewById<RecyclerView>(R.id.recycler_view)?.adapter = adapter
    }

    /**
     * PRINT returns early after starting the print flow, so no fragment replacement happens for
     * it.
     */
    private fun openPath(path: String) {
        val fragment: BaseToolFragment = when (getToolType()) {
            ToolType.OPTIMIZE -> ConfirmOptimizeFileFragment.Factory().newInstance(path)
            ToolType.WATERMARK -> ConfirmWatermarkFileFragment.Factory().newInstance(path)
            ToolType.PRINT -> {
                startPrint(path)
                return
            }

            else -> ChooseFormatFragment.FACTORY.newInstance(path)
        }

        replaceFragment { fragment }
    }

    private fun startPrint(path: String) {
        showLoading(true)
        // Cancelling first means only the latest path's result reaches the UI.
        pendingJob?.cancel()
        pendingJob = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            if (isDestroyView()) return@launch
            val file = File(path)
            val type = FileUtils.detectFileType(file)
            // Files detected as PDF skip the `isPrintable` check and go straight to the editor.
            // Other types are checked on the IO thread, and then open the print options if
            // printable or the editor if not.
            if (type == FileIconType.PDF) {
                withContext(Dispatchers.Main) {
                    // The view may have been destroyed while the IO work ran, so it is checked
                    // again after switching to the main thread.
                    if (isDestroyView()) {
                        return@withContext
                    }
                    openDocumentEditor(path)
                }
            } else {
                val isPrintable = PdfPrinter.isPrintable(File(path))
                withContext(Dispatchers.Main) {
                    if (isDestroyView()) {
                        return@withContext
                    }
                    if (isPrintable) {
                        showFileOptions(path)
                    } else {
                        openDocumentEditor(path)
                    }
                }
            }
        }
    }

    override fun setupViews(view: View?) {
        view?.findViewById<MaterialToolbar?>(R.id.toolbar)?.apply {
            setOnMenuItemClickListener(::onToolbarMenuItemClick)
            setNavigationOnClickListener(::onBackClicked)
        }
    }

    private fun showFileOptions(path: String) {
        PrintDialog(requireActivity(), File(path)) { file ->
            onFileChosen(file)
        }.show()
    }

    private fun onFileChosen(file: File) {

    }

    override fun onResume() {
        super.onResume()
        applyIntOption(R.color.color_toolbar_bg, true)
    }

    private fun showUnsupportedError() {
        // Falls back to the convert message when there is no tool type or it gives no resource.
        // The dialog shows a single confirm button.
        val unsupportedRes = getToolType()?.getUnsupportedMessageRes() ?: R.string.text_not_support_type_convert
        ConfirmDialog(requireContext()).apply {
            setTitle(R.string.text_error_title)
            setMessageRes(unsupportedRes)
            setCancelVisible(false)
            show()
        }
    }

    private fun openDocumentEditor(path: String) {
        PdfPrinter.create(requireActivity(), File(path)).start { success ->
            onConfirmed(success)
        }
    }

    private fun onConfirmed(success: Boolean) {

    }

    override fun getScreenName(): String {
        return "SelectDocumentFragment"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.fragment_select_document_type,
            container,
            false
        )
    }

    private fun onToolbarMenuItemClick(it: MenuItem): Boolean {
        // Every menu item is reported as handled, including ids other than `menuPick`.
        when (it.itemId) {
            R.id.menuPick -> {
                requestPickFile()

            }
        }
        return true
    }

    private fun onBackClicked(view: View) {
        requireActivity().onBackPressed()
    }

    override fun onDestroyView() {
        // Cancelled before `super` so the coroutine cannot touch a view that is being torn down.
        pendingJob?.cancel()
        pendingJob = null
        super.onDestroyView()
    }

    private fun requestPickFile() {
        // On Android 12 (S) and later the picker opens directly. Earlier versions need storage
        // permission first and go through `permissionLauncher`.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            filePickerLauncher.launch("*/*")
        } else {
            if (PermissionUtils.hasStoragePermission(requireContext())) {
                filePickerLauncher.launch("*/*")
            } else {
                PermissionUtils.requestStoragePermission(permissionLauncher)
            }
        }
    }

    @Throws(FileNotFoundException::class)
    private fun resolveUriToFile(it: Uri): File {
        FileUtils.getOrganizeDir(requireContext())
        var targetFile = File(it.toString())
        if (!targetFile.exists()) {
            val fileDescriptor = FragmentNavigator.getFileInfo(requireContext(), it)
            val newFile = if (fileDescriptor != null) {
                var fileName = fileDescriptor.name ?: ""
                // Append the reported extension when the name has none
                if (File(fileName).extension.isBlank()) {
                    fileName = "$fileName.${fileDescriptor.extension ?: ""}"
                }
                // Keep only the last path segment of the reported name
                fileName = File(fileName.replace('\\', '/')).name
                val cacheFile = FileUtils.getConvertsCacheFile(
                    requireContext(),
                    fileName
                )
                // The extension check runs before any copying, so an unsupported file is rejected
                // without writing to the cache.
                if (!DocumentFormat.matches(
                        getAllowedTypes(),
                        cacheFile.extension.lowercase()
                    )
                ) {
                    throw IllegalArgumentException("Not support type")
                }
                val inputStream = requireContext().contentResolver.openInputStream(it)
                FileUtils.copyStream(inputStream, cacheFile)
                cacheFile
            } else {
                null
            }
            // Without file metadata there is no name to copy under, so resolution fails here and
            // the caller only hides the loading state.
            targetFile = newFile ?: throw NullPointerException("doResultPickFile is null")
        }
        return targetFile
    }

    /**
     * The extension is lowercased before this check, so ".PDF" and ".pdf" are treated the same.
     * Tools other than optimize and watermark accept every `DocumentFormat` value.
     */
    private fun getAllowedTypes(): List<DocumentFormat> {
        return when (getToolType()) {
            ToolType.OPTIMIZE, ToolType.WATERMARK -> listOf(
                DocumentFormat.JPG,
                DocumentFormat.PDF
            )

            else -> DocumentFormat.values().toList()
        }
    }

    companion object
}
