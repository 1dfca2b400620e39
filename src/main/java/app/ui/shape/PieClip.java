/*
 * Builds a pie-wedge clip centred on the host view that opens symmetrically from the top as the
 * value rises, then sets it on the host and redraws.
 */
package app.ui.shape;

import android.graphics.Path;
import android.graphics.RectF;

import app.pageview.Annotation;
import app.pageview.PageHost;

public class PieClip extends ShapeClip {
    public PieClip(int type, boolean isAnimOut, int duration, Annotation pageHost) {
        super(type, isAnimOut, duration, pageHost);
    }

    @Override
    public void updateClip(float value) {
        // Mode 1 plays the sweep backwards
        float sweepAngle = (animationMode == 1 ? 1.0F - value : value) * 180f;
        // The radius equals the full diagonal, so the circle always covers the whole view, and
        // only the angle of the wedge decides what is visible.
        int radius = (int) Math.sqrt(viewHeight * viewHeight + viewWidth * viewWidth);
        RectF oval = new RectF(viewWidth / 2 - radius, viewHeight / 2 - radius, viewWidth / 2 + radius, viewHeight / 2 + radius);
        Path path = new Path();
        path.moveTo(oval.centerX(), oval.centerY());
        // The wedge spans from -90 - sweep to -90 + sweep around the top. At value 0.5 the sweep
        // is 90, so the arc runs from -180 to 0 and covers the top half. The small offsets keep a
        // full 360-degree sweep from reaching 360, which arcTo would treat as zero.
        path.arcTo(oval, -90 - sweepAngle + 0.01F, (sweepAngle * 2) - 0.1F);
        path.lineTo(oval.centerX(), oval.centerY());
        path.close();
        PageHost pageHost = hostView;
        if (pageHost != null) {
            pageHost.setClipPath(path);
            hostView.invalidate();
        }
    }
}
