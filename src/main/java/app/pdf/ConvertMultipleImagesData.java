/*
 * Value object holding a list of image URI strings, an output path string and a target format.
 * Equality and hashing compare the list element by element through its own equals, then the path,
 * then the format by reference. The list given to the constructor is stored as is, not copied, so
 * later changes to the caller's list show up here and in equals and hashCode.
 */
package app.pdf;

import java.util.List;

import document.DocumentFormat;
import kotlin.jvm.internal.Intrinsics;

public final class ConvertMultipleImagesData implements ExportRequest {


    /**
     * Keeps the order the caller supplied. Two objects with the same URIs in a different order are
     * not equal.
     */
    public final List<String> imageUrisString;


    public final String toFilePath;


    public final DocumentFormat formatFileType;

    public ConvertMultipleImagesData(List<String> list, String str, DocumentFormat documentFormat) {
        this.imageUrisString = list;
        this.toFilePath = str;
        this.formatFileType = documentFormat;
    }

    public final List<String> getImageUrisString() {
        return this.imageUrisString;
    }

    public final String getToFilePath() {
        return this.toFilePath;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ConvertMultipleImagesData)) {
            return false;
        }
        ConvertMultipleImagesData convertMultipleImagesData = (ConvertMultipleImagesData) obj;
        if (!Intrinsics.areEqual(this.imageUrisString, convertMultipleImagesData.imageUrisString)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.toFilePath, convertMultipleImagesData.toFilePath)) {
            return false;
        }
        // Reference comparison, so only the identical format instance matches.
        return this.formatFileType == convertMultipleImagesData.formatFileType;
    }

    @Override
    public int hashCode() {
        // All three fields are dereferenced here, so none may be null when hashing. An empty list
        // is allowed and contributes the list's own empty hash.
        return (((this.imageUrisString.hashCode() * 31) + this.toFilePath.hashCode()) * 31) + this.formatFileType.hashCode();
    }

    @Override
    public String toString() {
        return "ConvertMultipleImagesData(imageUrisString=" + this.imageUrisString + ", toFilePath=" + this.toFilePath + ", formatFileType=" + this.formatFileType + ")";
    }
}
