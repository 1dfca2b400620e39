package pages;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.sticker.StickerView;

/**
 * One page of the PDF to sign: the page picture with the signatures placed on it. It keeps where
 * it was last touched on screen, for the paste popup.
 */
public class PageView extends FrameLayout {
    private final ImageView preview;
    private float lastX;
    private float lastY;

    public PageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        preview = new ImageView(context);
        preview.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPageBackground(int drawableRes) {
        setBackgroundResource(drawableRes);
        // Padding of half the _4sdp dimension on every side keeps the page picture inside the
        // background's border.
        int inset = getResources().getDimensionPixelSize(com.pellezo.filereader.documenteditor.R.dimen._4sdp) / 2;
        setPadding(inset, inset, inset, inset);
    }

    public void setPreview(Bitmap bitmap) {
        preview.setImageBitmap(bitmap);
    }

    /**
     * Adds a signature in edit mode: placed by the matrix, or a third of the page wide in its
     * middle.
     */
    public StickerView addSticker(int page, Bitmap bitmap, Matrix matrix, StickerView.Listener listener) {
        StickerView sticker = new StickerView(getContext(), bitmap);
        sticker.setPage(page);
        if (matrix != null) {
            sticker.setMatrix(matrix);
        } else {
            // Before the first layout the width is 0, so the screen width is used instead.
            int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            Matrix initial = new Matrix();
            // The sticker is a third of the page wide. On a 900 px page a 300 px bitmap gets scale
            // 1, and a 600 px one gets 0.5.
            float scale = width / 3f / bitmap.getWidth();
            initial.postScale(scale, scale);
            // Centres the scaled bitmap horizontally in the width and vertically in the laid-out
            // height.
            initial.postTranslate((width - bitmap.getWidth() * scale) / 2f,
                    (Math.max(getHeight(), 1) - bitmap.getHeight() * scale) / 2f);
            sticker.setMatrix(initial);
        }
        sticker.setListener(listener);
        addView(sticker);
        sticker.setInEdit(true);
        return sticker;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Raw coordinates are relative to the screen, which is what the paste popup needs. They
        // are stored before any child sees the event.
        lastX = event.getRawX();
        lastY = event.getRawY();
        return super.dispatchTouchEvent(event);
    }

    public float getLastX() {
        return lastX;
    }

    public float getLastY() {
        return lastY;
    }
}
