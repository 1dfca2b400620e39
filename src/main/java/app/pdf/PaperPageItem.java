/*
 * Represents one page of paper with a size preset, page number and background style, on top of the
 * bitmap and scale held by PageItem. PaperSize lists the preset dimensions.
 * BackgroundType.drawBackground renders a new bitmap of given dimensions, optionally filled with a
 * color and, for DOT, covered with a centered dot grid. Non-positive dimensions fall back to the
 * A4 preset.
 */
package app.pdf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import kotlin.jvm.internal.DefaultConstructorMarker;
import com.pellezo.filereader.documenteditor.R;

/**
 * Paper page item
 */
public final class PaperPageItem extends PageItem {

    public final PaperSize size;
    public final int pageNumber;
    public final BackgroundType type;

    public PaperPageItem(PaperSize size, int pageNumber, BackgroundType type, Bitmap bitmap, float scale) {
        super(scale, bitmap);
        this.size = size;
        this.pageNumber = pageNumber;
        this.type = type;
    }

    public final int getPageNumber() {
        return this.pageNumber;
    }

    public enum PaperSize {
        /**
         * Masked constructor with mask 3: bits 1 and 2 set width and height to -1, so
         * drawBackground replaces them with A4 dimensions.
         */
        DOCUMENT_SIZE(0, 0, R.string.document_size, 3, null),
        A4(1323, 1870, R.string.a4_210_297),
        A5(932, 1323, R.string.a5_148_210),
        US_LEGAL(1360, 2240, R.string.us_legal_8_5mm_14_0mm),
        US_LETTER(1360, 1760, R.string.us_letter_8_5mm_11_0mm);

        public final int width;
        public final int height;
        public final int nameRes;

        PaperSize(int width, int height, int nameRes) {
            this.width = width;
            this.height = height;
            this.nameRes = nameRes;
        }

        /**
         * Bit 1 of the mask replaces the width with -1 and bit 2 replaces the height with -1; the
         * given values are ignored in either case.
         */
        PaperSize(int width, int height, int nameRes, int mask, DefaultConstructorMarker marker) {
            this((mask & 1) != 0 ? -1 : width, (mask & 2) != 0 ? -1 : height, nameRes);
        }

        public final int getHeight() {
            return this.height;
        }

        public final int getNameRes() {
            return this.nameRes;
        }

        public final int getWidth() {
            return this.width;
        }

        public static final PaperSize[] all() {
            return new PaperSize[]{DOCUMENT_SIZE, A4, A5, US_LEGAL, US_LETTER};
        }
    }

    public enum BackgroundType {
        NONE,
        DOT;

        BackgroundType() {
        }

        /**
         * Each call allocates a new ARGB_8888 bitmap. The fill is skipped when color is 0, leaving
         * the new bitmap's default transparent pixels. NONE returns that bitmap without dots.
         */
        public final Bitmap drawBackground(int targetWith, int targetHeight, int color) {
            if (targetWith <= 0) {
                targetWith = PaperSize.A4.getWidth();
            }
            if (targetHeight <= 0) {
                targetHeight = PaperSize.A4.getHeight();
            }
            Bitmap bmp = Bitmap.createBitmap(targetWith, targetHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            if (color != 0) {
                canvas.drawColor(color);
            }
            Paint paint = new Paint();
            paint.setColor(-16777216);
            paint.setAntiAlias(true);
            switch (this) {
                case NONE:
                    break;
                case DOT: {
                    // Grid of 5px dots spaced 60px apart, centered on the page
                    float height = targetHeight;
                    // Each dot takes 5 plus a 60 gap, so the step is 65; adding 60 allows for the
                    // missing last gap. For a height of 1870: (1870+60)/65 = 29 rows, occupying
                    // 29*5 + 28*60 = 1825, which leaves a vertical padding of 22.5.
                    int rowRange = (int) ((height + 60.0f) / 65.0f);
                    float width = targetWith;
                    int column = (int) ((width + 60.0f) / 65.0f);
                    // Leftover space is split evenly on both sides. For a width of 1323 there are
                    // 21 columns occupying 1305, so the padding is 9 and the first dot center sits
                    // at x = 9 + 2.5 = 11.5.
                    float horizontalPadding = (width - ((((float) column) * 5.0f) + (((float) (column - 1)) * 60.0f))) / 2.0f;
                    float verticalPadding = (height - ((((float) rowRange) * 5.0f) + (((float) (rowRange - 1)) * 60.0f))) / 2.0f;
                    for (int row = 0; row < rowRange; row++) {
                        for (int col = 0; col < column; col++) {
                            float dotH = 5.0f / 2.0f;
                            // Adding half the dot size converts the top-left of each 5-unit cell
                            // into the circle center.
                            float left = (((float) col) * 65.0f) + horizontalPadding + dotH;
                            float top = (((float) row) * 65.0f) + verticalPadding + dotH;
                            canvas.drawCircle(left, top, dotH, paint);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
            return bmp;
        }

        public static final BackgroundType[] all() {
            return new BackgroundType[]{NONE, DOT};
        }
    }
}
