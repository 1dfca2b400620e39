/*
 * Export request for thumbnails of a file at a requested size, delivering the resulting bitmaps to
 * a callback. Equality and hashing cover the path, the size and the callback object.
 */
package app.pdf;

import android.graphics.Bitmap;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Data object for thumbnail export
 */
public final class ThumbnailData implements ExportRequest {

    public final String filePath;
    /**
     * Requested thumbnail size; it is -1 when omitted through the masked constructor.
     */
    public final int reqSize;
    /**
     * Callback invoked with the list of bitmaps.
     */
    public final Function1<List<Bitmap>, Unit> onData;

    public ThumbnailData(String filePath, int reqSize, Function1<? super List<Bitmap>, Unit> onData) {
        this.filePath = filePath;
        this.reqSize = reqSize;
        this.onData = (Function1<List<Bitmap>, Unit>) onData;
    }

    public /* synthetic */ ThumbnailData(String filePath, int reqSize, Function1 onData, int mask, DefaultConstructorMarker marker) {
        // Bit 2 of the mask replaces reqSize with -1, so the size given at the call site is
        // ignored.
        this(filePath, (mask & 2) != 0 ? -1 : reqSize, onData);
    }

    public final String getFilePath() {
        return filePath;
    }

    public final Function1<List<Bitmap>, Unit> getOnData() {
        return onData;
    }

    public final int getReqSize() {
        return reqSize;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ThumbnailData)) {
            return false;
        }
        ThumbnailData that = (ThumbnailData) obj;
        if (!Intrinsics.areEqual(this.filePath, that.filePath)) {
            return false;
        }
        if (this.reqSize != that.reqSize) {
            return false;
        }
        // The callback is compared by its own equals, so separately created lambdas usually make
        // two requests unequal.
        return Intrinsics.areEqual(this.onData, that.onData);
    }

    @Override
    public int hashCode() {
        return (((this.filePath.hashCode() * 31) + this.reqSize) * 31) + this.onData.hashCode();
    }

    @Override
    public String toString() {
        // The printed name is GenerateThumbnailData rather than the class name.
        return "GenerateThumbnailData(filePath=" + this.filePath + ", reqSize=" + this.reqSize + ", onData=" + this.onData + ")";
    }

}
