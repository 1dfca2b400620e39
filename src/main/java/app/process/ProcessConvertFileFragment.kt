/*
 * Runs a single-file conversion on top of BaseFragment: newInstance packs the source path, target
 * path and format into arguments, and lazy fields read them back to build ConvertData, pick the
 * icons and report the file type. When processFile runs, result mode hands the target path back to
 * the caller; otherwise a success screen for the target replaces this one. In result mode the
 * toolbar takes a color derived from the source file's detected type, and closing finishes the
 * whole activity.
 */
package app.process

import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import app.files.FileUtils
import app.pdf.ConvertData
import com.google.android.material.appbar.MaterialToolbar
import document.DocumentFormat
import app.file.ProtectionType
import fragment.convertsuccess.ConvertSuccessFragment
import java.io.File

class ProcessConvertFileFragment : BaseFragment() {

    companion object Factory {
        fun newInstance(filePath: String, toFilePath: String, format: DocumentFormat) =
            ProcessConvertFileFragment().apply {
                arguments = bundleOf(
                    "filePath" to filePath,
                    "toFilePath" to toFilePath,
                    "format" to format
                )
            }

    }

    /**
     * A missing argument falls back to an empty path instead of null.
     */
    private val file by lazy { File(arguments?.getString("filePath") ?: "") }

    private val toFile by lazy { File(arguments?.getString("toFilePath") ?: "") }

    /**
     * The cast has no null check, so this needs the format argument that newInstance stores.
     */
    private val format by lazy { arguments?.getSerializable("format") as DocumentFormat }

    override fun getScreenName(): String =
        "ProcessConvertFileFragment"

    override fun getFileType(): DocumentFormat =
        format

    @DrawableRes
    override fun getIconResId(): Int =
        FileUtils.detectFileType(file).iconRes2

    @DrawableRes
    override fun getTabIconResId(): Int =
        FileUtils.detectFileType(toFile).iconRes2

    override fun createTaskParams() = ConvertData(file, toFile, format)

    override fun processFile() {
        if (isResultMode) {
            finishWithFilePath(toFile.absolutePath)
        } else {
            replaceFragment { ConvertSuccessFragment.newInstance(toFile.absolutePath, format) }
        }
    }

    override fun styleToolbar(toolbar: MaterialToolbar, titleTv: TextView?) {
        if (isResultMode) {
            // Maps the source file's detected type to a ProtectionType color, paints the toolbar
            // with it and passes the same value on to applyAltIntOption.
            val color = ContextCompat.getColor(
                requireContext(),
                ProtectionType.mapper.fromIconType(FileUtils.detectFileType(file)).colorRes
            ).also { toolbar.setBackgroundColor(it) }
            applyAltIntOption(color, false)
        } else {
            super.styleToolbar(toolbar, titleTv)
        }
    }

    override fun closeHost() {
        if (isResultMode) {
            requireActivity().finish()
        } else {
            super.closeHost()
        }
    }

}
