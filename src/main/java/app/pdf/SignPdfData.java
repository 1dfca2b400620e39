/*
 * Holds a signing request's source and output paths, and nests SignItem, which describes one
 * placed signature: target page, bitmap, position, scale, rotation and colour. Both classes are
 * built once and give equals and hashCode over every field. SignPdfData itself holds no items.
 */
package app.pdf;

import android.graphics.Bitmap;
import android.graphics.PointF;
import kotlin.jvm.internal.Intrinsics;

public final class SignPdfData implements ExportRequest {
    public final String filePath;
    public final String toFilePath;

    /**
     * Both paths are required: null throws, while an empty string passes.
     */
    public SignPdfData(String str, String str2) {
        Intrinsics.checkNotNullParameter(str, "filePath");
        Intrinsics.checkNotNullParameter(str2, "toFilePath");
        this.filePath = str;
        this.toFilePath = str2;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SignPdfData)) {
            return false;
        }
        SignPdfData signPdfData = (SignPdfData) obj;
        if (!Intrinsics.areEqual(this.filePath, signPdfData.filePath)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.toFilePath, signPdfData.toFilePath)) {
            return false;
        }
        return true;
    }

    public final String getFilePath() {
        return this.filePath;
    }

    public final String getToFilePath() {
        return this.toFilePath;
    }

    @Override
    public int hashCode() {
        return (this.filePath.hashCode() * 31) + this.toFilePath.hashCode();
    }

    @Override
    public String toString() {
        String str = this.filePath;
        String str2 = this.toFilePath;
        return "SignPdfData(filePath=" + str + ", toFilePath=" + str2 + ")";
    }

    /**
     * Fields are final, but position refers to a mutable PointF. Changing its x or y after the
     * item is stored in a hash-based collection changes its hash and can make the item unfindable.
     */
    public static final class SignItem {
        public final Bitmap bitmap;
        public final int color;
        public final int page;
        public final PointF position;
        public final float rotate;
        public final float scale;

        /**
         * Argument order is page, bitmap, position, scale, rotate, colour. bitmap and position
         * throw on null, while the numbers are not range-checked.
         */
        public SignItem(int i, Bitmap bitmap2, PointF pointF, float f, float f2, int i2) {
            Intrinsics.checkNotNullParameter(bitmap2, "bitmap");
            Intrinsics.checkNotNullParameter(pointF, "position");
            this.page = i;
            this.bitmap = bitmap2;
            this.position = pointF;
            this.scale = f;
            this.rotate = f2;
            this.color = i2;
        }

        public final Bitmap getBitmap() {
            return this.bitmap;
        }

        public final int getColor() {
            return this.color;
        }

        public final int getPage() {
            return this.page;
        }

        public final PointF getPosition() {
            return this.position;
        }

        public final float getRotate() {
            return this.rotate;
        }

        public final float getScale() {
            return this.scale;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof SignItem)) {
                return false;
            }
            SignItem signItem = (SignItem) obj;
            if (this.page != signItem.page) {
                return false;
            }
            if (!Intrinsics.areEqual(this.bitmap, signItem.bitmap)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.position, signItem.position)) {
                return false;
            }
            if (Float.compare(this.scale, signItem.scale) != 0) {
                return false;
            }
            if (Float.compare(this.rotate, signItem.rotate) != 0) {
                return false;
            }
            return this.color == signItem.color;
        }

        @Override
        public int hashCode() {
            // Float.floatToIntBits agrees with Float.compare on which values are equal, which
            // keeps hashCode consistent with equals.
            return (((((((((this.page * 31) + this.bitmap.hashCode()) * 31) + this.position.hashCode()) * 31) + Float.floatToIntBits(this.scale)) * 31) + Float.floatToIntBits(this.rotate)) * 31) + this.color;
        }

        @Override
        public String toString() {
            int i = this.page;
            Bitmap bitmap2 = this.bitmap;
            PointF pointF = this.position;
            float f = this.scale;
            float f2 = this.rotate;
            int i2 = this.color;
            return "Item(page=" + i + ", bitmap=" + bitmap2 + ", position=" + pointF + ", scale=" + f + ", rotate=" + f2 + ", color=" + i2 + ")";
        }
    }
}
