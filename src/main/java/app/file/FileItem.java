/*
 * Immutable record of a file path and its saved recycle copy path, with a deletion time and a
 * bookmark flag. equals and hashCode use all four fields, so two records for the same path that
 * differ in deletion time are distinct.
 */
package app.file;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class FileItem {
    public final String filePath;

    public final String savedRecyclePath;

    public final long deletedDate;

    public final boolean  isBookmark;

    public FileItem(String filePath, String savedRecyclePath, long deletedDate, boolean  isBookmark) {
        // Both paths must be non-null, but an empty string passes these checks.
        Intrinsics.checkNotNullParameter(filePath, "filePath");
        Intrinsics.checkNotNullParameter(savedRecyclePath, "savedRecyclePath");
        this.filePath = filePath;
        this.savedRecyclePath = savedRecyclePath;
        this.deletedDate = deletedDate;
        this.isBookmark = isBookmark;
    }

    public final long getDeletedDate() {
        return deletedDate;
    }

    public final String getFilePath() {
        return filePath;
    }

    public final String getSavedRecyclePath() {
        return savedRecyclePath;
    }

    public final boolean isBookmark() {
        return isBookmark;
    }

    public final String getName() {
        // Takes the last path segment without touching the disk; for example
        // "/storage/Docs/report.pdf" gives "report.pdf", and an empty path gives an empty name.
        return new File(filePath).getName();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof FileItem)) {
            return false;
        } else {
            FileItem that = (FileItem)other;
            if (!Intrinsics.areEqual(this.filePath, that.filePath)) {
                return false;
            } else if (!Intrinsics.areEqual(this.savedRecyclePath, that.savedRecyclePath)) {
                return false;
            } else if (this.deletedDate != that.deletedDate) {
                return false;
            } else {
                return this.isBookmark == that.isBookmark;
            }
        }
    }

    @Override
    public int hashCode() {
        int result = this.filePath.hashCode();
        result = result * 31 + this.savedRecyclePath.hashCode();
        // Long.hashCode XORs the high and low 32 bits, so time values beyond the int range still
        // spread across hash values.
        result = result * 31 + Long.hashCode(this.deletedDate);
        // The flag adds 1 or 0, which matches equals comparing isBookmark directly.
        result = result * 31 + (this.isBookmark ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "RecycleBinItem(filePath=" + this.filePath + ", savedRecyclePath=" + this.savedRecyclePath + ", deletedDate=" + this.deletedDate + ", isBookmark=" + this.isBookmark + ")";
    }
}
