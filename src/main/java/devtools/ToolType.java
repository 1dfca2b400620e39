/*
 * Lists the tools the development tools screens can run. Each constant carries a title string
 * resource, an optional unsupported-type message resource and a short name string.
 * DevelopmentToolsConfig writes these constants to parcels by their enum names.
 */
package devtools;

import com.pellezo.filereader.documenteditor.R;

public enum ToolType {
    /**
     * Only CONVERT, OPTIMIZE and WATERMARK use the three-argument form with an unsupported-type
     * message.
     */
    CONVERT(R.string.text_convert, R.string.text_not_support_type_convert, "convert"),
    MERGE(R.string.text_merge, "merge_files"),
    SPLIT(R.string.text_split_pdf, "split_pdf"),
    FIX(R.string.text_empty, "fix"),
    EXPORT_EDIT_PDF_CONTENT(R.string.text_edit_pdf_content, "content_editor_pdf"),
    SAVE_EDIT_PDF_CONTENT(R.string.sodk_editor_save_pdf_upper, "content_editor_pdf_save"),
    OPTIMIZE(R.string.text_optimize, R.string.text_not_support_type_optimize, "compress"),
    PROTECT_PDF(R.string.text_protect_pdf, "lock_pdf"),
    UNPROTECT_PDF(R.string.text_unlock_pdf, "unlock_pdf"),
    WATERMARK(R.string.text_watermark, R.string.text_not_support_type_watermark, "watermark"),
    PRINT(R.string.print, "print"),
    SIGN(R.string.text_sign_pdf, "sign_pdf"),
    PAGE_NUMBER_PDF(R.string.text_page_number_pdf, "page_numbers_pdf"),
    ORGANIZE_PDF(R.string.text_organize_pdf, "organize_pdf");

    public final int titleRes;
    /**
     * Set to 0 for constants built with the two-argument constructor.
     */
    public final int unsupportedMessageRes;
    public final String toolName;

    ToolType(int titleRes, int unsupportedMessageRes, String toolName) {
        this.titleRes = titleRes;
        this.unsupportedMessageRes = unsupportedMessageRes;
        this.toolName = toolName;
    }

    ToolType(int titleRes, String toolName) {
        // Delegates with 0 for the missing unsupported-type message resource.
        this(titleRes, 0 , toolName);

    }

    /**
     * Returns a new array in declaration order on every call, so callers can change it without
     * affecting other callers.
     */
    public static final ToolType[] all() {
        return new ToolType[]{
                CONVERT,
                MERGE,
                SPLIT,
                FIX,
                EXPORT_EDIT_PDF_CONTENT,
                SAVE_EDIT_PDF_CONTENT,
                OPTIMIZE,
                PROTECT_PDF,
                UNPROTECT_PDF,
                WATERMARK,
                PRINT,
                SIGN,
                PAGE_NUMBER_PDF,
                ORGANIZE_PDF
        };
    }

    public final int getTitleRes() {
        return titleRes;
    }

    public final int getUnsupportedMessageRes() {
        return unsupportedMessageRes;
    }

    public final String getToolName() {
        return toolName;
    }

}
