/*
 * Holds the source path, destination path, chosen page numbers and output format of a request to
 * export edited PDF content, as an ExportRequest with four final fields. Equality, hashing and the
 * printed form are all built from those same four fields, so two requests with equal values are
 * interchangeable as map keys or in comparisons.
 */
package app.pdf;

import document.DocumentFormat;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

/**
 * Data object for export edit PDF content
 */
public final class ExportEditPdfContentData implements ExportRequest {

    public final String filePath;
    public final String toFilePath;
    /**
     * Page numbers to export; the list is stored as passed in and takes part in equals and
     * hashCode.
     */
    public final List<Integer> selectedPage;
    public final DocumentFormat format;

    public ExportEditPdfContentData(String filePath, String toFilePath, List<Integer> selectedPage, DocumentFormat format) {
        this.filePath = filePath;
        this.toFilePath = toFilePath;
        this.selectedPage = selectedPage;
        this.format = format;
    }

    public final String getFilePath() {
        return filePath;
    }

    public final String getToFilePath() {
        return toFilePath;
    }

    public final List<Integer> getSelectedPage() {
        return selectedPage;
    }

    public final DocumentFormat getFormat() {
        return format;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ExportEditPdfContentData)) {
            return false;
        }
        ExportEditPdfContentData that = (ExportEditPdfContentData) obj;
        if (!Intrinsics.areEqual(this.filePath, that.filePath)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.toFilePath, that.toFilePath)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.selectedPage, that.selectedPage)) {
            return false;
        }
        // The format is compared by reference rather than through equals.
        return this.format == that.format;
    }

    @Override
    public int hashCode() {
        // Folds the four fields in declaration order with multiplier 31, matching the fields that
        // equals compares, so equal objects hash alike.
        return (((((this.filePath.hashCode() * 31) + this.toFilePath.hashCode()) * 31) + this.selectedPage.hashCode()) * 31) + this.format.hashCode();
    }

    @Override
    public String toString() {
        return "ExportEditPdfContentData(filePath=" + this.filePath + ", toFilePath=" + this.toFilePath + ", selectedPage=" + this.selectedPage + ", format=" + this.format + ")";
    }

}
