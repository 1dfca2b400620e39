/*
 * Runs a conversion of several images into one target file on top of BaseFragment: newInstance
 * stores the image URI strings, the target path and the format, and lazy fields read them back to
 * build ConvertMultipleImagesData. When processFile runs, result mode hands the target path back
 * to the caller; otherwise a success screen for the target replaces this one. In result mode the
 * toolbar uses the fixed image color, and closing finishes the whole activity.
 */
package app.process

import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import app.files.FileUtils
import app.pdf.ConvertMultipleImagesData
import com.pellezo.filereader.documentedit.model.FileIconType
import com.google.android.material.appbar.MaterialToolbar
import document.DocumentFormat
import app.file.ProtectionType
import fragment.convertsuccess.ConvertSuccessFragment
import java.io.File

class ProcessConvertImagesFragment : BaseFragment() {

    companion object Factory {
        fun newInstance(imageUrisString: List<String>, toFilePath: String, format: DocumentFormat) =
            ProcessConvertImagesFragment().apply {
                // The list is copied into an ArrayList so the bundle can hold it and
                // getStringArrayList can read it back under the same key.
                arguments = bundleOf(
                    "data" to ArrayList(imageUrisString),
                    "toFilePath" to toFilePath,
                    "format" to format
                )
            }

    }

    private val imageUris: List<String> by lazy {
        // Without the data argument the task gets an empty list.
        arguments?.getStringArrayList("data") ?: emptyList()
    }
    private val toFile by lazy { File(arguments?.getString("toFilePath") ?: "") }

    private val format by lazy { arguments?.getSerializable("format") as DocumentFormat }

    val actionName: String
        get() = "convert_multiple_images"

    override fun getScreenName(): String =
        "ProcessConvertMultipleImagesFileFragment"

    override fun getFileType(): DocumentFormat =
        format

    @DrawableRes
    override fun getIconResId(): Int =
        FileIconType.IMAGE.iconRes2

    @DrawableRes
    override fun getTabIconResId(): Int =
        FileUtils.detectFileType(toFile).iconRes2

    /**
     * Unlike the single-file variant, the target goes to the task as an absolute path string.
     */
    override fun createTaskParams() = ConvertMultipleImagesData(imageUris, toFile.absolutePath, format)

    override fun processFile() {
        if (isResultMode) {
            finishWithFilePath(toFile.absolutePath)
        } else {
            replaceFragment { ConvertSuccessFragment.newInstance(toFile.absolutePath, format) }
        }
    }

    override fun styleToolbar(toolbar: MaterialToolbar, titleTv: TextView?) {
        if (isResultMode) {
            val color = ContextCompat.getColor(requireContext(), ProtectionType.IMAGE.colorRes).also {
                toolbar.setBackgroundColor(it)
            }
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
