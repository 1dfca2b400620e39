/*
 * Decodes, crops and saves bitmaps. decodeSampledBitmap first reads only the image bounds, asks
 * calculateInSampleSize for a power-of-two shrink factor, then decodes again at that factor;
 * loadScreenSizedBitmap supplies the display size to it. cropUniformBorder trims outer rows and
 * columns made wholly of one ARGB color, and saveBitmap writes a bitmap to a file. No state is
 * kept; INSTANCE only lets the static methods reach the instance methods.
 */
package app.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

public final class BitmapUtils {
    public static final BitmapUtils INSTANCE = new BitmapUtils();

    /**
     * Returns null for a null context or a null or empty path; otherwise it targets the full
     * display width and height in pixels.
     */
    public static final Bitmap loadScreenSizedBitmap(Context context, String path) {
        if (context != null && !TextUtils.isEmpty(path)) {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            return decodeSampledBitmap(path, displayMetrics.widthPixels, displayMetrics.heightPixels);
        }
        return null;
    }

    public static final Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, the first decode fills only outWidth and outHeight, which
        // the sample size needs; the flag must be cleared again, or the second decode would return
        // no pixels either.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = INSTANCE.calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    // Bit 2 of the mask selects the default color 0.
    public static Bitmap cropUniformBorder$default(Bitmap bitmap, int color, int mask, Object marker) {
        if ((mask & 2) != 0) {
            color = 0;
        }
        return cropUniformBorder(bitmap, color);
    }

    /**
     * Writes at quality 100 and returns the same file it was given; any exception, including an
     * IOException from opening or writing, is rethrown unchanged.
     */
    public final File saveBitmap(File file, Bitmap bmp, Bitmap.CompressFormat compressFormat) {
        try {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(file, "file");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bmp, "bmp");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(compressFormat, "compressFormat");
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            bmp.compress(compressFormat, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            return file;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Passes checked I/O exceptions through without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    /**
     * Pixels are compared as exact ARGB ints, so color must include its alpha; the default 0
     * matches only fully transparent black. Example: in a 10x10 bitmap whose non-matching pixels
     * lie in rows 2 to 7 and columns 3 to 6, top is 2, height becomes 8, left is 3 and width
     * becomes 7, so the result is the 4x6 region at (3, 2).
     */
    public static final Bitmap cropUniformBorder(Bitmap bitmap, int color) {
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        int rowLength = bitmap.getWidth();
        int[] uniformRow = new int[rowLength];
        int left = 0;
        for (int x = 0; x < rowLength; x++) {
            uniformRow[x] = color;
        }
        int[] rowPixels = new int[bitmap.getWidth()];
        int top = 0;
        while (true) {
            if (top >= height) {
                // Every row matched, so top returns to 0 and the bottom scan then stops at row 0
                // without changing height. The column scans behave the same way, so a bitmap of a
                // single color comes back at full size.
                top = 0;
                break;
            }
            bitmap.getPixels(rowPixels, 0, bitmap.getWidth(), 0, top, bitmap.getWidth(), 1);
            if (!Arrays.equals(uniformRow, rowPixels)) {
                break;
            } else {
                top++;
            }
        }
        int bottom = height - 1;
        if (top <= bottom) {
            while (true) {
                bitmap.getPixels(rowPixels, 0, bitmap.getWidth(), 0, bottom, bitmap.getWidth(), 1);
                if (!Arrays.equals(uniformRow, rowPixels)) {
                    // height now means one past the last kept row, which makes height - top the
                    // crop height.
                    height = bottom + 1;
                    break;
                } else if (bottom == top) {
                    break;
                } else {
                    bottom--;
                }
            }
        }
        int cropHeight = height - top;
        int[] uniformColumn = new int[cropHeight];
        for (int y = 0; y < cropHeight; y++) {
            uniformColumn[y] = color;
        }
        int[] columnPixels = new int[cropHeight];
        int column = 0;
        while (true) {
            if (column >= width) {
                break;
            }
            // Columns are sampled only within the rows kept above, so trimmed top and bottom
            // borders cannot stop a column from counting as uniform.
            bitmap.getPixels(columnPixels, 0, 1, column, top, 1, cropHeight);
            if (!Arrays.equals(uniformColumn, columnPixels)) {
                left = column;
                break;
            }
            column++;
        }
        int right = width - 1;
        if (left <= right) {
            while (true) {
                bitmap.getPixels(columnPixels, 0, 1, right, top, 1, cropHeight);
                if (!Arrays.equals(uniformColumn, columnPixels)) {
                    width = right + 1;
                    break;
                } else if (right == left) {
                    break;
                } else {
                    right--;
                }
            }
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, left, top, width - left, cropHeight);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(cropped, "bitmap.run {\n           …, top - bottom)\n        }");
        return cropped;
    }

    /**
     * Doubles the factor while half the source size divided by it still reaches the request on
     * both axes. Example: a 4000x3000 source with a 1000x750 request passes at 1 and at 2, then
     * stops at 4 because 1500 / 4 = 375 is below 750, so it returns 4. A source within the request
     * on both axes keeps 1.
     */
    public final int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(options, "options");
        int outHeight = options.outHeight;
        int outWidth = options.outWidth;
        int inSampleSize = 1;
        if (outHeight > reqHeight || outWidth > reqWidth) {
            int halfHeight = outHeight / 2;
            for (int halfWidth = outWidth / 2; halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth; inSampleSize *= 2) {
            }
        }
        return inSampleSize;
    }

}
