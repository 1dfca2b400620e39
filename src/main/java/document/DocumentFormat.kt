package document

import com.pellezo.filereader.documenteditor.R
import java.io.File

/**
 * Source or target format of a document tool: its file extension, the colour of its screens, its
 * icon and a one-line description.
 */
enum class DocumentFormat(val extension: String, val colorRes: Int, val iconRes: Int, val description: Int) {
    /**
     * Formats of one family share colour and icon; only the extension and description tell them
     * apart. All extensions are distinct, so the first match in fromExtension is the only one.
     */
    PDF("pdf", R.color.color_pdf, R.drawable.pdf, R.string.format_desc_pdf),
    DOC("doc", R.color.color_word_files, R.drawable.doc, R.string.format_desc_doc),
    DOCX("docx", R.color.color_word_files, R.drawable.doc, R.string.format_desc_docx),
    ODT("odt", R.color.color_word_files, R.drawable.doc, R.string.format_desc_odt),
    RTF("rtf", R.color.color_word_files, R.drawable.doc, R.string.format_desc_rtf),
    TXT("txt", R.color.color_txt, R.drawable.txt, R.string.format_desc_txt),
    PPT("ppt", R.color.color_pwd, R.drawable.slides, R.string.format_desc_ppt),
    PPTX("pptx", R.color.color_pwd, R.drawable.slides, R.string.format_desc_pptx),
    XLS("xls", R.color.color_excel, R.drawable.sheets, R.string.format_desc_xls),
    XLSX("xlsx", R.color.color_excel, R.drawable.sheets, R.string.format_desc_xlsx),
    JPG("jpg", R.color.color_image, R.drawable.image, R.string.format_desc_jpg);

    /** The file a tool writes in [dir]: the source's name without its extension, "_", [tag], this extension. */
    fun createOutputFile(dir: File, nameSource: File, tag: String): File =
        File(dir, "${nameSource.nameWithoutExtension}_$tag.$extension")

    /**
     * A null or unknown extension finds no entry, so fromExtension gives null and matches gives
     * false. For example "PDF" matches PDF, but "zip" matches nothing.
     */
    companion object {
        /** The format whose extension this is, ignoring case; null when none is. */
        @JvmStatic
        fun fromExtension(extension: String?): DocumentFormat? =
            entries.firstOrNull { it.extension.equals(extension, ignoreCase = true) }

        /** Whether a file with this extension is of one of [formats]. */
        @JvmStatic
        fun matches(formats: List<DocumentFormat>, extension: String): Boolean =
            fromExtension(extension) in formats
    }
}
