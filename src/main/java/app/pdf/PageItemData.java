/*
 * Export request that names a file and a callback receiving a Size and a list of page items.
 * Equality and hashing cover both the path and the callback object.
 */
package app.pdf;

import android.util.Size;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Data object for page item export
 */
public final class PageItemData implements ExportRequest {

    public final String filePath;
    /**
     * Callback invoked with a Size and the page items.
     */
    public final Function2<Size, List<? extends PageItem>, Unit> onData;

    public PageItemData(String filePath, Function2<? super Size, ? super List<? extends PageItem>, Unit> onData) {
        this.filePath = filePath;
        // Cast from the contravariant parameter type to the stored type.
        this.onData = (Function2<Size, List<? extends PageItem>, Unit>) onData;
    }

    public final String getFilePath() {
        return filePath;
    }

    public final Function2<Size, List<? extends PageItem>, Unit> getOnData() {
        return onData;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PageItemData)) {
            return false;
        }
        PageItemData that = (PageItemData) obj;
        if (!Intrinsics.areEqual(this.filePath, that.filePath)) {
            return false;
        }
        // Callback objects are compared through their own equals, so two separately created
        // lambdas normally differ.
        return Intrinsics.areEqual(this.onData, that.onData);
    }

    @Override
    public int hashCode() {
        return (this.filePath.hashCode() * 31) + this.onData.hashCode();
    }

    @Override
    public String toString() {
        // The printed name is GeneratePageItemData, not the class name, so logs show that label.
        return "GeneratePageItemData(filePath=" + this.filePath + ", onData=" + this.onData + ")";
    }

}
