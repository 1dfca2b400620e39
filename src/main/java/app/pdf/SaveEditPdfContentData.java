/*
 * Pairs an original PDF path with its edited copy and a page number, as an immutable value
 * compared and hashed by all three fields.
 */
package app.pdf;

import kotlin.jvm.internal.Intrinsics;

public final class SaveEditPdfContentData implements ExportRequest {
    public final String editedFilePath;
    public final String originalFilePath;
    public final int page;

    /**
     * Both paths must be non-null. The page is stored as given with no range check, so zero or
     * negative values pass.
     */
    public SaveEditPdfContentData(String str, String str2, int i) {
        Intrinsics.checkNotNullParameter(str, "originalFilePath");
        Intrinsics.checkNotNullParameter(str2, "editedFilePath");
        this.originalFilePath = str;
        this.editedFilePath = str2;
        this.page = i;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SaveEditPdfContentData)) {
            return false;
        }
        SaveEditPdfContentData saveEditPdfContentData = (SaveEditPdfContentData) obj;
        if (!Intrinsics.areEqual(this.originalFilePath, saveEditPdfContentData.originalFilePath)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.editedFilePath, saveEditPdfContentData.editedFilePath)) {
            return false;
        }
        return this.page == saveEditPdfContentData.page;
    }

    public final String getEditedFilePath() {
        return this.editedFilePath;
    }

    public final String getOriginalFilePath() {
        return this.originalFilePath;
    }

    public final int getPage() {
        return this.page;
    }

    @Override
    public int hashCode() {
        // The page is added raw after the two path hashes, consistent with equals.
        return (((this.originalFilePath.hashCode() * 31) + this.editedFilePath.hashCode()) * 31) + this.page;
    }

    @Override
    public String toString() {
        String str = this.originalFilePath;
        String str2 = this.editedFilePath;
        int i = this.page;
        return "SaveEditPdfContentData(originalFilePath=" + str + ", editedFilePath=" + str2 + ", page=" + i + ")";
    }
}
