/*
 * Describes splitting a file: source path, output path and the list of selected page numbers. The
 * request is compared and hashed by all three.
 */
package app.pdf;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class SplitData implements ExportRequest {
    public final String filePath;
    public final List<Integer> selectedPage;
    public final String toFilePath;

    /**
     * The list is stored by reference, not copied, so later changes by the caller show up here and
     * alter equals and hashCode. Values are not checked for range or duplicates.
     */
    public SplitData(String str, String str2, List<Integer> list) {
        Intrinsics.checkNotNullParameter(str, "filePath");
        Intrinsics.checkNotNullParameter(str2, "toFilePath");
        Intrinsics.checkNotNullParameter(list, "selectedPage");
        this.filePath = str;
        this.toFilePath = str2;
        this.selectedPage = list;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SplitData)) {
            return false;
        }
        SplitData splitData = (SplitData) obj;
        if (!Intrinsics.areEqual(this.filePath, splitData.filePath)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.toFilePath, splitData.toFilePath)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.selectedPage, splitData.selectedPage)) {
            return false;
        }
        return true;
    }

    public final String getFilePath() {
        return this.filePath;
    }

    public final List<Integer> getSelectedPage() {
        return this.selectedPage;
    }

    public final String getToFilePath() {
        return this.toFilePath;
    }

    @Override
    public int hashCode() {
        // Uses List.hashCode, consistent with the list equality in equals.
        return (((this.filePath.hashCode() * 31) + this.toFilePath.hashCode()) * 31) + this.selectedPage.hashCode();
    }

    @Override
    public String toString() {
        String str = this.filePath;
        String str2 = this.toFilePath;
        List<Integer> list = this.selectedPage;
        return "SplitData(filePath=" + str + ", toFilePath=" + str2 + ", selectedPage=" + list + ")";
    }
}
