/*
 * Runs a PDF content export on top of BaseFragment: arguments carry the source and target paths,
 * the chosen page numbers and an optional format, which together build ExportEditPdfContentData.
 * When processFile runs it always hands the target path and a page number back to the caller, and
 * closing always finishes the activity.
 */
package app.process

import androidx.annotation.DrawableRes
import androidx.core.os.bundleOf
import app.files.FileUtils
import app.pdf.ExportEditPdfContentData
import document.DocumentFormat
import java.io.File

class ProcessExportPdfFragment : BaseFragment() {

    companion object Factory {
        /**
         * The format may be null here; format below then falls back to the source file's type.
         */
        fun newInstance(filePath: String, pages: List<Int>, toFilePath: String, format: DocumentFormat?) =
            ProcessExportPdfFragment().apply {
                arguments = bundleOf(
                    "filePath" to filePath,
                    "toFilePath" to toFilePath,
                    "pages" to ArrayList(pages),
                    "format" to format
                )
            }

    }

    private val file by lazy { File(arguments?.getString("filePath") ?: "") }

    private val toFile by lazy { File(arguments?.getString("toFilePath") ?: "") }

    private val pages: List<Int> by lazy {
        arguments?.getIntegerArrayList("pages") ?: emptyList()
    }

    /**
     * A null or missing format falls back to getFileType, which reads the source file's extension
     * and yields PDF when DocumentFormat.fromExtension returns null.
     */
    private val format by lazy { (arguments?.getSerializable("format") as? DocumentFormat) ?: getFileType() }

    override fun getScreenName(): String =
        "ProcessExportPdfContentFileFragment"

    override fun getFileType(): DocumentFormat =
        DocumentFormat.fromExtension(file.extension) ?: DocumentFormat.PDF

    @DrawableRes
    override fun getIconResId(): Int =
        FileUtils.detectFileType(file).iconRes2

    @DrawableRes
    override fun getTabIconResId(): Int =
        FileUtils.detectFileType(file).iconRes2

    override fun createTaskParams() = ExportEditPdfContentData(file.absolutePath, toFile.absolutePath, pages, format)

    override fun processFile() {
        // Reports the smallest selected page, e.g. pages [5, 2, 9] give page 2.
        finishWithData(
            bundleOf(
                "filePath" to toFile.absolutePath,
                "page" to pages.min()
            )
        )
    }

    override fun closeHost() {
        requireActivity().finish()
    }

}
