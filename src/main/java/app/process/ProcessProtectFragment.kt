/*
 * Runs password protection of a file on top of BaseFragment: newInstance stores the source path,
 * target path, format and password, and lazy fields read them back to build ProtectFileData. When
 * processFile runs, a success screen for the target always replaces this one, with no result-mode
 * branch, and the toolbar and closing keep BaseFragment's behaviour.
 */
package app.process

import androidx.annotation.DrawableRes
import androidx.core.os.bundleOf
import app.files.FileUtils
import app.pdf.ProtectFileData
import document.DocumentFormat
import fragment.convertsuccess.ConvertSuccessFragment
import java.io.File

class ProcessProtectFragment : BaseFragment() {

    companion object Factory {
        fun newInstance(filePath: String, toFilePath: String, format: DocumentFormat, password: String) =
            ProcessProtectFragment().apply {
                arguments = bundleOf(
                    "filePath" to filePath,
                    "toFilePath" to toFilePath,
                    "format" to format,
                    "password" to password
                )
            }

    }

    private val file by lazy { File(arguments?.getString("filePath") ?: "") }

    private val toFile by lazy { File(arguments?.getString("toFilePath") ?: "") }

    /**
     * The cast has no null check, so this needs the format argument that newInstance stores.
     */
    private val format by lazy { arguments?.getSerializable("format") as DocumentFormat }
    /**
     * A missing password argument becomes an empty string.
     */
    private val password by lazy { arguments?.getString("password") ?: "" }

    override fun getScreenName(): String =
        "ProcessProtectFileFragment"

    override fun getFileType(): DocumentFormat =
        format

    @DrawableRes
    override fun getIconResId(): Int =
        FileUtils.detectFileType(file).iconRes2

    @DrawableRes
    override fun getTabIconResId(): Int =
        FileUtils.detectFileType(toFile).iconRes2

    override fun createTaskParams() =
        ProtectFileData(file.absolutePath, toFile.absolutePath, password, format)

    override fun processFile() {
        replaceFragment { ConvertSuccessFragment.newInstance(toFile.absolutePath, format) }
    }

}
