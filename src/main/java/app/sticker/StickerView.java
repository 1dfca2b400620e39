/*
 * Draws a bitmap through a matrix built from its offset, scale and turn, and lets touch change
 * those three values. getMatrix is the one source of the transform: onDraw, corners and contains
 * derive from it, and setMatrix reads a matrix of the same shape back into the fields.
 * onTouchEvent keeps the last finger position, the two-finger distance and the angle between
 * events, and applies only the change since the previous event. Edit state, removal, selection and
 * taps are reported through Listener.
 */
package app.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A signature placed on a page: the bitmap drawn at [translatePointF] (its top-left corner before
 * rotation), scaled by [scale] and turned by [rotate] degrees about its centre. In edit mode one
 * finger moves it, two fingers scale and turn it, and the corner dot removes it.
 */
public class StickerView extends View {
    /**
     * onStickerEditChanged fires only when setInEdit really changes the state; onStickerRemoved
     * comes after the view has left a ViewGroup parent.
     */
    public interface Listener {
        void onStickerEditChanged(StickerView sticker, boolean isEdit);

        void onStickerRemoved(StickerView sticker);

        void onStickerSelected(StickerView sticker);

        void onStickerTapped(StickerView sticker);
    }

    private final Bitmap bitmap;
    private final PointF translate = new PointF();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 12 dp in pixels: at density 2 the dot has a 24 px radius, and a touch within 36 px of the
     * corner removes the sticker.
     */
    private final float handleRadius;
    private float scale = 1f;
    private float rotate;
    /**
     * 0 means no tint; any other colour replaces the bitmap's colours while keeping its alpha
     * (SRC_IN).
     */
    private int tintColor;
    private int page;
    private boolean inEdit;
    private Listener listener;
    /**
     * Touch state kept between events. lastDistance 0 means there is no valid distance yet, so the
     * next two-finger move skips scaling.
     */
    private float lastX, lastY, lastDistance, lastAngle;
    private boolean moved;

    public StickerView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
        handleRadius = 12 * context.getResources().getDisplayMetrics().density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
        framePaint.setColor(Color.GRAY);
        // Fills its parent so it can draw and catch touches anywhere on the page, not only within
        // the bitmap's bounds.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static StickerView create(Context context, Bitmap bitmap, float scale, PointF position, float rotate, int color) {
        StickerView sticker = new StickerView(context, bitmap);
        sticker.scale = scale;
        sticker.translate.set(position);
        sticker.rotate = rotate;
        sticker.tintColor = color;
        return sticker;
    }

    /** Takes position, scale and turn from a matrix built like {@link #getMatrix()}. */
    public void setMatrix(Matrix matrix) {
        float[] v = new float[9];
        matrix.getValues(v);
        // Scale is the length of the matrix's first column. Example: scale 2 turned 90 degrees
        // gives MSCALE_X 0 and MSKEW_Y 2, so hypot is 2 and atan2(2, 0) is 90.
        scale = (float) Math.hypot(v[Matrix.MSCALE_X], v[Matrix.MSKEW_Y]);
        rotate = (float) Math.toDegrees(Math.atan2(v[Matrix.MSKEW_Y], v[Matrix.MSCALE_X]));
        // getMatrix turns about the centre, so the mapped centre minus half the scaled size gives
        // the top-left before turning; the raw translation entries would include the rotation's
        // shift.
        float[] centre = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
        matrix.mapPoints(centre);
        translate.set(centre[0] - bitmap.getWidth() * scale / 2f, centre[1] - bitmap.getHeight() * scale / 2f);
        invalidate();
    }

    @Override
    public Matrix getMatrix() {
        // First scale, then turn about the centre of the scaled bitmap, then move. The pivot is in
        // scaled coordinates, so this order must match setMatrix. This overrides View.getMatrix
        // and returns the sticker's transform.
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postRotate(rotate, bitmap.getWidth() * scale / 2f, bitmap.getHeight() * scale / 2f);
        matrix.postTranslate(translate.x, translate.y);
        return matrix;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public PointF getTranslatePointF() {
        return new PointF(translate.x, translate.y);
    }

    public float getScale() {
        return scale;
    }

    public float getRotate() {
        return rotate;
    }

    public int getTintColor() {
        return tintColor;
    }

    public void setTintColor(int color) {
        tintColor = color;
        invalidate();
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setInEdit(boolean edit) {
        if (inEdit == edit) return;
        inEdit = edit;
        invalidate();
        if (listener != null) listener.onStickerEditChanged(this, edit);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColorFilter(tintColor != 0 ? new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN) : null);
        Matrix matrix = getMatrix();
        canvas.drawBitmap(bitmap, matrix, paint);
        if (inEdit) {
            float[] corners = corners(matrix);
            // Walks the four mapped corners, and % 8 wraps the last back to the first, so four
            // sides are drawn.
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(corners[i], corners[i + 1], corners[(i + 2) % 8], corners[(i + 3) % 8], framePaint);
            }
            // The remove dot sits on the mapped top-left corner, so it moves and turns with the
            // sticker.
            canvas.drawCircle(corners[0], corners[1], handleRadius, framePaint);
        }
    }

    private float[] corners(Matrix matrix) {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float[] pts = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(pts);
        return pts;
    }

    private boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // Maps the touch back into bitmap coordinates, so the hit test follows the turned outline
        // rather than an axis-aligned box.
        getMatrix().invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()).contains(p[0], p[1]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                float[] corners = corners(getMatrix());
                // The remove dot works only in edit mode, and its hit area is 1.5 times its drawn
                // radius.
                if (inEdit && Math.hypot(event.getX() - corners[0], event.getY() - corners[1]) <= handleRadius * 1.5) {
                    if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
                    if (listener != null) listener.onStickerRemoved(this);
                    return true;
                }
                // Returning false passes the touch on to the views below, such as another sticker
                // under this full-size view.
                if (!contains(event.getX(), event.getY())) return false;
                setInEdit(true);
                if (listener != null) listener.onStickerSelected(this);
                lastX = event.getX();
                lastY = event.getY();
                // Reset here so that ACTION_UP counts as a tap only if no move came in between.
                moved = false;
                return true;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
                // Distance and angle start only when the second finger lands; a third finger
                // leaves them as they are.
                if (event.getPointerCount() == 2) {
                    lastDistance = distance(event);
                    lastAngle = angle(event);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    float distance = distance(event), angle = angle(event);
                    // The centre stays fixed while the scale changes. Example: a 100 px wide
                    // bitmap at x 0 with scale 1 has its centre at 50; doubling the scale gives x
                    // = 50 - 100 = -50.
                    if (lastDistance > 0) {
                        float cx = translate.x + bitmap.getWidth() * scale / 2f;
                        float cy = translate.y + bitmap.getHeight() * scale / 2f;
                        scale *= distance / lastDistance;
                        translate.set(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
                    }
                    // The turn follows the change in the angle of the line from finger 0 to finger
                    // 1.
                    rotate += angle - lastAngle;
                    lastDistance = distance;
                    lastAngle = angle;
                } else {
                    // One finger drags by its offset since the last event.
                    translate.offset(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                moved = true;
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // Scaling restarts from the next two-finger move, and the drag anchor moves to the
                // finger that stays down, so the sticker does not jump.
                lastDistance = 0;
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                return true;
            case MotionEvent.ACTION_UP:
                // A touch with no move in between is a tap, even if the same touch just selected
                // the sticker.
                if (!moved && listener != null) listener.onStickerTapped(this);
                return true;
            default:
                return true;
        }
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
