/*
 * Screen that runs a file task described by UnProtectFileData and then shows a success screen.
 * newInstance packs the paths, format and password into the arguments. The lazy properties read
 * them back on first use, createTaskParams passes them to the base class, and processFile swaps in
 * ConvertSuccessFragment for the output file.
 */
package app.process

import androidx.core.os.bundleOf
import app.files.FileUtils
import app.pdf.UnProtectFileData
import document.DocumentFormat
import fragment.convertsuccess.ConvertSuccessFragment
import java.io.File

class ProcessUnProtectFileFragment : BaseFragment() {
    /**
     * A missing path falls back to File(""), whose absolutePath is the working directory rather
     * than an error.
     */
    private val file by lazy {
        val path = arguments?.getString("filePath") ?: ""
        File(path)
    }
    private val toFile by lazy {
        val toF = arguments?.getString("toFilePath") ?: ""
        File(toF)
    }
    private val format by lazy {
        // The argument must be present, since a missing format makes this cast throw on first
        // access.
        arguments?.getSerializable("format") as DocumentFormat
    }
    private val password by lazy {
        arguments?.getString("password") ?: ""
    }

    override fun createTaskParams(): UnProtectFileData {
        return UnProtectFileData(
            file.absolutePath,
            toFile.absolutePath,
            password,
            format
        )
    }

    override fun processFile() {
        replaceFragment { ConvertSuccessFragment.newInstance(toFile.absolutePath, format) }
    }

    override fun getFileType(): DocumentFormat {
        return format
    }

    /**
     * The main icon follows the source file's type, while the tab icon follows the output file's
     * type.
     */
    override fun getIconResId(): Int {
        return FileUtils.detectFileType(file).iconRes2
    }

    override fun getTabIconResId(): Int {
        return FileUtils.detectFileType(toFile).iconRes2
    }

    override fun getScreenName(): String {
        return "ProcessUnProtectFileFragment"
    }

    companion object Factory {
        fun newInstance(filePath: String, toFilePath: String, format: DocumentFormat, password: String): ProcessUnProtectFileFragment {
            val fragment = ProcessUnProtectFileFragment()
            fragment.arguments = bundleOf(
                "filePath" to filePath,
                "toFilePath" to toFilePath,
                "format" to format,
                "password" to password
            )
            return fragment
        }
    }
}
