/*
 * Shows the result screen after a tool produces a file, and lets the user open, rename, convert
 * again, share or delete that file. The file path and document format come from the fragment
 * arguments. initData turns the path into the file shown in the preview card and path text.
 * Renaming writes the new path back into the arguments and reruns initData. The toolbar colours
 * depend on the tool type; they are set in onResume and reset in onDestroyView. Back, toolbar
 * navigation and confirmed deletion all finish the host activity.
 */
package fragment.convertsuccess

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.pellezo.filereader.documentedit.repository.RecycleBinRepository
import com.pellezo.filereader.documentedit.view.widget.CardFileView
import com.pellezo.filereader.documenteditor.R
import com.google.android.material.appbar.MaterialToolbar
import app.files.Disposables
import app.files.FileUtils
import app.files.FragmentNavigator
import app.files.SettingsStore
import app.ui.ConfirmDialog
import app.ui.RenameDialog
import devtools.BaseToolFragment
import devtools.ToolType
import devtools.FragmentBackKt
import documenttype.SelectDocumentTypeFragment
import document.DocumentFormat
import java.io.File

class ConvertSuccessFragment : BaseToolFragment() {
    /**
     * Starts as an empty path until initData reads the argument. Rename reassigns it, so every
     * click handler reads whichever file is current when tapped.
     */
    private var file: File = File("")

    /**
     * Each view is looked up on first access and the result, null included, is kept, so these must
     * not be read before the view exists.
     */
    private val cardFile by lazy { view?.findViewById<CardFileView>(R.id.cardFile) }
    private val convertSuccessText by lazy { view?.findViewById<TextView>(R.id.tvConvertSuccess) }
    private val filePathText by lazy { view?.findViewById<TextView>(R.id.tvFilePath) }
    private val toolbar by lazy { view?.findViewById<MaterialToolbar>(R.id.toolbar) }
    private val titleBarText by lazy { view?.findViewById<TextView>(R.id.title_bar) }
    /**
     * Requires the KEY_FORMAT argument; if it is absent, casting null to the non-null type throws.
     */
    private val format by lazy { arguments?.getSerializable(KEY_FORMAT) as DocumentFormat }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_success_convert_file, container, false)

    override fun getScreenName(): String = "SuccessToolsFileFragment"

    override fun setupViews(root: View?) {
        FragmentBackKt.registerBackHandler(this) { closeScreen() }

        toolbar?.setNavigationOnClickListener { closeScreen() }

        root?.findViewById<View>(R.id.btn_open)?.setOnClickListener {
            FileUtils.openFile(requireActivity(), file, 0, false)
        }

        root?.findViewById<View>(R.id.btn_rename)?.setOnClickListener {
            showRenameDialog()
        }

        root?.findViewById<View>(R.id.btn_convert)?.apply {
            // Only the CONVERT tool shows this button. Tapping it replaces this screen with the
            // document type picker.
            visibility = if (toolType == ToolType.CONVERT) View.VISIBLE else View.GONE
            setOnClickListener {
                replaceFragment { SelectDocumentTypeFragment() }
            }
        }

        root?.findViewById<View>(R.id.btn_share)?.setOnClickListener {
            FileUtils.shareFile(requireActivity(), file)
        }
        root?.findViewById<View>(R.id.btn_delete)?.setOnClickListener {
            showDeleteDialog(file)
        }

    }

    override fun initData() {
        SettingsStore.applyTheme(requireActivity())

        // A missing path argument falls back to an empty path rather than failing.
        file = File(arguments?.getString(KEY_FILE_PATH) ?: "")
        cardFile?.setPreviewData(file)
        cardFile?.setTextSize(requireContext().applicationContext.resources.getDimension(R.dimen.text_size_14))
        filePathText?.text = getString(R.string.text_format_convert_location, file.absoluteFile)
        // Uses the tool type's title, or text_complete when toolType is null.
        titleBarText?.setText(toolType?.titleRes ?: R.string.text_complete)
    }

    override fun onResume() {
        super.onResume()
        applyToolbarTheme()
    }

    override fun onDestroyView() {
        // Puts the default toolbar colour back before the view is torn down.
        applyIntOption(R.color.color_toolbar_bg, true)
        super.onDestroyView()
    }

    private fun applyToolbarTheme() {
        // MERGE, SPLIT and WATERMARK get fixed toolbar colours and a true dark-status flag. Every
        // other type, including null, uses the format's own colour with the inverse tint; for
        // example, CONVERT takes format.colorRes.
        val (bgColorId, tintColorId, isDarkStatus) = when (toolType) {
            ToolType.MERGE, ToolType.SPLIT, ToolType.WATERMARK -> Triple(R.color.color_toolbar_bg, R.color.color_toolbar, true)
            else -> Triple(format.colorRes, R.color.color_toolbar_inv, false)
        }
        val bgColor = ContextCompat.getColor(requireContext(), bgColorId)
        val tintColor = ContextCompat.getColor(requireContext(), tintColorId)
        toolbar?.let { bar ->
            bar.setBackgroundColor(bgColor)
            bar.setTitleTextColor(tintColor)
            titleBarText?.setTextColor(tintColor)
            Disposables.tintDrawables(tintColor, listOf(bar.navigationIcon))
        }
        // Receives the resolved colour value rather than a resource id, together with the status
        // flag chosen above.
        applyAltIntOption(bgColor, isDarkStatus)
    }

    private fun showDeleteDialog(file: File) {
        ConfirmDialog(requireContext()).apply {
            setTitle(R.string.text_delete_file)
            setMessageRes(R.string.text_delete_file_message)
            setIconRes(R.drawable.ic_dialog_delete)
            setContinueText(R.string.suggest_ok)
            setListener(object : ConfirmDialog.ConfirmDialogListener {
                override fun onConfirm() {
                    // Moves the file to the recycle bin instead of deleting it outright, then
                    // closes the activity because the shown file is gone.
                    RecycleBinRepository.moveFileToRecycleBin(requireContext().applicationContext, file)
                    requireActivity().finish()
                }

                override fun onCancel() {
                }
            })
        }.show()
    }

    private fun showRenameDialog() {
        RenameDialog(requireContext(), file.name).setListener(object : RenameDialog.Listener {
            override fun onRenamed(name: String) {
                FileUtils.renameFile(file, name)
                // Points at the renamed file in the same folder, so /docs/a.pdf renamed to b.pdf
                // becomes /docs/b.pdf.
                file = FileUtils.siblingFile(file, name)
                // Stores the new path so the initData call below reads it back and refreshes the
                // card and path text.
                arguments?.putString(KEY_FILE_PATH, file.path)
                initData()
            }

            // A name counts as available only when no file of that name exists beside the current
            // one; a null name is checked as an empty one.
            override fun isNameAvailable(name: String?): Boolean =
                !FileUtils.siblingFile(file, name ?: "").exists()
        }).show()
    }

    private fun closeScreen() {
        requireActivity().finish()
    }

    companion object {
        const val KEY_FILE_PATH = "filePath"
        const val KEY_FORMAT = "format"
        /**
         * Packs the path and format into the arguments under the keys that initData and format
         * read back.
         */
        fun newInstance(filePath: String, format: DocumentFormat) = ConvertSuccessFragment().apply {
            arguments = bundleOf(KEY_FILE_PATH to filePath, KEY_FORMAT to format)
        }
    }
}
